package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanFirstCoupon extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Declares no fields, so each entry of coupon carries no data of its own.
     */
    public static class CouponBean implements Serializable {
    }

    public static class DataBean implements Serializable {
        private List<CouponBean> coupon;

        public List<CouponBean> getCoupon() {
            return coupon;
        }
    }
}
