package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * Four String fields, all null until filled; there are no setters.
 */
public class BeanSandboxFeedback implements Serializable {
    private String appName;
    private String contactWay;
    private String content;
    private String type;

    public String getAppName() {
        return appName;
    }

    public String getContactWay() {
        return contactWay;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
