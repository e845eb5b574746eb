package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanWelfare extends JBeanBase implements Serializable {
    public static class BeanList implements Serializable {
        private String header_title;
        private String props_list;
        private String task_list;
        private int view_type;

        public String getHeader_title() {
            return header_title;
        }

        public String getProps_list() {
            return props_list;
        }

        public String getTask_list() {
            return task_list;
        }

        public int getView_type() {
            return view_type;
        }
    }
}
