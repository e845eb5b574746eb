package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested type implements Serializable because Java serialization walks the whole object
 * graph. A field whose runtime type is not Serializable makes writeObject throw
 * NotSerializableException.
 */
public class JBeanIndexIndex extends JBeanBase implements Serializable {
    private DataBean data;
    /**
     * A long that reads 0 when never set, so a missing time and a real zero look the same.
     */
    private long time;

    public DataBean getData() {
        return data;
    }

    public long getTime() {
        return time;
    }

    /**
     * There are no setters, so every field keeps its Java default (null, 0, 0f, 0.0) unless
     * something outside the class fills it.
     */
    public static class BannerBean implements Serializable {
        private BeanAction action;
        private int actionCode;
        private String bannerName;
        private String bannerSubtitle;
        private String bannerTitle;
        private String classid;
        private String click_id;
        private String collectId;
        private String colorValue;
        private String extra;
        private BeanGame game;
        private HejiBean heji;
        private String icon;
        private String id;
        private int padding;
        private float radius;
        private double scale;
        private String section_name;
        private String title;
        private String titleimg;
        private String type;

        public BeanAction getAction() {
            return action;
        }

        public int getActionCode() {
            return actionCode;
        }

        public String getBannerName() {
            return bannerName;
        }

        public String getBannerSubtitle() {
            return bannerSubtitle;
        }

        public String getBannerTitle() {
            return bannerTitle;
        }

        public String getClassid() {
            return classid;
        }

        public String getClick_id() {
            return click_id;
        }

        public String getCollectId() {
            return collectId;
        }

        public String getColorValue() {
            return colorValue;
        }

        public String getExtra() {
            return extra;
        }

        public BeanGame getGame() {
            return game;
        }

        public HejiBean getHeji() {
            return heji;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public int getPadding() {
            return padding;
        }

        public float getRadius() {
            return radius;
        }

        public double getScale() {
            return scale;
        }

        public String getSection_name() {
            return section_name;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleimg() {
            return titleimg;
        }

        public String getType() {
            return type;
        }

        /**
         * This ActionBean is a separate type from BeanAction, which the action field uses. It has
         * only a setter, so section_name cannot be read back through it.
         */
        public static class ActionBean implements Serializable {
            private String section_name;

            public void setSection_name(String section_name) {
                this.section_name = section_name;
            }
        }
    }

    /**
     * The list getters return the stored list itself, not a copy, and return null for any list
     * that was never set.
     */
    public static class DataBean implements Serializable {
        private List<BannerBean> banner;
        private List<BeanGame> gameList;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<BeanGame> getGameList() {
            return gameList;
        }

        private PopAd popAd;
        private List<BeanAction> tabAction;
        private List<BeanAction> hotActivity;
        private BeanGame recommendGame;
        private List<BeanToutiao> toutiao;
        private List<BeanAction> gridAction;
        private List<BeanRecentDl> recentDl;
        private List<BeanAction> userCenterAction;

        public PopAd getPopAd() {
            return popAd;
        }

        public List<BeanAction> getTabAction() {
            return tabAction;
        }

        public List<BeanAction> getHotActivity() {
            return hotActivity;
        }

        public BeanGame getRecommendGame() {
            return recommendGame;
        }

        public List<BeanToutiao> getToutiao() {
            return toutiao;
        }

        public List<BeanAction> getGridAction() {
            return gridAction;
        }

        public List<BeanRecentDl> getRecentDl() {
            return recentDl;
        }

        public List<BeanAction> getUserCenterAction() {
            return userCenterAction;
        }
    }

    public static class HejiBean implements Serializable {
        private String count;
        private String desc;
        private String title;

        public String getCount() {
            return count;
        }

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class PopAd implements Serializable {
        private BeanAction action;

        public BeanAction getAction() {
            return action;
        }

        /**
         * This type is empty and differs from both BeanAction and BannerBean.ActionBean, despite
         * the shared name.
         */
        public static class ActionBean implements Serializable {
        }
    }
}
