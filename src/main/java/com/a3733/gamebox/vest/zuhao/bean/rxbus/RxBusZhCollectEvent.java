package com.a3733.gamebox.vest.zuhao.bean.rxbus;

/**
 * Posted when an account-rental item is collected or uncollected.
 */
public class RxBusZhCollectEvent {

    private final boolean collect;

    public RxBusZhCollectEvent(boolean collect) {
        this.collect = collect;
    }

    public boolean isCollect() {
        return collect;
    }
}
