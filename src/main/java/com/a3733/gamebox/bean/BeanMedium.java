package com.a3733.gamebox.bean;

import java.io.Serializable;

public class BeanMedium extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Read-only. Both getData() and this value may be null when not filled.
         */
        private String medium_device_id;

        public String getMedium_device_id() {
            return medium_device_id;
        }
    }
}
