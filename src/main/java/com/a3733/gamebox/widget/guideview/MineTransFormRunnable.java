/*
 * Places the Mine-page transform guide against the anchor view; GuideManager.showMineTransForm
 * posts it on the anchor after attaching the overlay, so sizes and window locations are ready. The
 * "to know" button is then wired to MineTransFormDismiss.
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

public class MineTransFormRunnable implements Runnable {

    public final GuideManager guideManager;
    public final View transFormView;
    public final View anchorView;
    public final ViewGroup decorView;

    public MineTransFormRunnable(GuideManager guideManager, View transFormView, View anchorView, ViewGroup decorView) {
        this.guideManager = guideManager;
        this.transFormView = transFormView;
        this.anchorView = anchorView;
        this.decorView = decorView;
    }

    @Override
    public void run() {
        ImageView ivTransformTips = transFormView.findViewById(R.id.ivTransFormTips);
        ImageView ivTransformIcon = transFormView.findViewById(R.id.ivTransFormIcon);
        ImageView ivTransFormToKnow = transFormView.findViewById(R.id.ivTransFormToKnow);

        int[] anchorLocation = new int[2];
        anchorView.getLocationInWindow(anchorLocation);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivTransformIcon.getLayoutParams();
        // Centers the icon over the anchor, e.g. anchor x 50 and width 120 with icon width 80 give
        // 50 + 20 = 70.
        layoutParams.leftMargin = anchorLocation[0] + (anchorView.getWidth() - ivTransformIcon.getWidth()) / 2;
        // The icon starts 7dp above the anchor's top edge.
        layoutParams.topMargin = anchorLocation[1] - DensityUtil.dp2px(7.0F);
        ivTransformIcon.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) ivTransformTips.getLayoutParams();
        // The tips image ends at the anchor's top edge, e.g. anchor y 900 and tips height 120 give
        // a top of 780.
        layoutParams.topMargin = anchorLocation[1] - ivTransformTips.getHeight();
        ivTransformTips.setLayoutParams(layoutParams);

        // Only the first click in each 1000 ms passes, so the dismiss runs once per tap burst.
        RxView.clicks(ivTransFormToKnow)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new MineTransFormDismiss(this));

    }
}
