package com.a3733.gamebox.bean;

import com.a3733.gamebox.bean.homepage.BeanHomeCollect;

import java.io.Serializable;
import java.util.List;

public class BeanGameList extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<BeanGame> gameList;
        private List<BeanGame> list;
        private int recommendCount;
        private List<BeanGame> recommendList;

        public List<BeanGame> getGameList() {
            return gameList;
        }

        public List<BeanGame> getList() {
            return list;
        }

        public int getRecommendCount() {
            return recommendCount;
        }

        public List<BeanGame> getRecommendList() {
            return recommendList;
        }

        private List<NewGameCalendar> calendarList;
        private List<BeanAction> topList;

        public List<NewGameCalendar> getCalendarList() {
            return calendarList;
        }

        public List<BeanAction> getTopList() {
            return topList;
        }

        private List<BeanHomeCollect> collectList;

        public List<BeanHomeCollect> getCollectList() {
            return collectList;
        }

        private List<BeanGame> tamperGame;

        public List<BeanGame> getTamperGame() {
            return tamperGame;
        }

        private List<OrderBean> order;

        public List<OrderBean> getOrder() {
            return order;
        }
    }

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
}
