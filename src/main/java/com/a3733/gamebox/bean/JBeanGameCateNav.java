package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanGameCateNav extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Theme entry. oldId is a String, and type is an int that reads 0 when unset.
     */
    public static class CateThemeBean implements Serializable {
        private String oldId;
        private String title;
        private int type;

        public String getOldId() {
            return oldId;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }
    }

    public static class DataBean implements Serializable {
        private List<JBeanGameCateNav.CateThemeBean> cateThemeList;
        private List<GameCateBean> list;
        /**
         * tabAction holds actions kept beside the category groups in list.
         */
        private List<BeanAction> tabAction;

        public List<GameCateBean> getList() {
            return list;
        }

        public List<BeanAction> getTabAction() {
            return tabAction;
        }

        public List<JBeanGameCateNav.CateThemeBean> getCateThemeList() {
            return cateThemeList;
        }
    }

    /**
     * Groups cateList under one navTitle. The getter returns the stored list itself, not a copy.
     */
    public static class GameCateBean implements Serializable {
        private String navTitle;
        private List<BeanGameCate> cateList;

        public List<BeanGameCate> getCateList() {
            return cateList;
        }

        public String getNavTitle() {
            return navTitle;
        }
    }
}
