package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanGameStars extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Both fields are int, so a missing value reads 0, the same as an explicit 0.
     */
    public static class DataBean implements Serializable {
        private int collectionStatus;
        private int status;

        public int getCollectionStatus() {
            return collectionStatus;
        }

        public int getStatus() {
            return status;
        }
    }
}
