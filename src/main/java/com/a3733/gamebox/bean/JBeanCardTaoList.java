package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * The outer class adds no field. DataBean holds a card name, a pass and a long date.
 */
public class JBeanCardTaoList extends JBeanBase implements Serializable {
    public static class DataBean implements Serializable {
        private long carddate;
        private String cardname;
        private String cardpass;

        public long getCarddate() {
            return carddate;
        }

        public String getCardname() {
            return cardname;
        }

        public String getCardpass() {
            return cardpass;
        }
    }
}
