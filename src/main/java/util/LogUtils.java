package util;

import android.util.Log;

public class LogUtils {

    public static final String TAG = "LogUtils";

    public static void v(String tag, Object msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(Object msg) {
        d(TAG, msg);
    }

    /** Tagged with the simple class name of {@code owner}. */
    public static void d(Object owner, Object msg) {
        d(owner == null ? TAG : owner.getClass().getSimpleName(), msg);
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        e(TAG, msg);
    }
}
