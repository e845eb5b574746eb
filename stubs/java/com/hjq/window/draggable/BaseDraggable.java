package com.hjq.window.draggable;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.hjq.window.EasyWindow;

/**
 * Stand-in for EasyWindow's draggable: once a touch on the window moves past the touch slop, the
 * window follows the finger. Subclasses hook onDragStart / onDragMove / onDragEnd.
 */
public abstract class BaseDraggable implements View.OnTouchListener {
    private EasyWindow<?> easyWindow;
    private float downRawX;
    private float downRawY;
    private int downWindowX;
    private int downWindowY;
    private boolean dragging;

    public void start(EasyWindow<?> window) {
        easyWindow = window;
    }

    public EasyWindow<?> getEasyWindow() {
        return easyWindow;
    }

    public boolean isDragging() {
        return dragging;
    }

    /** Called for every touch on the window before its children see it; true takes the gesture. */
    public boolean interceptTouch(View root, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downWindowX = easyWindow.getWindowParams().x;
                downWindowY = easyWindow.getWindowParams().y;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(root.getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(event.getRawX() - downRawX, event.getRawY() - downRawY) > slop) {
                    dragging = true;
                    onDragStart(root);
                }
                return dragging;
            default:
                return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View root, MotionEvent event) {
        if (!dragging) return false;
        int x = downWindowX + (int) (event.getRawX() - downRawX);
        int y = downWindowY + (int) (event.getRawY() - downRawY);
        easyWindow.updateLocation(x, y);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            onDragEnd(root, event);
        } else {
            onDragMove(root, event);
        }
        return true;
    }

    protected void onDragStart(View root) {
    }

    protected void onDragMove(View root, MotionEvent event) {
    }

    protected void onDragEnd(View root, MotionEvent event) {
    }
}
