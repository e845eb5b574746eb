package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanSelectStrategy extends JBeanBase implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
    }
}
