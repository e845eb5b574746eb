/*
 * Dims the window above and below an anchor view, leaving the anchor's band clear, with a hint
 * under it and a button near the bottom. The static show checks the index-tab preference and posts
 * the layout work to the anchor, so the anchor's position is read after it has been laid out. The
 * button closes the guide only after setClickable(true), which this class turns into a flag
 * instead of changing whether the view takes touches.
 */
package com.a3733.gamebox.widget.guideview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import util.DensityUtil;

import app.account.PreferenceStore;

import com.a3733.gamebox.R;
import com.jakewharton.rxbinding2.view.RxView;

import fm.jiecao.jcvideoplayer_lib.JCUtils;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 首页Tab引导页
 */
public class IndexTabGuideView extends FrameLayout {

    public ViewGroup parentLayout;
    public View topMask;
    public View bottomMask;
    public ImageView hintImage; // 提示
    public boolean clickable;

    public IndexTabGuideView(Context context) {
        super(context);

        topMask = new View(context);
        topMask.setBackgroundColor(0x88000000);
        // Both masks start full size, and show cuts them down to the areas above and below the
        // anchor.
        addView(topMask, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bottomMask = new View(context);
        bottomMask.setBackgroundColor(0x88000000);
        addView(bottomMask, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        hintImage = new ImageView(context);
        hintImage.setImageResource(R.mipmap.ic_scroller_know_more);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(DensityUtil.dp2px(186), DensityUtil.dp2px(35));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        hintImage.setLayoutParams(layoutParams);
        addView(hintImage, layoutParams);

        ImageView knowImage = new ImageView(context);
        knowImage.setImageResource(R.mipmap.bg_guide_know_new);
        layoutParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(180), DensityUtil.dp2px(70));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.bottomMargin = DensityUtil.dp2px(330);
        knowImage.setLayoutParams(layoutParams);
        addView(knowImage, layoutParams);

        // super is used because the overridden setClickable only stores a flag; this call makes
        // the layer take all touches.
        super.setClickable(true);

        RxView.clicks(knowImage)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // clickable starts false, so taps are ignored until a caller enables it.
                        // Closing here does not touch the preference.
                        if (clickable) {
                            parentLayout.removeView(IndexTabGuideView.this);
                        }
                    }
                });
    }

    /**
     * Returns null when the preference is off. With a null anchor it still returns a view, but
     * that view is never attached.
     */
    public static IndexTabGuideView show(Context context, View anchor) {
        if (IndexTabGuideView.showTabGuide()) {
            IndexTabGuideView guideView = new IndexTabGuideView(context);
            if (anchor != null) {
                anchor.post(new Runnable() {
                    @Override
                    public void run() {
                        guideView.show(anchor);
                    }
                });
            }
            return guideView;
        }
        return null;
    }

    public static boolean showTabGuide() {
        return PreferenceStore.getInstance().isIndexTabGuide();
    }

    /**
     * Does not change whether the view takes touches; it only decides whether the button may
     * remove the guide.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void show(View anchor) {

        if (anchor == null) {
            return;
        }
        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) topMask.getLayoutParams();
        // For an anchor at window y 600 that is 150px tall, the top mask is 600px, the bottom mask
        // starts at 750, and the hint starts at 750 plus 20dp.
        layoutParams.height = anchorLocation[1];
        layoutParams = (LayoutParams) bottomMask.getLayoutParams();
        layoutParams.topMargin = anchorLocation[1] + anchor.getHeight();
        layoutParams = (LayoutParams) hintImage.getLayoutParams();
        layoutParams.topMargin = anchorLocation[1] + anchor.getHeight() + DensityUtil.dp2px(20);
        // 刷新布局参数
        requestLayout();

        parentLayout = (ViewGroup) JCUtils.scanForActivity(getContext())
                .getWindow().getDecorView();
        parentLayout.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

}
