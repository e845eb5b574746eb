package com.a3733.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import cn.luhaoming.libraries.widget.HMRecyclerView;

/**
 * List whose rows slide left to uncover a menu: the last child of a row that has more than one
 * child. A row opens when dragged past half the menu width, and one open row closes when another
 * is touched.
 */
public class SlideRecyclerView extends HMRecyclerView {

    private final int touchSlop;
    /**
     * Sliding is on by default.
     */
    private boolean isSlide = true;
    private ViewGroup slideRow;
    private int menuWidth;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIsSlide(boolean isSlide) {
        this.isSlide = isSlide;
        // Turning sliding off also closes a row that is open.
        if (!isSlide) {
            closeMenu();
        }
    }

    /**
     * Snaps the last touched row shut without animation. It does nothing if no row has been
     * recorded.
     */
    public void closeMenu() {
        if (slideRow != null) {
            slideRow.scrollTo(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!isSlide) {
            return super.onInterceptTouchEvent(e);
        }
        float x = e.getX();
        float y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = y;
                dragging = false;
                View child = findChildViewUnder(x, y);
                // Touching any other row, or empty space where child is null, closes the open row.
                if (slideRow != null && slideRow != child) {
                    closeMenu();
                }
                // A row with a single child has no menu. menuWidth is the menu's laid-out width,
                // and while it is 0 a drag is never started.
                if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 1) {
                    slideRow = (ViewGroup) child;
                    menuWidth = slideRow.getChildAt(slideRow.getChildCount() - 1).getWidth();
                } else {
                    slideRow = null;
                    menuWidth = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - downX;
                // Takes over only horizontal drags past the touch slop. Vertical ones stay with
                // the list for scrolling.
                if (slideRow != null && menuWidth > 0 && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(y - downY)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!dragging || slideRow == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left increases scrollX and uncovers the menu. The result is
                // clamped to 0..menuWidth.
                int scroll = slideRow.getScrollX() + (int) (lastX - e.getX());
                slideRow.scrollTo(Math.max(0, Math.min(menuWidth, scroll)), 0);
                lastX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearer end. With menuWidth 200 the row stays open only when scrollX
                // is above 100.
                slideRow.scrollTo(slideRow.getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                dragging = false;
                break;
            default:
                break;
        }
        // Every event of a drag is consumed, so the list does not scroll at the same time.
        return true;
    }
}
