package com.a3733.gamebox.bean;

import java.io.Serializable;

public class BeanCheckAccount extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * This is the payload under data. email and mobile stay null when absent and have no setters.
     */
    public static class DataBean implements Serializable {
        private String email;
        private String mobile;

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
