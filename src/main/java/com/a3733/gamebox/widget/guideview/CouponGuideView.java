/*
 * Dims the screen around one target view, with a hint image above it, until the user taps the
 * confirm button. A single shared instance reads the coupon-guide preference when it is created.
 * show builds the overlay and stores the callback, attach adds the overlay to the activity, and
 * updateHighlight sets the clear rectangle and places the hint. Calls must follow that order,
 * since attach and updateHighlight use the overlay and image that show creates. The button turns
 * the guide off, removes the overlay, stores the preference and calls onDismiss.
 */
package com.a3733.gamebox.widget.guideview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import util.DensityUtil;

import app.account.PreferenceStore;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a3733.gamebox.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 优惠券指引View
 */
public class CouponGuideView {

    public static interface CouponGuideCallback {
        void onTargetClick(View target);

        void onDismiss();
    }

    public static CouponGuideView instance;

    public Activity activity;
    public FrameLayout rootLayout;
    public CouponGuideCallback callback;
    public Rect highlightRect; // 高亮区域
    public Paint maskPaint; // 绘制遮罩
    public boolean enabled;

    @BindView(R.id.ivTip)
    ImageView ivTip;

    @BindView(R.id.btnKnow)
    ImageView btnKnow;

    public CouponGuideView() {
        enabled = PreferenceStore.getInstance().isShowCouponGuide();
    }

    /**
     * Creates the instance on the first call only. enabled keeps the preference value read at that
     * moment, and only the button changes it later.
     */
    public static CouponGuideView getInstance() {
        if (instance == null) {
            instance = new CouponGuideView();
        }
        return instance;
    }

    public void show(@NonNull Activity activity, CouponGuideCallback callback) {

        // When the guide is off, the callback still gets onDismiss at once, so the caller carries
        // on as if the guide had been closed.
        if (!enabled) {
            if (callback != null) {
                callback.onDismiss();
            }
            return;
        }
        this.activity = activity;
        this.callback = callback;

        // 初始化
        highlightRect = new Rect();
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xBB000000);

        rootLayout = new FrameLayout(activity) {
            @Override
            public void dispatchDraw(Canvas canvas) {
                // The mask is four rectangles around highlightRect, leaving it clear, and drawing
                // them before super puts the hint layout on top. With the empty Rect set in show,
                // the top part has zero height and the bottom part covers the whole view, so
                // everything stays dimmed until updateHighlight runs.
                if (highlightRect != null) {
                    int width = rootLayout.getMeasuredWidth();
                    int height = rootLayout.getMeasuredHeight();

                    // 绘制四个区域
                    canvas.drawRect(0, 0, width, highlightRect.top, maskPaint); // 上
                    canvas.drawRect(0, highlightRect.top + highlightRect.height(), width, height, maskPaint); // 下
                    canvas.drawRect(0, highlightRect.top, highlightRect.left, highlightRect.top + highlightRect.height(), maskPaint); // 左
                    canvas.drawRect(highlightRect.left + highlightRect.width(), highlightRect.top,
                            width, highlightRect.top + highlightRect.height(), maskPaint); // 右
                }

                super.dispatchDraw(canvas);
            }
        };
        // A clickable root takes every touch, so views under the overlay get none while it shows.
        rootLayout.setClickable(true);

        View view = View.inflate(activity, R.layout.layout_coupon_guide, null);
        ButterKnife.bind(this, view);
        rootLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ViewGroup.LayoutParams layoutParams = ivTip.getLayoutParams();
        // The tip is 68% of the screen width, and its height is fixed to that width by a ratio. On
        // a 1080px wide screen it is 734 by 545 pixels.
        layoutParams.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.680f);
        layoutParams.height = (int) ((float) layoutParams.width * 0.74313724f);

        RxView.clicks(btnKnow).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        // Both branches turn the guide off, store that and call onDismiss. They
                        // differ only in whether there is an attached overlay to remove.
                        enabled = false;

                        ViewGroup parent = (ViewGroup) rootLayout.getParent();
                        if (parent == null) {
                            PreferenceStore.getInstance().setShowCouponGuide(false);
                            // 通知关闭事件
                            if (CouponGuideView.this.callback != null) {
                                CouponGuideView.this.callback.onDismiss();
                            }
                            return;
                        }

                        parent.removeView(rootLayout);
                        PreferenceStore.getInstance().setShowCouponGuide(false);

                        // 通知关闭事件
                        if (CouponGuideView.this.callback != null) {
                            CouponGuideView.this.callback.onDismiss();
                        }
                    }
                });
    }

    /**
     * Does nothing when the guide is off or the overlay is already attached, which keeps
     * addContentView from adding it twice.
     */
    public void attach() {
        if (!enabled) {
            return;
        }
        if (rootLayout.getParent() != null) {
            return;
        }

        activity.addContentView(rootLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // 设置高亮区域
    public void updateHighlight(View target) {
        // The target's screen coordinates become the clear rectangle, and invalidate makes
        // dispatchDraw repaint the mask around it.
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        highlightRect = new Rect(location[0], location[1],
                location[0] + target.getWidth(), location[1] + target.getHeight());
        rootLayout.invalidate();

        // The top padding starts the hint layout the tip height plus 140dp above the target's top.
        // For a target at y 1500, a 545px tip and 140dp equal to 420px, the padding is 535.
        rootLayout.setPadding(0, location[1] - (ivTip.getLayoutParams().height + DensityUtil.dp2px(140)), 0, 0);
    }

    // 通知目标点击
    public void notifyTargetClick(View target) {
        if (callback != null) {
            callback.onTargetClick(target);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

}
