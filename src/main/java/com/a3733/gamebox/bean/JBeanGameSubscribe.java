package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanGameSubscribe extends JBeanBase implements Serializable {
    private boolean data;

    public boolean getData() {
        return data;
    }
}
