package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanMyBargain extends JBeanBase implements Serializable {
    /**
     * The list is returned as stored, not copied, and is null when never set.
     */
    private List<BeanMyBargain> data;

    public List<BeanMyBargain> getData() {
        return data;
    }
}
