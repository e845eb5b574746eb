package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * status is an int code and status_name is a String beside it; this class does not keep the two in
 * step.
 */
public class BeanStrategyTask implements Serializable {
    private String content;
    private String icon;
    private String rule_id;
    private int status;
    private String status_name;
    private String title;

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getRule_id() {
        return rule_id;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getTitle() {
        return title;
    }
}
