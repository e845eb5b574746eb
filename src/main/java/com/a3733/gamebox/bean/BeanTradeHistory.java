package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * createTime is a String, not a timestamp, so nothing here parses it as a date.
 */
public class BeanTradeHistory implements Serializable {
    private String createTime;
    private String title;

    public String getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }
}
