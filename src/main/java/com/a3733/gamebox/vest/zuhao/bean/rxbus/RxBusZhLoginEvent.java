package com.a3733.gamebox.vest.zuhao.bean.rxbus;

/**
 * Posted when the account-rental login state changes.
 */
public class RxBusZhLoginEvent {

    private final boolean login;

    public RxBusZhLoginEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
