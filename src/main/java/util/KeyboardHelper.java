package util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class KeyboardHelper {

    /** True when the view is an input field and the touch falls outside it. */
    public static boolean isTouchOutside(View view, MotionEvent event) {
        if (!(view instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = event.getX();
        float y = event.getY();
        return x < location[0] || x > location[0] + view.getWidth()
                || y < location[1] || y > location[1] + view.getHeight();
    }
}
