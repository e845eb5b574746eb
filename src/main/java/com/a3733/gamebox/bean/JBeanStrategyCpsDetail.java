package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanStrategyCpsDetail extends JBeanBase implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * This has the same shape as JBeanStrategyDetail.Data but is a separate type, so the two are
     * not interchangeable.
     */
    public static class Data implements Serializable {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
