package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanPickUpDetail extends JBeanBase implements Serializable {
    /**
     * This holds the same BeanPickUp type as the items in JBeanPickUp's list.
     */
    private BeanPickUp data;

    public BeanPickUp getData() {
        return data;
    }
}
