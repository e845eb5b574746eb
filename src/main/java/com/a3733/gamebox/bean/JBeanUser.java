package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanUser extends JBeanBase implements Serializable {
    /**
     * This carries the same BeanUser payload type as JBeanTouTiao's data.
     */
    private BeanUser data;

    public BeanUser getData() {
        return data;
    }
}
