package com.a3733.gamebox.bean;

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

        private List<TypesBean> typeList;

        public List<TypesBean> getTypeList() {
            return typeList;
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
