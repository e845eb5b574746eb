package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanGoldWon extends JBeanBase implements Serializable {
    /**
     * Reuses BeanGoldWon.ListBean, so changes to that class alter this payload too.
     */
    private List<BeanGoldWon.ListBean> data;

    public List<BeanGoldWon.ListBean> getData() {
        return data;
    }
}
