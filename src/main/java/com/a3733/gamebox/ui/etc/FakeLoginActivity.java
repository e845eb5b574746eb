package com.a3733.gamebox.ui.etc;

import app.account.UserManager;

import com.a3733.cwbgamebox.ui.base.BaseVBActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.databinding.ActivityFakeLoginBinding;

import image.ImageLoader;

/**
 * Shown after a login the user did not type in (an authorisation ticket): the account that is
 * now logged in.
 */
public class FakeLoginActivity extends BaseVBActivity<ActivityFakeLoginBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_fake_login;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText(getString(R.string.login));
    }

    @Override
    public void init() {
        BeanUser user = UserManager.getInstance().getCurrentUser();
        // Without a current user there is nothing to show, so the page closes at once.
        if (user == null) {
            finish();
            return;
        }
        ImageLoader.loadAvatar(mActivity, user.getAvatar(), binding.ivAvatar);
        binding.tvNickname.setText(user.getNickname());
        binding.tvUsername.setText(user.getUsername());
        // OK only closes the page, because the login has already been made.
        binding.btnOk.setOnClickListener(v -> finish());
    }
}
