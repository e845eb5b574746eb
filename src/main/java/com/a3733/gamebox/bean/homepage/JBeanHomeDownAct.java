package com.a3733.gamebox.bean.homepage;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;

/**
 * The outer class has no data field. JBeanHomeDownActInfo reuses the nested GameListBean for its
 * info field.
 */
public class JBeanHomeDownAct extends JBeanBase implements Serializable {
    public static class DataBean implements Serializable {
        public static class GameListBean implements Serializable {
            private int actType;
            private String bgColor;
            private String bgImg;
            /**
             * classId and gameId are Strings while id is an int. Compare the strings with equals,
             * not ==.
             */
            private String classId;
            private String explain;
            private String fontImg;
            private String gameId;
            private int id;
            private String jumpUrl;
            private int scale;

            public int getActType() {
                return actType;
            }

            public String getBgColor() {
                return bgColor;
            }

            public String getBgImg() {
                return bgImg;
            }

            public String getClassId() {
                return classId;
            }

            public String getExplain() {
                return explain;
            }

            public String getFontImg() {
                return fontImg;
            }

            public String getGameId() {
                return gameId;
            }

            public int getId() {
                return id;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public int getScale() {
                return scale;
            }
        }
    }
}
