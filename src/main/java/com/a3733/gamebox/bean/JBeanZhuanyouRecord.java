package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanZhuanyouRecord extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One record entry. game and status are both null until assigned.
         */
        public static class ListBean implements Serializable {
            private BeanGame game;
            /**
             * The same BeanStatus type also backs statusInfo in the XiaoHao beans.
             */
            private BeanStatus status;

            public BeanGame getGame() {
                return game;
            }

            public BeanStatus getStatus() {
                return status;
            }
        }
    }
}
