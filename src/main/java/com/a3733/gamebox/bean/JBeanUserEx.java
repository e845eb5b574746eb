package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanUserEx extends JBeanBase implements Serializable {
    /**
     * This carries BeanUserEx rather than the BeanUser used by JBeanUser.
     */
    private BeanUserEx data;

    public BeanUserEx getData() {
        return data;
    }
}
