/*
 * Places the images of the home-screen transform guide using the window positions of two views,
 * then subscribes the dismiss handler to the "to know" button. It is posted from
 * GuideManager.showMainTransForm after the overlay is attached, so getHeight() on its images
 * returns laid-out sizes. Top margins take window y coordinates directly, which lines up because
 * the overlay fills the decor view at the window origin.
 */
package com.a3733.gamebox.widget.guideview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import util.DensityUtil;

import com.a3733.gamebox.R;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class MainTransFormRunnable implements Runnable {

    public final GuideManager guideManager;
    public final View transFormView;
    public final View anchorView;
    public final View targetView;
    public final ViewGroup decorView;

    public MainTransFormRunnable(GuideManager guideManager, View transFormView, View anchorView, View targetView, ViewGroup decorView) {
        this.guideManager = guideManager;
        this.transFormView = transFormView;
        this.anchorView = anchorView;
        this.targetView = targetView;
        this.decorView = decorView;
    }

    @Override
    public void run() {
        ImageView ivTransFormPointTips = transFormView.findViewById(R.id.ivTransFormPointTips);
        ImageView ivTransFormPoint = transFormView.findViewById(R.id.ivTransFormPoint);
        ImageView ivTransFormItem = transFormView.findViewById(R.id.ivTransFormItem);
        ImageView ivTransFormItemTips = transFormView.findViewById(R.id.ivTransFormItemTips);
        ImageView ivTransFormToKnow = transFormView.findViewById(R.id.ivTransFormToKnow);

        int[] anchorLocation = new int[2];
        // getLocationInWindow fills [x, y]; only y is used below, and horizontal placement comes
        // from centering and LEFT_OF rules.
        anchorView.getLocationInWindow(anchorLocation);
        int[] targetLocation = new int[2];
        targetView.getLocationInWindow(targetLocation);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivTransFormPoint.getLayoutParams();
        layoutParams.topMargin = anchorLocation[1];
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivTransFormPoint.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) ivTransFormPointTips.getLayoutParams();
        // Aligns the bottom of the tip with the vertical middle of the point image, e.g. anchor y
        // 400, point height 60 and tip height 100 give 400 + 30 - 100 = 330.
        layoutParams.topMargin = anchorLocation[1] + ivTransFormPoint.getHeight()/2 - ivTransFormPointTips.getHeight();
        layoutParams.addRule(RelativeLayout.LEFT_OF, ivTransFormPoint.getId());
        // A negative right margin pulls the tip 15dp past the point's left edge, so the two
        // overlap.
        layoutParams.rightMargin = -DensityUtil.dp2px(15.0F);
        ivTransFormPointTips.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) ivTransFormItem.getLayoutParams();
        // Item image starts 10dp below the target's top.
        layoutParams.topMargin = targetLocation[1] + DensityUtil.dp2px(10.0F);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivTransFormItem.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) ivTransFormItemTips.getLayoutParams();
        // Item top is target y + 10dp, so its bottom is target y + 10dp + height; this top of
        // target y + height + 20dp leaves a 10dp gap, e.g. y 800, height 200, 1dp = 3px gives item
        // 830–1030 and tip at 1060.
        layoutParams.topMargin = targetLocation[1] + ivTransFormItem.getHeight() + DensityUtil.dp2px(20.0F);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivTransFormItemTips.setLayoutParams(layoutParams);

        // throttleFirst passes only the first click in each 100 ms window, so a quick double tap
        // runs the dismiss once.
        RxView.clicks(ivTransFormToKnow)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new MainTransFormDismiss(this));
    }
}
