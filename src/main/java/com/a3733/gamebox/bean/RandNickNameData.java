package com.a3733.gamebox.bean;

import java.io.Serializable;

public class RandNickNameData extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null until assigned. Check it before showing it.
         */
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
