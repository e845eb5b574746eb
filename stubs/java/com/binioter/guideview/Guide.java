package com.binioter.guideview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Stand-in for GuideView's Guide: show(activity) lays a mask over the window with a clear hole
 * around the target view and places each component beside it; dismiss() removes it.
 */
public class Guide {
    private final Configuration config;
    private final List<Component> components;
    private final GuideBuilder.OnVisibilityChangedListener listener;
    private MaskView mask;

    Guide(Configuration config, List<Component> components, GuideBuilder.OnVisibilityChangedListener listener) {
        this.config = config;
        this.components = components;
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (mask != null || config.targetView == null || activity.isFinishing()) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View v = config.targetView;
        int[] pos = new int[2];
        v.getLocationInWindow(pos);
        Rect target = new Rect(pos[0] - config.paddingLeft, pos[1] - config.paddingTop,
                pos[0] + v.getWidth() + config.paddingRight, pos[1] + v.getHeight() + config.paddingBottom);
        mask = new MaskView(activity, new RectF(target));
        LayoutInflater inflater = LayoutInflater.from(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        for (Component c : components) {
            View view = c.getView(inflater);
            mask.addView(view, place(view, c, target, density));
        }
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) listener.onShown();
    }

    public void dismiss() {
        if (mask == null) return;
        if (mask.getParent() instanceof ViewGroup) ((ViewGroup) mask.getParent()).removeView(mask);
        mask = null;
        if (listener != null) listener.onDismiss();
    }

    private static FrameLayout.LayoutParams place(View view, Component c, Rect target, float density) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        int x;
        int y;
        switch (c.getAnchor()) {
            case Component.ANCHOR_LEFT:
                x = target.left - w;
                y = fit(c.getFitPosition(), target.top, target.bottom, h);
                break;
            case Component.ANCHOR_RIGHT:
                x = target.right;
                y = fit(c.getFitPosition(), target.top, target.bottom, h);
                break;
            case Component.ANCHOR_TOP:
                x = fit(c.getFitPosition(), target.left, target.right, w);
                y = target.top - h;
                break;
            case Component.ANCHOR_OVER:
                x = fit(c.getFitPosition(), target.left, target.right, w);
                y = target.top;
                break;
            default:
                x = fit(c.getFitPosition(), target.left, target.right, w);
                y = target.bottom;
                break;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x + (int) (c.getXOffset() * density);
        lp.topMargin = y + (int) (c.getYOffset() * density);
        return lp;
    }

    private static int fit(int fitPosition, int start, int end, int size) {
        if (fitPosition == Component.FIT_END) return end - size;
        if (fitPosition == Component.FIT_CENTER) return (start + end - size) / 2;
        return start;
    }

    private class MaskView extends FrameLayout {
        private final RectF hole;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context, RectF hole) {
            super(context);
            this.hole = hole;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.argb(config.alpha, 0, 0, 0));
            if (config.graphStyle == Component.CIRCLE) {
                float r = Math.max(hole.width(), hole.height()) / 2f;
                canvas.drawCircle(hole.centerX(), hole.centerY(), r, clear);
            } else {
                canvas.drawRoundRect(hole, config.corner, config.corner, clear);
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (config.outsideTouchable) return false;
            if (event.getAction() == MotionEvent.ACTION_UP) dismiss();
            return true;
        }
    }
}
