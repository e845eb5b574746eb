package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanZhuantiContent extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null until assigned, so check it before iterating.
         */
        private List<BeanGame> list;

        public List<BeanGame> getList() {
            return list;
        }
    }
}
