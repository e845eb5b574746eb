package com.a3733.gamebox.bean.homepage;

import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.BeanCommon;
import com.a3733.gamebox.bean.JBeanIndexIndex;
import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;
import java.util.List;

public class JBeanHomePage extends JBeanBase implements Serializable {
    private DataBean data;
    /**
     * time is a primitive long, so a response without it reads as 0.
     */
    private long time;

    public DataBean getData() {
        return data;
    }

    public long getTime() {
        return time;
    }

    /**
     * Every list here is null, not empty, when the response omits it, so each needs a null check
     * before iterating.
     */
    public static class DataBean implements Serializable {
        private BeanHomeSubscribeGame firstServiceAlert;
        private List<BeanHomeFoot> footList;
        private BeanHomeGameCate gameCate;
        private List<BeanAction> tabAction;

        public BeanHomeSubscribeGame getFirstServiceAlert() {
            return firstServiceAlert;
        }

        public List<BeanHomeFoot> getFootList() {
            return footList;
        }

        public BeanHomeGameCate getGameCate() {
            return gameCate;
        }

        public List<BeanAction> getTabAction() {
            return tabAction;
        }

        /**
         * Declared after the getters above but part of the same payload. banner reuses
         * JBeanIndexIndex.BannerBean.
         */
        private List<JBeanIndexIndex.BannerBean> banner;
        private List<BeanCommon> gameList;
        private List<BeanHomeRebate> rebate;

        public List<JBeanIndexIndex.BannerBean> getBanner() {
            return banner;
        }

        public List<BeanCommon> getGameList() {
            return gameList;
        }

        public List<BeanHomeRebate> getRebate() {
            return rebate;
        }
    }
}
