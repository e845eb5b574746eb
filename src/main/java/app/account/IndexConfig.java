/*
 * Keeps the app's server-driven home and feature settings in one eagerly created instance, mostly
 * filled by applyData once fetchIndexData has loaded them through GameApi. applyData copies the
 * optional configs block into fields, replaces stored ranking-tab, card-tab and customer-service
 * rows through the DAOs bound in the constructor, and writes URLs and flags into PreferenceStore.
 * It then fills one of two disjoint field groups, chosen by isMainNet. Getters read fields
 * directly, turn null into empty strings or default tabs, or defer to UserManager when a user is
 * logged in. Fields are plain and unsynchronized, and many also have public setters.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.api.ApiCallback;
import app.api.GameApi;
import app.promo.CollectionUtils;
import app.promo.WxConfig;
import util.GsonHolder;
import util.ToastUtil;
import com.a3733.gamebox.bean.BeanConfigCardTab;
import com.a3733.gamebox.bean.BeanConfigCardTabDao;
import com.a3733.gamebox.bean.BeanConfigHotSearch;
import com.a3733.gamebox.bean.BeanConfigHotSearchDao;
import com.a3733.gamebox.bean.BeanConfigKefu;
import com.a3733.gamebox.bean.BeanConfigKefuDao;
import com.a3733.gamebox.bean.BeanConfigRankingTab;
import com.a3733.gamebox.bean.BeanConfigRankingTabDao;
import com.a3733.gamebox.bean.BeanStyleData;
import com.a3733.gamebox.bean.DefaultSearchBean;
import com.a3733.gamebox.bean.JBeanIndexExtra;
import com.blankj.utilcode.util.ActivityUtils;
import com.juliang.yzb.R;

import java.util.ArrayList;
import java.util.List;

public class IndexConfig {

    /**
     * Built during class initialization; because the constructor reaches DaoHelper, the database
     * session must be obtainable the first time this class is touched.
     */
    public static final IndexConfig instance = new IndexConfig();

    public static IndexConfig getInstance() {
        return instance;
    }

    /**
     * Fields that applyData or a setter has not yet written keep Java defaults (null, false, 0),
     * apart from the few given initial values here.
     */
    public String inviteKey;
    public String aliRzmyUrl;
    public List<DefaultSearchBean> searchList;
    public List<JBeanIndexExtra.ShareBean> shareList;
    public String cloudVipUrl;
    public boolean bangEmail;
    public boolean couponChanged;
    public boolean canRaffle;
    public boolean smsLogin;
    public JBeanIndexExtra.CountDownBean countdown;
    /**
     * Kept as the server's int; only the value 1 reads as hidden in isHideXhTrade, and the same
     * rule holds for hideXhRecycle.
     */
    public int hideXhTrade;
    public boolean configsApplied;
    public int hideXhRecycle;
    public boolean accessTrackingIo;
    public String accessTrackingKey;
    public String goldCoinCenterUrl;
    /**
     * Starts as an empty list, but applyData's non-main-net branch assigns whatever the response
     * holds, so this initial value is not kept after that.
     */
    public List<JBeanIndexExtra.NavAngleBean> navAngleList = new ArrayList<>();
    public JBeanIndexExtra.AdReport adReport;
    public boolean accessAdjustIo;
    public String accessAdjustKey;
    public String accessAppsflyerKey;
    public boolean accessAuthorityIo;
    public boolean accessAppsflyerIo;
    public boolean accessMediumIo;
    public String miuiDownloadTip;
    public boolean huaweiChannel;
    public boolean hideRebate;
    public boolean showFloatBall;
    public boolean showTransaction;
    public boolean boxKefuSwitch;
    public String boxKefuUrl;
    public String gameDetailFeedbackUrl;
    public String accelerateText;
    public boolean showLoginTip;
    public String inviteKeyCtl;
    public boolean trackingRegisterIo;
    public boolean decennialIcon;
    /**
     * Starts at 1 and changes only when a main-net response is applied.
     */
    public int useVpn = 1;
    public boolean showBanner;
    public boolean showPopup;
    public boolean showRedPacket;
    public boolean showRebateEntry;
    public boolean clickEvent;
    public boolean showGuide;
    public String applyNewGame;
    public String wechatBindUrl;
    public boolean hideBuy;
    public boolean hideJfq;
    public JBeanIndexExtra.ActivityMenu activityMenu;
    public final BeanConfigCardTabDao cardTabDao;
    public final BeanConfigRankingTabDao rankingTabDao;
    public final BeanConfigHotSearchDao hotSearchDao;
    public final BeanConfigKefuDao kefuDao;
    public BeanStyleData styleData;
    public JBeanIndexExtra.LoginTypeBean loginType;
    public int dlConfig;
    public JBeanIndexExtra.PushInfoBean pushInfo;
    public String qqReportUrl;
    public JBeanIndexExtra.IndexIconBean levitatedSphere;
    public boolean showVideo;
    public List<JBeanIndexExtra.QuestionBean> questionList;
    public String goldExchange;
    public String busiAppid;
    public long qiyuTemplateId;
    /**
     * Set to true the first time a response carries a configs block and never set back to false
     * here.
     */
    public boolean hasConfigs = false;
    /**
     * One-shot retry flag for fetchIndexData; nothing here clears it, so after the first failed
     * load has been retried, every later failure goes straight to the error toast.
     */
    public boolean retried = false;
    public boolean showCoupon;
    public String expHelpUrl;
    public String payHelpUrl;
    public String underagePrivacyUrl;
    public boolean showSplash;
    public boolean restrictedMode;
    public boolean visitorModeEnabled;
    public boolean visitorTagEnabled;
    public boolean hideVisitorTag;
    public boolean redPointEnabled;
    public TrackingConfig trackingConfig;

    /**
     * Settings of the tracking SDK; none is set until the server sends them.
     */
    public static class TrackingConfig {
        public boolean open;
        public String appKey;
        public String platform;

        public boolean isOpen() {
            return open;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getPlatform() {
            return platform;
        }
    }

    /**
     * Static accessors taking the instance explicitly; the anonymous callback in fetchIndexData
     * reads and sets the flag through them.
     */
    public static boolean isRetried(IndexConfig config) {
        return config.retried;
    }

    public static void setRetried(IndexConfig config, boolean retried) {
        config.retried = retried;
    }

    public boolean isShowFloatBall() {
        return showFloatBall;
    }

    public boolean isHideJfq() {
        return hideJfq;
    }

    public boolean isHideRebate() {
        return hideRebate;
    }

    public boolean isHuaweiChannelEnabled() {
        // A logged-in user's own flag from UserManager takes precedence; the server value applies
        // only when logged out, e.g. server true but a logged-in user whose isHwUser is false
        // gives false.
        return UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().isHwUser() : huaweiChannel;
    }

    public boolean hasConfigs() {
        return hasConfigs;
    }

    public boolean isShowSplash() {
        return showSplash;
    }

    public boolean hasQqMiniGamePlatformId() {
        // Reads the id that applyData's main-net branch writes to PreferenceStore, so this stays
        // false until such a response has been applied.
        return !TextUtils.isEmpty(PreferenceStore.getInstance().getQqMiniGamePlatformId());
    }

    public boolean canRaffle() {
        return canRaffle;
    }

    public boolean isShowCoupon() {
        return showCoupon;
    }

    public boolean isShowLoginTip() {
        return showLoginTip;
    }

    public boolean isRestrictedMode() {
        return restrictedMode;
    }

    public boolean isVisitorModeEnabled() {
        return visitorModeEnabled;
    }

    public boolean isVisitorTagEnabled() {
        return visitorTagEnabled;
    }

    public boolean hideVisitorTag() {
        return hideVisitorTag;
    }

    public boolean isRedPointEnabled() {
        return redPointEnabled;
    }

    public TrackingConfig getTrackingConfig() {
        return trackingConfig;
    }

    public boolean hasPendingPopup() {
        // True when any of the four flags on the shared instance is set; all four are written only
        // through their setters, never by applyData.
        return IndexConfig.getInstance().isShowFloatBall()
                || IndexConfig.getInstance().isShowPopup()
                || IndexConfig.getInstance().isShowRebateEntry()
                || IndexConfig.getInstance().isShowRedPacket();
    }

    public JBeanIndexExtra.LoginTypeBean getLoginType() {
        // Created on demand so callers never receive null, even before a main-net response
        // supplies a login type.
        if (loginType == null)
            loginType = new JBeanIndexExtra.LoginTypeBean();
        return loginType;
    }

    public String getMiuiDownloadTip() {
        return miuiDownloadTip;
    }

    public List<JBeanIndexExtra.NavAngleBean> getNavAngleList() {
        return navAngleList;
    }

    public String getPayHelpUrl() {
        // Null becomes an empty string so callers can use the URL without a check; the expHelpUrl,
        // goldExchange, inviteKey and underagePrivacyUrl getters do the same.
        return payHelpUrl == null ? "" : payHelpUrl;
    }

    public JBeanIndexExtra.PushInfoBean getPushInfo() {
        return pushInfo;
    }

    public long getQiyuTemplateId() {
        return qiyuTemplateId;
    }

    public List<JBeanIndexExtra.QuestionBean> getQuestionList() {
        return questionList;
    }

    public List<BeanConfigRankingTab> getRankingTabs(Context context) {
        // When the table is empty, three default tabs with ids "1", "2" and "3" are added only to
        // the returned list, not inserted, so every call queries and rebuilds them again.
        List<BeanConfigRankingTab> tabList = rankingTabDao.queryBuilder().list();
        if (tabList.isEmpty()) {
            tabList.add(new BeanConfigRankingTab(context.getString(R.string.best_seller_list), "1"));
            tabList.add(new BeanConfigRankingTab(context.getString(R.string.new_tour_list), "2"));
            tabList.add(new BeanConfigRankingTab(context.getString(R.string.download_list), "3"));
        }
        return tabList;
    }

    public List<DefaultSearchBean> getSearchList() {
        if (searchList == null)
            searchList = new ArrayList<>();
        return searchList;
    }

    public List<JBeanIndexExtra.ShareBean> getShareList() {
        if (shareList == null) {
            // The first call caches the list from PreferenceStore; a later saveShareList from
            // applyData does not update this field, so an already cached list stays as it was.
            shareList = PreferenceStore.getInstance().getShareList();
        }
        return shareList;
    }

    public BeanStyleData getStyleData() {
        return styleData;
    }

    public String getAccessTrackingKey() {
        // Only null gets the fixed literal; an empty key from the server is returned unchanged.
        return accessTrackingKey == null ? "YOUR_TRACKING_APP_KEY" : accessTrackingKey;
    }

    public String getUnderagePrivacyUrl() {
        return underagePrivacyUrl == null ? "" : underagePrivacyUrl;
    }

    public int getUseVpn() {
        return useVpn;
    }

    public String getWechatBindUrl() {
        return wechatBindUrl;
    }

    public boolean isHideXhRecycle() {
        return hideXhRecycle == 1;
    }

    public boolean isHideXhTrade() {
        return hideXhTrade == 1;
    }

    public boolean isAccessAdjustIo() {
        return accessAdjustIo;
    }

    public boolean isAccessAppsflyerIo() {
        return accessAppsflyerIo;
    }

    public boolean isAccessAuthorityIo() {
        return accessAuthorityIo;
    }

    public boolean isAccessMediumIo() {
        return accessMediumIo;
    }

    public boolean isBangEmail() {
        // Logged-in users get their own bound-email state from UserManager; the server's bangEmail
        // is used only when logged out.
        return UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().hasBoundEmail() : bangEmail;
    }

    public boolean isBoxKefuSwitch() {
        return boxKefuSwitch;
    }

    public boolean isConfigsApplied() {
        return configsApplied;
    }

    public boolean isDecennialIcon() {
        return decennialIcon;
    }

    public boolean isHideBuy() {
        return hideBuy;
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public boolean isShowPopup() {
        return showPopup;
    }

    public boolean isShowRebateEntry() {
        return showRebateEntry;
    }

    public boolean isShowRedPacket() {
        return showRedPacket;
    }

    public boolean isShowTransaction() {
        return showTransaction;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public boolean isShowGuide() {
        return showGuide;
    }

    public boolean isSmsLogin() {
        // Same precedence as isBangEmail: UserManager's answer while logged in, otherwise the
        // server's smsLogin, which is true only when the server sent 1.
        return UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().isSmsLogin() : smsLogin;
    }

    public boolean isAccessTrackingIo() {
        return accessTrackingIo;
    }

    public boolean isTrackingRegisterIo() {
        return trackingRegisterIo;
    }

    public boolean isClickEvent() {
        return clickEvent;
    }

    public String getAliRzmyUrl() {
        return aliRzmyUrl;
    }

    public String getAccelerateText() {
        return accelerateText;
    }

    public String getAccessAdjustKey() {
        return accessAdjustKey;
    }

    public String getAccessAppsflyerKey() {
        return accessAppsflyerKey;
    }

    public JBeanIndexExtra.ActivityMenu getActivityMenu() {
        return activityMenu;
    }

    public JBeanIndexExtra.AdReport getAdReport() {
        return adReport;
    }

    public String getApplyNewGame() {
        return applyNewGame;
    }

    public String getBoxKefuUrl() {
        return boxKefuUrl;
    }

    public String getBusiAppid() {
        return busiAppid;
    }

    public List<BeanConfigCardTab> getCardTabs(Context context) {
        List<BeanConfigCardTab> cardList = cardTabDao.queryBuilder().list();
        // Same fallback as getRankingTabs: three default card tabs, ids "18" to "20", returned but
        // never stored.
        if (cardList.isEmpty()) {
            cardList.add(new BeanConfigCardTab(context.getString(R.string.Exclusive_gift_bag), "18"));
            cardList.add(new BeanConfigCardTab(context.getString(R.string.novice_gift_bag), "19"));
            cardList.add(new BeanConfigCardTab(context.getString(R.string.exclusive_gift_bag), "20"));
        }
        return cardList;
    }

    public String getCloudVipUrl() {
        return cloudVipUrl;
    }

    public JBeanIndexExtra.CountDownBean getCountdown() {
        return countdown;
    }

    public int getDlConfig() {
        return dlConfig;
    }

    public String getExpHelpUrl() {
        return expHelpUrl == null ? "" : expHelpUrl;
    }

    public String getGameDetailFeedbackUrl() {
        return gameDetailFeedbackUrl;
    }

    public String getGoldCoinCenterUrl() {
        return goldCoinCenterUrl;
    }

    public String getGoldExchange() {
        return goldExchange == null ? "" : goldExchange;
    }

    public List<BeanConfigHotSearch> getHotSearches() {
        return hotSearchDao.queryBuilder().list();
    }

    public JBeanIndexExtra.IndexIconBean getLevitatedSphere() {
        return levitatedSphere;
    }

    public String getInviteKey() {
        return inviteKey == null ? "" : inviteKey;
    }

    public BeanConfigKefu getKefuConfig() {
        // saveKefu keeps at most one row, so the first row is the whole configuration; null when
        // nothing has been saved yet.
        List<BeanConfigKefu> beanConfigKefuList = kefuDao.queryBuilder().list();
        if (!beanConfigKefuList.isEmpty()) {
            return beanConfigKefuList.get(0);
        }
        return null;
    }

    /**
     * Called only after a successful load with non-null data, once applyData has already updated
     * this instance.
     */
    public interface IndexDataCallback {
        void onDataLoaded(JBeanIndexExtra.DataBean data);
    }

    public void fetchIndexData(Activity activity, boolean isAll, String via,IndexDataCallback callback) {
        // Both callbacks work with whichever activity is on top when the response arrives, not
        // with the activity passed in.
        GameApi.getInstance().loadSettingInit(activity, true, isAll, via, new ApiCallback<JBeanIndexExtra>() {
            @Override
            public void onNg(int code, String msg) {
                Activity _activity = ActivityUtils.getTopActivity();
                if (!IndexConfig.isRetried(IndexConfig.this)) {
                    IndexConfig.setRetried(IndexConfig.this, true);
                    // A failed load is retried exactly once per instance; the retry passes the
                    // original caller's callback along.
                    IndexConfig.this.fetchIndexData(_activity, isAll, via,callback);
                } else {
                    // The second failure ends here; the caller's callback is never invoked in this
                    // case.
                    ToastUtil.show(_activity, "初始化数据错误");
                }
            }

            @Override
            public void onOk(JBeanIndexExtra jBeanIndexExtra) {
                Activity _activity = ActivityUtils.getTopActivity();
                JBeanIndexExtra.DataBean data = jBeanIndexExtra.getData();
                if (data != null) {
                    // Applied with init true and isMainNet false, so only the configs block and
                    // the non-main-net field group are written; main-net fields such as loginType
                    // keep earlier values.
                    applyData(_activity, data, true, false);
                    if (callback != null) {
                        callback.onDataLoaded(data);
                    }
                    Log.e("IndexExtra", "初始化完成");
                } else {
                    // A response without data gets no retry and no callback, only the toast.
                    ToastUtil.show(_activity, "初始化数据错误null");
                }
            }
        });
    }

    public final boolean isBeforeCutoffDate() {
        // Compares the clock to a fixed epoch-millisecond cutoff; once the device time passes it,
        // this returns false unless the clock is set back.
        long targetTime = 1550620800000L; // 2019/2/20 0:0:0
        long now = System.currentTimeMillis();
        return now < targetTime;
    }

    public IndexConfig() {
        // All four DAOs come from one DaoHelper session and are fixed for the life of the
        // instance.
        cardTabDao = DaoHelper.getInstance().getDaoSession().getBeanConfigCardTabDao();
        rankingTabDao = DaoHelper.getInstance().getDaoSession().getBeanConfigRankingTabDao();
        hotSearchDao = DaoHelper.getInstance().getDaoSession().getBeanConfigHotSearchDao();
        kefuDao = DaoHelper.getInstance().getDaoSession().getBeanConfigKefuDao();
    }

    public final void saveCardTabs(List<BeanConfigCardTab> cardTabs) {
        // Null or empty input returns early, so previously stored rows survive; otherwise the
        // whole table is cleared and refilled with the new list, as in the other save methods.
        if (CollectionUtils.isEmpty(cardTabs)) {
            return;
        }
        cardTabDao.deleteAll();
        cardTabDao.insertInTx(cardTabs);
    }

    public final void saveHotSearches(List<BeanConfigHotSearch> hotSearches) {
        if (CollectionUtils.isEmpty(hotSearches)) {
            return;
        }
        hotSearchDao.deleteAll();
        hotSearchDao.insertInTx(hotSearches);
    }

    public final void saveKefu(BeanConfigKefu kefu) {
        // A null kefu leaves the stored row alone; otherwise the table is emptied first, which
        // keeps it to at most one row.
        if (kefu != null) {
            kefuDao.deleteAll();
            kefuDao.insert(kefu);
        }
    }

    public final void saveRankingTabs(List<BeanConfigRankingTab> rankingTabs) {
        if (rankingTabs == null || rankingTabs.isEmpty()) {
            return;
        }
        rankingTabDao.deleteAll();
        rankingTabDao.insertInTx(rankingTabs);
    }

    public void setAccessAdjustIo(boolean accessAdjustIo) {
        this.accessAdjustIo = accessAdjustIo;
    }

    public void setAccessAdjustKey(String accessAdjustKey) {
        this.accessAdjustKey = accessAdjustKey;
    }

    public void setAccessAppsflyerIo(boolean accessAppsflyerIo) {
        this.accessAppsflyerIo = accessAppsflyerIo;
    }

    public void setAccessAppsflyerKey(String accessAppsflyerKey) {
        this.accessAppsflyerKey = accessAppsflyerKey;
    }

    public void setAccessAuthorityIo(boolean accessAuthorityIo) {
        this.accessAuthorityIo = accessAuthorityIo;
    }

    public void setAccessMediumIo(boolean accessMediumIo) {
        this.accessMediumIo = accessMediumIo;
    }

    public void setConfigsApplied(boolean configsApplied) {
        this.configsApplied = configsApplied;
    }

    public void applyData(Activity activity, JBeanIndexExtra.DataBean data, boolean init, boolean isMainNet) {
        // A null response changes nothing, not even the flags below.
        if (data == null) {
            return;
        }
        JBeanIndexExtra.ConfigsBean config = data.getConfigs();
        PreferenceStore pfs = PreferenceStore.getInstance();
        // The configs block is optional; without it, hasConfigs, configsApplied and every
        // config-driven field and preference keep their earlier values.
        if (config != null) {
            hasConfigs = true;
            configsApplied = true;
            hideXhTrade = config.getHideXhTrade();
            hideXhRecycle = config.getHideXhRecycle();
            showCoupon = config.isShowCoupon();
            hideRebate = config.isHideRebate();
            dlConfig = config.getDlConfig();
            hideJfq = config.isHideJfq();
            aliRzmyUrl = config.getALiRzmy();
            expHelpUrl = config.getExpHelpUrl();
            payHelpUrl = config.getPayHelpUrl();
            // Updated only on an initial load, so later calls with init false keep the value from
            // the first one.
            if (init) {
                showTransaction = config.isShowTransaction();
            }
            String styleDataJson = config.getStyleData();
            // Style JSON is parsed only when non-empty; an empty string keeps the previously
            // parsed styleData.
            if (!TextUtils.isEmpty(styleDataJson)) {
                styleData = GsonHolder.getGson().fromJson(styleDataJson, BeanStyleData.class);
            }
            // These three saves replace stored rows only when the server sends data, per their
            // early-return rules.
            saveRankingTabs(config.getRankingTab());
            saveCardTabs(config.getCardTab());
            saveKefu(config.getKefu());
            ChannelHelper.getInstance().setChannel(config.getChannel());
            pfs.setGoldGambleUrl(config.getGoldGambleUrl());
            pfs.setVipChargeUrl(config.getSvipUrl());
            pfs.setWeekMonthCardUrl(config.getCwkUrl());
            pfs.setWeekMonthCardTopColor(config.getCwkTopColor());
            pfs.setWeekMonthCardBarColor(config.getCwkBarColor());
            pfs.setInviteMaxPrize(config.getInviteMaxPrize());
            pfs.setBlankKeyUrl(config.getPtbUrl());
            pfs.setPtbDetailsUrl(config.getPtbDetailsUrl());
            pfs.setGoldUrl(config.getGoldUrl());
            // Unlike the neighbouring URLs, which are written even when null or empty, the welfare
            // URL is replaced only by a non-empty value.
            if (!TextUtils.isEmpty(config.getWelfareUrl()))
                pfs.setWelfareUrl(config.getWelfareUrl());
            pfs.setBlankKeyValue(config.getSqkUrl());
            // Flavor is taken only on an initial load, like showTransaction.
            if (init) {
                pfs.setFlavor(config.getFlavor());
            }
            pfs.setWebAppUrl(config.getWaUrl());
        }

        // isMainNet picks one of two disjoint groups, so one call never writes both; filling every
        // field needs one response of each kind.
        if (isMainNet) {
            // First value wins for these three: searchList is filled only while null, and the two
            // URLs only while empty.
            if (searchList == null)
                searchList = data.getSearchList();
            if (TextUtils.isEmpty(goldCoinCenterUrl)) {
                goldCoinCenterUrl = data.getGoldCoinCenter();
            }
            if (TextUtils.isEmpty(cloudVipUrl)) {
                cloudVipUrl = data.getCloudVipUrl();
            }
            underagePrivacyUrl = data.getUnderagePrivacyUrl();
            accessTrackingIo = data.isAccessTrackingIo();
            accessTrackingKey = data.getAccessTrackingKey();
            trackingRegisterIo = data.isTrackingRegisterIo();
            huaweiChannel = data.isHw();
            smsLogin = data.getSmsLogin() == 1;
            bangEmail = data.getBangEmail();
            loginType = data.getLoginType();
            accessAuthorityIo = data.isAccessAuthorityIo();
            accessMediumIo = data.isAccessMediumIo();
            accessAdjustIo = data.isAccessAdjustIo();
            accessAdjustKey = data.getAccessAdjustKey();
            accessAppsflyerIo = data.isAccessAppsflyerIo();
            accessAppsflyerKey = data.getAccessAppsflyerKey();
            useVpn = data.getUse_vpn();
            // These three objects are replaced only by non-null values, whereas the fields above
            // take whatever the response holds, nulls included.
            if (null != data.getPushInfo()) {
                pushInfo = data.getPushInfo();
            }
            if (null != data.getActivityMenu())
                activityMenu = data.getActivityMenu();
            if (null != data.getAdReport())
                adReport = data.getAdReport();
            decennialIcon = data.isDecennialIcon();
            PreferenceStore.getInstance().setQqMiniGamePlatformId(data.getQqMiniGamePlatformId());
            PreferenceStore.getInstance().setQqMiniGameAppAmsId(data.getQqMiniGameAmsAppId());
            PreferenceStore.getInstance().saveShareList(data.getShareList());
            // A cloud type of -1 is not stored and leaves the saved value unchanged; the other
            // branch applies the same rule.
            if (data.getCloudType() != -1) {
                pfs.setCloudType(data.getCloudType());
            }
        } else {
            canRaffle = data.isCanRaffle();
            showVideo = data.isShowVideo();
            goldExchange = data.getGoldExchange();
            questionList = data.getQuestionList();
            levitatedSphere = data.getLevitated_sphere();
            inviteKey = data.getInviteKey();
            wechatBindUrl = data.getWechatBindUrl();
            countdown = data.getCountdown();
            clickEvent = data.getClickEvent() == 1;
            miuiDownloadTip = data.getMiuiDownloadTip();
            // Takes the response's list directly, so it can become null despite the field's
            // initial empty list.
            navAngleList = data.getNavAngleList();
            accelerateText = data.getAccelerateText();
            gameDetailFeedbackUrl = data.getGameDetailFeedbackUrl();
            busiAppid = data.getBusiAppid();
            boxKefuUrl = data.getBoxKefuUrl();
            boxKefuSwitch = data.isBoxKefuSwitch();
            qiyuTemplateId = data.getQiyu_template_id();
            applyNewGame = data.getApplyNewGame();
            if (data.getCloudType() != -1) {
                pfs.setCloudType(data.getCloudType());
            }
            pfs.saveSpareDomain(data.getSpareDomain());

            pfs.setCaptchaOpen(data.isCaptchaOpen());
            pfs.setCaptchaUrl(data.getCaptchaUrl());

            // Notices are shown only for non-initial loads; fetchIndexData always passes init
            // true, so its loads never show one.
            if (!init) {
                NoticeHelper.getInstance().showNotice(activity, "index", data.getNotice());
            }
        }
    }

    public void setHideBuy(boolean hideBuy) {
        this.hideBuy = hideBuy;
    }

    public void setGoldExchange(String goldExchange) {
        this.goldExchange = goldExchange;
    }

    public void setShowFloatBall(boolean showFloatBall) {
        this.showFloatBall = showFloatBall;
    }

    public void setHideJfq(boolean hideJfq) {
        this.hideJfq = hideJfq;
    }

    public void setShowSplash(boolean show) {
        this.showSplash = show;
    }

    public void setCanRaffle(boolean canRaffle) {
        this.canRaffle = canRaffle;
    }

    public void setShowLoginTip(boolean showLoginTip) {
        this.showLoginTip = showLoginTip;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void setShowPopup(boolean showPopup) {
        this.showPopup = showPopup;
    }

    public void setShowRebateEntry(boolean showRebateEntry) {
        this.showRebateEntry = showRebateEntry;
    }

    public void setShowRedPacket(boolean showRedPacket) {
        this.showRedPacket = showRedPacket;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    /** Whether the server offers binding an email to the account. */
    public boolean isEmailBindEnabled() {
        return bangEmail;
    }

    /** Whether WeChat can be bound here: the build has a WeChat app id. */
    public boolean isWxBindEnabled() {
        return !TextUtils.isEmpty(WxConfig.getInstance().getWxAppId());
    }

    public void setCouponChanged(boolean couponChanged) {
        this.couponChanged = couponChanged;
    }
}
