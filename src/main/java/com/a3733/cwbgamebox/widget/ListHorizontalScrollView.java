/*
 * HorizontalScrollView that both scrolls and reports taps, working out which one happened from how
 * far the finger moved. onInterceptTouchEvent takes the gesture once horizontal travel passes
 * SCROLL_MIN_DISTANCE and dominates vertical travel, and asks parents not to intercept.
 * onTouchEvent records the raw down x, marks moves, and on release calls the stored click listener
 * only when net horizontal travel stayed under the threshold and FastClickUtil does not report a
 * fast click.
 */
package com.a3733.cwbgamebox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import util.FastClickUtil;

import util.DensityUtil;

/**
 * 解决横向滚动和点击的冲突
 */
public class ListHorizontalScrollView extends HorizontalScrollView {

    /**
     * 10 dp in pixels, computed once when the class loads; a 3x screen gives 30 px.
     */
    public static final int SCROLL_MIN_DISTANCE = DensityUtil.dp2px(10f);
    public float downRawX;
    public float downX;
    public float downY;
    public OnClickListener clickListener;
    public boolean hasMoved = false;

    public ListHorizontalScrollView(Context context) {
        super(context);
    }

    public ListHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                // On a 3x screen, moving 40 px sideways and 12 px down passes the 30 px threshold
                // and is horizontal, so it is intercepted; 20 px sideways is ignored.
                float deltaX = Math.abs(ev.getX() - downX);
                float deltaY = Math.abs(ev.getY() - downY);
                // Movement must pass the drag threshold first; the direction check below then
                // decides.
                if (deltaX > SCROLL_MIN_DISTANCE || deltaY > SCROLL_MIN_DISTANCE) {
                    if (deltaX >= deltaY) {
                        //横向滑动，拦截事件
                        intercepted = true;
                        // Stops an enclosing vertical list from taking over a horizontal drag.
                        requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The release is never intercepted, so a child that got the down event also gets
                // the up.
                intercepted = false;
                break;
            default:
                break;
        }

        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downRawX = ev.getRawX();
        }

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            hasMoved = true;
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // downRawX is reused to hold the net horizontal travel from down to up.
            downRawX = ev.getRawX() - downRawX;

            if (hasMoved) {
                // A small drift still counts as a tap: with a 30 px threshold, a 6 px net move
                // clears hasMoved.
                if (Math.abs(downRawX) < SCROLL_MIN_DISTANCE) {
                    hasMoved = false;
                }
            }

            if (!FastClickUtil.isFastClick()) {
                if (!hasMoved && clickListener != null) {
                    clickListener.onClick(this);
                }
            }

            // Reset so the next gesture starts unmoved.
            hasMoved = false;
        }

        // The superclass still handles every event, so scrolling works as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept here and not passed to View, so clicks come only from the release
        // check in onTouchEvent.
        clickListener = l;
    }
}
