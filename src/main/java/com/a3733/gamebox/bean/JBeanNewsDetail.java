package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanNewsDetail extends JBeanBase implements Serializable {
    /**
     * This is null when never set, and getData returns it without any check.
     */
    private BeanNews data;

    public BeanNews getData() {
        return data;
    }
}
