/*
 * Runs after layout, posted on the anchor view by GuideManager.showMainYxkGuide. It makes the two
 * guide images visible and places the Yxk image over the anchor. It then subscribes dismiss
 * handlers to clicks on the whole layer and on the image itself.
 */
package com.a3733.gamebox.widget.guideview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jakewharton.rxbinding2.view.RxView;

import util.DensityUtil;

import java.util.concurrent.TimeUnit;

public class MainYxkRunnable implements Runnable {

    public final GuideManager guideManager;
    public final ImageView yxkImage;
    public final ImageView yxkTip;
    public final View anchorView;
    public final View yxkLayout;
    public final ViewGroup decorView;

    public MainYxkRunnable(GuideManager guideManager, ImageView yxkImage, ImageView yxkTip, View anchorView, View yxkLayout, ViewGroup decorView) {
        this.guideManager = guideManager;
        this.yxkImage = yxkImage;
        this.yxkTip = yxkTip;
        this.anchorView = anchorView;
        this.yxkLayout = yxkLayout;
        this.decorView = decorView;
    }

    @Override
    public void run() {
        yxkImage.setVisibility(View.VISIBLE);
        yxkTip.setVisibility(View.VISIBLE);

        int[] anchorLocation = new int[2];
        anchorView.getLocationInWindow(anchorLocation);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yxkImage.getLayoutParams();
        // Centers the image over the anchor, e.g. anchor x 100 and width 200 with image width 80
        // give 100 + (200 - 80) / 2 = 160.
        layoutParams.leftMargin = anchorLocation[0] + (anchorView.getWidth() - yxkImage.getWidth()) / 2;
        // Puts the image's bottom edge 5dp above the anchor's bottom edge.
        layoutParams.topMargin = anchorLocation[1] + anchorView.getHeight() - yxkImage.getHeight() - DensityUtil.dp2px(5.0F);
        yxkImage.setLayoutParams(layoutParams);

        // The tip's params are left as set in the layout; requestLayout asks for a new layout pass
        // now that it is visible.
        yxkTip.requestLayout();

        // Both subscriptions run the same steps, so a click on the image or anywhere on the layer
        // dismisses the guide, at most once per second per source.
        RxView.clicks(yxkLayout)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new YxkTipDismiss(this));

        RxView.clicks(yxkImage)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new YxkImageDismiss(this));
    }
}
