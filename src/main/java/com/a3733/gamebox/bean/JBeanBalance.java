package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanBalance extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int coupon;
        private String gold;

        public int getCoupon() {
            return coupon;
        }

        public String getGold() {
            return gold;
        }
    }
}
