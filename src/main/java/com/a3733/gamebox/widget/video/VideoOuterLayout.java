/*
 * A RelativeLayout that detects a right-to-left swipe across its children and reports it through
 * SwipeListener.onSwipeLeft. onInterceptTouchEvent records where each gesture starts and, once the
 * finger has moved past the touch slop, mostly sideways and to the left, takes the gesture from
 * the children. onTouchEvent then keeps checking the same direction rules and fires the callback
 * on ACTION_UP. The two methods share the start coordinates and the three gesture flags, which are
 * reset only on ACTION_DOWN.
 */
package com.a3733.gamebox.widget.video;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import util.DensityUtil;

/**
 * 屏幕滑动类：从右至左滑动
 */
public class VideoOuterLayout extends RelativeLayout implements GestureDetector.OnGestureListener {

    /**
     * Pixel gap, start x minus end x, that onFling needs before reporting a swipe; a fling from
     * x=300 to x=270 gives 30 and fires.
     */
    public static final int SWIPE_THRESHOLD = 20;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, from which both touch methods measure the
     * swipe.
     */
    public int downX, downY;

    public SwipeListener listener;

    public float[] rotationAngles = {-30, -20, 0.0f, 20, 30};

    // 是否正在滑动
    public boolean isDragging;
    // 是否开始滑动
    public boolean isSwipeTriggered;
    // 是否阻止滑动
    public boolean isSwipeBlocked;

    /**
     * The same start point as floats, used only for the touch-slop distance check.
     */
    public PointF downPoint = new PointF();

    /**
     * Scaled touch slop in pixels; movement shorter than this from the start point does not count
     * as a drag.
     */
    public int touchSlop;

    public Context context;

    public VideoOuterLayout(Context context) {
        super(context);
        init(context);
    }

    public VideoOuterLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoOuterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnListener(SwipeListener listener) {
        this.listener = listener;
    }

    /**
     * Declared final because every constructor calls it, so a subclass cannot override it during
     * construction.
     */
    public final void init(Context context) {
        this.context = context;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Positive when the finger moved left between the two events.
        float deltaX = e1.getX() - e2.getX();
        if (deltaX > SWIPE_THRESHOLD) {
            if (listener != null)
                listener.onSwipeLeft();
            return false;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Raw screen coordinates keep the measurement independent of this view's position on
        // screen.
        int currentX = (int) event.getRawX();
        int currentY = (int) event.getRawY();
        switch (event.getAction()) {
            // A new gesture clears all three flags.
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                isSwipeTriggered = false;
                isSwipeBlocked = false;
                downPoint.x = currentX;
                downPoint.y = currentY;
                downX = currentX;
                downY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:
                double dis = DensityUtil.distance(downPoint, new PointF(currentX, currentY));
                if (dis >= touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    double dx = Math.abs(currentX - downX);
                    double dy = Math.abs(downY - currentY);
                    // Blocking holds until the next ACTION_DOWN. From a start of (500,300), a move
                    // to (520,300) goes right and blocks; a move to (490,330) gives dx 10 and dy
                    // 30, and 10 < 15 also blocks.
                    if (dx < dy * 0.5 || downX < currentX) {
                        isSwipeBlocked = true;
                    }

                    if (!isSwipeBlocked && downX > currentX) {
                        double vectorX = Math.abs(currentX - downX);
                        double vectorY = Math.abs(downY - currentY);
                        // From (500,300), a move to (400,330) gives dx 100 and dy 30; 50 > 30, so
                        // the swipe triggers.
                        if (vectorX * 0.5 > vectorY) {
                            isSwipeTriggered = true;
                            // Intercepting sends ACTION_CANCEL to the child and routes the rest of
                            // the gesture to onTouchEvent.
                            return true;
                        }
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int currentX = (int) event.getRawX();
        int currentY = (int) event.getRawY();
        switch (event.getAction()) {
            // The rules are checked again so that a later upward, downward or rightward turn can
            // still block the swipe.
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    double dx = Math.abs(currentX - downX);
                    double dy = Math.abs(downY - currentY);
                    if (dx < dy * 0.5 || downX < currentX) {
                        isSwipeBlocked = true;
                    }

                    if (!isSwipeBlocked && downX > currentX) {
                        double vectorX = Math.abs(currentX - downX);
                        double vectorY = Math.abs(downY - currentY);
                        if (vectorX * 0.5 > vectorY) {
                            isSwipeTriggered = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The callback fires only when the finger lifts and the swipe was triggered and
                // never blocked.
                if (isSwipeTriggered && !isSwipeBlocked) {
                    if (listener != null)
                        listener.onSwipeLeft();
                }
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * Callback set through setOnListener; the layout calls only onSwipeLeft, from ACTION_UP and
     * from onFling.
     */
    public interface SwipeListener {

        void onSwipeStart();

        void onSwipeCancel();

        void onSwipeLeft();
    }

}
