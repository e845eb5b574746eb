package com.a3733.gamebox.bean.pay.record;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * data is the list itself, not a DataBean wrapper. It is null when never filled.
 */
public class JBeanPayRecord extends JBeanBase implements Serializable {
    private List<BeanPayRecord> data;

    public List<BeanPayRecord> getData() {
        return data;
    }
}
