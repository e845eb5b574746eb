package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * The outer class declares nothing; the fields live in CouponGameItem.
 */
public class BeanCouponGame implements Serializable {
    public static class CouponGameItem implements Serializable {
        private String money;
        private String reachMoney;

        public String getMoney() {
            return money;
        }

        public String getReachMoney() {
            return reachMoney;
        }
    }
}
