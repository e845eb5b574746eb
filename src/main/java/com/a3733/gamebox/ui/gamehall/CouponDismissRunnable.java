/*
 * Second step of a coupon guide target click: moves the guide highlight onto the given view and
 * attaches the guide again, once any list scroll has been posted.
 */
package com.a3733.gamebox.ui.gamehall;

import android.view.View;

import com.a3733.gamebox.widget.guideview.CouponGuideView;

public class CouponDismissRunnable implements Runnable {
    public final View view;
    public final HomeCouponGuideCallback callback;

    public CouponDismissRunnable(HomeCouponGuideCallback callback, View view) {
        this.callback = callback;
        this.view = view;
    }

    @Override
    public void run() {
        CouponGuideView.getInstance().updateHighlight(view);
        CouponGuideView.getInstance().attach();
    }
}
