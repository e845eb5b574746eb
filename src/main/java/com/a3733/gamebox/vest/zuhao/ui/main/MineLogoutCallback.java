/*
 * Runs once UserManager reports the logout. It posts three string keys over RxBus that hide or
 * show floating images, then a LogoutEvent object for other subscribers.
 */
package com.a3733.gamebox.vest.zuhao.ui.main;

import bus.RxBus;

import app.account.UserManager;

import com.a3733.gamebox.bean.rxbus.LogoutEvent;

public class MineLogoutCallback implements UserManager.LogoutCallback {

    private final MainMineZuHaoFragment fragment;

    public MineLogoutCallback(MainMineZuHaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLogout() {
        // 隐藏图标
        RxBus.getDefault().post("float_image_certification_hide");
        RxBus.getDefault().post("float_image_first_coupon_show");

        RxBus.getDefault().post("float_image_user_regression_hide");

        RxBus.getDefault().post(new LogoutEvent());
    }
}
