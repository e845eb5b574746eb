package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * data reuses BeanUserIndexInfo.UpBean instead of a type of its own.
 */
public class BeanUpLoader extends JBeanBase implements Serializable {
    private List<BeanUserIndexInfo.UpBean> data;

    public List<BeanUserIndexInfo.UpBean> getData() {
        return data;
    }
}
