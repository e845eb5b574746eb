package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanSelectStrategy extends JBeanBase implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * getList returns the stored list itself, or null when never set.
     */
    public static class Data implements Serializable {
        private List<BeanStrategy> list;

        public List<BeanStrategy> getList() {
            return list;
        }
    }
}
