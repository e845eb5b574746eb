package com.a3733.gamebox.bean;

import java.io.Serializable;

public class CouponCenterBean implements Serializable {
    private CouponInfoBean couponInfo;
    /**
     * gameInfo is a BeanGame, not the nested GameInfoBean.
     */
    private BeanGame gameInfo;

    public CouponInfoBean getCouponInfo() {
        return couponInfo;
    }

    public BeanGame getGameInfo() {
        return gameInfo;
    }

    public static class CouponInfoBean implements Serializable {
        private int count;
        /**
         * sum_money is a String and count an int, so a total is not derived from count here.
         */
        private String sum_money;

        public int getCount() {
            return count;
        }

        public String getSum_money() {
            return sum_money;
        }
    }

    public static class GameInfoBean implements Serializable {
        public static class ExtraTagBean implements Serializable {
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class RatingBean implements Serializable {
            /**
             * RatingBean holds another RatingBean, so a chain of getRating() calls has to stop at
             * the first null.
             */
            private RatingBean rating;

            public RatingBean getRating() {
                return rating;
            }
        }
    }
}
