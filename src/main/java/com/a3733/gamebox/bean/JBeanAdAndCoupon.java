package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer carrying a coupon list and a pop-up ad action together in one data object.
 */
public class JBeanAdAndCoupon extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<BeanCoupon> couponList;
        private BeanAction popAd;

        public List<BeanCoupon> getCouponList() {
            return couponList;
        }

        public BeanAction getPopAd() {
            return popAd;
        }
    }
}
