package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * data is a list of BeanNews, not an object wrapping one.
 */
public class JBeanFanli extends JBeanBase implements Serializable {
    private List<BeanNews> data;

    public List<BeanNews> getData() {
        return data;
    }
}
