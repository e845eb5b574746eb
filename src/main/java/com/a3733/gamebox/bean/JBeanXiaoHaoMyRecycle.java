package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanXiaoHaoMyRecycle extends JBeanBase implements Serializable {
    public static class DataBean implements Serializable {
        public static class XiaoHaoRecycleRecordBean implements Serializable {
            private BeanGame game;
            private String id;
            private String nickname;
            private float paySum;
            private int recycleGold;
            private float redeemPrice;
            private float redeemPriceGold;
            private int status;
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
