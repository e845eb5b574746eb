package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class BeanUpRankingTab extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<TabBean> tabList;

        public List<TabBean> getTabList() {
            return tabList;
        }

        public static class TabBean implements Serializable {
            private String order;
            private String title;

            public String getOrder() {
                return order;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
