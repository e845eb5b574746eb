package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanXiaoHaoTrade extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<BeanXiaoHaoTrade> list;

        public List<BeanXiaoHaoTrade> getList() {
            return list;
        }

        /**
         * Sent separately from list. Nothing here keeps it equal to list.size().
         */
        private int count;

        public int getCount() {
            return count;
        }
    }
}
