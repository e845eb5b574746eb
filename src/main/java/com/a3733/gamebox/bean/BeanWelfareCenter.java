package com.a3733.gamebox.bean;

import com.a3733.cwbgamebox.bean.BeanSignInList;

import java.io.Serializable;
import java.util.List;

/**
 * Welfare centre response; data is a list of DataBean sections.
 */
public class BeanWelfareCenter extends JBeanBase implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Bounty task. Only record_id, record_status and residue_time have setters, so just those can
     * be updated in place. limited_time and residue_time are longs; residue and status are ints.
     */
    public static class BountyTaskBean implements Serializable {
        private String click_id;
        private String describe;
        private BeanGame detail;
        private String difficulty;
        private String gold;
        private String id;
        private long limited_time;
        private String record_id;
        private int record_status;
        private int residue;
        private long residue_time;
        private int status;

        public String getClick_id() {
            return click_id;
        }

        public String getDescribe() {
            return describe;
        }

        public BeanGame getDetail() {
            return detail;
        }

        public String getDifficulty() {
            return difficulty;
        }

        public String getGold() {
            return gold;
        }

        public String getId() {
            return id;
        }

        public long getLimited_time() {
            return limited_time;
        }

        public String getRecord_id() {
            return record_id;
        }

        public void setRecord_id(String record_id) {
            this.record_id = record_id;
        }

        public int getRecord_status() {
            return record_status;
        }

        public void setRecord_status(int record_status) {
            this.record_status = record_status;
        }

        public int getResidue() {
            return residue;
        }

        public long getResidue_time() {
            return residue_time;
        }

        public void setResidue_time(long residue_time) {
            this.residue_time = residue_time;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * One section with many optional parts. Every list and String may be null, and every int
     * defaults to 0.
     */
    public static class DataBean implements Serializable {
        private int actionCode;
        private List<JBeanIndexIndex.BannerBean> bannerList;
        /**
         * bgInfo has the same DataBean type as its holder, so sections can nest; it may be null.
         */
        private DataBean bgInfo;
        private String bg_img;
        private String bottomText;
        private List<BountyTaskBean> bountyTaskList;
        private List<BeanCard> card648List;
        private String click_id;
        private String extractId;
        private List<BeanGame> gameList;
        private String headImg;
        private String headerTitle;
        private List<BeanAction> hotAct;
        private String iconLottieZip;
        private String iconUrl;
        private String img_web;
        private String is_guide;
        /**
         * notEmpty is a plain stored boolean and is not computed from the lists here.
         */
        private boolean notEmpty;
        /**
         * proportion is a double while scale is a String, so the two cannot be read the same way.
         */
        private double proportion;
        private String scale;
        private boolean showUser;
        private List<BeanSignInList> signInList;
        private int size;
        private List<BeanAction> tabActionList;
        private String text1;
        private int viewType;
        private String webUrl;

        public int getActionCode() {
            return actionCode;
        }

        /**
         * actionCode can be changed after loading, unlike viewType, which has no setter.
         */
        public void setActionCode(int actionCode) {
            this.actionCode = actionCode;
        }

        public List<JBeanIndexIndex.BannerBean> getBannerList() {
            return bannerList;
        }

        public DataBean getBgInfo() {
            return bgInfo;
        }

        public String getBg_img() {
            return bg_img;
        }

        public String getBottomText() {
            return bottomText;
        }

        public List<BountyTaskBean> getBountyTaskList() {
            return bountyTaskList;
        }

        public List<BeanCard> getCard648List() {
            return card648List;
        }

        public String getClick_id() {
            return click_id;
        }

        public String getExtractId() {
            return extractId;
        }

        public List<BeanGame> getGameList() {
            return gameList;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getHeaderTitle() {
            return headerTitle;
        }

        public List<BeanAction> getHotAct() {
            return hotAct;
        }

        public String getIconLottieZip() {
            return iconLottieZip;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getImg_web() {
            return img_web;
        }

        public String getIs_guide() {
            return is_guide;
        }

        public boolean isNotEmpty() {
            return notEmpty;
        }

        public double getProportion() {
            return proportion;
        }

        public String getScale() {
            return scale;
        }

        public boolean isShowUser() {
            return showUser;
        }

        public List<BeanSignInList> getSignInList() {
            return signInList;
        }

        public int getSize() {
            return size;
        }

        public List<BeanAction> getTabActionList() {
            return tabActionList;
        }

        public String getText1() {
            return text1;
        }

        public int getViewType() {
            return viewType;
        }

        public String getWebUrl() {
            return webUrl;
        }

        /**
         * webUrl is the only String in DataBean with a setter.
         */
        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }
    }
}
