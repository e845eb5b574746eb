package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanFeedBackList extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * cmtSum is held separately and need not match the size of feedbackList.
         */
        private int cmtSum;
        private List<DataBean.FeedbackListBean> feedbackList;

        public int getCmtSum() {
            return cmtSum;
        }

        public List<DataBean.FeedbackListBean> getFeedbackList() {
            return feedbackList;
        }

        /**
         * One feedback entry. gameId is a String here, and no field has a setter, so entries are
         * only read.
         */
        public static class FeedbackListBean implements Serializable {
            private String content;
            private String gameId;
            private String gameName;
            private String pushContent;
            private String typeName;

            public String getContent() {
                return content;
            }

            public String getGameId() {
                return gameId;
            }

            public String getGameName() {
                return gameName;
            }

            public String getPushContent() {
                return pushContent;
            }

            public String getTypeName() {
                return typeName;
            }
        }
    }
}
