package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanLimitWelfare extends JBeanBase implements Serializable {
    private List<ExchangeBean> data;

    public List<ExchangeBean> getData() {
        return data;
    }

    /**
     * gold is kept as a String, so any numeric use needs parsing and must cope with null or
     * non-numeric text.
     */
    public static class ExchangeBean implements Serializable {
        private String id;
        private String title;
        private String icon;
        private String gold;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getGold() {
            return gold;
        }
    }
}
