package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle (CSJ) ad SDK entry point. No ad network is reachable here, so there is
 * nothing to set up; every ad it is asked for reports no fill (see TTAdNative).
 */
public class TTAdSdk {
    /**
     * Both arguments are ignored here, while the real SDK sets itself up from the config's app id.
     */
    public static void init(Context context, TTAdConfig adConfig) {
    }

    public static TTAdManager getAdManager() {
        return context -> new TTAdNative();
    }
}
