package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * The outer class declares no fields; it only adds the two nested types to JBeanBase.
 */
public class JBeanAccountSaleChooseGameList extends JBeanBase implements Serializable {
    public static class GameBean implements Serializable {
        private String gameIcon;
        private String gameName;
        /**
         * xhCount is 0 when absent.
         */
        private int xhCount;

        public String getGameIcon() {
            return gameIcon;
        }

        public String getGameName() {
            return gameName;
        }

        public int getXhCount() {
            return xhCount;
        }
    }

    /**
     * check and name have setters, so code can change selection state and labels after reading.
     * check defaults to false.
     */
    public static class PlayFrom implements Serializable {
        private boolean check;
        private String icon;
        private String name;

        public boolean isCheck() {
            return check;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
