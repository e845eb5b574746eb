package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class ClockInDataIndex extends JBeanBase implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int actionCode;
        private List<DataBean> bannerList;
        private String cateId;
        private String extractId;
        private List<DataBean> gameList;
        private List<DataBean> goldCardList;
        private String playerVoiceBean;
        private List<DataBean> tabActionList;
        private int viewType;
        private String webUrl;

        public int getActionCode() {
            return actionCode;
        }

        public List<DataBean> getBannerList() {
            return bannerList;
        }

        public String getCateId() {
            return cateId;
        }

        public String getExtractId() {
            return extractId;
        }

        public List<DataBean> getGameList() {
            return gameList;
        }

        public List<DataBean> getGoldCardList() {
            return goldCardList;
        }

        public String getPlayerVoiceBean() {
            return playerVoiceBean;
        }

        public List<DataBean> getTabActionList() {
            return tabActionList;
        }

        public int getViewType() {
            return viewType;
        }

        public String getWebUrl() {
            return webUrl;
        }
    }
}
