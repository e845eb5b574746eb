package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanUpdateCheck extends JBeanBase implements Serializable {
    public static class DataBean implements Serializable {
        private String updateId;

        public String getUpdateId() {
            return updateId;
        }
    }
}
