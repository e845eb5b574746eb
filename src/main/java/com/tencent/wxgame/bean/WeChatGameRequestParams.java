package com.tencent.wxgame.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Request body for the game service; head and body always exist, so callers fill them without null
 * checks.
 */
public class WeChatGameRequestParams implements Serializable {
    private BodyBean body = new BodyBean();
    private HeadBean head = new HeadBean();

    public BodyBean getBody() {
        return body;
    }

    public HeadBean getHead() {
        return head;
    }

    /**
     * One game in a report; exposure starts false and recommendID null until set.
     */
    public static class App implements Serializable {
        private String appID;
        private boolean exposure;
        private long operateTime;
        private String recommendID;

        public App() {
        }

        /**
         * For a game reported at a given time; exposure and recommendID stay unset.
         */
        public App(String appID, long operateTime) {
            this.appID = appID;
            this.operateTime = operateTime;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public boolean isExposure() {
            return exposure;
        }

        public void setOperateTime(long operateTime) {
            this.operateTime = operateTime;
        }

        public void setRecommendID(String recommendID) {
            this.recommendID = recommendID;
        }

        public String getAppID() {
            return appID;
        }

        public String getRecommendID() {
            return recommendID;
        }

        public void setExposure(boolean exposure) {
            this.exposure = exposure;
        }
    }

    public static class BodyBean implements Serializable {
        private List<String> appIDList;
        /**
         * Starts empty so games can be appended directly; appIDList stays null until set.
         */
        private List<WeChatGameRequestParams.App> appList = new ArrayList<>();

        public void setAppIDList(List<String> appIDList) {
            this.appIDList = appIDList;
        }

        public List<WeChatGameRequestParams.App> getAppList() {
            return appList;
        }

        public void setAppList(List<WeChatGameRequestParams.App> appList) {
            this.appList = appList;
        }
    }

    /**
     * The device description sent with each request; every field stays null until set.
     */
    public static class HeadBean implements Serializable {
        private String androidId;
        private String busiAppid;
        private String manufacturer;
        private String mode;

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public void setBusiAppid(String busiAppid) {
            this.busiAppid = busiAppid;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        private String oaid;
        private String imei;

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }
    }
}
