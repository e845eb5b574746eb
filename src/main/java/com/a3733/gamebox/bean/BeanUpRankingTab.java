package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The tab list sits one level down, under data.tabList, and both levels may be null.
 */
public class BeanUpRankingTab extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<BeanConfigRankingTab> tabList;

        public List<BeanConfigRankingTab> getTabList() {
            return tabList;
        }
    }
}
