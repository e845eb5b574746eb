/*
 * First step of a coupon guide target click: scrolls the home list just enough to bring the
 * clicked view above the bottom limit, then asks the callback to post the highlight update.
 */
package com.a3733.gamebox.ui.gamehall;

import android.view.View;

public class CouponScrollRunnable implements Runnable {
    public final View view;
    public final int bottomOffset;
    public final int bottomLimit;
    public final HomeCouponGuideCallback callback;

    public CouponScrollRunnable(HomeCouponGuideCallback couponGuideCallback, View view, int bottomOffset, int bottomLimit) {
        this.callback = couponGuideCallback;
        this.view = view;
        this.bottomOffset = bottomOffset;
        this.bottomLimit = bottomLimit;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // 目标控件超出可见区域时滚动列表
        if (location[1] + view.getHeight() - bottomOffset > bottomLimit) {
            MainHomePageFragment.recyclerViewOf(callback.fragment).scrollBy(0, location[1] + view.getHeight() - bottomOffset - bottomLimit);
        }

        callback.showHighlight(view);
    }
}
