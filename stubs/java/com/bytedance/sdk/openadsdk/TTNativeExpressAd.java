package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for Pangle's express (template) ad. None is ever loaded here.
 */
public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();

    void destroy();
}
