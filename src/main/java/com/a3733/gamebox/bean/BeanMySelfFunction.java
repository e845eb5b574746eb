package com.a3733.gamebox.bean;

import java.io.Serializable;

public class BeanMySelfFunction implements Serializable {
    private int action;
    private boolean is_need_login;
    private String title;
    private String url;

    /**
     * This is the only constructor, so an action must be supplied. is_need_login starts false and
     * has no setter.
     */
    public BeanMySelfFunction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean is_need_login() {
        return is_need_login;
    }
}
