package com.a3733.gamebox.bean;

import java.io.Serializable;

public class BeanUserIndexInfo extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * is_focus is an int with a setter, so it can be changed locally after loading; is_self is a
     * boolean with no setter.
     */
    public static class DataBean implements Serializable {
        private int is_focus;
        private boolean is_self;
        private BeanUserIndexInfo.UpBean up;

        public int getIs_focus() {
            return is_focus;
        }

        public void setIs_focus(int is_focus) {
            this.is_focus = is_focus;
        }

        public boolean isIs_self() {
            return is_self;
        }

        public BeanUserIndexInfo.UpBean getUp() {
            return up;
        }
    }

    /**
     * Also the element type of BeanUpLoader's list, so changing its fields affects both responses.
     * The counts are ints that default to 0; user_id is a String.
     */
    public static class UpBean implements Serializable {
        private String avatar;
        private int fans_count;
        private int focus_count;
        private String ip_region;
        private String nickname;
        private String user_id;

        public String getAvatar() {
            return avatar;
        }

        public int getFans_count() {
            return fans_count;
        }

        public int getFocus_count() {
            return focus_count;
        }

        public String getIp_region() {
            return ip_region;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
