package cn.luhaoming.libraries.base;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's activities. Knows whether a finger is dragging on the screen, so views that
 * refresh on a timer can hold back while the user scrolls.
 */
public class BasicActivity extends AppCompatActivity {
    private boolean dragging;
    private float downX;
    private float downY;

    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement beyond the system touch slop on either axis counts as a drag; the
                // jitter of a tap does not.
                int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                if (Math.abs(ev.getX() - downX) > slop || Math.abs(ev.getY() - downY) > slop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset on release or cancel, so the flag is set only while a finger is down.
                dragging = false;
                break;
            default:
                break;
        }
        // Only observes: the event always goes on to the views.
        return super.dispatchTouchEvent(ev);
    }
}
