package com.a3733.gamebox.vest.zuhao.bean.rxbus;

/**
 * Posted when the payment of an account-rental order ends.
 */
public class RxBusZhPayResultEvent {

    private final String id;
    private final boolean success;

    public RxBusZhPayResultEvent(String id, boolean success) {
        this.id = id;
        this.success = success;
    }

    public String getId() {
        return id;
    }

    public boolean isSuccess() {
        return success;
    }
}
