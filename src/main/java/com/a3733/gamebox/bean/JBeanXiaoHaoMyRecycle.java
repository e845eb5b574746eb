package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanXiaoHaoMyRecycle extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null until assigned, so check it before iterating.
         */
        private List<XiaoHaoRecycleRecordBean> list;
        private String text1;

        public List<XiaoHaoRecycleRecordBean> getList() {
            return list;
        }

        public String getText1() {
            return text1;
        }

        public static class XiaoHaoRecycleRecordBean implements Serializable {
            private BeanGame game;
            private String id;
            private String nickname;
            /**
             * Single precision keeps only about 7 significant digits. For example, 123456.78 is
             * held as 123456.78125, so format before display.
             */
            private float paySum;
            /**
             * recycleGold is an int while the redeem prices are floats. No conversion between them
             * happens here.
             */
            private int recycleGold;
            private float redeemPrice;
            private float redeemPriceGold;
            private int status;
            /**
             * A long, unlike the String times in JBeanXiaoHaoManage.
             */
            private long updateTime;

            public BeanGame getGame() {
                return game;
            }

            public String getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public float getPaySum() {
                return paySum;
            }

            public int getRecycleGold() {
                return recycleGold;
            }

            public float getRedeemPrice() {
                return redeemPrice;
            }

            public float getRedeemPriceGold() {
                return redeemPriceGold;
            }

            public int getStatus() {
                return status;
            }

            public long getUpdateTime() {
                return updateTime;
            }
        }
    }
}
