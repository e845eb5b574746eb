package com.a3733.cwbgamebox.widget.floating;

import android.app.Activity;

/** Shows the floating window that the start-up configuration turns on. */
public class FloatingManager {

    private static final FloatingManager instance = new FloatingManager();

    public static FloatingManager getInstance() {
        return instance;
    }

    /**
     * Forwards to FloatingWindowManager; the same one-button-per-screen rule applies.
     */
    public void show(Activity activity, String url, int offsetY) {
        FloatingWindowManager.getInstance().show(activity, url, offsetY);
    }
}
