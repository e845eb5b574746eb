/*
 * Shows a one-time hint bubble near the bottom-left of the activity's content frame until the user
 * closes it. initView builds a 30dp bubble from a layout and draws a 10x5dp triangle below it.
 * show then adds the whole view to the frame at 35dp tall, so the triangle fills the 5dp left
 * under the bubble. The comment-guide preference controls showGuide, and both the close icon and
 * dismiss set it to false, so later showGuide calls return null.
 */
package com.a3733.gamebox.widget.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.DensityUtil;

import app.account.PreferenceStore;

import app.promo.DrawableUtils;

import com.a3733.gamebox.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 评论引导页
 */
public class CommnetGuideView extends RelativeLayout {

    public FrameLayout contentView;
    public ImageView closeView;

    public CommnetGuideView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CommnetGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommnetGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The context must be an Activity, or the cast throws. contentView is the activity's
     * android.R.id.content frame, which show, dismiss and the close handler all use.
     */
    public final void initView(Context context) {
        contentView = (FrameLayout) ((Activity) context).findViewById(android.R.id.content);

        View view = View.inflate(context, R.layout.item_comment_guide, null);
        closeView = view.findViewById(R.id.icClose);
        Drawable close = getResources().getDrawable(R.mipmap.ic_delte_user_input);
        DrawableUtils.tintDrawable(close, Color.WHITE);
        closeView.setImageDrawable(close);
        RxView.clicks(closeView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Closing removes the view and clears the preference, so showGuide will
                        // not create the view again.
                        contentView.removeView(CommnetGuideView.this);
                        PreferenceStore.getInstance().setCommentGuide(false);
                    }
                });

        // The bubble's fill color matches the triangle's paint, so the two read as one shape.
        view.setBackgroundDrawable(DrawableUtils.createRoundRect(0xEE60C153, DensityUtil.dp2px(100)));

        // small triangle pointing down under the bubble
        View judgeView = new View(context) {
            private Paint paint;
            private Path path;

            {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(0xEE60C153);
                paint.setStyle(Paint.Style.FILL);
                path = new Path();
            }

            @Override
            public void onDraw(Canvas canvas) {
                path.reset();
                path.moveTo(0, 0);
                path.lineTo(getMeasuredWidth(), 0);
                path.lineTo(getMeasuredWidth() / 2.0F, getMeasuredHeight());
                path.close();
                canvas.drawPath(path, paint);
            }
        };

        // The 5dp bottom margin leaves room under the 30dp bubble for the 5dp triangle, which
        // gives the 35dp height that show uses.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(30));
        layoutParams.bottomMargin = DensityUtil.dp2px(5);
        addView(view, layoutParams);

        layoutParams = new LayoutParams(DensityUtil.dp2px(10), DensityUtil.dp2px(5));
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        // With a 30dp left margin and a 10dp width, the triangle's tip lands 35dp from the view's
        // left edge.
        layoutParams.leftMargin = DensityUtil.dp2px(30);
        addView(judgeView, layoutParams);
    }

    /**
     * Removes the view only if it is a direct child of contentView. Calling this when the guide is
     * not shown, or a second time, changes nothing and leaves the preference alone. The loop stops
     * right after removal because the child indexes shift.
     */
    public void dismiss() {
        if (contentView != null) {
            int childCount = contentView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = contentView.getChildAt(i);
                if (child != null && child == this) {
                    contentView.removeView(this);
                    PreferenceStore.getInstance().setCommentGuide(false);
                    break;
                }
            }
        }
    }

    /**
     * Returns null when the preference is off, so callers must check the result before calling
     * dismiss on it.
     */
    public static CommnetGuideView showGuide(Activity activity) {
        if (PreferenceStore.getInstance().isCommentGuide()) {
            CommnetGuideView guideView = new CommnetGuideView(activity);
            guideView.show();
            return guideView;
        }
        return null;
    }

    /**
     * Places the view 70dp above the bottom and 5dp from the left of the content frame. Calling
     * this twice on one instance makes addView throw, because the view already has a parent.
     */
    public void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(35));
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        params.bottomMargin = DensityUtil.dp2px(70);
        params.leftMargin = DensityUtil.dp2px(5);
        contentView.addView(this, params);
    }

}
