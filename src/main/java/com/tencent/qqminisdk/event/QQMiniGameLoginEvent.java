package com.tencent.qqminisdk.event;

/**
 * A mini game asks for login: the request status, the mini app's id and a message.
 */
public class QQMiniGameLoginEvent {

    private final int status;
    private final String appId;
    private final String msg;

    /**
     * All values are kept as given; appId and msg may be null.
     */
    public QQMiniGameLoginEvent(int status, String appId, String msg) {
        this.status = status;
        this.appId = appId;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getAppId() {
        return appId;
    }

    public String getMsg() {
        return msg;
    }
}
