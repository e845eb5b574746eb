package com.a3733.cwbgamebox.widget.floating;

import android.app.Activity;

/** Shows the floating window of a game started through the SDK entry. */
public class AltFloatingManager {

    private static final AltFloatingManager instance = new AltFloatingManager();

    public static AltFloatingManager getInstance() {
        return instance;
    }

    /**
     * Forwards to FloatingWindowManager, so it shares the one button per screen with
     * FloatingManager.
     */
    public void show(Activity activity, String url, int offsetY) {
        FloatingWindowManager.getInstance().show(activity, url, offsetY);
    }
}
