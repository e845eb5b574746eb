package com.a3733.gamebox.bean.rxbus;

/**
 * A bus message: a code telling what happened and an optional object that goes with it.
 */
public class RxBusBaseMessage {

    private final int code;
    private final Object object;

    /**
     * Same as passing a null object; getObject then returns null.
     */
    public RxBusBaseMessage(int code) {
        this(code, null);
    }

    /**
     * Both fields are final, so a message cannot change once built.
     */
    public RxBusBaseMessage(int code, Object object) {
        this.code = code;
        this.object = object;
    }

    public int getCode() {
        return code;
    }

    public Object getObject() {
        return object;
    }
}
