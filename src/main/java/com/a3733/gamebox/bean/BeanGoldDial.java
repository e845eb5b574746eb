package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * The outer class holds no fields; only the nested MaxRewardBean carries data.
 */
public class BeanGoldDial implements Serializable {
    public static class MaxRewardBean implements Serializable {
        private String nickname;
        /**
         * num reads 0 when unset, so 0 cannot be told apart from a missing value.
         */
        private int num;

        public String getNickname() {
            return nickname;
        }

        public int getNum() {
            return num;
        }
    }
}
