package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanGameSubscribe extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * When absent, wxStatus reads 0 and nickname reads null, so an absent status cannot be told
     * from 0.
     */
    public static class DataBean implements Serializable {
        private int wxStatus;
        private String nickname;

        public int getWxStatus() {
            return wxStatus;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
