package com.sqbox.lib.utils;

import android.util.Log;

/**
 * Stand-in for SqBox's logger: writes to logcat.
 */
public class Slog {
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
