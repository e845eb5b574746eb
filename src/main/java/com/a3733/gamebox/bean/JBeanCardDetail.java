package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * data is a single BeanCard, not a list.
 */
public class JBeanCardDetail extends JBeanBase implements Serializable {
    private BeanCard data;

    public BeanCard getData() {
        return data;
    }
}
