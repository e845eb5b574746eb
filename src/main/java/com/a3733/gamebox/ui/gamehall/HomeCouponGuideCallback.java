/*
 * Reacts to the home page coupon guide. On dismissal it unlocks the main tabs, marks the guide as
 * shown, returns the list to the top, and rechecks the first-charge entry and the startup promos.
 * On a target click it posts a CouponScrollRunnable, which in turn posts a CouponDismissRunnable,
 * so the highlight moves after the scroll.
 */
package com.a3733.gamebox.ui.gamehall;

import android.os.Handler;
import android.view.View;

import util.DensityUtil;

import app.promo.StartupPromoManager;

import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gamebox.widget.guideview.CouponGuideView;

public class HomeCouponGuideCallback implements CouponGuideView.CouponGuideCallback {
    public final MainHomePageFragment fragment;

    public HomeCouponGuideCallback(MainHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        if (MainHomePageFragment.activityOf(fragment) instanceof MainActivity) {
            ((MainActivity) MainHomePageFragment.activityOf(fragment)).setLockTab(false);
        }
        // Once this is set, showCouponGuide returns early for the rest of this fragment instance's
        // life.
        fragment.guideShown = true;
        MainHomePageFragment.recyclerViewOf(fragment).smoothScrollToPosition(0); // 滚动到顶部

        // 刷新首充入口状态
        fragment.refreshFirstReceiveCoupon();

        StartupPromoManager.getInstance().runStartupChecks(MainHomePageFragment.activityOf(fragment));
    }

    @Override
    public void onTargetClick(View view) {
        int bottomOffset = DensityUtil.dp2px(66.0F);
        int bottomLimit = MainHomePageFragment.recyclerViewOf(fragment).getHeight();
        new Handler().post(new CouponScrollRunnable(HomeCouponGuideCallback.this, view, bottomOffset, bottomLimit));
    }

    public final void showHighlight(View view) {
        new Handler().post(new CouponDismissRunnable(this, view)); // 延迟更新高亮
    }
}
