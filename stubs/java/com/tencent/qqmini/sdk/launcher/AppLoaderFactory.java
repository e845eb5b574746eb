package com.tencent.qqmini.sdk.launcher;

import com.tencent.qqmini.sdk.launcher.core.BaseRuntime;

/**
 * Stand-in for the QQ mini-game SDK's runtime loader. No game runtime is available here, so there
 * is never a current runtime.
 */
public class AppLoaderFactory {
    private static final AppLoaderFactory INSTANCE = new AppLoaderFactory();

    public static AppLoaderFactory g() {
        return INSTANCE;
    }

    public BaseRuntime getCurrentBaseRuntime() {
        return null;
    }
}
