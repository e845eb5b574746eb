package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for Pangle's ad manager: it hands out the loader.
 */
public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
