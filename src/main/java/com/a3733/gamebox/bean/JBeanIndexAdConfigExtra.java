package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanIndexAdConfigExtra extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Also the element type of JBeanIndexExtra.DataBean.adConfig, so changing its fields changes
     * both responses.
     */
    public static class AdConfigBean implements Serializable {
        private String appId;
        private String positionId;
        private int state;
        private int type;

        public String getAppId() {
            return appId;
        }

        public String getPositionId() {
            return positionId;
        }

        public int getState() {
            return state;
        }

        public int getType() {
            return type;
        }
    }

    public static class DataBean implements Serializable {
        /**
         * Null when never filled, not empty.
         */
        private List<JBeanIndexAdConfigExtra.AdConfigBean> list;

        public List<JBeanIndexAdConfigExtra.AdConfigBean> getList() {
            return list;
        }
    }
}
