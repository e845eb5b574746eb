package com.tencent.qqmini.minigame.opensdk.proxy;

import android.content.Context;

import com.tencent.qqmini.sdk.launcher.core.proxy.AsyncResult;
import com.tencent.qqmini.sdk.launcher.model.MiniAppInfo;

/**
 * Stand-in for the QQ mini-game open SDK's host hook for login state. With no game runtime here,
 * the SDK never calls it.
 */
public class MimiGameOpenSdkInfoProxyImpl {
    public boolean needCheckAntiAddictionToken() {
        return true;
    }

    public boolean handleTokenInvalid(Context context, MiniAppInfo appInfo, int requestEvent, AsyncResult callback) {
        return false;
    }
}
