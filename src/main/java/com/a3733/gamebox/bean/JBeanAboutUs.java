package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * data is null when absent.
 */
public class JBeanAboutUs extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The three texts are independent, and each may be null.
     */
    public static class DataBean implements Serializable {
        private String text1;
        private String text2;
        private String text3;

        public String getText1() {
            return text1;
        }

        public String getText2() {
            return text2;
        }

        public String getText3() {
            return text3;
        }
    }
}
