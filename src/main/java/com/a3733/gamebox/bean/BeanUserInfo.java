package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * Holds the same three pay-level fields as BeanUser in a smaller object.
 */
public class BeanUserInfo implements Serializable {
    private int payLevel;
    private String payLevelColor;
    private String payLevelName;

    public int getPayLevel() {
        return payLevel;
    }

    public String getPayLevelColor() {
        return payLevelColor;
    }

    public String getPayLevelName() {
        return payLevelName;
    }
}
