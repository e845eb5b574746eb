package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanUserCancelTips extends JBeanBase implements Serializable {
    private String data;

    public String getData() {
        return data;
    }
}
