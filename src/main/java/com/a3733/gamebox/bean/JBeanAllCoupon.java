package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer with two coupon lists of the same entry type and an emptyMsg text beside them.
 */
public class JBeanAllCoupon extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Uses the same entry type as list, but the two lists are separate objects.
         */
        private List<JBeanAllCoupon.DataBean.BeanAllCoupon> emptyCouponList;
        private String emptyMsg;
        private List<JBeanAllCoupon.DataBean.BeanAllCoupon> list;

        public List<JBeanAllCoupon.DataBean.BeanAllCoupon> getEmptyCouponList() {
            return emptyCouponList;
        }

        public String getEmptyMsg() {
            return emptyMsg;
        }

        public List<JBeanAllCoupon.DataBean.BeanAllCoupon> getList() {
            return list;
        }

        /**
         * One coupon. game is a full BeanGame while gameId is a bare int. setGame replaces the
         * object without touching gameId, so the two can disagree.
         */
        public static class BeanAllCoupon implements Serializable {
            private String classId;
            private String expireTimeText;
            private BeanGame game;
            private int gameId;
            private String id;
            /**
             * money and reachMoney are Strings, kept as text here.
             */
            private String money;
            private String packageName;
            private String period;
            private String periodTitle;
            private String reachMoney;
            /**
             * remainPercent is an int and reads 0 when nothing assigns it.
             */
            private int remainPercent;
            /**
             * The setter changes only this object's taken state.
             */
            private boolean takeStatus;
            private String title;
            private String titlepic;
            private int type;

            public String getClassId() {
                return classId;
            }

            public String getExpireTimeText() {
                return expireTimeText;
            }

            public void setExpireTimeText(String expireTimeText) {
                this.expireTimeText = expireTimeText;
            }

            public BeanGame getGame() {
                return game;
            }

            public void setGame(BeanGame game) {
                this.game = game;
            }

            public int getGameId() {
                return gameId;
            }

            public String getId() {
                return id;
            }

            public String getMoney() {
                return money;
            }

            public String getPackageName() {
                return packageName;
            }

            public String getPeriod() {
                return period;
            }

            public String getPeriodTitle() {
                return periodTitle;
            }

            public String getReachMoney() {
                return reachMoney;
            }

            public int getRemainPercent() {
                return remainPercent;
            }

            public boolean isTakeStatus() {
                return takeStatus;
            }

            public void setTakeStatus(boolean takeStatus) {
                this.takeStatus = takeStatus;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public int getType() {
                return type;
            }
        }
    }
}
