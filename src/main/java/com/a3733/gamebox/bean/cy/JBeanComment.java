package com.a3733.gamebox.bean.cy;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;

/**
 * Single-comment response. getData returns null when no payload was set.
 */
public class JBeanComment extends JBeanBase implements Serializable {
    private BeanComment data;

    public BeanComment getData() {
        return data;
    }
}
