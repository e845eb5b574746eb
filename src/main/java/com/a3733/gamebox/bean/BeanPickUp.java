package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class BeanPickUp implements Serializable {
    private BeanGame game;
    private int id;
    private String infoDetail;
    /**
     * jlList and tradeList share the element type BeanTradeHistory but are separate lists.
     */
    private List<BeanTradeHistory> jlList;
    private List<BeanPlatform> platforms;
    /**
     * recycle is another BeanPickUp, so instances can chain; any loop that follows it must stop at
     * null.
     */
    private BeanPickUp recycle;
    /**
     * rmb is a String, so parse it before doing arithmetic and allow for null.
     */
    private String rmb;
    private List<ServersBean> servers;
    private StatusInfoJlBean statusInfoJl;
    private List<BeanTradeHistory> tradeList;

    public BeanGame getGame() {
        return game;
    }

    public int getId() {
        return id;
    }

    public String getInfoDetail() {
        return infoDetail;
    }

    public List<BeanTradeHistory> getJlList() {
        return jlList;
    }

    public List<BeanPlatform> getPlatforms() {
        return platforms;
    }

    public BeanPickUp getRecycle() {
        return recycle;
    }

    public String getRmb() {
        return rmb;
    }

    public List<ServersBean> getServers() {
        return servers;
    }

    public StatusInfoJlBean getStatusInfoJl() {
        return statusInfoJl;
    }

    public List<BeanTradeHistory> getTradeList() {
        return tradeList;
    }

    public static class ServersBean implements Serializable {
        private String server;
        private String suma;

        public String getServer() {
            return server;
        }

        public String getSuma() {
            return suma;
        }
    }

    public static class StatusInfoJlBean implements Serializable {
        /**
         * code, color and str describe one status. code reads 0 when unset.
         */
        private int code;
        private String color;
        private String str;

        public int getCode() {
            return code;
        }

        public String getColor() {
            return color;
        }

        public String getStr() {
            return str;
        }
    }
}
