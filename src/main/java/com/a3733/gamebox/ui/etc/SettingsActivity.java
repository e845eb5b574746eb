package com.a3733.gamebox.ui.etc;

import android.view.View;

import app.account.UpdateChecker;
import app.account.UserManager;
import app.util.FileUtils;

import com.a3733.cwbgamebox.ui.base.BaseVBActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.databinding.ActivitySettingsBinding;

import util.ActivityUtil;
import util.DialogUtil;
import util.PackageUtils;

/**
 * The settings menu: app settings, account security (logged in), clearing the cache, checking for
 * an update, about, and logging out.
 */
public class SettingsActivity extends BaseVBActivity<ActivitySettingsBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText(getString(R.string.setting));
    }

    @Override
    public void init() {
        binding.itemAppSettings.setOnClickListener(v -> ActivityUtil.startActivity(mActivity, AppSettingsActivity.class));
        binding.itemAccountSafe.setOnClickListener(v -> ActivityUtil.startActivity(mActivity, AccountSafeActivity.class));
        binding.itemClearCache.setRightText(FileUtils.getCacheSize(mActivity));
        binding.itemClearCache.setOnClickListener(v -> DialogUtil.showConfirm(mActivity,
                getString(R.string.ok_to_clear_the_cache), (dialog, which) -> {
                    FileUtils.clearCache(mActivity);
                    // The size is read again after clearing so the label matches what is left.
                    binding.itemClearCache.setRightText(FileUtils.getCacheSize(mActivity));
                }));
        binding.itemCheckUpdate.setRightText(String.format(getString(R.string.current_version1),
                PackageUtils.getVersionName(mActivity)));
        binding.itemCheckUpdate.setOnClickListener(v -> new UpdateChecker(mActivity).check());
        binding.itemAboutUs.setOnClickListener(v -> ActivityUtil.startActivity(mActivity, AboutUsActivity.class));
        // After logout, refresh hides the logged-in items at once instead of waiting for the next
        // resume.
        binding.btnLogout.setOnClickListener(v -> DialogUtil.showConfirm(mActivity, getString(R.string.tips),
                "确定退出登录吗？", (dialog, which) -> UserManager.getInstance().logout(this::refresh)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login state can change on other screens, so visibility is checked each time the screen
        // comes back.
        refresh();
    }

    /**
     * Account security and logout show only while a user is logged in.
     */
    public void refresh() {
        int visibility = UserManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE;
        binding.itemAccountSafe.setVisibility(visibility);
        binding.btnLogout.setVisibility(visibility);
    }
}
