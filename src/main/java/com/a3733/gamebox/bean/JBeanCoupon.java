package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanCoupon extends JBeanBase implements Serializable {
    private List<BeanCoupon> data;

    public List<BeanCoupon> getData() {
        return data;
    }
}
