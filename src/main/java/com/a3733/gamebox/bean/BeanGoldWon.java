package com.a3733.gamebox.bean;

import java.io.Serializable;

public class BeanGoldWon implements Serializable {
    public static class ListBean implements Serializable {
        /**
         * createTime is a long and reads 0 when unset; this class does not fix its unit.
         */
        private long createTime;
        private String icon;
        private String showGoodsName;

        public long getCreateTime() {
            return createTime;
        }

        public String getIcon() {
            return icon;
        }

        public String getShowGoodsName() {
            return showGoodsName;
        }
    }
}
