package com.tencent.qqmini.sdk.launcher.log;

import android.util.Log;

/**
 * Stand-in for the QQ mini-game SDK's logger: writes to logcat.
 */
public class QMLog {
    public static boolean isColorLevel() {
        return Log.isLoggable("QMLog", Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
