package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanInform extends JBeanBase implements Serializable {
    /**
     * Only read has a setter, so it is the one field callers can change after the object is
     * filled.
     */
    public static class Data implements Serializable {
        private int actionCode;
        private String classId;
        private long createTime;
        private String desc;
        private String extra;
        private String gameName;
        private String gamePic;
        private String id;
        /**
         * This defaults to false when never set, so an item counts as unread until it is marked.
         */
        private boolean read;
        private String title;
        private String type;

        public int getActionCode() {
            return actionCode;
        }

        public String getClassId() {
            return classId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDesc() {
            return desc;
        }

        public String getExtra() {
            return extra;
        }

        public String getGameName() {
            return gameName;
        }

        public String getGamePic() {
            return gamePic;
        }

        public String getId() {
            return id;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }
    }
}
