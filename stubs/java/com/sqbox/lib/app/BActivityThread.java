package com.sqbox.lib.app;

/**
 * Stand-in for SqBox's view of the sandboxed app running in this process. No sandbox is available
 * here, so no app runs inside one.
 */
public class BActivityThread {
    public static String getAppPackageName() {
        return null;
    }

    public static int getUserId() {
        return 0;
    }
}
