package com.tencent.qqmini.minigame.opensdk;

import com.tencent.qqmini.minigame.opensdk.config.OpenSdkConfig;

/**
 * Stand-in for the QQ mini-game open SDK's login manager. It keeps the configuration; no game
 * runtime is available here to ask for a login.
 */
public class OpenSdkLoginManager {
    private static OpenSdkConfig config;

    public static void init(OpenSdkConfig openSdkConfig) {
        config = openSdkConfig;
    }

    public static OpenSdkConfig getConfig() {
        return config;
    }
}
