package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * Server answer with balances and svip state.
 */
public class JBeanBalance extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * coupon is an int while gold, ptb and ptb_fake are Strings, so only coupon compares
         * numerically without parsing.
         */
        private int coupon;
        private String gold;
        private String ptb;
        private String ptb_fake;
        private boolean svip;
        /**
         * svipTime is a separate int from svip, and either can be set without the other.
         */
        private int svipTime;
        private boolean clockedIn;

        public int getCoupon() {
            return coupon;
        }

        public String getGold() {
            return gold;
        }

        public String getPtb() {
            return ptb;
        }

        public String getPtb_fake() {
            return ptb_fake;
        }

        public boolean isSvip() {
            return svip;
        }

        public int getSvipTime() {
            return svipTime;
        }

        public boolean isClockedIn() {
            return clockedIn;
        }
    }
}
