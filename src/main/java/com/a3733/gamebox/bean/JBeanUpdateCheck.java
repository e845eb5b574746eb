package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanUpdateCheck extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String updateId;
        /**
         * versionCode reads 0 when never set, which compares lower than any positive version code.
         */
        private int versionCode;
        private String versionName;
        private String content;
        private String url;
        /**
         * A boolean that stays false when never set, so a missing flag reads as not forced.
         */
        private boolean force;

        public String getUpdateId() {
            return updateId;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public boolean isForce() {
            return force;
        }
    }
}
