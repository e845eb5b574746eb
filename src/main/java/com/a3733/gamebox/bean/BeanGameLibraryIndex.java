package com.a3733.gamebox.bean;

import com.a3733.gamebox.bean.homepage.BeanHomeCollect;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no data field of its own; only the nested DataBean type is defined here.
 */
public class BeanGameLibraryIndex extends JBeanBase implements Serializable {
    /**
     * Describes one library section. Nothing here initialises the lists, so each may be null, and
     * actionCode and viewType read 0 when unset.
     */
    public static class DataBean implements Serializable {
        private int actionCode;
        private List<JBeanIndexIndex.BannerBean> bannerList;
        private List<BeanGameCate> cateList;
        private List<BeanGame> gameList;
        private String headerTitle;
        private List<BeanHomeCollect> hejiList;
        private String id;
        private int viewType;

        public int getActionCode() {
            return actionCode;
        }

        public List<JBeanIndexIndex.BannerBean> getBannerList() {
            return bannerList;
        }

        public List<BeanGameCate> getCateList() {
            return cateList;
        }

        public List<BeanGame> getGameList() {
            return gameList;
        }

        public String getHeaderTitle() {
            return headerTitle;
        }

        public List<BeanHomeCollect> getHejiList() {
            return hejiList;
        }

        public String getId() {
            return id;
        }

        public int getViewType() {
            return viewType;
        }
    }
}
