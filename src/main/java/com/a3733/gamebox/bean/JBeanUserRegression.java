package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanUserRegression extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * This is also the data type of JBeanReadPointStatus. Every boolean reads false when never
     * set, so absent and false look alike.
     */
    public static class DataBean implements Serializable {
        private boolean feedbackRead;
        private boolean informRead;
        private boolean read;
        private boolean reply_read;

        public boolean isFeedbackRead() {
            return feedbackRead;
        }

        public boolean isInformRead() {
            return informRead;
        }

        public boolean isRead() {
            return read;
        }

        public boolean isReply_read() {
            return reply_read;
        }

        private String content;
        private boolean regression;
        /**
         * take_id is a String, not a number, and is null when never set.
         */
        private String take_id;

        public String getContent() {
            return content;
        }

        public boolean isRegression() {
            return regression;
        }

        public String getTake_id() {
            return take_id;
        }
    }
}
