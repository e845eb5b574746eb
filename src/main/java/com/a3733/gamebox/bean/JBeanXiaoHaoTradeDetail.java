package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanXiaoHaoTradeDetail extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<BeanTradeHistory> jlList;
        private List<BeanTradeHistory> tradeList;

        public List<BeanTradeHistory> getJlList() {
            return jlList;
        }

        public List<BeanTradeHistory> getTradeList() {
            return tradeList;
        }
    }

    public static class ServerBean implements Serializable {
        private String money;
        private ServerBean server;

        public String getMoney() {
            return money;
        }

        public ServerBean getServer() {
            return server;
        }
    }
}
