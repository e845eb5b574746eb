package com.a3733.gamebox.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.luhaoming.libraries.base.BaseSensorsDataActivity;

/**
 * Base of the app's screens. An immersive screen ({@link #isImmersive()}) draws under a
 * transparent status bar and pads its own title; a full-screen one hides the status bar; with
 * {@link #isSwipeBackEnabled()} a swipe to the right from the left edge closes the screen.
 */
public abstract class BaseActivity extends BaseSensorsDataActivity {
    public boolean immersive;
    /**
     * -1 means no swipe is being tracked.
     */
    private float swipeStartX = -1;
    private float swipeStartY;

    public boolean isImmersive() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Decided before super.onCreate so the window is set up first. Full screen wins: a screen
        // that is both immersive and full screen gets only FLAG_FULLSCREEN.
        immersive = isImmersive();
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (immersive) {
            initStatusBar();
        }
        super.onCreate(savedInstanceState);
    }

    /** Makes the status bar transparent with the screen drawn under it; the screen pads its own title. */
    public void initStatusBar() {
        // Also marks the screen immersive when a subclass calls this itself rather than through
        // onCreate.
        immersive = true;
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeBackEnabled()) {
            // 24 dp in pixels; at density 3 that is 72 px.
            float edge = 24 * getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A touch that starts beyond the edge strip is not tracked.
                    swipeStartX = ev.getX() <= edge ? ev.getX() : -1;
                    swipeStartY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = ev.getX() - swipeStartX;
                    // The swipe must travel right more than a third of the window width, with less
                    // vertical drift than that distance. At 1080 px wide, that means over 360 px.
                    if (swipeStartX >= 0 && dx > getWindow().getDecorView().getWidth() / 3f
                            && Math.abs(ev.getY() - swipeStartY) < dx) {
                        swipeStartX = -1;
                        finish();
                        // The closing touch is consumed and not passed on to the views.
                        return true;
                    }
                    swipeStartX = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
