package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanCardList extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<BeanCard> list;
        /**
         * trueCount is held separately and need not match the size of list.
         */
        private int trueCount;

        public List<BeanCard> getList() {
            return list;
        }

        public int getTrueCount() {
            return trueCount;
        }
    }
}
