package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanShareInfo extends JBeanBase implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String shareInfo;

        public String getShareInfo() {
            return shareInfo;
        }
    }
}
