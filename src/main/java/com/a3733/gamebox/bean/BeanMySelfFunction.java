package com.a3733.gamebox.bean;

import java.io.Serializable;

public class BeanMySelfFunction implements Serializable {
    private int action;
    private String title;
    private String url;

    public int getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
