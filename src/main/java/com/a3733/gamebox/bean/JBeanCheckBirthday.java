package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanCheckBirthday extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String content;
        /**
         * isBirth is an int, not a boolean, and reads 0 when nothing assigns it.
         */
        private int isBirth;

        public String getContent() {
            return content;
        }

        public int getIsBirth() {
            return isBirth;
        }
    }
}
