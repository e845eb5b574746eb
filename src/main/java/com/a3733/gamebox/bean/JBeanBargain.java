package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Here data is a list directly, not an object wrapping one.
 */
public class JBeanBargain extends JBeanBase implements Serializable {
    private List<BeanBargain> data;

    public List<BeanBargain> getData() {
        return data;
    }
}
