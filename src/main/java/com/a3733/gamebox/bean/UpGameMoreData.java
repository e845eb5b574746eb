package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class UpGameMoreData extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * gameList and list are separate BeanGame lists. Nothing here merges them.
         */
        private List<BeanGame> gameList;
        private List<BeanGame> list;
        /**
         * sizeList and sortList share SortBean, whose id and title are both Strings.
         */
        private List<UpGameMoreData.SortBean> sizeList;
        private List<UpGameMoreData.SortBean> sortList;

        public List<BeanGame> getGameList() {
            return gameList;
        }

        public List<BeanGame> getList() {
            return list;
        }

        public List<UpGameMoreData.SortBean> getSizeList() {
            return sizeList;
        }

        public List<UpGameMoreData.SortBean> getSortList() {
            return sortList;
        }
    }

    /**
     * Nested in the outer class, so both lists use this one type.
     */
    public static class SortBean implements Serializable {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
