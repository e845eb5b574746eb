package com.tencent.qqminisdk.event;

/**
 * The state of a running mini game changed.
 */
public class QQMiniGameStateChangeEvent {

    private final int state;
    private final String appId;

    /**
     * The state code and app id are kept as given.
     */
    public QQMiniGameStateChangeEvent(int state, String appId) {
        this.state = state;
        this.appId = appId;
    }

    public int getState() {
        return state;
    }

    public String getAppId() {
        return appId;
    }
}
