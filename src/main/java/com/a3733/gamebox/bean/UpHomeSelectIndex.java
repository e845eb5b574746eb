package com.a3733.gamebox.bean;

import appinfo.AppInfo;
import com.a3733.cwbgamebox.bean.BeanClassifyCate;

import java.io.Serializable;
import java.util.List;

/**
 * Home selection response, where data is a list of sections. Every nested type is Serializable,
 * and each field type it references must be too, or serialization throws NotSerializableException.
 */
public class UpHomeSelectIndex extends JBeanBase implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Reached through DataBean.beginnerInfo. Only oneClickStatus has a setter, so only it can
     * change after parsing.
     */
    public static class BeginnerInfo implements Serializable {
        private String againIcon;
        private String againTxt;
        private String bgPic;
        /**
         * A primitive long, so it reads 0 when never assigned and cannot be null.
         */
        private long expireTime;
        /**
         * goldList, newTaskList and txt are each null until assigned. Check them before iterating.
         */
        private List<UpHomeSelectIndex.GoldListBean> goldList;
        private String image;
        private String money;
        private String msg;
        private List<UpHomeSelectIndex.NewTaskItem> newTaskList;
        private boolean oneClickStatus;
        private boolean receive;
        private boolean sign;
        private String statusTxt;
        private String text1;
        private List<String> txt;

        public String getAgainIcon() {
            return againIcon;
        }

        public String getAgainTxt() {
            return againTxt;
        }

        public String getBgPic() {
            return bgPic;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public List<UpHomeSelectIndex.GoldListBean> getGoldList() {
            return goldList;
        }

        public String getImage() {
            return image;
        }

        public String getMoney() {
            return money;
        }

        public String getMsg() {
            return msg;
        }

        public List<UpHomeSelectIndex.NewTaskItem> getNewTaskList() {
            return newTaskList;
        }

        public boolean isOneClickStatus() {
            return oneClickStatus;
        }

        public void setOneClickStatus(boolean oneClickStatus) {
            this.oneClickStatus = oneClickStatus;
        }

        public boolean isReceive() {
            return receive;
        }

        public boolean isSign() {
            return sign;
        }

        public String getStatusTxt() {
            return statusTxt;
        }

        public String getText1() {
            return text1;
        }

        public List<String> getTxt() {
            return txt;
        }
    }

    /**
     * One home section. Most fields apply to only some sections and stay null, 0 or false when
     * unused.
     */
    public static class DataBean implements Serializable {
        private int actionCode;
        private String actionSubTitle;
        /**
         * Has a setter, so it can change after parsing. A change affects only this instance.
         */
        private boolean addedExposure;
        private List<JBeanIndexIndex.BannerBean> bannerList;
        private BeginnerInfo beginnerInfo;
        private String bgImgUrl;
        private List<BeanGame> cardList;
        /**
         * Element type comes from the cwbgamebox package, and it must be Serializable for this
         * bean to serialize.
         */
        private List<BeanClassifyCate.Item> cateList;
        private String click_id;
        private CloudMemberInfoBean cloudMemberInfo;
        private String colorValue;
        private String extraId;
        private BeanGame game;
        private List<BeanGame> gameList;
        private String guideImg;
        private String headerColor;
        private String headerTitle;
        private String iconLottieZip;
        private String iconUrl;
        private String id;
        private boolean isShowBtn;
        private String moreText;
        private String note;
        /**
         * radius and scale are Strings. Nothing in this class parses them.
         */
        private String radius;
        /**
         * Must hold Serializable AppInfo elements, or serializing the section fails.
         */
        private List<AppInfo> sandboxList;
        private String scale;
        private boolean showBtn;
        private String spMoreId;
        private String subTitle;
        private List<BeanAction> tabActionList;
        private String text1;
        /**
         * A primitive int, so it reads 0 when unset.
         */
        private int upgradeCount;
        private int viewType;
        private String webUrl;

        /**
         * Leaves every field at its default: null, 0 or false.
         */
        public DataBean() {
        }

        /**
         * Builds a section with only viewType set. gameList and every other list stay null.
         */
        public DataBean(int viewType) {
            this.viewType = viewType;
        }

        /**
         * Stores the given list reference without copying, so later changes to that list show
         * through getGameList().
         */
        public DataBean(int viewType, List<BeanGame> gameList) {
            this.viewType = viewType;
            this.gameList = gameList;
        }

        public int getActionCode() {
            return actionCode;
        }

        /**
         * Settable after parsing, as are game, gameList, headerTitle, id, sandboxList and
         * viewType.
         */
        public void setActionCode(int actionCode) {
            this.actionCode = actionCode;
        }

        public String getActionSubTitle() {
            return actionSubTitle;
        }

        public boolean isAddedExposure() {
            return addedExposure;
        }

        public void setAddedExposure(boolean addedExposure) {
            this.addedExposure = addedExposure;
        }

        public List<JBeanIndexIndex.BannerBean> getBannerList() {
            return bannerList;
        }

        public BeginnerInfo getBeginnerInfo() {
            return beginnerInfo;
        }

        public String getBgImgUrl() {
            return bgImgUrl;
        }

        public List<BeanGame> getCardList() {
            return cardList;
        }

        public List<BeanClassifyCate.Item> getCateList() {
            return cateList;
        }

        public String getClick_id() {
            return click_id;
        }

        public CloudMemberInfoBean getCloudMemberInfo() {
            return cloudMemberInfo;
        }

        public String getColorValue() {
            return colorValue;
        }

        public String getExtraId() {
            return extraId;
        }

        public BeanGame getGame() {
            return game;
        }

        public void setGame(BeanGame game) {
            this.game = game;
        }

        public List<BeanGame> getGameList() {
            return gameList;
        }

        /**
         * Stores the reference as given. Passing null makes getGameList() return null.
         */
        public void setGameList(List<BeanGame> gameList) {
            this.gameList = gameList;
        }

        public String getGuideImg() {
            return guideImg;
        }

        public String getHeaderColor() {
            return headerColor;
        }

        public String getHeaderTitle() {
            return headerTitle;
        }

        public void setHeaderTitle(String headerTitle) {
            this.headerTitle = headerTitle;
        }

        public String getIconLottieZip() {
            return iconLottieZip;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsShowBtn(boolean isShowBtn) {
            this.isShowBtn = isShowBtn;
        }

        public String getMoreText() {
            return moreText;
        }

        public String getNote() {
            return note;
        }

        public String getRadius() {
            return radius;
        }

        public List<AppInfo> getSandboxList() {
            return sandboxList;
        }

        public void setSandboxList(List<AppInfo> sandboxList) {
            this.sandboxList = sandboxList;
        }

        public String getScale() {
            return scale;
        }

        public boolean isShowBtn() {
            return showBtn;
        }

        public void setShowBtn(boolean showBtn) {
            this.showBtn = showBtn;
        }

        public String getSpMoreId() {
            return spMoreId;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public List<BeanAction> getTabActionList() {
            return tabActionList;
        }

        public String getText1() {
            return text1;
        }

        public int getUpgradeCount() {
            return upgradeCount;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public String getWebUrl() {
            return webUrl;
        }

        /**
         * expirestatus and expiretime are separate fields. Nothing here keeps them consistent.
         */
        public static class CloudMemberInfoBean implements Serializable {
            private String durationlink;
            private int expirestatus;
            private long expiretime;
            private boolean login;
            private boolean showTask;
            private UserBean user;
            private String userlink;
            private boolean vip;

            public String getDurationlink() {
                return durationlink;
            }

            public int getExpirestatus() {
                return expirestatus;
            }

            public long getExpiretime() {
                return expiretime;
            }

            public boolean isLogin() {
                return login;
            }

            public boolean isShowTask() {
                return showTask;
            }

            public UserBean getUser() {
                return user;
            }

            public String getUserlink() {
                return userlink;
            }

            public boolean isVip() {
                return vip;
            }

            /**
             * duration is a primitive int and reads 0 when unset.
             */
            public static class UserBean implements Serializable {
                private int duration;

                public int getDuration() {
                    return duration;
                }
            }
        }

        /**
         * score is the only public field here and has no getter. Read and write it directly.
         */
        public static class GameBean implements Serializable {
            private String boldcolor;
            private String click_id;
            private String id;
            /**
             * Null until assigned, so check it before iterating.
             */
            private List<NewCateBean> newCateList;
            private String notNullTitle;
            private String packageName;
            private boolean pcCloudGame;
            public String score;
            private String smalltexts;
            private String stateTag;
            private String verticalPic;
            private boolean whaleGame;

            public String getBoldcolor() {
                return boldcolor;
            }

            public String getClick_id() {
                return click_id;
            }

            public String getId() {
                return id;
            }

            public List<NewCateBean> getNewCateList() {
                return newCateList;
            }

            public String getNotNullTitle() {
                return notNullTitle;
            }

            public String getPackageName() {
                return packageName;
            }

            public boolean isPcCloudGame() {
                return pcCloudGame;
            }

            public String getSmalltexts() {
                return smalltexts;
            }

            public String getStateTag() {
                return stateTag;
            }

            public String getVerticalPic() {
                return verticalPic;
            }

            public boolean isWhaleGame() {
                return whaleGame;
            }

            public static class NewCateBean implements Serializable {
                private String title;

                public String getTitle() {
                    return title;
                }
            }
        }
    }

    /**
     * gold is a String while num is an int. Nothing here converts between them.
     */
    public static class GoldListBean implements Serializable {
        private String gold;
        private String icon;
        private int num;
        private int state;
        private String title;

        public String getGold() {
            return gold;
        }

        public String getIcon() {
            return icon;
        }

        public int getNum() {
            return num;
        }

        public int getState() {
            return state;
        }

        /**
         * The only setter in GoldListBean, so state is the one value that changes after parsing.
         */
        public void setState(int state) {
            this.state = state;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * coupon, exp and gold are Strings. Parse them before doing arithmetic.
     */
    public static class NewTaskItem implements Serializable {
        private String coupon;
        private String exp;
        private String gold;
        private int is_finish;
        private String mark;
        private String title;

        public String getCoupon() {
            return coupon;
        }

        public String getExp() {
            return exp;
        }

        public String getGold() {
            return gold;
        }

        public int getIs_finish() {
            return is_finish;
        }

        /**
         * is_finish is an int with a setter. It reads 0 when unset.
         */
        public void setIs_finish(int is_finish) {
            this.is_finish = is_finish;
        }

        public String getMark() {
            return mark;
        }

        public String getTitle() {
            return title;
        }
    }
}
