package com.a3733.gamebox.ui.user;

import android.content.Context;
import android.content.Intent;

import app.account.PreferenceStore;
import app.account.UserManager;
import app.api.ApiPaths;

import com.a3733.cwbgamebox.ui.base.BaseVBActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.databinding.ActivityInviteFriendsBinding;

import util.ActivityUtil;
import util.ClipboardUtil;
import util.ToastUtil;

/**
 * Invite friends: the reward on offer and the user's invite link, to copy or share.
 */
public class InviteFriendsActivity extends BaseVBActivity<ActivityInviteFriendsBinding> {

    public String inviteUrl;

    public static void start(Context context) {
        ActivityUtil.startActivity(context, InviteFriendsActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_friends;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("邀请好友");
    }

    @Override
    public void init() {
        // Built once per opening from the current user id; copy and share both send this same
        // string.
        inviteUrl = ApiPaths.FloatUrls.inviteRegisterUrl() + "?inviterUserId=" + UserManager.getInstance().getUserId();
        // The prize text is shown as it is stored in preferences; nothing is fetched for it here.
        binding.tvPrize.setText(PreferenceStore.getInstance().getInviteMaxPrize());
        binding.tvLink.setText(inviteUrl);
        binding.btnCopy.setOnClickListener(v -> {
            ClipboardUtil.copy(mActivity, inviteUrl);
            ToastUtil.show(mActivity, "复制成功");
        });
        binding.btnShare.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, inviteUrl);
            // A system chooser is shown each time, so the user picks the app to share with on
            // every share.
            startActivity(Intent.createChooser(intent, "邀请好友"));
        });
    }
}
