package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanXiaoHaoAllPlayer extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<XiaoHaoAllPlayerList> list;

        public List<XiaoHaoAllPlayerList> getList() {
            return list;
        }

        /**
         * appId, createTime, loginTime, status, updateTime and xhId have setters but no getters,
         * so values set through them cannot be read back via this class.
         */
        public static class XiaoHaoAllPlayerList implements Serializable {
            private String appId;
            /**
             * These times are Strings, unlike the long createTime in JBeanInform, so comparing
             * them needs parsing.
             */
            private String createTime;
            private String gameIcon;
            private String gameName;
            /**
             * id and status are ints that read 0 when never set.
             */
            private int id;
            private String loginTime;
            private String nickname;
            private int status;
            /**
             * statusInfo is null when never set, and getStatusInfo returns it unchecked.
             */
            private BeanStatus statusInfo;
            private String subTitle;
            private String title;
            private String updateTime;
            /**
             * viewType has a getter but no setter, so it keeps whatever value it was filled with,
             * or 0.
             */
            private int viewType;
            private String xhId;

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getGameIcon() {
                return gameIcon;
            }

            public void setGameIcon(String gameIcon) {
                this.gameIcon = gameIcon;
            }

            public String getGameName() {
                return gameName;
            }

            public void setGameName(String gameName) {
                this.gameName = gameName;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLoginTime(String loginTime) {
                this.loginTime = loginTime;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public BeanStatus getStatusInfo() {
                return statusInfo;
            }

            public void setStatusInfo(BeanStatus statusInfo) {
                this.statusInfo = statusInfo;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public int getViewType() {
                return viewType;
            }

            public void setXhId(String xhId) {
                this.xhId = xhId;
            }
        }
    }
}
