package com.a3733.gamebox.vest.zuhao.bean;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;
import java.util.List;

public class ZhHomeData extends JBeanBase implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class CategoryItem implements Serializable {
        private String typeName;
        private int typeid;

        public CategoryItem(int typeid, String typeName) {
            this.typeid = typeid;
            this.typeName = typeName;
        }

        public String getTypeName() {
            return typeName;
        }

        public int getTypeid() {
            return typeid;
        }
    }

    public static class Data implements Serializable {
        private List<ZhHomeData.CategoryItem> categories;
        private List<ZhHomeData.GameImgItem> gameImg;
        private List<ZhItemBean> gameList;
        private List<ZhItemBean> rmGame;
        private List<ZhItemBean> tjGame;
        private ZhItemBean zhOrder;

        public List<ZhHomeData.CategoryItem> getCategories() {
            return categories;
        }

        public List<ZhHomeData.GameImgItem> getGameImg() {
            return gameImg;
        }

        public List<ZhItemBean> getGameList() {
            return gameList;
        }

        public List<ZhItemBean> getRmGame() {
            return rmGame;
        }

        public List<ZhItemBean> getTjGame() {
            return tjGame;
        }

        public ZhItemBean getZhOrder() {
            return zhOrder;
        }
    }

    public static class GameImgItem implements Serializable {
        private String id;
        private String titleimg;

        public String getId() {
            return id;
        }

        public String getTitleimg() {
            return titleimg;
        }
    }
}
