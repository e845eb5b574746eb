package com.a3733.gamebox.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.a3733.gamebox.R;

import util.DensityUtil;

/**
 * Floating customer-service button. It is dragged within its container, kept between the top and
 * bottom limits, and snaps to the nearer side when let go; a tap without drag is a click.
 */
public class FloatIconService extends AppCompatImageView {

    private final int touchSlop;
    private int topLimit;
    private int bottomLimit;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragged;

    public FloatIconService(Context context) {
        super(context);
        // How far a finger may wander before a touch counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setImageResource(R.mipmap.ic_my_top_service);
    }

    public void setTopLimit(int topLimit) {
        this.topLimit = topLimit;
    }

    public void setBottomLimit(int bottomLimit) {
        this.bottomLimit = bottomLimit;
    }

    /** Adds the button at the right edge of the container, a little above the bottom limit. */
    public void attachTo(ViewGroup container) {
        int size = DensityUtil.dp2px(56);
        container.addView(this, new ViewGroup.LayoutParams(size, size));
        // Posted so the container has its size; before layout its width and height are 0.
        container.post(() -> {
            setX(container.getWidth() - size);
            // Two button sizes above the bottom limit: with height 2000, limit 100 and size 168, y
            // is 1564.
            setY(container.getHeight() - bottomLimit - size * 2);
        });
    }

    /** Stops a snap that is still running, so the button does not move while the screen is away. */
    public void release() {
        animate().cancel();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not attached, no bounds exist, so the touch gets default handling.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen positions are used because the view moves under the finger;
                // view-relative positions would shift with it.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragged = false;
                // Stops a running snap so it does not pull against the finger.
                animate().cancel();
                // Further events arrive only if super accepts the down, which needs the view to be
                // clickable, for example through a click listener.
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Movement within the slop still counts as a tap.
                if (!dragged && Math.hypot(dx, dy) < touchSlop) {
                    break;
                }
                dragged = true;
                float maxX = parent.getWidth() - getWidth();
                float maxY = parent.getHeight() - bottomLimit - getHeight();
                // x is kept in 0..maxX, and y between topLimit and maxY.
                setX(Math.max(0, Math.min(maxX, startX + dx)));
                setY(Math.max(topLimit, Math.min(maxY, startY + dy)));
                // Consumed, so a drag never ends in a click.
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    // A centre left of the middle snaps to 0; otherwise the button snaps to the
                    // right edge.
                    float edge = getX() + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
                    animate().x(edge).setDuration(200).start();
                    return true;
                }
                break;
            default:
                break;
        }
        // A release without a drag reaches super, which performs the click.
        return super.onTouchEvent(event);
    }
}
