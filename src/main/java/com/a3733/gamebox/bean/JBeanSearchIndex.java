package com.a3733.gamebox.bean;

import com.a3733.gamebox.bean.homepage.BeanHomeCollect;

import java.io.Serializable;
import java.util.List;

public class JBeanSearchIndex extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Each list getter returns the stored reference, not a copy, and null for a list never set, so
     * callers need null checks.
     */
    public static class DataBean implements Serializable {
        private List<BeanCard> cardList;
        private List<BeanHomeCollect> collectList;
        private List<BeanCard> emptyCardList;
        /**
         * These use the same element types as cardList and collectList.
         */
        private List<BeanHomeCollect> emptyCollectList;
        private String emptyMsg;
        /**
         * An int that reads 0 when never set, so an absent value and position 0 look the same.
         */
        private int emptyPosition;
        private BeanGameCate gameCate;
        private List<BeanGame> gameList;
        private List<ComprehensiveBean> multiList;
        private List<BeanNews> newsList;
        private List<DetailTypeBean> typeList;

        public List<BeanCard> getCardList() {
            return cardList;
        }

        public List<BeanHomeCollect> getCollectList() {
            return collectList;
        }

        public List<BeanCard> getEmptyCardList() {
            return emptyCardList;
        }

        public List<BeanHomeCollect> getEmptyCollectList() {
            return emptyCollectList;
        }

        public String getEmptyMsg() {
            return emptyMsg;
        }

        public int getEmptyPosition() {
            return emptyPosition;
        }

        public BeanGameCate getGameCate() {
            return gameCate;
        }

        public List<BeanGame> getGameList() {
            return gameList;
        }

        public List<ComprehensiveBean> getMultiList() {
            return multiList;
        }

        public List<BeanNews> getNewsList() {
            return newsList;
        }

        public List<DetailTypeBean> getTypeList() {
            return typeList;
        }
    }
}
