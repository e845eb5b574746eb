package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class CouponCenterData extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The two lists hold different element types: couponList uses JBeanAllCoupon's coupon bean and
     * list uses CouponCenterBean. Either is null when absent.
     */
    public static class DataBean implements Serializable {
        private List<JBeanAllCoupon.DataBean.BeanAllCoupon> couponList;
        private List<CouponCenterBean> list;

        public List<JBeanAllCoupon.DataBean.BeanAllCoupon> getCouponList() {
            return couponList;
        }

        public List<CouponCenterBean> getList() {
            return list;
        }
    }
}
