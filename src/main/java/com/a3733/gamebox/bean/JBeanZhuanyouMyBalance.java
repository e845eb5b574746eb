package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanZhuanyouMyBalance extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * A primitive int, so an unset balance reads 0.
         */
        private int bal;

        public int getBal() {
            return bal;
        }
    }
}
