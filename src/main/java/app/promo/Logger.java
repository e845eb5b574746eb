package app.promo;

import android.util.Log;

/**
 * Debug log lines under a tag; {@link #i(String)} logs under this class's own tag.
 */
public class Logger {
    public static final String TAG = "Logger";

    /**
     * log, d and debug write the same debug line. String.valueOf turns a null message into the
     * text "null".
     */
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
