package com.a3733.gamebox.bean;

import com.a3733.gamebox.bean.homepage.BeanHomeCollect;

import java.io.Serializable;
import java.util.List;

public class BeanGameList extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Collects many optional parts of one response. Any part not filled stays null, and nowTime
     * reads 0, so check each one before use.
     */
    public static class DataBean implements Serializable {
        private List<NewGameCalendar> calendarList;
        private List<BeanAction> topList;
        private List<BeanHomeCollect> collectList;
        private List<BeanGame> tamperGame;
        private List<OrderBean> order;

        public List<NewGameCalendar> getCalendarList() {
            return calendarList;
        }

        public List<BeanAction> getTopList() {
            return topList;
        }

        public List<BeanHomeCollect> getCollectList() {
            return collectList;
        }

        public List<BeanGame> getTamperGame() {
            return tamperGame;
        }

        public List<OrderBean> getOrder() {
            return order;
        }

        private List<BeanGame> gameList;
        private List<BeanGame> list;
        /**
         * recommendCount is a String, not a number, so parse it before doing arithmetic and allow
         * for null.
         */
        private String recommendCount;
        private List<BeanGame> recommendList;

        public List<BeanGame> getGameList() {
            return gameList;
        }

        public List<BeanGame> getList() {
            return list;
        }

        public String getRecommendCount() {
            return recommendCount;
        }

        public List<BeanGame> getRecommendList() {
            return recommendList;
        }

        private List<TypesBean> typeList;

        public List<TypesBean> getTypeList() {
            return typeList;
        }

        private String title;

        public String getTitle() {
            return title;
        }

        /**
         * nowTime reads 0 when unset, which must not be taken for a real timestamp.
         */
        private long nowTime;

        public long getNowTime() {
            return nowTime;
        }
    }

    public static class TypesBean implements Serializable {
        private int id;
        private String txt;

        public int getId() {
            return id;
        }

        public String getTxt() {
            return txt;
        }
    }

    /**
     * This is not the same type as BeanMyBargain.OrderBean, despite the shared name.
     */
    public static class OrderBean implements Serializable {
        private int orderType;
        private String title;

        public int getOrderType() {
            return orderType;
        }

        public String getTitle() {
            return title;
        }
    }
}
