package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * The outer class declares no field of type BeanMission and only nests the type.
 */
public class JBeanMission extends JBeanBase implements Serializable {
    public static class BeanMission implements Serializable {
        private String mImgUrl;
        private String mMissionInfo;
        private String mSubTitle;
        private String mTitle;

        public String getmImgUrl() {
            return mImgUrl;
        }

        public String getmMissionInfo() {
            return mMissionInfo;
        }

        public String getmSubTitle() {
            return mSubTitle;
        }

        public String getmTitle() {
            return mTitle;
        }
    }
}
