package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanGetCardNumber extends JBeanBase implements Serializable {
    /**
     * The payload is a BeanCard directly, with no DataBean wrapper around it.
     */
    private BeanCard data;

    public BeanCard getData() {
        return data;
    }
}
