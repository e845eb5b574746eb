package com.tencent.qqmini.minigame.external.proxy;

import java.util.Map;

/**
 * Stand-in for the QQ mini-game SDK's host channel information hook.
 */
public abstract class IMiniGameChannelInfoProxy {
    public abstract boolean isDebugVersion();

    public abstract String getAmsAppId();

    public abstract String getAppName();

    public abstract String getAppVersion();

    public abstract String getPlatformId();

    public abstract Map<String, String> getExtInfo();
}
