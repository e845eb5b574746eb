package app.promo;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtils {

    /**
     * Whether the text is a colour Color.parseColor accepts (e.g. "#RRGGBB", "#AARRGGBB", "red").
     */
    public static boolean isValidColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        try {
            Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
