package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanWelfare extends JBeanBase implements Serializable {
    private List<BeanList> data;

    public List<BeanList> getData() {
        return data;
    }

    /**
     * The two lists may each be null on their own, and the getters return them without copying.
     */
    public static class BeanList implements Serializable {
        private String header_title;
        private List<BeanStrategyProps> props_list;
        private List<BeanStrategyTask> task_list;
        /**
         * This reads 0 when never set, so a missing view_type cannot be told from type 0.
         */
        private int view_type;

        public String getHeader_title() {
            return header_title;
        }

        public List<BeanStrategyProps> getProps_list() {
            return props_list;
        }

        public List<BeanStrategyTask> getTask_list() {
            return task_list;
        }

        public int getView_type() {
            return view_type;
        }
    }
}
