package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response for the manage list. Without an explicit serialVersionUID, adding or removing a field
 * changes the computed UID. Instances serialized before that change then fail to deserialize.
 */
public class JBeanXiaoHaoManage extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null until assigned, so check it before iterating.
         */
        private List<JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean> list;
        private String text2;
        private String text3;

        public List<JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean> getList() {
            return list;
        }

        public String getText2() {
            return text2;
        }

        public String getText3() {
            return text3;
        }

        public static class XiaoHaoManageBean implements Serializable {
            private String appId;
            private String gameIcon;
            private boolean h5;
            private String id;
            private String nickname;
            /**
             * recycleStatus, sellStatus and status are three separate ints. Each is 0 when never
             * set, and none is derived from another.
             */
            private int recycleStatus;
            private int sellStatus;
            private String subtitle;
            private String title;
            private String titlepic;
            /**
             * A primitive int, so an unset count reads 0, never null.
             */
            private int xhCount;

            public String getAppId() {
                return appId;
            }

            public String getGameIcon() {
                return gameIcon;
            }

            public boolean isH5() {
                return h5;
            }

            public String getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public int getRecycleStatus() {
                return recycleStatus;
            }

            public int getSellStatus() {
                return sellStatus;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getTitle() {
                return title;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public int getXhCount() {
                return xhCount;
            }

            /**
             * Declared after the getters but part of the same bean. Field placement has no effect
             * on Java serialization.
             */
            private int status;
            /**
             * These times are Strings, unlike the long updateTime in JBeanXiaoHaoMyRecycle.
             * Nothing in this class parses them.
             */
            private String createTime;
            private String updateTime;
            private String loginTime;
            private String xhId;
            private BeanStatus statusInfo;

            public int getStatus() {
                return status;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getLoginTime() {
                return loginTime;
            }

            public String getXhId() {
                return xhId;
            }

            public BeanStatus getStatusInfo() {
                return statusInfo;
            }
        }
    }
}
