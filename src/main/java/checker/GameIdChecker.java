package checker;

import android.text.TextUtils;

/** Ids and texts taken from intents and json: empty also covers the text "null". */
public class GameIdChecker {

    public static boolean isEmpty(CharSequence s) {
        // Matches exactly "null": "NULL" or " null" still count as valid.
        return TextUtils.isEmpty(s) || "null".contentEquals(s);
    }

    public static boolean isValid(CharSequence s) {
        return !isEmpty(s);
    }
}
