package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanStrategyAddGold extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * amount is a String, so numeric use needs parsing and handling of null.
     */
    public static class DataBean implements Serializable {
        private String amount;
        private String content;

        public String getAmount() {
            return amount;
        }

        public String getContent() {
            return content;
        }
    }
}
