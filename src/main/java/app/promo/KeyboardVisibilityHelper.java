/*
 * Tracks the height of the window's visible display frame through a global-layout listener on the
 * Activity's decor view. The first layout stores a baseline. Later layouts compare against it, and
 * only a change of more than 200 pixels fires the listener and moves the baseline.
 * setListener(null) detaches the layout listener and drops the decor view.
 */
package app.promo;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * 监听窗口可见区域高度变化
 */
public class KeyboardVisibilityHelper {

    public KeyboardListener listener;

    /**
     * Zero means no layout has been measured yet, so the next one only records the baseline.
     */
    public int keyboardHeight; //窗口可见区域高度

    public View decorView;

    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // decorView is null here only after setListener(null), which has already
                    // detached this listener before clearing the field.
                    if (decorView == null) {
                        return;
                    }

                    Rect rect = new Rect();
                    decorView.getWindowVisibleDisplayFrame(rect);
                    int h = rect.height();

                    if (keyboardHeight == 0) {
                        keyboardHeight = h;
                    } else {
                        if (keyboardHeight == h) {
                            return;
                        } else {
                            // Example: a baseline of 1800 and a new height of 1000 call
                            // onKeyboardHidden(800), and 1000 becomes the new baseline. Changes of
                            // 200 or less leave the baseline alone, so small steps add up until
                            // they pass 200.
                            if (keyboardHeight - h > 200) {
                                if (listener != null) {
                                    listener.onKeyboardHidden(keyboardHeight - h);
                                }
                                keyboardHeight = h;
                            } else if (h - keyboardHeight > 200) {
                                if (listener != null) {
                                    listener.onKeyboardShown(h - keyboardHeight);
                                }
                                keyboardHeight = h;
                            }
                        }
                    }
                }
            };

    public KeyboardVisibilityHelper(Activity activity, KeyboardListener listener) {
        // With a null activity nothing is registered and no listener is kept.
        if (activity == null) return;

        this.listener = listener;

        Window win = activity.getWindow();
        decorView = win.getDecorView();
        if (decorView == null) {
            return;
        }

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;

        // A non-null listener is only swapped in. Null also unregisters the layout listener, and
        // the helper cannot be reattached afterwards.
        if (listener == null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            decorView = null;
        }
    }

    public interface KeyboardListener {
        /**
         * 窗口可见高度增加超过200像素时回调
         *
         * @param height 可见高度的增量
         */
        void onKeyboardShown(int height);

        /**
         * 窗口可见高度减少超过200像素时回调
         *
         * @param height 可见高度的减量
         */
        void onKeyboardHidden(int height);
    }
}
