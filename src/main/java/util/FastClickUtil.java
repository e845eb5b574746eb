package util;

import android.os.SystemClock;

public class FastClickUtil {

    public static final long MIN_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    /** True when called again within {@link #MIN_CLICK_INTERVAL} ms of the last accepted call. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
