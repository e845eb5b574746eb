package com.tencent.qqmini.sdk.launcher.core.proxy;

import android.content.Context;

import com.tencent.qqmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.qqmini.sdk.launcher.ui.BaseGameNavigationBar;

/**
 * Stand-in for the QQ mini-game SDK's host customisation hook. With no game runtime here, the SDK
 * never calls it.
 */
public abstract class MiniCustomizedProxy {
    public BaseGameNavigationBar createCustomNavigationBar(Context context, MiniAppInfo appInfo) {
        return null;
    }

    public void notifyMiniAppInfo(int type, MiniAppInfo miniAppInfo) {
    }

    public void onAppStateChange(MiniAppInfo miniAppInfo, int state) {
    }
}
