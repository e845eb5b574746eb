package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer whose data holds a list of ListBean entries.
 */
public class JBeanActionNewList extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }
    }

    /**
     * One entry. It can nest further entries through list, so the same type serves both top rows
     * and their children.
     */
    public static class ListBean implements Serializable {
        private ActInfoBean actInfo;
        private String buttonText;
        /**
         * Counts and balances here are Strings, and the setters replace them as text. No parsing
         * or rounding happens in this class.
         */
        private String cardCount;
        private String couponCount;
        private String expirationTime;
        private String gold;
        private String icon;
        /**
         * info and userAd are both BeanAction, but toBeanAction reads only info.
         */
        private BeanAction info;
        private List<ListBean> list;
        private String ptb;
        private String ptbFake;
        private String sqkImg;
        private String sqk_day_text;
        private String subtitle;
        private String svipZhekouTxt;
        private String title;
        private String type;
        private BeanAction userAd;

        public ActInfoBean getActInfo() {
            return actInfo;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setCardCount(String cardCount) {
            this.cardCount = cardCount;
        }

        public String getCouponCount() {
            return couponCount;
        }

        public void setCouponCount(String couponCount) {
            this.couponCount = couponCount;
        }

        public String getExpirationTime() {
            return expirationTime;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getIcon() {
            return icon;
        }

        public BeanAction getInfo() {
            return info;
        }

        public List<ListBean> getList() {
            return list;
        }

        public String getPtb() {
            return ptb;
        }

        public void setPtb(String ptb) {
            this.ptb = ptb;
        }

        public String getPtbFake() {
            return ptbFake;
        }

        public String getSqkImg() {
            return sqkImg;
        }

        public String getSqk_day_text() {
            return sqk_day_text;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getSvipZhekouTxt() {
            return svipZhekouTxt;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public BeanAction getUserAd() {
            return userAd;
        }

        /**
         * The entry's action as a mine-page function: its action code, web url and this entry's title.
         */
        public BeanMySelfFunction toBeanAction() {
            // Without info the action code falls back to 0, so a function is still built.
            BeanMySelfFunction function = new BeanMySelfFunction(info == null ? 0 : info.getActionCode());
            // The title comes from this entry even when info is null.
            function.setTitle(title);
            // The url is only set when info is present. Otherwise it keeps whatever the
            // constructor left.
            if (info != null) {
                function.setUrl(info.getWebUrl());
            }
            return function;
        }
    }

    /**
     * Wraps a single publicizeText string.
     */
    public static class ActInfoBean implements Serializable {
        private String publicizeText;

        public String getPublicizeText() {
            return publicizeText;
        }
    }
}
