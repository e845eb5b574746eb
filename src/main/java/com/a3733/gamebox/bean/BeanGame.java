package com.a3733.gamebox.bean;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import com.a3733.cwbgamebox.bean.GameDetailInfo;
import com.a3733.cwbgamebox.bean.SimulatorConfigBean;

import java.io.Serializable;
import java.util.List;

/**
 * One game as used by many screens: a flat bag of optional fields, where viewType picks the row
 * kind. Fields not present stay null, false or 0. Every non-transient field type, including ones
 * defined elsewhere, must also be Serializable, or writing an instance throws
 * NotSerializableException.
 */
public class BeanGame implements Serializable {
    /**
     * These are the row kinds set by the paired setters near the end of the class. The default of
     * 0 matches none of them. VIEW_TYPE_HOT_ACTIVITY shares the value 6 with
     * BeanCommon.VIEW_TYPE_REBATE_TIP.
     */
    public static final int VIEW_TYPE_TAB_ACTION = 3;
    public static final int VIEW_TYPE_GRID_ACTION = 4;
    public static final int VIEW_TYPE_RECOMMEND = 5;
    public static final int VIEW_TYPE_HOT_ACTIVITY = 6;
    public static final int VIEW_TYPE_RECENT_DL = 7;
    public static final int VIEW_TYPE_TOUTIAO = 15;

    /**
     * This field is public and holds raw HTML. getActivity returns it parsed, while setActivity
     * stores the raw string.
     */
    public String activity;
    private boolean ad;
    private int addGold;
    private int addSandbox;
    private boolean addedExposure;
    private String ageAppropriate;
    private String appId;
    private String appMd5;
    private List<AppTagBean> appTag;
    private BeanZhuanti beanZhuanti;
    private BenefitsBean benefits;
    private String boldcolor;
    private ButtonBean button;
    private Buy_infoBean buy_info;
    private boolean canRebate;
    private boolean canSpeedup;
    private boolean canSpeedup2;
    private String cardContent;
    private int cardEntrance;
    private List<BeanCard> cardList;
    private String cate;
    private String characteristic;
    private String classid;
    private String click_id;
    private boolean cloud;
    private int cloudStatus;
    private String cloudTxt;
    private String companyName;
    private int contentShow;
    private int couponEntrance;
    private List<BeanCoupon> couponList;
    private int couponNum;
    private int detailid;
    private int disXhTrade;
    private String discount;
    private String downA;
    private int downloadFrom;
    /**
     * This is created eagerly, so getDownloadInfoExtra is non-null on a newly constructed
     * instance. There is no setter to replace it, so its flags are changed in place.
     */
    private DownloadInfoExtraBean downloadInfoExtra = new DownloadInfoExtraBean();
    private String emptyMsg;
    private List<JBeanGameDetail.ExclusiveBenefits> exBenefits;
    private JBeanGameDetail.ExtraInfo extraInfo;
    private List<AppTagBean> extraTag;
    private boolean favorite;
    private String features;
    private int from;
    private String fuFeatures;
    /**
     * Nested games are written in full when this object is serialized. The List instance itself
     * must also be Serializable.
     */
    private List<BeanGame> gameList;
    private String gameServer;
    private String gameTag;
    private String game_id;
    private String gmUrl;
    private int goldDiscount;
    private String goldDiscountText;
    private int googleSet;
    private String googleSetClassId;
    private String googleSetId;
    private List<BeanAction> gridAction;
    private String h5Url;
    private boolean hasCoupon;
    private String headerColor;
    private String headerTitle;
    private List<BeanAction> hotActivity;
    private String iconUrl;
    private String id;
    private boolean is648;
    private int isAccelerate;
    private boolean isLibao;
    private int isSandboxOpen;
    private String kefuQq;
    private String kefuQqUrl;
    private String licenseMd5;
    private String mainTitle;
    private String modGameStatement;
    private MorepicBean morepic;
    private String name;
    private boolean needPay;
    private String networkingText;
    private List<AppCateBean> newCateList;
    private long newsTimeStamp;
    private String newsTimeString;
    private String newstext;
    private String newstime;
    private int num;
    private String onlineTime;
    private String originalNewstext;
    private List<OtherCateBean> otherCate;
    private OtherinfoBean otherinfo;
    private String packageName;
    private String payRebate;
    private boolean pcCloudGame;
    private String pcState;
    private String play_time;
    private String price;
    private String privacy_url;
    private String property;
    private String qqQun;
    private BeanRating rating;
    private int real_position;
    private List<BeanRecentDl> recentDl;
    private int recordInfoShow;
    private String recordNumber;
    private String recordNumberInfo;
    private List<Row1Bean> row1;
    private List<Row2Bean> row2;
    private double scale;
    /**
     * This field is public like activity, so it can be written without a setter. getScore returns
     * it unchanged.
     */
    public String score;
    private int screenOrientation;
    private String section_id;
    private String section_name;
    private boolean select;
    private String server;
    private String serverDateStr;
    private String serviceDate;
    private SimulatorConfigBean.InfoBean simulatorInfo;
    private String sizeA;
    private String smalltext;
    private String smalltexts;
    private int spreadSet;
    private String spreadSetClassId;
    private String spreadSetId;
    private int startTime;
    private String state;
    private String stateTag;
    private int subscribeNum;
    private String subscribeWelfare;
    private int subscribed;
    private String subtitle;
    private List<BeanAction> tabAction;
    private List<BeanGame.BeanBtTab> tabList;
    private String tagName;
    private String thumb;
    private String title;
    private String titleimg;
    private String titlepic;
    private int toolboxEntrance;
    private TopBean topBean;
    private String totaldown;
    private List<BeanToutiao> toutiao;
    private long trueTime;
    private String trueTimeFormat;
    private List<String> type;
    private int ucDl;
    private JBeanGameDetail.UpBean upInfo;
    private String updateContent;
    private String version;
    private int versionCode;
    private String verticalPic;
    private VideoBean video;
    private int videoSet;
    private String videoSetTitle;
    private String videoSetUrl;
    private String videoThumb;
    private String videoUrl;
    /**
     * This is written by setViewType and also as a side effect of the paired setters below. The
     * last write wins.
     */
    private int viewType;
    private String vipContent;
    private List<BeanGame.BeanVipPrice> vipPrice;
    private String weChatId;
    private boolean whaleGame;
    private String yxftitle;
    private List<BeanZhuanti.InfoBean> zhuanti;

    /**
     * This parses on every call and returns a new Spanned each time. A null activity gives null,
     * not an empty span.
     */
    public Spanned getActivity() {
        return activity == null ? null : Html.fromHtml(activity);
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public boolean isAd() {
        return ad;
    }

    public int getAddGold() {
        return addGold;
    }

    public int getAddSandbox() {
        return addSandbox;
    }

    public void setAddSandbox(int addSandbox) {
        this.addSandbox = addSandbox;
    }

    public boolean isAddedExposure() {
        return addedExposure;
    }

    public String getAgeAppropriate() {
        return ageAppropriate;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppMd5() {
        return appMd5;
    }

    public void setAppMd5(String appMd5) {
        this.appMd5 = appMd5;
    }

    public List<AppTagBean> getAppTag() {
        return appTag;
    }

    public BeanZhuanti getBeanZhuanti() {
        return beanZhuanti;
    }

    public BenefitsBean getBenefits() {
        return benefits;
    }

    public String getBoldcolor() {
        return boldcolor;
    }

    public ButtonBean getButton() {
        return button;
    }

    public Buy_infoBean getBuy_info() {
        return buy_info;
    }

    public boolean isCanRebate() {
        return canRebate;
    }

    public boolean isCanSpeedup() {
        return canSpeedup;
    }

    public void setCanSpeedup(boolean canSpeedup) {
        this.canSpeedup = canSpeedup;
    }

    public boolean isCanSpeedup2() {
        return canSpeedup2;
    }

    public String getCardContent() {
        return cardContent;
    }

    public int getCardEntrance() {
        return cardEntrance;
    }

    public List<BeanCard> getCardList() {
        return cardList;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getCharacteristic() {
        return characteristic;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClick_id() {
        return click_id;
    }

    public boolean isCloud() {
        return cloud;
    }

    public int getCloudStatus() {
        return cloudStatus;
    }

    public void setCloudStatus(int cloudStatus) {
        this.cloudStatus = cloudStatus;
    }

    public String getCloudTxt() {
        return cloudTxt;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * This returns the raw int despite the is prefix, so it cannot serve directly as a boolean
     * condition.
     */
    public int isContentShow() {
        return contentShow;
    }

    public int getCouponEntrance() {
        return couponEntrance;
    }

    public List<BeanCoupon> getCouponList() {
        return couponList;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public int getDetailid() {
        return detailid;
    }

    public void setDetailid(int detailid) {
        this.detailid = detailid;
    }

    public int getDisXhTrade() {
        return disXhTrade;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDownA() {
        return downA;
    }

    public void setDownA(String downA) {
        this.downA = downA;
    }

    public int getDownloadFrom() {
        return downloadFrom;
    }

    public void setDownloadFrom(int downloadFrom) {
        this.downloadFrom = downloadFrom;
    }

    public DownloadInfoExtraBean getDownloadInfoExtra() {
        return downloadInfoExtra;
    }

    public String getEmptyMsg() {
        return emptyMsg;
    }

    public void setEmptyMsg(String emptyMsg) {
        this.emptyMsg = emptyMsg;
    }

    public List<JBeanGameDetail.ExclusiveBenefits> getExBenefits() {
        return exBenefits;
    }

    public JBeanGameDetail.ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(JBeanGameDetail.ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public List<AppTagBean> getExtraTag() {
        return extraTag;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getFeatures() {
        return features;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getFuFeatures() {
        return fuFeatures;
    }

    public List<BeanGame> getGameList() {
        return gameList;
    }

    public String getGameServer() {
        return gameServer;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }

    public String getGameTag() {
        return gameTag;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGmUrl() {
        return gmUrl;
    }

    public int getGoldDiscount() {
        return goldDiscount;
    }

    public String getGoldDiscountText() {
        return goldDiscountText;
    }

    public int getGoogleSet() {
        return googleSet;
    }

    public String getGoogleSetClassId() {
        return googleSetClassId;
    }

    public String getGoogleSetId() {
        return googleSetId;
    }

    public List<BeanAction> getGridAction() {
        return gridAction;
    }

    public String getH5Url() {
        return h5Url;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public String getHeaderColor() {
        return headerColor;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public List<BeanAction> getHotActivity() {
        return hotActivity;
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

    /**
     * This boolean is read through a get prefix, following the field name is648.
     */
    public boolean getIs648() {
        return is648;
    }

    public void setIs648(boolean is648) {
        this.is648 = is648;
    }

    public int getIsAccelerate() {
        return isAccelerate;
    }

    /**
     * The doubled prefix comes from the field name isLibao.
     */
    public boolean isIsLibao() {
        return isLibao;
    }

    public int getIsSandboxOpen() {
        return isSandboxOpen;
    }

    public void setIsSandboxOpen(int isSandboxOpen) {
        this.isSandboxOpen = isSandboxOpen;
    }

    public String getKefuQq() {
        return kefuQq;
    }

    public String getKefuQqUrl() {
        return kefuQqUrl;
    }

    public String getLicenseMd5() {
        return licenseMd5;
    }

    public void setLicenseMd5(String licenseMd5) {
        this.licenseMd5 = licenseMd5;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getModGameStatement() {
        return modGameStatement;
    }

    public MorepicBean getMorepic() {
        return morepic;
    }

    public String getName() {
        return name;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    public String getNetworkingText() {
        return networkingText;
    }

    public List<AppCateBean> getNewCateList() {
        return newCateList;
    }

    public long getNewsTimeStamp() {
        return newsTimeStamp;
    }

    public String getNewsTimeString() {
        return newsTimeString;
    }

    public String getNewstext() {
        return newstext;
    }

    public String getNewstime() {
        return newstime;
    }

    public void setNewstime(String newstime) {
        this.newstime = newstime;
    }

    public int getNum() {
        return num;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public String getOriginalNewstext() {
        return originalNewstext;
    }

    public List<OtherCateBean> getOtherCate() {
        return otherCate;
    }

    public OtherinfoBean getOtherinfo() {
        return otherinfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPayRebate() {
        return payRebate;
    }

    public boolean isPcCloudGame() {
        return pcCloudGame;
    }

    public String getPcState() {
        return pcState;
    }

    public String getPlay_time() {
        return play_time;
    }

    public String getPrice() {
        return price;
    }

    public String getPrivacy_url() {
        return privacy_url;
    }

    public void setPrivacy_url(String privacy_url) {
        this.privacy_url = privacy_url;
    }

    public String getProperty() {
        return property;
    }

    public String getQqQun() {
        return qqQun;
    }

    public BeanRating getRating() {
        return rating;
    }

    public int getReal_position() {
        return real_position;
    }

    public void setReal_position(int real_position) {
        this.real_position = real_position;
    }

    public List<BeanRecentDl> getRecentDl() {
        return recentDl;
    }

    /**
     * Like isContentShow, this returns an int, not a boolean.
     */
    public int isRecordInfoShow() {
        return recordInfoShow;
    }

    public String getRecordNumber() {
        return recordNumber;
    }

    public String getRecordNumberInfo() {
        return recordNumberInfo;
    }

    public List<Row1Bean> getRow1() {
        return row1;
    }

    public List<Row2Bean> getRow2() {
        return row2;
    }

    public double getScale() {
        return scale;
    }

    public String getScore() {
        return score;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getServer() {
        return server;
    }

    public String getServerDateStr() {
        return serverDateStr;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public SimulatorConfigBean.InfoBean getSimulatorInfo() {
        return simulatorInfo;
    }

    public void setSimulatorInfo(SimulatorConfigBean.InfoBean simulatorInfo) {
        this.simulatorInfo = simulatorInfo;
    }

    public String getSizeA() {
        return sizeA;
    }

    public void setSizeA(String sizeA) {
        this.sizeA = sizeA;
    }

    public String getSmalltext() {
        return smalltext;
    }

    public String getSmalltexts() {
        return smalltexts;
    }

    public int getSpreadSet() {
        return spreadSet;
    }

    public String getSpreadSetClassId() {
        return spreadSetClassId;
    }

    public String getSpreadSetId() {
        return spreadSetId;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getState() {
        return state;
    }

    public String getStateTag() {
        return stateTag;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public String getSubscribeWelfare() {
        return subscribeWelfare;
    }

    public int getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(int subscribed) {
        this.subscribed = subscribed;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<BeanAction> getTabAction() {
        return tabAction;
    }

    public List<BeanGame.BeanBtTab> getTabList() {
        return tabList;
    }

    public String getTagName() {
        return tagName;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleimg() {
        return titleimg;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public int getToolboxEntrance() {
        return toolboxEntrance;
    }

    public TopBean getTopBean() {
        return topBean;
    }

    public void setTopBean(TopBean topBean) {
        this.topBean = topBean;
    }

    public String getTotaldown() {
        return totaldown;
    }

    public List<BeanToutiao> getToutiao() {
        return toutiao;
    }

    public long getTrueTime() {
        return trueTime;
    }

    public String getTrueTimeFormat() {
        return trueTimeFormat;
    }

    public List<String> getType() {
        return type;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    /**
     * Like isContentShow, this returns an int, not a boolean.
     */
    public int isUcDl() {
        return ucDl;
    }

    public JBeanGameDetail.UpBean getUpInfo() {
        return upInfo;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVerticalPic() {
        return verticalPic;
    }

    public VideoBean getVideo() {
        return video;
    }

    public int getVideoSet() {
        return videoSet;
    }

    public String getVideoSetTitle() {
        return videoSetTitle;
    }

    public String getVideoSetUrl() {
        return videoSetUrl;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getVipContent() {
        return vipContent;
    }

    public List<BeanGame.BeanVipPrice> getVipPrice() {
        return vipPrice;
    }

    public String getWeChatId() {
        return weChatId;
    }

    public boolean isWhaleGame() {
        return whaleGame;
    }

    public String getYxftitle() {
        return yxftitle;
    }

    public List<BeanZhuanti.InfoBean> getZhuanti() {
        return zhuanti;
    }

    /**
     * This stores the tabs and switches viewType to VIEW_TYPE_TAB_ACTION in one step. Any earlier
     * viewType is overwritten, even for a null or empty list.
     */
    public void setTabActionAndViewType(List<BeanAction> tabAction) {
        this.tabAction = tabAction;
        this.viewType = VIEW_TYPE_TAB_ACTION;
    }

    /**
     * This follows the same pattern for VIEW_TYPE_GRID_ACTION. gridAction has no plain setter, so
     * this is the only way to assign it.
     */
    public void setGridActionAndViewType(List<BeanAction> gridAction) {
        this.gridAction = gridAction;
        this.viewType = VIEW_TYPE_GRID_ACTION;
    }

    /**
     * Only true has an effect. Passing false leaves the current viewType as it was rather than
     * resetting it.
     */
    public void setRecommendGameAndViewType(boolean recommend) {
        if (recommend) {
            this.viewType = VIEW_TYPE_RECOMMEND;
        }
    }

    /**
     * hotActivity has no plain setter; this also overwrites viewType with VIEW_TYPE_HOT_ACTIVITY.
     */
    public void setHotActivityAndViewType(List<BeanAction> hotActivity) {
        this.hotActivity = hotActivity;
        this.viewType = VIEW_TYPE_HOT_ACTIVITY;
    }

    /**
     * recentDl has no plain setter either; this switches viewType to VIEW_TYPE_RECENT_DL.
     */
    public void setRecentDlAndViewType(List<BeanRecentDl> recentDl) {
        this.recentDl = recentDl;
        this.viewType = VIEW_TYPE_RECENT_DL;
    }

    /**
     * Despite its plain setter name, this also switches viewType to VIEW_TYPE_TOUTIAO, so
     * attaching data alone changes the row kind.
     */
    public void setToutiao(List<BeanToutiao> toutiao) {
        this.toutiao = toutiao;
        this.viewType = VIEW_TYPE_TOUTIAO;
    }

    /**
     * The first {@code max} non-empty types joined by a space.
     */
    public String getTypeStr(int max) {
        StringBuilder sb = new StringBuilder();
        // A null type list gives an empty string, and so does a max of 0 or less.
        if (type != null) {
            int n = 0;
            // For example, type ["RPG", "", null, "Card", "MMO"] with max 2 gives "RPG Card".
            // Empty and null entries are skipped without using up the limit.
            for (String t : type) {
                // This is checked before the empty test, so the loop stops as soon as max entries
                // have been appended.
                if (n >= max) break;
                if (TextUtils.isEmpty(t)) continue;
                // The space goes only between appended items, never leading or trailing.
                if (n > 0) sb.append(' ');
                sb.append(t);
                n++;
            }
        }
        return sb.toString();
    }

    /**
     * The title, else the main title with the subtitle in brackets; never null.
     */
    public String getNotNullTitle() {
        // Any non-empty title wins, even when mainTitle and subtitle are also set.
        if (!TextUtils.isEmpty(title)) return title;
        if (TextUtils.isEmpty(mainTitle)) return "";
        // For example, mainTitle "Foo" with subtitle "Bar" gives "Foo(Bar)" with no space, while
        // an empty subtitle gives just "Foo".
        return TextUtils.isEmpty(subtitle) ? mainTitle : mainTitle + "(" + subtitle + ")";
    }

    /**
     * This nested game has only a getter. Serializing this instance also writes the nested one,
     * which can hold its own game in turn.
     */
    private BeanGame game;

    public BeanGame getGame() {
        return game;
    }

    /**
     * This is the element type of newCateList and carries only a title.
     */
    public static class AppCateBean implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    /**
     * This is the element type of appTag and extraTag. Only name can be changed after loading.
     */
    public static class AppTagBean implements Serializable {
        private String color;
        private String icon;
        private String name;
        private boolean ranking;
        private String rankingType;

        public String getColor() {
            return color;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isRanking() {
            return ranking;
        }

        public String getRankingType() {
            return rankingType;
        }
    }

    /**
     * This is the element type of tabList. action is an int that reads 0 when absent, and only
     * title is settable.
     */
    public static class BeanBtTab implements Serializable {
        private int action;
        private String icon;
        private String title;

        public int getAction() {
            return action;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class ButtonBean implements Serializable {
        private String type;
        private String btnName;

        public String getType() {
            return type;
        }

        public String getBtnName() {
            return btnName;
        }
    }

    /**
     * This is the element type of vipPrice. price is kept as text, not as a number.
     */
    public static class BeanVipPrice implements Serializable {
        private String title;
        private String price;

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }
    }

    /**
     * buy_amount is kept as text, and no numeric parsing happens here.
     */
    public static class Buy_infoBean implements Serializable {
        private String buy_amount;

        public String getBuy_amount() {
            return buy_amount;
        }
    }

    /**
     * Both flags default to false. They are the only mutable state of downloadInfoExtra, which has
     * no setter on BeanGame.
     */
    public static class DownloadInfoExtraBean implements Serializable {
        private boolean installToSandboxIgnoreLocal;
        private boolean sandboxDownload;

        public boolean isInstallToSandboxIgnoreLocal() {
            return installToSandboxIgnoreLocal;
        }

        public void setInstallToSandboxIgnoreLocal(boolean installToSandboxIgnoreLocal) {
            this.installToSandboxIgnoreLocal = installToSandboxIgnoreLocal;
        }

        public boolean isSandboxDownload() {
            return sandboxDownload;
        }

        public void setSandboxDownload(boolean sandboxDownload) {
            this.sandboxDownload = sandboxDownload;
        }
    }

    /**
     * card648 reuses BeanCard, so serializing it also writes that card's game. cardCount is an
     * int, while actCount and couponSum are text.
     */
    public static class BenefitsBean implements Serializable {
        private String actCount;
        private BeanCard card648;
        private int cardCount;
        private String couponSum;

        public String getActCount() {
            return actCount;
        }

        public BeanCard getCard648() {
            return card648;
        }

        public int getCardCount() {
            return cardCount;
        }

        public String getCouponSum() {
            return couponSum;
        }
    }

    public static class ExBenefitBean implements Serializable {
        private String desc;
        private String icon;
        private String title;

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class MorepicBean implements Serializable {
        private List<String> big;

        public List<String> getBig() {
            return big;
        }
    }

    public static class OtherCateBean implements Serializable {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class OtherinfoBean implements Serializable {
        private List<GameDetailInfo> info_exterior;
        private List<GameDetailInfo> info_internal;

        public List<GameDetailInfo> getInfo_exterior() {
            return info_exterior;
        }

        public List<GameDetailInfo> getInfo_internal() {
            return info_internal;
        }
    }

    /**
     * tag holds RowBean.RankBean items, a different type from the nested Row1Bean.RankBean that
     * getRank returns. The two are not interchangeable.
     */
    public static class Row1Bean implements Serializable {
        private String heatDegree;
        private String label;
        private RankBean rank;
        private List<RowBean.RankBean> tag;

        public String getHeatDegree() {
            return heatDegree;
        }

        public String getLabel() {
            return label;
        }

        public RankBean getRank() {
            return rank;
        }

        public List<RowBean.RankBean> getTag() {
            return tag;
        }

        public static class RankBean implements Serializable {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }

    /**
     * extraTag also holds RowBean.RankBean items, whereas discountShow uses the nested
     * DiscountShowBean.
     */
    public static class Row2Bean implements Serializable {
        private DiscountShowBean discountShow;
        private List<RowBean.RankBean> extraTag;
        private String label;
        private String yxftitle;

        public DiscountShowBean getDiscountShow() {
            return discountShow;
        }

        public List<RowBean.RankBean> getExtraTag() {
            return extraTag;
        }

        public String getLabel() {
            return label;
        }

        public String getYxftitle() {
            return yxftitle;
        }

        public static class DiscountShowBean implements Serializable {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }

    /**
     * Its game list holds BeanGame again, so serializing the outer game writes these games in
     * full.
     */
    public static class TopBean implements Serializable {
        private List<SearchSugTopActBean> ad;
        private List<BeanGame> game;
        private List<DetailTypeBean> type;

        public List<SearchSugTopActBean> getAd() {
            return ad;
        }

        public List<BeanGame> getGame() {
            return game;
        }

        public List<DetailTypeBean> getType() {
            return type;
        }
    }

    /**
     * title and url are settable, but thumb has no setter.
     */
    public static class VideoBean implements Serializable {
        private String thumb;
        private String title;
        private String url;

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * This is declared after the nested classes. It is an int flag that reads 0 when absent.
     */
    private int isBenefits;

    public int getIsBenefits() {
        return isBenefits;
    }
}
