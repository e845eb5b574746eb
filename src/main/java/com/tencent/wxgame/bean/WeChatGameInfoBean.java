package com.tencent.wxgame.bean;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * The list of games the server returned; appInfoList is null when the reply has none.
 */
public class WeChatGameInfoBean extends JBeanBase implements Serializable {
    private List<GameInfo> appInfoList;

    public List<GameInfo> getAppInfoList() {
        return appInfoList;
    }

    /**
     * One game of the list; extData, recommendID and userName can be set afterwards, the other
     * fields only come from parsing.
     */
    public static class GameInfo implements Serializable {
        private String appID;
        private String extData;
        private String recommendID;
        private String userName;
        private String wechatAppPath;

        public String getAppID() {
            return appID;
        }

        public String getExtData() {
            return extData;
        }

        public void setExtData(String extData) {
            this.extData = extData;
        }

        public String getRecommendID() {
            return recommendID;
        }

        public void setRecommendID(String recommendID) {
            this.recommendID = recommendID;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getWechatAppPath() {
            return wechatAppPath;
        }
    }
}
