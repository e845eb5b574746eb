package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanPickUp extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * This wraps the items in one more level than JBeanPickUpDetail, whose data is a single
     * BeanPickUp.
     */
    public static class DataBean implements Serializable {
        private List<BeanPickUp> list;

        public List<BeanPickUp> getList() {
            return list;
        }
    }
}
