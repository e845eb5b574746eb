/*
 * Drives the "mine" tab: it wires each row's click to a handler, and on every resume redraws the
 * header from UserManager's login state. Each handler first drops taps that FastClickUtil flags as
 * too quick. The account rows send a logged-out user to LoginActivity instead of their page, while
 * agreement, privacy, about and setting open with no login check. Logout goes through a confirm
 * dialog, then posts a bus event, clears the saved session, reports analytics, asks UserManager to
 * log out with a MineLogoutCallback, and redraws the header.
 */
package com.a3733.gamebox.vest.zuhao.ui.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import bus.RxBus;

import app.account.AnalyticsManager;
import app.account.UserManager;

import util.ActivityUtil;
import util.FastClickUtil;

import image.ImageLoader;

import app.session.SessionPrefs;

import com.a3733.cwbgamebox.ui.base.BaseVBFragment;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.databinding.FragmentMainMyZuHaoBinding;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.account.MyProfileActivity;
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhLoginEvent;
import com.a3733.gamebox.vest.zuhao.ui.dialog.ZhHaoAlertDialog;
import com.a3733.gamebox.vest.zuhao.ui.mine.MyZuHaoListActivity;
import com.a3733.gamebox.vest.zuhao.ui.mine.ZhHaoAboutActivity;
import com.a3733.gamebox.vest.zuhao.ui.mine.ZhHaoIdentityVerificationActivity;
import com.a3733.gamebox.vest.zuhao.ui.mine.ZhHaoSettingActivity;
import com.a3733.gamebox.vest.zuhao.ui.mine.ZhHaoWebActivity;

public class MainMineZuHaoFragment extends BaseVBFragment<FragmentMainMyZuHaoBinding> {

    public static MainMineZuHaoFragment newInstance() {
        return new MainMineZuHaoFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_my_zu_hao;
    }

    @Override
    public void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        // Listeners are set once per view creation; the header text and image are filled in
        // onResume, not here.
        binding.userImage.setOnClickListener(v -> onUserImageClick(v));
        binding.userName.setOnClickListener(v -> onUserNameClick(v));
        binding.edit.setOnClickListener(v -> onEditClick(v));
        binding.myZuhao.setOnClickListener(v -> onMyZuHaoClick(v));
        binding.authentication.setOnClickListener(v -> onAuthenticationClick(v));
        binding.agreement.setOnClickListener(v -> onAgreementClick(v));
        binding.privacy.setOnClickListener(v -> onPrivacyClick(v));
        binding.about.setOnClickListener(v -> onAboutClick(v));
        binding.setting.setOnClickListener(v -> onSettingClick(v));
        binding.outLogin.setOnClickListener(v -> onLogoutClick(v));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on every resume means that coming back from the login, profile or setting
        // screens shows the current user.
        updateLoginState();
    }

    /**
     * Avatar, name and edit taps share one rule: a logged-out user goes to LoginActivity, a
     * logged-in one to MyProfileActivity.
     */
    private void onUserImageClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }

        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(mActivity);
        } else {
            ActivityUtil.startActivity(mActivity, MyProfileActivity.class);
        }
    }

    private void onUserNameClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }

        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(mActivity);
        } else {
            ActivityUtil.startActivity(mActivity, MyProfileActivity.class);
        }
    }

    private void onEditClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }

        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(mActivity);
        } else {
            ActivityUtil.startActivity(mActivity, MyProfileActivity.class);
        }
    }

    /**
     * The account list needs a login, so a logged-out user is routed to LoginActivity first.
     */
    private void onMyZuHaoClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }

        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(mActivity);
        } else {
            MyZuHaoListActivity.start(mActivity);
        }
    }

    private void onAuthenticationClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }

        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(mActivity);
        } else {
            ActivityUtil.startActivity(mActivity, ZhHaoIdentityVerificationActivity.class);
        }
    }

    /**
     * The agreement, privacy, about and setting pages open whether or not a user is logged in.
     */
    private void onAgreementClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }

        ZhHaoWebActivity.startUserAgreement(mActivity);
    }

    private void onPrivacyClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        ZhHaoWebActivity.startPrivacy(mActivity);
    }

    private void onAboutClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }

        ZhHaoAboutActivity.start(mActivity);
    }

    private void onSettingClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }

        ZhHaoSettingActivity.start(mActivity);
    }

    private void onLogoutClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }

        // Nothing is cleared at this point; the logout steps run only when the dialog's OK button
        // calls onLogoutConfirm.
        ZhHaoAlertDialog dialog = new ZhHaoAlertDialog(mActivity);
        dialog.show();
        dialog.setMsg("提示", "是否退出登录?");
        dialog.setOkButton("确定", okButton -> onLogoutConfirm(dialog, okButton));
    }

    /**
     * Order seen by listeners: the login-false event goes out before the saved user is cleared and
     * before UserManager's logout, whose completion is reported through MineLogoutCallback.
     */
    private void onLogoutConfirm(ZhHaoAlertDialog dialog, View v) {
        dialog.cancel();

        RxBus.getDefault().post(new RxBusZhLoginEvent(false));
        //清除登录信息
        SessionPrefs.getInstance().saveUser(null);
        AnalyticsManager.getInstance().onEvent(mActivity, "logout");
        UserManager.getInstance().logout(new MineLogoutCallback(this));
        // The header is redrawn right away rather than from the callback, so it shows whatever
        // isLoggedIn returns at this moment.
        updateLoginState();
    }

    public void showLoginState() {
        BeanUser user = UserManager.getInstance().getCurrentUser();
        // Even while isLoggedIn is true, a null current user falls back to the empty header.
        if (user == null) {
            showNoLoginState();
            return;
        }

        binding.userName.setText(user.getNickname());
        ImageLoader.load(getContext(), user.getAvatar(), binding.userImage);
        // The logout row is visible only while a user is shown; showNoLoginState hides it again.
        binding.outLogin.setVisibility(View.VISIBLE);
    }

    public void showNoLoginState() {
        binding.userName.setText("");
        binding.userImage.setImageResource(R.mipmap.ic_zh_my_user_img);
        binding.outLogin.setVisibility(View.GONE);
    }

    public void updateLoginState() {
        // Returns quietly when binding is null, so a call made without a view does nothing.
        if (binding == null) {
            return;
        }


        if (UserManager.getInstance().isLoggedIn()) {
            showLoginState();
        } else {
            showNoLoginState();
        }
    }
}
