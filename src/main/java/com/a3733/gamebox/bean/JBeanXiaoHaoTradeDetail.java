package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanXiaoHaoTradeDetail extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * jlList and tradeList share one element type but are separate lists. Nothing here merges
         * them.
         */
        private List<BeanTradeHistory> jlList;
        private List<BeanTradeHistory> tradeList;

        public List<BeanTradeHistory> getJlList() {
            return jlList;
        }

        public List<BeanTradeHistory> getTradeList() {
            return tradeList;
        }

        private BeanXiaoHaoTrade trade;
        private String infoDetail;
        /**
         * Null until assigned, as is bargainList.
         */
        private List<ServerBean> servers;
        private List<BeanBargain> bargainList;

        public BeanXiaoHaoTrade getTrade() {
            return trade;
        }

        public String getInfoDetail() {
            return infoDetail;
        }

        public List<ServerBean> getServers() {
            return servers;
        }

        public List<BeanBargain> getBargainList() {
            return bargainList;
        }
    }

    /**
     * Nested in the outer class, not in DataBean, so refer to it as
     * JBeanXiaoHaoTradeDetail.ServerBean.
     */
    public static class ServerBean implements Serializable {
        /**
         * Kept as a String. Parse it before doing any arithmetic.
         */
        private String money;
        private String server;

        public String getMoney() {
            return money;
        }

        public String getServer() {
            return server;
        }
    }
}
