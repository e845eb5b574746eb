package promo;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewUtils {

    /** Whether the view shows no text (or there is no view). */
    public static boolean isTextEmpty(TextView textView) {
        // A missing view counts as empty, so callers need no null check.
        return textView == null || TextUtils.isEmpty(textView.getText());
    }
}
