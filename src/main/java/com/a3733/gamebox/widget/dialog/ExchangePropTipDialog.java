package com.a3733.gamebox.widget.dialog;

import android.app.Activity;

import com.a3733.gamebox.bean.BeanGame;

/**
 * Why a prop cannot be exchanged yet, by code: 1 the game is not installed, 2 it has no alt
 * account. Shown as the coupon centre's tip for the same cases.
 */
public class ExchangePropTipDialog extends UpCouponCenterTipDialog {

    public ExchangePropTipDialog(Activity activity, int code, BeanGame game) {
        // Code 1 becomes the tip's type 3; every other code becomes type 1.
        super(activity, code == 1 ? 3 : 1, game, "", false);
    }
}
