package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanServerList extends JBeanBase implements Serializable {
    /**
     * The list is returned without copying and is null when never set.
     */
    private List<BeanServer> data;

    public List<BeanServer> getData() {
        return data;
    }
}
