package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * data is null when absent and may be empty; only the shared fields come from JBeanBase.
 */
public class ClockInDataIndex extends JBeanBase implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Each entry declares every possible part. Parts absent from an entry stay null, and
     * actionCode and viewType stay 0.
     */
    public static class DataBean implements Serializable {
        private int actionCode;
        /**
         * This reuses JBeanIndexIndex.BannerBean, so a change to that class changes the banner
         * shape here too.
         */
        private List<JBeanIndexIndex.BannerBean> bannerList;
        private String cateId;
        private String extractId;
        /**
         * This is an object holding the list plus an icon, not a bare list; both can be null.
         */
        private GameListBean gameList;
        private List<PropExchangeData> goldCardList;
        private PlayerVoiceBean playerVoiceBean;
        private List<BeanAction> tabActionList;
        private int viewType;
        private String webUrl;

        public int getActionCode() {
            return actionCode;
        }

        public List<JBeanIndexIndex.BannerBean> getBannerList() {
            return bannerList;
        }

        public String getCateId() {
            return cateId;
        }

        public String getExtractId() {
            return extractId;
        }

        public GameListBean getGameList() {
            return gameList;
        }

        public List<PropExchangeData> getGoldCardList() {
            return goldCardList;
        }

        public PlayerVoiceBean getPlayerVoiceBean() {
            return playerVoiceBean;
        }

        public List<BeanAction> getTabActionList() {
            return tabActionList;
        }

        public int getViewType() {
            return viewType;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public static class GameListBean implements Serializable {
            private IconBean icon;
            private List<BeanGame> list;

            public IconBean getIcon() {
                return icon;
            }

            public List<BeanGame> getList() {
                return list;
            }
        }

        /**
         * IconBean holds only coupon, which is null when absent.
         */
        public static class IconBean implements Serializable {
            private String coupon;

            public String getCoupon() {
                return coupon;
            }
        }

        /**
         * Fields use underscore names, and the getters keep them as they are.
         */
        public static class PlayerVoiceBean implements Serializable {
            private String bg_icon;
            private String btn_icon;
            private String desc;

            public String getBg_icon() {
                return bg_icon;
            }

            public String getBtn_icon() {
                return btn_icon;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
