package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanNewsList extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * getList returns the stored list itself, which is null when never set.
     */
    public static class DataBean implements Serializable {
        private List<BeanNews> list;

        public List<BeanNews> getList() {
            return list;
        }
    }
}
