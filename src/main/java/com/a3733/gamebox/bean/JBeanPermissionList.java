package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanPermissionList extends JBeanBase implements Serializable {
    /**
     * The list is returned as stored, without copying, and may be null.
     */
    private List<BeanPermission> data;

    public List<BeanPermission> getData() {
        return data;
    }
}
