package com.tencent.qqminisdk.event;

/**
 * The result of a mini game login request: 1 authorised, 3 cancelled, other values failed.
 */
public class QQMiniGameLoginResultEvent {

    private final int result;

    /**
     * 1 authorised, 3 cancelled, anything else failed.
     */
    public QQMiniGameLoginResultEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
