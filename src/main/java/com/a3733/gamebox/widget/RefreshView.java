/*
 * Draws a circular loading indicator: a white disc with a thin grey rim and a thick coloured arc
 * inside it. start launches two looping animators: one rotates the arc's start angle, the other
 * shrinks and grows its sweep, and the sweep animator's repeat callback cycles through four
 * colours. reset stops both, shrinks the disc to nothing over 300 ms, then restores the radius and
 * start angle and moves on to the next colour. The anonymous listeners change state through the
 * static accessors and call invalidate so that onDraw picks up the new values.
 */
package com.a3733.gamebox.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import util.DensityUtil;

public class RefreshView extends View {
    public Paint paint;
    public float radius;
    public float baseOffset;
    public float strokeWidth;

    public float arcStrokeWidth;
    public float arcRadius;
    public RectF arcBounds;
    public float startAngle;
    public float sweepAngle;
    public ValueAnimator startAnimator;
    public ValueAnimator sweepAnimator;

    /**
     * Arc colours, indexed by colorIndex. Every increment in this class wraps from 3 back to 0, so
     * the index stays within 0 to 3.
     */
    public int[] colors = new int[]{0xfff25022, 0xff7fba00, 0xff00a4ef, 0xffffb900};
    public int colorIndex;

    public int reserved;

    public RefreshView(Context context) {
        super(context);
        init();
    }

    public RefreshView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RefreshView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStrokeCap(Paint.Cap.ROUND);

        radius = DensityUtil.dp2px(19.5f);
        strokeWidth = DensityUtil.dp2px(1);
        arcStrokeWidth = DensityUtil.dp2px(3);
        paint.setStrokeWidth(strokeWidth);

        baseOffset = -radius - strokeWidth;

        // Keeps a gap between the arc and the rim. With a 19.5dp radius and a 3dp stroke the arc
        // radius is 10.5dp, so its bounds are a 21dp square around the centre. reset recomputes it
        // with the same formula whenever the radius changes.
        arcRadius = radius - 3 * arcStrokeWidth;
        arcBounds = new RectF();

        // -90 degrees puts the arc's start at the top, because Canvas angles run clockwise from
        // the 3 o'clock position.
        startAngle = -90;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int cx = getMeasuredWidth() / 2;
        int cy = getMeasuredHeight() / 2;

        paint.setColor(0xffd6d6d6);

        // The grey rim is drawn first and the white fill over it. The fill covers the inner half
        // of the 1dp stroke, so only about 0.5dp of grey shows outside the disc.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(colors[colorIndex]);
        paint.setStyle(Paint.Style.STROKE);
        // The width is set again on every draw because the rim and the arc share one Paint with
        // different stroke widths.
        paint.setStrokeWidth(arcStrokeWidth);

        arcBounds.left = cx - arcRadius;
        arcBounds.right = arcBounds.left + 2 * arcRadius;
        arcBounds.top = cy - arcRadius;
        arcBounds.bottom = arcBounds.top + 2 * arcRadius;
        // useCenter false draws only the curved stroke, not a pie wedge.
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }

    public void setOffsetBy(float offsetBy) {

    }

    public void setOffset(float offset) {

    }

    public void start() {
        // Existing animators are cancelled first, so repeated start calls don't stack several
        // animators all writing the angles.
        if (startAnimator != null) {
            startAnimator.cancel();
            startAnimator = null;
        }
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
            sweepAnimator = null;
        }

        // Makes one full turn per second: the start angle runs linearly from -90 to 270 and
        // restarts. This listener's invalidate is what repaints both angles on each frame.
        startAnimator = ValueAnimator.ofFloat(-90, 270);
        startAnimator.setDuration(1000);
        startAnimator.setRepeatCount(ValueAnimator.INFINITE);
        startAnimator.setRepeatMode(ValueAnimator.RESTART);
        startAnimator.setInterpolator(new LinearInterpolator());
        startAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float angle = (float) animation.getAnimatedValue();
                setStartAngle(RefreshView.this, angle);
                invalidate();
            }
        });
        startAnimator.start();


        // The sweep shrinks from a full circle to zero over 1.3 s, then grows back, because
        // REVERSE mode plays every other cycle backwards. Its listener does not request a redraw
        // itself.
        sweepAnimator = ValueAnimator.ofFloat(360, 0);
        sweepAnimator.setDuration(1300);
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.setInterpolator(new LinearInterpolator());
        sweepAnimator.setRepeatMode(ValueAnimator.REVERSE);
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float angle = (float) animation.getAnimatedValue();
                setSweepAngle(RefreshView.this, angle);
            }
        });
        sweepAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                float sweepAngle = getSweepAngle(RefreshView.this);
                // Repeat fires at both ends of the sweep. Only the end near zero, where the arc
                // has almost vanished, advances the colour, so the colour changes once every 2.6
                // s.
                if (sweepAngle < 10) {
                    setColorIndex(RefreshView.this, getColorIndex(RefreshView.this) + 1);
                    if (getColorIndex(RefreshView.this) > 3) {
                        setColorIndex(RefreshView.this, 0);
                    }
                }
            }
        });
        sweepAnimator.start();
    }

    public void reverse() {

    }

    public void reset() {
        if (startAnimator != null) {
            startAnimator.cancel();
            startAnimator = null;
        }
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
            sweepAnimator = null;
        }

        float originR = radius;
        // Shrinks the disc from its current radius to 0 over 300 ms. On each frame arcRadius
        // follows at the radius minus three arc stroke widths.
        ValueAnimator animator = ValueAnimator.ofFloat(originR, 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float r = (float) animation.getAnimatedValue();
                setRadius(RefreshView.this, r);
                setArcRadius(RefreshView.this, getRadius(RefreshView.this) - 3 * getArcStrokeWidth(RefreshView.this));
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the radius captured before shrinking, so a later start draws at full
                // size again. sweepAngle is left unchanged.
                setRadius(RefreshView.this, originR);
                setArcRadius(RefreshView.this, getRadius(RefreshView.this) - 3 * getArcStrokeWidth(RefreshView.this));

                setStartAngle(RefreshView.this, -90); // 重置
                setColorIndex(RefreshView.this, getColorIndex(RefreshView.this) + 1);
                if (getColorIndex(RefreshView.this) > 3) {
                    setColorIndex(RefreshView.this, 0);
                }
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Static accessors that the anonymous listeners use to read and write this view's fields.
     */
    public static float getRadius(RefreshView object) {
        return object.radius;
    }

    public static float getArcStrokeWidth(RefreshView object) {
        return object.arcStrokeWidth;
    }

    public static void setRadius(RefreshView object, float value) {
        object.radius = value;
    }

    public static void setArcRadius(RefreshView object, float value) {
        object.arcRadius = value;
    }

    public static int getColorIndex(RefreshView object) {
        return object.colorIndex;
    }

    public static void setStartAngle(RefreshView object, float value) {
        object.startAngle = value;
    }

    public static void setColorIndex(RefreshView object, int value) {
        object.colorIndex = value;
    }

    public static float getSweepAngle(RefreshView object) {
        return object.sweepAngle;
    }

    public static void setSweepAngle(RefreshView object, float value) {
        object.sweepAngle = value;
    }

}
