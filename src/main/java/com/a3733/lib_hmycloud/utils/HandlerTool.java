package com.a3733.lib_hmycloud.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, now or after a delay.
 */
public class HandlerTool {

    /**
     * Created when the class loads; the handler is bound to the main looper even if the first call
     * comes from a background thread.
     */
    private static final HandlerTool INSTANCE = new HandlerTool();

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One shared instance, so every post goes through the same main-looper handler and can be
     * called from any thread.
     */
    public static HandlerTool instance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
