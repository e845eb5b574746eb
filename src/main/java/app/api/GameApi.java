/*
 * Builds and sends this app's game-box server calls. Most public methods start from newParams,
 * which adds the channel, both device ids and, when present, the login token and user id to the
 * base map. Each then puts its own keys and passes the URL from buildUrl or buildUrlWithOption to
 * request, requestWithOption or requestUpload, together with the reply bean class and the caller's
 * callback. Many overloads only fill defaults and delegate to a fuller variant. INSTANCE is the
 * shared object, and its cacheVersion is advanced by first-page home loads. Two multipart uploads
 * and two HttpClient.Request calls assemble their requests by hand.
 */
package app.api;

import android.app.Activity;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import app.account.AdMediumTracker;
import app.account.AdjustTracker;
import app.account.AppsFlyerTracker;
import app.account.ChannelHelper;
import app.account.IndexConfig;
import app.account.PreferenceStore;
import app.account.TrackingManager;
import app.account.UserManager;
import app.promo.CollectionUtils;
import cn.luhaoming.libraries.bean.BeanApkInfo;
import com.a3733.cwbgamebox.bean.BeaSearchGuessLike;
import com.a3733.cwbgamebox.bean.BeanBadge;
import com.a3733.cwbgamebox.bean.BeanBadgeData;
import com.a3733.cwbgamebox.bean.BeanBadgeRecord;
import com.a3733.cwbgamebox.bean.BeanBountyTaskGet;
import com.a3733.cwbgamebox.bean.BeanClassify;
import com.a3733.cwbgamebox.bean.BeanClassifyCate;
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll;
import com.a3733.cwbgamebox.bean.BeanClassifyCateGames;
import com.a3733.cwbgamebox.bean.BeanCloudEquipment;
import com.a3733.cwbgamebox.bean.BeanCloudFeedback;
import com.a3733.cwbgamebox.bean.BeanCloudOnHook;
import com.a3733.cwbgamebox.bean.BeanCloudScreenshot;
import com.a3733.cwbgamebox.bean.BeanCouponBag;
import com.a3733.cwbgamebox.bean.BeanCouponDilate;
import com.a3733.cwbgamebox.bean.BeanCouponUsageDetails;
import com.a3733.cwbgamebox.bean.BeanEmailSuffix;
import com.a3733.cwbgamebox.bean.BeanGameClassName;
import com.a3733.cwbgamebox.bean.BeanGift648Log;
import com.a3733.cwbgamebox.bean.BeanHmyPlayTime;
import com.a3733.cwbgamebox.bean.BeanHmyUserInfo;
import com.a3733.cwbgamebox.bean.BeanHotSearch;
import com.a3733.cwbgamebox.bean.BeanIndexAdPop;
import com.a3733.cwbgamebox.bean.BeanIndexDialog;
import com.a3733.cwbgamebox.bean.BeanMyGameData;
import com.a3733.cwbgamebox.bean.BeanMyGameWelfare;
import com.a3733.cwbgamebox.bean.BeanNewMiniGameInfo;
import com.a3733.cwbgamebox.bean.BeanNewUserPop;
import com.a3733.cwbgamebox.bean.BeanQQMiniGameFCM;
import com.a3733.cwbgamebox.bean.BeanQuickRegister;
import com.a3733.cwbgamebox.bean.BeanSandboxSdkInfo;
import com.a3733.cwbgamebox.bean.BeanSdkLoginCheck;
import com.a3733.cwbgamebox.bean.BeanSignIn;
import com.a3733.cwbgamebox.bean.BeanSimulator;
import com.a3733.cwbgamebox.bean.BeanSimulatorPackage;
import com.a3733.cwbgamebox.bean.BeanToolbox;
import com.a3733.cwbgamebox.bean.BeanTransactionCenter;
import com.a3733.cwbgamebox.bean.BeanUserInfoExt;
import com.a3733.cwbgamebox.bean.BeanWealth;
import com.a3733.cwbgamebox.bean.BeanWelfare;
import com.a3733.cwbgamebox.bean.BeanWelfareDetails;
import com.a3733.cwbgamebox.bean.BuyGameInfo;
import com.a3733.cwbgamebox.bean.CloudTaskData;
import com.a3733.cwbgamebox.bean.CreateBuyGameOrder2;
import com.a3733.cwbgamebox.bean.CreateBuyGameOrder;
import com.a3733.cwbgamebox.bean.GameSignInHomeData;
import com.a3733.cwbgamebox.bean.HmyGameConfigBean;
import com.a3733.cwbgamebox.bean.JBeanGame;
import com.a3733.cwbgamebox.bean.JBeanToolBoxIndex;
import com.a3733.cwbgamebox.bean.OpenAccountClassicInfo;
import com.a3733.cwbgamebox.bean.OpenAccountInfo;
import com.a3733.cwbgamebox.bean.OpenAccountPayResult;
import com.a3733.cwbgamebox.bean.OpenAccountTransRecord;
import com.a3733.cwbgamebox.bean.RebateInfo;
import com.a3733.cwbgamebox.bean.SVIPCloseDialogData;
import com.a3733.cwbgamebox.bean.SearchBottomTabData;
import com.a3733.cwbgamebox.bean.SimulatorConfigBean;
import com.a3733.cwbgamebox.bean.TakeSign7648CouponData;
import com.a3733.cwbgamebox.bean.UserPaySumData;
import com.a3733.gamebox.bean.BeanCheckAccount;
import com.a3733.gamebox.bean.BeanCloudApkInfo;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanGameClassId;
import com.a3733.gamebox.bean.BeanGameLibraryIndex;
import com.a3733.gamebox.bean.BeanGameLibraryMore;
import com.a3733.gamebox.bean.BeanGameList;
import com.a3733.gamebox.bean.BeanHomeCollectIndex;
import com.a3733.gamebox.bean.BeanMakeGold;
import com.a3733.gamebox.bean.BeanMedium;
import com.a3733.gamebox.bean.BeanPics;
import com.a3733.gamebox.bean.BeanSquareDetailHeads;
import com.a3733.gamebox.bean.BeanUpDrafts;
import com.a3733.gamebox.bean.BeanUpDynamic;
import com.a3733.gamebox.bean.BeanUpHomeTab;
import com.a3733.gamebox.bean.BeanUpLoader;
import com.a3733.gamebox.bean.BeanUpRankingTab;
import com.a3733.gamebox.bean.BeanUpRes;
import com.a3733.gamebox.bean.BeanUpTab;
import com.a3733.gamebox.bean.BeanUrlCheck;
import com.a3733.gamebox.bean.BeanUserEx;
import com.a3733.gamebox.bean.BeanUserIndexInfo;
import com.a3733.gamebox.bean.BeanWelfareCenter;
import com.a3733.gamebox.bean.CateOtherCateData;
import com.a3733.gamebox.bean.ClockInDataIndex;
import com.a3733.gamebox.bean.CommonDetailRecdData;
import com.a3733.gamebox.bean.CouponCenterData;
import com.a3733.gamebox.bean.FloatingQuestionData;
import com.a3733.gamebox.bean.JBeanAboutUs;
import com.a3733.gamebox.bean.JBeanAccountInfo;
import com.a3733.gamebox.bean.JBeanAccountSaleChooseGameList;
import com.a3733.gamebox.bean.JBeanAccountSaleChooseXiaohaoList;
import com.a3733.gamebox.bean.JBeanActionList;
import com.a3733.gamebox.bean.JBeanActionNewList;
import com.a3733.gamebox.bean.JBeanAdAndCoupon;
import com.a3733.gamebox.bean.JBeanAllCoupon;
import com.a3733.gamebox.bean.JBeanAllGet;
import com.a3733.gamebox.bean.JBeanAttention;
import com.a3733.gamebox.bean.JBeanBalance;
import com.a3733.gamebox.bean.JBeanBargain;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanBaseBoolean;
import com.a3733.gamebox.bean.JBeanCardDetail;
import com.a3733.gamebox.bean.JBeanCardList;
import com.a3733.gamebox.bean.JBeanCardTaoList;
import com.a3733.gamebox.bean.JBeanCheckBirthday;
import com.a3733.gamebox.bean.JBeanClickCommentData;
import com.a3733.gamebox.bean.JBeanClockIn;
import com.a3733.gamebox.bean.JBeanClockInHelpOrGold;
import com.a3733.gamebox.bean.JBeanCoupon;
import com.a3733.gamebox.bean.JBeanCouponFisrtReceive;
import com.a3733.gamebox.bean.JBeanCouponStatus;
import com.a3733.gamebox.bean.JBeanDayPay;
import com.a3733.gamebox.bean.JBeanDynamicSupport;
import com.a3733.gamebox.bean.JBeanExpRecord;
import com.a3733.gamebox.bean.JBeanFanli;
import com.a3733.gamebox.bean.JBeanFastComment;
import com.a3733.gamebox.bean.JBeanFeedBackList;
import com.a3733.gamebox.bean.JBeanFirstCoupon;
import com.a3733.gamebox.bean.JBeanGameCateNav;
import com.a3733.gamebox.bean.JBeanGameCateSimple;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.bean.JBeanGameInfo;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.bean.JBeanGameStars;
import com.a3733.gamebox.bean.JBeanGameSubscribe;
import com.a3733.gamebox.bean.JBeanGetCardNumber;
import com.a3733.gamebox.bean.JBeanGitfCenter;
import com.a3733.gamebox.bean.JBeanGoldDial;
import com.a3733.gamebox.bean.JBeanGoldRaffle;
import com.a3733.gamebox.bean.JBeanGoldRecord;
import com.a3733.gamebox.bean.JBeanGoldWon;
import com.a3733.gamebox.bean.JBeanH5Game;
import com.a3733.gamebox.bean.JBeanIndexAdConfigExtra;
import com.a3733.gamebox.bean.JBeanIndexExtra;
import com.a3733.gamebox.bean.JBeanIndexIndex;
import com.a3733.gamebox.bean.JBeanInform;
import com.a3733.gamebox.bean.JBeanInt;
import com.a3733.gamebox.bean.JBeanInviteCount;
import com.a3733.gamebox.bean.JBeanInvitedUsers;
import com.a3733.gamebox.bean.JBeanLimitWelfare;
import com.a3733.gamebox.bean.JBeanMsgList;
import com.a3733.gamebox.bean.JBeanMyBargain;
import com.a3733.gamebox.bean.JBeanMyFanli;
import com.a3733.gamebox.bean.JBeanMyOrder;
import com.a3733.gamebox.bean.JBeanNewsDetail;
import com.a3733.gamebox.bean.JBeanNewsList;
import com.a3733.gamebox.bean.JBeanNewsMessage;
import com.a3733.gamebox.bean.JBeanOnline;
import com.a3733.gamebox.bean.JBeanPermissionList;
import com.a3733.gamebox.bean.JBeanPickUp;
import com.a3733.gamebox.bean.JBeanPickUpDetail;
import com.a3733.gamebox.bean.JBeanPlayerRecommendInfo;
import com.a3733.gamebox.bean.JBeanPlayerRecommendList;
import com.a3733.gamebox.bean.JBeanPolishSaleAccount;
import com.a3733.gamebox.bean.JBeanPtbRecord;
import com.a3733.gamebox.bean.JBeanPushAd;
import com.a3733.gamebox.bean.JBeanQuickCommon;
import com.a3733.gamebox.bean.JBeanRating;
import com.a3733.gamebox.bean.JBeanReadPointStatus;
import com.a3733.gamebox.bean.JBeanReceiveWelfare;
import com.a3733.gamebox.bean.JBeanReportCate;
import com.a3733.gamebox.bean.JBeanRsaKey;
import com.a3733.gamebox.bean.JBeanSearchIndex;
import com.a3733.gamebox.bean.JBeanSelectStrategy;
import com.a3733.gamebox.bean.JBeanServerList;
import com.a3733.gamebox.bean.JBeanServerRemind;
import com.a3733.gamebox.bean.JBeanShareInfo;
import com.a3733.gamebox.bean.JBeanStrategyAddGold;
import com.a3733.gamebox.bean.JBeanStrategyCate;
import com.a3733.gamebox.bean.JBeanStrategyCpsDetail;
import com.a3733.gamebox.bean.JBeanStrategyDetail;
import com.a3733.gamebox.bean.JBeanStrategyGame;
import com.a3733.gamebox.bean.JBeanStrategyList;
import com.a3733.gamebox.bean.JBeanStrategyNewsList;
import com.a3733.gamebox.bean.JBeanStrategyTagSet;
import com.a3733.gamebox.bean.JBeanTouTiao;
import com.a3733.gamebox.bean.JBeanTradeCate;
import com.a3733.gamebox.bean.JBeanTransForm;
import com.a3733.gamebox.bean.JBeanTransFormDetail;
import com.a3733.gamebox.bean.JBeanTransFormExChange;
import com.a3733.gamebox.bean.JBeanUpCate;
import com.a3733.gamebox.bean.JBeanUpMyResource;
import com.a3733.gamebox.bean.JBeanUpdateCheck;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.bean.JBeanUserCancelTips;
import com.a3733.gamebox.bean.JBeanUserCertification;
import com.a3733.gamebox.bean.JBeanUserEx;
import com.a3733.gamebox.bean.JBeanUserFollow;
import com.a3733.gamebox.bean.JBeanUserFollowed;
import com.a3733.gamebox.bean.JBeanUserHomePage;
import com.a3733.gamebox.bean.JBeanUserInvite;
import com.a3733.gamebox.bean.JBeanUserRegression;
import com.a3733.gamebox.bean.JBeanVideoRecommend;
import com.a3733.gamebox.bean.JBeanVideoRecommendById;
import com.a3733.gamebox.bean.JBeanWelfare;
import com.a3733.gamebox.bean.JBeanWxBind;
import com.a3733.gamebox.bean.JBeanXiaoHaoAllPlayer;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseGame;
import com.a3733.gamebox.bean.JBeanXiaoHaoCreateOrder;
import com.a3733.gamebox.bean.JBeanXiaoHaoManage;
import com.a3733.gamebox.bean.JBeanXiaoHaoMyRecycle;
import com.a3733.gamebox.bean.JBeanXiaoHaoOrder;
import com.a3733.gamebox.bean.JBeanXiaoHaoPaySum;
import com.a3733.gamebox.bean.JBeanXiaoHaoPayUrl;
import com.a3733.gamebox.bean.JBeanXiaoHaoStatus;
import com.a3733.gamebox.bean.JBeanXiaoHaoTrade;
import com.a3733.gamebox.bean.JBeanXiaoHaoTradeDetail;
import com.a3733.gamebox.bean.JBeanXiaoHaoTradeIndex;
import com.a3733.gamebox.bean.JBeanXiaoHaoVideo;
import com.a3733.gamebox.bean.JBeanZhuantiContent;
import com.a3733.gamebox.bean.JBeanZhuantiIndex;
import com.a3733.gamebox.bean.JBeanZhuanyouMyBalance;
import com.a3733.gamebox.bean.JBeanZhuanyouRecord;
import com.a3733.gamebox.bean.JBeanZhuanyouRecordSum;
import com.a3733.gamebox.bean.JBeanZhuanyouRule;
import com.a3733.gamebox.bean.JBeandDynamic;
import com.a3733.gamebox.bean.RBeanReportExtra;
import com.a3733.gamebox.bean.RandNickNameData;
import com.a3733.gamebox.bean.SGameInfo;
import com.a3733.gamebox.bean.UpGameMoreData;
import com.a3733.gamebox.bean.UpHomeSelectIndex;
import com.a3733.gamebox.bean.closed_beta.JBeanClosedBetaList;
import com.a3733.gamebox.bean.closed_beta.JBeanClosedBetaMemberList;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.bean.cy.JBeanComment;
import com.a3733.gamebox.bean.cy.JBeanCommentList;
import com.a3733.gamebox.bean.ex.JBeanSaveUpload;
import com.a3733.gamebox.bean.homepage.BeanUnReadCount;
import com.a3733.gamebox.bean.homepage.JBeanGameCollect;
import com.a3733.gamebox.bean.homepage.JBeanHomeDownAct2Info;
import com.a3733.gamebox.bean.homepage.JBeanHomeDownAct;
import com.a3733.gamebox.bean.homepage.JBeanHomeDownActInfo;
import com.a3733.gamebox.bean.homepage.JBeanHomePage;
import com.a3733.gamebox.bean.homepage.JBeanHomeWeekWealIndex;
import com.a3733.gamebox.bean.homepage.JBeanHomeWeekWealItem;
import com.a3733.gamebox.bean.homepage.JGameNewGame;
import com.a3733.gamebox.bean.pay.record.JBeanPayRecord;
import com.a3733.gamebox.bean.question.JBeanGameQuestion;
import com.a3733.gamebox.bean.question.JBeanGameQuestionDetail;
import com.a3733.gamebox.bean.trial_play.JBeanTrialPlayDetail;
import com.a3733.gamebox.bean.trial_play.JBeanTrialPlayList;
import com.a3733.gamebox.bean.uc.JBeantTotalDayGold;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.blankj.utilcode.util.AppUtils;
import com.a3733.gamebox.vest.zuhao.bean.MyZhListData;
import com.a3733.gamebox.vest.zuhao.bean.ZhBuyGameOrderData;
import com.a3733.gamebox.vest.zuhao.bean.ZhDetailData;
import com.a3733.gamebox.vest.zuhao.bean.ZhHomeData;
import com.a3733.gamebox.vest.zuhao.bean.ZhListData;
import com.a3733.gamebox.vest.zuhao.bean.ZhSearchData;
import crypto.RsaUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import json.JsonUtil;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import checker.GameIdChecker;

public class GameApi extends BaseApi {

    /**
     * Default page length of twenty, sent as listRows (or list_rows in getGameList) by list
     * methods whose caller does not choose a size. It is a String because every map value is a
     * String, so it can be put without conversion.
     */
    public static final String PAGE_SIZE = "20";
    /**
     * Smaller page length of ten. It is sent as listRows for child comments and the three-argument
     * getRecommendList, as list_rows for getScreenedGames, and as limit by the Zhmjb list calls.
     */
    public static final String LIST_ROWS_SMALL = "10";
    /**
     * Created eagerly when the class loads. getInstance hands out this one object, so cacheVersion
     * and the needSign value set in the constructor are shared by every caller that goes through
     * it.
     */
    public static final GameApi INSTANCE = new GameApi();
    public int mode;

    /**
     * Sets the inherited needSign flag before any parameter map or URL is built. Because INSTANCE
     * runs this constructor during class loading, the flag is already set by the time getInstance
     * can return the object.
     */
    public GameApi() {
        needSign = true;
    }

    public static GameApi getInstance() {
        return INSTANCE;
    }

    /**
     * Every request also carries the channel, the device ids and, when logged in, token and userId.
     */
    @Override
    protected LinkedHashMap<String, String> newParams() {
        // The base class map comes first, so the keys added below follow whatever BaseApi puts in.
        // LinkedHashMap keeps insertion order, and a later put of an existing key replaces its
        // value in place.
        LinkedHashMap<String, String> params = super.newParams();
        // Channel and the two device ids are added whether or not a user is logged in, so
        // anonymous calls still identify the install.
        params.put("channel", ChannelHelper.getInstance().getChannel());
        params.put("uuid", PreferenceStore.getInstance().getUuid());
        params.put("uuid_b", PreferenceStore.getInstance().getOrCreateUuidB());
        String token = UserManager.getInstance().getToken();
        // For a logged-out user the token and userId keys are left out entirely rather than sent
        // empty. A method that later puts token itself, such as getUserInfoWithToken, then appends
        // the key after the common ones instead of replacing it.
        if (!GameIdChecker.isEmpty(token)) {
            params.put("token", token);
        }
        String userId = UserManager.getInstance().getUserId();
        if (!GameIdChecker.isEmpty(userId)) {
            params.put("userId", userId);
        }
        return params;
    }

    /**
     * The stored login is no longer valid: log out and ask for a new login.
     */
    @Override
    protected void onTokenError(Activity activity) {
        // The logout happens even when no activity is available. Only the switch to the login
        // screen depends on activity being non-null, so background calls with a null activity
        // still end the session.
        UserManager.getInstance().logout(null);
        if (activity != null) {
            LoginActivity.start(activity);
        }
    }

    public void getCardList(String gameId, String classId, String xhId, int page, Activity activity, ApiCallback<JBeanCardList> callback) {
        // Fixes the page length at PAGE_SIZE (20) and hands everything else to getCardIndex,
        // including the rule that page 1 asks for hot cards.
        getCardIndex(gameId, classId, xhId, page, PAGE_SIZE, activity, callback);
    }

    public void getCardIndex(String gameId, String classId, String xhId, int page, String listRows, Activity activity,
                             ApiCallback<JBeanCardList> callback) {
        // The three ids are put as given, so a null xhId from getCardListSimple is still a key in
        // the map with a null value.
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        params.put("classId", classId);
        params.put("xhId", xhId);
        // For page 1 isHot is "1". For later pages the key is put with a null value, which
        // LinkedHashMap accepts, so the key stays in the map and buildUrl decides what to do with
        // it.
        params.put("isHot", page == 1 ? "1" : null);
        params.put("page", String.valueOf(page));
        params.put("listRows", listRows);
        request(activity, callback, JBeanCardList.class, buildUrl("api/card/index", params));
    }

    public void getMyCards(Activity activity, int page, String isDel, String name, ApiCallback<JBeanCardList> callback) {
        // Lists the user's own cards at PAGE_SIZE rows per page.
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        // isDel is put as given, even null, while name below is dropped entirely when null or
        // empty.
        params.put("isDel", isDel);
        if (!TextUtils.isEmpty(name))
            params.put("name", name);
        request(activity, callback, JBeanCardList.class, buildUrl("api/card/mine", params));
    }

    public void getCardTaoList(String cardId, int page, Activity activity, ApiCallback<JBeanCardTaoList> callback) {
        // Pages the taohao list of one card at PAGE_SIZE (20) rows per page.
        LinkedHashMap<String, String> params = newParams();
        params.put("cardId", cardId);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanCardTaoList.class, buildUrl("api/card/taohao", params));
    }

    public void changeOpenIndex(Activity activity, String status, ApiCallback<JBeanBase> callback) {
        // status is forwarded untouched; any value the caller passes, including null, reaches the
        // map.
        LinkedHashMap<String, String> params = newParams();
        params.put("status", status);
        request(activity, callback, JBeanBase.class, buildUrl("api/user/changeOpenIndex", params));
    }

    public void checkBargain(Activity activity, String tradeId, ApiCallback<JBeanBase> callback) {
        // Only tradeId is added. The reply is parsed as a plain JBeanBase, so the callback sees
        // the base fields only.
        LinkedHashMap<String, String> params = newParams();
        params.put("tradeId", tradeId);
        request(activity, callback, JBeanBase.class, buildUrl("api/xiaohao/checkBargain", params));
    }

    public void checkBirthday(boolean isClose, Activity activity, ApiCallback<JBeanCheckBirthday> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The flag becomes "1" for closing and "0" otherwise. This call goes through
        // requestWithOption with false rather than the plain request most user calls use.
        params.put("is_close", isClose ? "1" : "0");
        requestWithOption(activity, callback, JBeanCheckBirthday.class, buildUrl("api/user/checkBirthday", params), false);
    }

    public void clickComment(Activity activity, String sourceId, ApiCallback<JBeanClickCommentData> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Parsed as JBeanClickCommentData, not JBeanBase, so the callback receives the
        // comment-click payload.
        params.put("sourceId", sourceId);
        request(activity, callback, JBeanClickCommentData.class, buildUrl("api/comment/clickComment", params));
    }

    public void getQqMiniGameFcm(Activity activity, String appId, String link, String type, ApiCallback<BeanQQMiniGameFCM> callback) {
        LinkedHashMap<String, String> params = newParams();
        // type is sent whatever its value. app_id and link are each added only when non-empty, so
        // a caller can identify the mini game by either value or both.
        params.put("type", type);
        if (!TextUtils.isEmpty(appId)) {
            params.put("app_id", appId);
        }
        if (!TextUtils.isEmpty(link)) {
            params.put("link", link);
        }
        request(activity, callback, BeanQQMiniGameFCM.class, buildUrl("api/game/qqGameFCM", params));
    }

    public void checkUserInfo(Activity activity, String username, ApiCallback<JBeanAccountInfo> callback) {
        LinkedHashMap<String, String> params = newParams();
        // username is the only extra key, and the reply is parsed as account info.
        params.put("username", username);
        request(activity, callback, JBeanAccountInfo.class, buildUrl("api/user/checkUserInfo", params));
    }

    public void signWatchAddPoints(Activity activity, int type, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The int type is turned into text; the result is parsed only as JBeanBase.
        params.put("type", String.valueOf(type));
        request(activity, callback, JBeanBase.class, buildUrl("api/watch_log/signWatchAddPoints", params));
    }

    public void getRecommendList(Activity activity, int page, ApiCallback<JBeanPlayerRecommendList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // type is fixed at "1" here. The overload of getRecommendList that also takes a gameId
        // sends gameId and LIST_ROWS_SMALL to the same path and sends no type.
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        params.put("type", "1");
        request(activity, callback, JBeanPlayerRecommendList.class, buildUrl("api/game/getRecommendList", params));
    }

    public void getFeedbackList(int page, Activity activity, ApiCallback<JBeanFeedBackList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // This path starts with a slash and sits under web rather than api. Only page is added; no
        // listRows is sent.
        request(activity, callback, JBeanFeedBackList.class, buildUrl("/web/feedback/newInform", params));
    }

    public void getMyXiaoHaoByCard(Activity activity, String cardId, ApiCallback<JBeanXiaoHaoChooseAccount> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("cardId", cardId);
        // cardId is the only extra key; the reply lists the user's xiaohao accounts for that card.
        request(activity, callback, JBeanXiaoHaoChooseAccount.class, buildUrl("api/xiaohao/myListByCard", params));
    }

    // autoXh of -1 leaves the parameter out
    public void getMyXiaoHaoByGameId(Activity activity, String gameId, int autoXh, ApiCallback<JBeanXiaoHaoChooseAccount> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        if (autoXh != -1)
            params.put("autoXh", String.valueOf(autoXh));
        request(activity, callback, JBeanXiaoHaoChooseAccount.class, buildUrl("api/xiaohao/myListByGameId", params));
    }

    public void getMyXiaoHaoByGame(Activity activity, String gameId, ApiCallback<JBeanXiaoHaoChooseAccount> callback) {
        // Wrapper for callers that have no autoXh choice: -1 is passed on so getMyXiaoHaoByGameId
        // omits that key.
        getMyXiaoHaoByGameId(activity, gameId, -1, callback);
    }

    public void logCardToRecovery(Activity activity, String id, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // id is forwarded as a String without conversion, unlike the int ids of other card calls.
        params.put("id", id);
        request(activity, callback, JBeanBase.class, buildUrl("api/card/logToRecovery", params));
    }

    public void deleteAvatar(String userId, Activity activity, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // String.valueOf on a String argument resolves to the Object overload, so a null userId is
        // sent as the text "null" rather than as a null value.
        params.put("userId", String.valueOf(userId));
        request(activity, callback, JBeanBase.class, buildUrl("api/admin/delAvatar", params));
    }

    public void deleteComment(String commentId, Activity activity, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // As in deleteAvatar, String.valueOf turns a null commentId into the text "null". This
        // admin call is separate from deleteComment(Activity, String, String), which uses
        // snake_case keys.
        params.put("commentId", String.valueOf(commentId));
        request(activity, callback, JBeanBase.class, buildUrl("api/admin/delComment", params));
    }

    public void appointUser(Activity activity, String tradeId, String bargainId, String oldAmount, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // All three values are put without checks, so a null id or amount is still a key with a
        // null value.
        params.put("tradeId", tradeId);
        params.put("bargainId", bargainId);
        params.put("oldAmount", oldAmount);
        request(activity, callback, JBeanBase.class, buildUrl("api/xiaohao/appointUser", params));
    }

    public void batchUnsubscribe(Activity activity, String ids, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("ids", ids);
        // ids is a single pre-joined String; its format is whatever the caller built.
        request(activity, callback, JBeanBase.class, buildUrl("api/game/batchUnsubscribe", params));
    }

    public void bindEmailSimple(Activity activity, String email, String code, int step, String question_1, String
            answer_1, ApiCallback<JBeanBase> callback) {
        // Delegates with empty strings for password and newPassword, so those keys are present
        // with empty values rather than absent.
        bindEmail(activity, email, code, step, question_1, answer_1, "", "", callback);
    }

    public void bindEmail(Activity activity, String email, String code, int step, String question_1, String
            answer_1, String password, String newPassword, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // All seven values are put unconditionally, so nulls from callers are still keys in the
        // map; step is the only one converted from an int.
        params.put("email", email);
        params.put("code", code);
        params.put("step", String.valueOf(step));
        params.put("question_1", question_1);
        params.put("answer_1", answer_1);
        params.put("password", password);
        params.put("newPassword", newPassword);
        request(activity, callback, JBeanBase.class, buildUrl("api/user/bindEmail", params));
    }

    public void recordCid(Activity activity, int id, String cid, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // newParams already put channel. Putting it again replaces the value with the same
        // ChannelHelper result and keeps the key in its original position.
        params.put("id", String.valueOf(id));
        params.put("cid", cid);
        params.put("channel", ChannelHelper.getInstance().getChannel());
        request(activity, callback, JBeanBase.class, buildUrl("v2024/index/recordedCid", params));
    }

    public void blockUser(Activity activity, String userId, String state, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("userId", userId);
        // userFrom is fixed at "1" for this block call; followUser and getUserHomePage let the
        // caller choose that value.
        params.put("userFrom", "1");
        params.put("state", state);
        request(activity, callback, JBeanBase.class, buildUrl("api/user/blockUser", params));
    }

    public void cancelBargain(Activity activity, String tradeId, String bargainId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Both ids are put as given; the reply is parsed only as JBeanBase.
        params.put("tradeId", tradeId);
        params.put("bargainId", bargainId);
        request(activity, callback, JBeanBase.class, buildUrl("api/xiaohao/cancelBargain", params));
    }

    public void closeOrder(Activity activity, String orderId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Closes by orderId; deleteOrder sends the same key to api/order/delOrder.
        params.put("orderId", orderId);
        request(activity, callback, JBeanBase.class, buildUrl("api/order/close", params));
    }

    public void getAllGameCards(Activity activity, String gameId, String xhId, ApiCallback<JBeanAllGet> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Parsed as JBeanAllGet, the same bean takeAllCouponByGame uses for its reply.
        params.put("gameId", gameId);
        params.put("xhId", xhId);
        request(activity, callback, JBeanAllGet.class, buildUrl("api/card/getGameAllCard", params));
    }

    public void readCard(String cardId, String xhId, Activity activity, ApiCallback<JBeanCardDetail> callback) {
        LinkedHashMap<String, String> params = newParams();
        // cardId and xhId are sent as given; a null xhId still appears as a key.
        params.put("cardId", cardId);
        params.put("xhId", xhId);
        request(activity, callback, JBeanCardDetail.class, buildUrl("api/card/read", params));
    }

    public void getCardNumber(String cardId, String xhId, Activity activity, int autoXh,
                              ApiCallback<JBeanGetCardNumber> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("cardId", cardId);
        params.put("xhId", xhId);
        // autoXh is sent in every case, including 0, unlike getMyXiaoHaoByGameId which can omit
        // it.
        params.put("autoXh", String.valueOf(autoXh));
        request(activity, callback, JBeanGetCardNumber.class, buildUrl("api/card/get", params));
    }

    public void getCardNumberDefault(String cardId, String xhId, Activity activity, ApiCallback<JBeanGetCardNumber> callback) {
        // Supplies 0 for autoXh, so the key is present with value "0".
        getCardNumber(cardId, xhId, activity, 0, callback);
    }

    public void searchGiftCenter(int type, String keyword, int page, Activity activity, ApiCallback<JBeanGitfCenter> callback) {
        LinkedHashMap<String, String> params = newParams();
        // keyword is put even when null; type is converted from int and the page length is
        // PAGE_SIZE.
        params.put("keyword", keyword);
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanGitfCenter.class, buildUrl("api/card/cardList", params));
    }

    public void getCardListSimple(String gameId, String classId, int page, Activity activity, ApiCallback<JBeanCardList>
            callback) {
        // xhId is passed as null, which getCardIndex then puts into the map as a null value.
        getCardList(gameId, classId, null, page, activity, callback);
    }

    public void getAboutUs(Activity activity, ApiCallback<JBeanAboutUs> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The activity supplies the package name, so it must not be null here even though several
        // fire-and-forget methods accept a null activity.
        params.put("packageName", activity.getPackageName());
        request(activity, callback, JBeanAboutUs.class, buildUrl("api/common/aboutUs", params));
    }

    public void openExternalUrl(Activity activity, String url) {
        LinkedHashMap<String, String> params = newParams();
        params.put("url", url);
        // No callback is given, so the caller gets no reply; JBeanBase is still named as the parse
        // type.
        request(activity, null, JBeanBase.class, buildUrl("api/common/exurl", params));
    }

    public void reportGame(String gameId, String gameTitle, String reportCate, String content, String contact,
                           Activity activity, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        params.put("gameTitle", gameTitle);
        params.put("reportCate", reportCate);
        params.put("content", content);
        params.put("contact", contact);
        // extraJson is a freshly constructed RBeanReportExtra serialized with the inherited gson,
        // so whatever that bean fills in at construction is what goes out.
        params.put("extraJson", gson.toJson(new RBeanReportExtra()));
        request(activity, callback, JBeanBase.class, buildUrl("api/common/report", params));
    }

    public void getReportCategories(Activity activity, ApiCallback<JBeanReportCate> callback) {
        // Only the common keys are sent; the reply lists report categories.
        request(activity, callback, JBeanReportCate.class, buildUrl("api/common/reportCate", newParams()));
    }

    public void getShareInfo(Activity activity, String type, String id, int isShare,
                             ApiCallback<JBeanShareInfo> callback) {
        // Passes an empty sourceId, so getShareInfoFull leaves source_id out.
        getShareInfoFull(activity, type, id, isShare, "", callback);
    }

    public void getShareInfoFull(Activity activity, String type, String id, int isShare, String sourceId,
                                 ApiCallback<JBeanShareInfo> callback) {
        LinkedHashMap<String, String> params = newParams();
        // type and id are put as given, even when null.
        params.put("type", type);
        params.put("id", id);
        // is_share is added only for positive values; 0 or a negative leaves it out, which
        // getShareInfoDefault and getShareInfoWithSource rely on.
        if (isShare > 0) {
            params.put("is_share", String.valueOf(isShare));
        }
        // source_id is dropped for null or empty values, so only a real source id reaches the
        // server.
        if (!TextUtils.isEmpty(sourceId)) {
            params.put("source_id", sourceId);
        }
        request(activity, callback, JBeanShareInfo.class, buildUrl("api/common/shareInfo", params));
    }

    public void getShareInfoDefault(Activity activity, String type, String id, ApiCallback<JBeanShareInfo> callback) {
        // With isShare 0 and, one step down, an empty sourceId, only type and id are added to the
        // common keys.
        getShareInfo(activity, type, id, 0, callback);
    }

    public void getShareInfoWithSource(Activity activity, String type, String id, String sourceId, ApiCallback<JBeanShareInfo> callback) {
        // isShare 0 omits is_share, while a non-empty sourceId is still sent as source_id.
        getShareInfoFull(activity, type, id, 0, sourceId, callback);
    }

    public void getCouponList(Activity activity, String orderType, int page, ApiCallback<JBeanCoupon> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("orderType", orderType);
        params.put("page", String.valueOf(page));
        // Pages without listRows. The other getCouponList overload sends keyword and PAGE_SIZE to
        // the same path and parses into JBeanAllCoupon instead.
        request(activity, callback, JBeanCoupon.class, buildUrl("api/coupon/couponList", params));
    }

    public void takeCouponByGame(Activity activity, String gameId, String xhId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same path and keys as takeAllCouponByGame; only the bean the reply is parsed into
        // differs.
        params.put("gameId", gameId);
        params.put("xhId", xhId);
        request(activity, callback, JBeanBase.class, buildUrl("api/coupon/takeByGameId", params));
    }

    public void takeAllCouponByGame(Activity activity, String gameId, String xhId, ApiCallback<JBeanAllGet> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same request as takeCouponByGame, parsed as JBeanAllGet so the callback sees the
        // collected items.
        params.put("gameId", gameId);
        params.put("xhId", xhId);
        request(activity, callback, JBeanAllGet.class, buildUrl("api/coupon/takeByGameId", params));
    }

    public void getGameDetail(String id, String packageName, Activity activity, ApiCallback<JBeanGameDetail> callback) {
        LinkedHashMap<String, String> params = newParams();
        // A non-empty id wins, and packageName is sent only when id is null or empty, so passing
        // both sends id alone. Example: id "12" with any package name sends id=12 and no
        // packageName.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        } else {
            params.put("packageName", packageName);
        }
        // boxPackageName is read from the activity, so a null activity throws here.
        params.put("boxPackageName", activity.getPackageName());
        request(activity, callback, JBeanGameDetail.class, buildUrl("cloud/Game/detail", params));
    }

    public void getCloudScreenshot(Activity activity, String equipId, String appId, ApiCallback<BeanCloudScreenshot> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("equip_id", equipId);
        params.put("app_id", appId);
        // The path is not a literal here. It comes from ApiPaths.CloudPhonePaths at call time, as in
        // getCloudEquip.
        request(activity, callback, BeanCloudScreenshot.class, buildUrl(ApiPaths.CloudPhonePaths.screenshotPath(), params));
    }

    public void dailySign(Activity activity, ApiCallback<JBeanBase> callback) {
        // No keys beyond the common ones; the user is identified only by the token newParams adds,
        // which is absent when logged out.
        request(activity, callback, JBeanBase.class, buildUrl("cloud/cloud_task/daySign", newParams()));
    }

    public void takeCloudTask(Activity activity, String taskId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Sends task_id to the take path; rewardCloudTask sends the same key to the reward path.
        params.put("task_id", taskId);
        request(activity, callback, JBeanBase.class, buildUrl("cloud/cloud_task/take", params));
    }

    public void rewardCloudTask(Activity activity, String taskId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same single task_id key as takeCloudTask; only the path differs.
        params.put("task_id", taskId);
        request(activity, callback, JBeanBase.class, buildUrl("cloud/cloud_task/reward", params));
    }

    public void getCloudEquip(Activity activity, String equipId, String appId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("equip_id", equipId);
        params.put("app_id", appId);
        // The endpoint path is looked up from ApiPaths.CloudPhonePaths. The response is parsed only as
        // JBeanBase.
        request(activity, callback, JBeanBase.class, buildUrl(ApiPaths.CloudPhonePaths.equipDetailPath(), params));
    }

    public void commentAction(BeanComment comment, String action, Activity activity, ApiCallback<JBeanInt> callback) {
        LinkedHashMap<String, String> params = newParams();
        // comment must not be null, because its source id and comment id are read through getters.
        // The reply is a JBeanInt rather than a JBeanBase.
        params.put("sourceId", comment.getSourceId());
        params.put("commentId", comment.getCommentId());
        params.put("action", action);
        request(activity, callback, JBeanInt.class, buildUrl("api/comment/action", params));
    }

    public void getCommentList(String sourceId, String order, int page, int listRows, Activity activity, ApiCallback<JBeanCommentList> callback) {
        // Delegates with a null classId; getCommentListByClass then adds a null justSum, so both
        // keys go into the map with null values.
        getCommentListByClass(null, sourceId, order, page, listRows, activity, callback);
    }

    public void getCommentListByClass(String classId, String sourceId, String order, int page, int listRows, Activity activity, ApiCallback<JBeanCommentList> callback) {
        // justSum is passed as null here, which getCommentsNew still puts as a key.
        getCommentsNew(classId, sourceId, order, null, page, listRows, activity, callback);
    }

    public void getCommentsNew(String classId, String sourceId, String order, String justSum, int page, int listRows,
                               Activity activity, ApiCallback<JBeanCommentList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // All six keys are put unconditionally, including null classId or justSum from the
        // wrappers; page and listRows are converted from ints.
        params.put("classId", classId);
        params.put("sourceId", sourceId);
        params.put("page", String.valueOf(page));
        params.put("listRows", String.valueOf(listRows));
        params.put("order", order);
        params.put("justSum", justSum);
        request(activity, callback, JBeanCommentList.class, buildUrl("api/comment/commentsNew", params));
    }

    public void getCommentsOrdered(String sourceId, String order, String justSum, int page, int listRows, Activity activity, ApiCallback<JBeanCommentList> callback) {
        // Same as getCommentList except that the caller can set justSum.
        getCommentsNew(null, sourceId, order, justSum, page, listRows, activity, callback);
    }

    public void getLatestComments(String classId, String sourceId, Activity activity, ApiCallback<JBeanCommentList> callback) {
        // Fixes order "2", page 1 and listRows 0, and passes a null justSum.
        getCommentsNew(classId, sourceId, "2", null, 1, 0, activity, callback);
    }

    public void getHotComments(String sourceId, int page, int listRows, Activity activity, ApiCallback<JBeanCommentList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Hot comments are paged with a caller-chosen length, converted from int.
        params.put("sourceId", sourceId);
        params.put("page", String.valueOf(page));
        params.put("listRows", String.valueOf(listRows));
        request(activity, callback, JBeanCommentList.class, buildUrl("api/comment/hots", params));
    }

    public void getMyComments(int page, Activity activity, ApiCallback<JBeanCommentList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only page is added; no listRows is sent.
        params.put("page", String.valueOf(page));
        request(activity, callback, JBeanCommentList.class, buildUrl("api/comment/mine", params));
    }

    public void getQuickCommentList(Activity activity, ApiCallback<JBeanQuickCommon> callback) {
        // Only the common keys; the reply lists quick comments.
        request(activity, callback, JBeanQuickCommon.class, buildUrl("api/comment/quickList", newParams()));
    }

    public void markCommentRead(int type, Activity activity, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // type is the int category of comments to mark as read, sent as text.
        params.put("type", String.valueOf(type));
        request(activity, callback, JBeanBase.class, buildUrl("api/comment/commentRead", params));
    }

    public void getReplies(String classId, String sourceId, String commentId, int page, String order, Activity activity,
                           ApiCallback<JBeanComment> callback) {
        // Page length is fixed at PAGE_SIZE (20) and passed on as a String.
        getRepliesNew(classId, sourceId, commentId, page, PAGE_SIZE, order, activity, callback);
    }

    public void getRepliesNew(String classId, String sourceId, String commentId, int page, String listRows,
                              String order, Activity activity, ApiCallback<JBeanComment> callback) {
        LinkedHashMap<String, String> params = newParams();
        // listRows arrives as a String here, unlike the int listRows in getCommentsNew.
        params.put("classId", classId);
        params.put("sourceId", sourceId);
        params.put("commentId", commentId);
        params.put("order", order);
        params.put("page", String.valueOf(page));
        // Every key, including a null order or classId, is put into the map.
        params.put("listRows", listRows);
        request(activity, callback, JBeanComment.class, buildUrl("api/comment/repliesNew", params));
    }

    public void getReplyMe(int page, Activity activity, ApiCallback<JBeanCommentList> callback) {
        // Only page is added; the reply is the list of replies addressed to the user.
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        request(activity, callback, JBeanCommentList.class, buildUrl("api/comment/replyMe", params));
    }

    public void getSomeoneComments(String userId, int page, Activity activity, ApiCallback<JBeanCommentList> callback) {
        // userId selects whose comments are listed; it may differ from the logged-in userId that
        // newParams put, and replaces it in the map.
        LinkedHashMap<String, String> params = newParams();
        params.put("userId", userId);
        params.put("page", String.valueOf(page));
        request(activity, callback, JBeanCommentList.class, buildUrl("api/comment/someone", params));
    }

    public void submitWithNullClass(int type, String sourceId, String content, String parentId, String userId, List<String> imgs,
                                    boolean fromUser, boolean fromCheckAccount, Activity activity, ApiCallback<JBeanBase> callback) {
        // Forwards its arguments by position into submitComment, with classId set to null.
        submitComment(null, type, sourceId, content, parentId, userId, imgs, fromUser, fromCheckAccount, activity, callback);
    }

    public void submitComment(String classId, int rating, String sourceId, String replyOuterId, String replyCommentId,
                              String content, List<String> images, boolean isQuick, boolean isInstalled,
                              Activity activity, ApiCallback<JBeanBase> callback) {
        // Every request starts from newParams(), and the keys for this endpoint are added on
        // top. Since it is a LinkedHashMap, keys keep the order they were put in, and putting an
        // existing key again replaces its value.
        LinkedHashMap<String, String> q = newParams();
        q.put("classId", classId);
        q.put("rating", String.valueOf(rating));
        q.put("sourceId", sourceId);
        q.put("replyOuterId", replyOuterId);
        q.put("replyCommentId", replyCommentId);
        q.put("content", content);
        // Both booleans are sent as "true" or "false" via String.valueOf, not as 1 or 0.
        q.put("isQuick", String.valueOf(isQuick));
        q.put("installed", String.valueOf(isInstalled));
        // images is serialized to JSON only when the list is non-empty; otherwise the key is
        // absent.
        if (images != null && !images.isEmpty()) {
            q.put("images", gson.toJson(images));
        }
        request(activity, callback, JBeanBase.class, buildUrl("api/comment/submit", q));
    }

    public void submitSimpleComment(String sourceId, String replyOuterId, String replyCommentId, String content,
                                    List<String> images, Activity activity, ApiCallback<JBeanBase> callback) {
        // Delegates through submitWithNullClass with the first int 0 and both booleans false.
        submitWithNullClass(0, sourceId, replyOuterId, replyCommentId, content, images, false, false, activity, callback);
    }

    /**
     * 提交评论，可附带编辑中的评论与草稿 id
     */
    public void submit(String classId, int rating, String sourceId, String replyOuterId, String replyCommentId, String content, List<String> images,
                       boolean isQuick, boolean isInstalled, Activity activity, String displayPlayTime, BeanComment editedComment, String commentDraftId,
                       ApiCallback<JBeanBase> callback) {
        // Builds the same base keys as submitComment, then adds play-time, model, edit and draft
        // fields before sending to the same submit path.
        LinkedHashMap<String, String> q = newParams();
        q.put("classId", classId);
        q.put("rating", String.valueOf(rating));
        q.put("sourceId", sourceId);
        q.put("replyOuterId", replyOuterId);
        q.put("replyCommentId", replyCommentId);
        q.put("content", content);
        q.put("isQuick", String.valueOf(isQuick));
        q.put("installed", String.valueOf(isInstalled));
        if (images != null && !images.isEmpty()) {
            q.put("images", gson.toJson(images));
        }
        // is_show_playtime takes the caller's string as is, while is_show_model is fixed at "0".
        q.put("is_show_playtime", displayPlayTime);
        q.put("is_show_model", "0");
        // An edited comment turns the call into an update: its comment id goes out as comment_id
        // with is_update "1". Without one, is_update is "0" and comment_id is absent.
        if (editedComment != null) {
            q.put("comment_id", editedComment.getCommentId());
            q.put("is_update", "1");
        } else {
            q.put("is_update", "0");
        }
        // A non-empty draft id is sent under the key id; an empty one leaves the key out.
        if (!TextUtils.isEmpty(commentDraftId)) {
            q.put("id", commentDraftId);
        }
        request(activity, callback, JBeanBase.class, buildUrl("api/comment/submit", q));
    }

    public void uploadGame(Activity activity, String apkUrl, String gameId, String content, String gamePlayUrl,
                           ArrayList<String> imgList, String typeId, String moduleId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = newParams();

        // Each argument goes under a server key of its own: apkUrl as file_url, gameId as
        // file_name, gamePlayUrl as apk_icon, typeId as cate and moduleId as tag.
        q.put("file_url", apkUrl);
        q.put("file_name", gameId);
        q.put("content", content);
        q.put("apk_icon", gamePlayUrl);
        q.put("cate", typeId);
        q.put("tag", moduleId);
        // imgs is JSON and only present for a non-empty list.
        if (imgList != null && !imgList.isEmpty()) {
            q.put("imgs", gson.toJson(imgList));
        }
        // This uses requestWithOption with false instead of request, like deleteCheatCode and
        // deletePlayingGames. The false switches off one option of the shared request path for
        // this call.
        requestWithOption(activity, callback, JBeanBase.class, buildUrl("api/user/upGame", q), false);
    }

    // 调试模式下直接返回明文
    public final String encryptSecret(String secret) {
        // Null or empty input yields an empty string before any encryption, so a caller passing no
        // password sends an empty value rather than ciphertext.
        if (TextUtils.isEmpty(secret)) {
            return "";
        }
        if (debugMode) {
            return secret;
        }
        // Otherwise RsaUtils.encrypt is applied with the public key held here as text. The login,
        // register and password calls in this class route their passwords through this method.
        return RsaUtils.encrypt(secret,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmhp7mF5m6COjZZbt7nxAfLcGm Tbv4gpa3UyAoUBzZpeKwNzXv3nG8xdHtyS0wSKzec5HzJaRkLo7uwuTV6xbBe5qK aC9GjiVioyIfnZdah/K3O8QUfweSC+m+zdQ//SlIvHqKjuTeHmKmMw4trzgKZh8w ZoCItar4caX4VvlLQwIDAQAB");
    }

    public void sendDebugEvent(int typeId, String event) {
        LinkedHashMap<String, String> params = newParams();
        // typeId is turned into text by concatenation. Activity and callback are both null, so
        // nothing reports the outcome back.
        params.put("typeId", typeId + "");
        params.put("detail", event);
        requestWithOption(null, null, JBeanBase.class, buildUrl("api/event/debug", params), false);
    }

    public void markFeedbackRead(Activity activity, ApiCallback<JBeanBase> callback) {
        // Only the common keys; this marks the user's feedback read under the web prefix.
        request(activity, callback, JBeanBase.class, buildUrl("web/feedback/feedbackRead", newParams()));
    }

    public void focusUser(Activity activity, String id, String focusId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = newParams();
        // id is sent as memId and focusId as type.
        q.put("memId", id);
        q.put("type", focusId);
        request(activity, callback, JBeanBase.class, buildUrl("api/user/focusUser", q));
    }

    public void addGameQuestion(Activity activity, String gameId, String content, String questionId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = newParams();
        // questionId goes out as pid, the key getGameQaDetail also uses to identify a question.
        q.put("game_id", gameId);
        q.put("content", content);
        q.put("pid", questionId);
        request(activity, callback, JBeanBase.class, buildUrl("api/game/addGameQA", q));
    }

    public void getRecommendGameDetail(String gameId, Activity activity, ApiCallback<CommonDetailRecdData> callback) {
        LinkedHashMap<String, String> q = newParams();
        // id is left out when gameId is null or empty, leaving only the common keys.
        if (!TextUtils.isEmpty(gameId)) {
            q.put("id", gameId);
        }
        request(activity, callback, CommonDetailRecdData.class, buildUrl("v2024/game/detailRecommendGame", q));
    }

    public void getGameCategories(Activity activity, ApiCallback<JBeanGameCateNav> callback) {
        // The same api/game/cate path also serves getGameCategoriesSimple, which adds classId and
        // parses JBeanGameCateSimple.
        request(activity, callback, JBeanGameCateNav.class, buildUrl("api/game/cate", newParams()));
    }

    public void getGameClassList(Activity activity, ApiCallback<JBeanGameCateNav> callback) {
        // Only the common keys; parsed into the same JBeanGameCateNav as getGameCategories.
        request(activity, callback, JBeanGameCateNav.class, buildUrl("api/game/getGameClassList", newParams()));
    }

    public void getCategoryTheme(String typeId, Activity activity, ApiCallback<JBeanGameCateNav> callback) {
        LinkedHashMap<String, String> q = newParams();
        // typeId goes out as classId.
        q.put("classId", typeId);
        request(activity, callback, JBeanGameCateNav.class, buildUrl("api/game/getCateTheme", q));
    }

    public void getGameCategoriesSimple(String typeId, Activity activity, ApiCallback<JBeanGameCateSimple> callback) {
        LinkedHashMap<String, String> q = newParams();
        // typeId goes out as classId on the api/game/cate path, parsed into the simpler category
        // bean.
        q.put("classId", typeId);
        request(activity, callback, JBeanGameCateSimple.class, buildUrl("api/game/cate", q));
    }

    public void getTradeCategories(Activity activity, ApiCallback<JBeanTradeCate> callback) {
        // Only the common keys; parsed into the trade category bean.
        request(activity, callback, JBeanTradeCate.class, buildUrl("api/game/cateForTrade", newParams()));
    }

    public void receiveNewCoupon(Activity activity, String ids, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = newParams();
        q.put("couponIds", ids);
        // ids is forwarded as couponIds without splitting or checking.
        request(activity, callback, JBeanBase.class, buildUrl("v2024/beginner/receiveNewCoupon", q));
    }

    public void getGameCoupons(Activity activity, int id, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> q = newParams();
        // An id of 0 leaves page out; any other value, even a negative one, is sent as page.
        if (id != 0) {
            q.put("page", String.valueOf(id));
        }
        request(activity, callback, JBeanGameList.class, buildUrl("api/coupon/gameCoupons", q));
    }

    public void takeCoupon(Activity activity, String id, String showType, ApiCallback<JBeanCoupon> callback) {
        LinkedHashMap<String, String> q = newParams();
        q.put("couponId", id);
        // id becomes couponId and showType becomes xhId; the reply is parsed as JBeanCoupon.
        q.put("xhId", showType);
        request(activity, callback, JBeanCoupon.class, buildUrl("api/coupon/take", q));
    }

    public void getCouponPush(Activity activity, ApiCallback<JBeanCoupon> callback) {
        // Only the common keys; parsed as JBeanCoupon like getPushCoupons.
        request(activity, callback, JBeanCoupon.class, buildUrl("api/coupon/getPush", newParams()));
    }

    public void isFirstCouponReceived(Activity activity, ApiCallback<JBeanCouponFisrtReceive> callback) {
        // Only the common keys; the reply reports whether the first coupon was received.
        request(activity, callback, JBeanCouponFisrtReceive.class, buildUrl("api/coupon/isReceiveFirstC", newParams()));
    }

    public void getAllCoupons(Activity activity, String id, String showType, ApiCallback<JBeanAllCoupon> callback) {
        LinkedHashMap<String, String> q = newParams();
        // id becomes gameId and showType becomes xhId, the same pair takeCouponByGame sends.
        q.put("gameId", id);
        q.put("xhId", showType);
        request(activity, callback, JBeanAllCoupon.class, buildUrl("api/coupon/coupon", q));
    }

    public void getMyCoupons(Activity activity, String showType, int id, ApiCallback<JBeanCoupon> callback) {
        LinkedHashMap<String, String> q = newParams();
        // showType becomes state and the int id becomes page.
        q.put("state", showType);
        q.put("page", String.valueOf(id));
        request(activity, callback, JBeanCoupon.class, buildUrl("api/coupon/mine", q));
    }

    public void getPushCoupons(Activity activity, ApiCallback<JBeanCoupon> callback) {
        // Only the common keys; same reply bean as getCouponPush but from the push path.
        request(activity, callback, JBeanCoupon.class, buildUrl("api/coupon/push", newParams()));
    }

    public void createBuyGameOrder(Activity activity, String id, String type, ApiCallback<CreateBuyGameOrder> callback) {
        LinkedHashMap<String, String> q = newParams();
        // id goes out as game_id and type as payWay.
        q.put("game_id", id);
        q.put("payWay", type);
        // Order and pay calls go through buildUrlWithOption instead of buildUrl. The false
        // argument is passed the same way in all three order methods.
        request(activity, callback, CreateBuyGameOrder.class, buildUrlWithOption("api/game/createBuyGameOrder", q, false));
    }

    public void createZhMjbOrder(Activity activity, String gameId, String price, boolean isWeChat, ApiCallback<ZhBuyGameOrderData> callback) {
        LinkedHashMap<String, String> q = newParams();
        // isWeChat picks "wx"; any other case sends "zfb_dmf".
        q.put("payWay", isWeChat ? "wx" : "zfb_dmf");
        q.put("amount", price);
        q.put("game_id", gameId);
        request(activity, callback, ZhBuyGameOrderData.class, buildUrlWithOption("api/Zhmjb/mjbitem", q, false));
    }

    public void createBuyGameOrder2(Activity context, String orderCode, String mode, String payMode, ApiCallback<CreateBuyGameOrder2> callback) {
        LinkedHashMap<String, String> q = newParams();
        // orderCode, mode and payMode map to orderId, orderType and payWay.
        q.put("orderId", orderCode);
        q.put("orderType", mode);
        q.put("payWay", payMode);
        request(context, callback, CreateBuyGameOrder2.class, buildUrlWithOption("pay/api/getPayUrl", q, false));
    }

    public void createXiaoHaoRecycleOrder(Activity activity, int id, String price, ApiCallback<JBeanXiaoHaoCreateOrder> callback) {
        LinkedHashMap<String, String> q = newParams();
        // The int id becomes recycleId and price goes out as rmb.
        q.put("recycleId", String.valueOf(id));
        q.put("rmb", price);
        request(activity, callback, JBeanXiaoHaoCreateOrder.class, buildUrl("api/xiaohao/createOrderJL", q));
    }

    public void createXiaoHaoTrade(Activity activity, String price, String showType, String notification, String relatedId, String state,
                                   String targetId, ArrayList<String> externalId, String imageId, String gameId, String name, String type,
                                   ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = newParams();
        q.put("xhId", price);
        q.put("price", showType);
        q.put("title", notification);
        q.put("gameArea", relatedId);
        q.put("desc", state);
        // The value sent as secret goes through encryptSecret first, so an empty one stays an
        // empty string.
        q.put("secret", encryptSecret(targetId));
        // images is added only for a non-empty list.
        if (externalId != null && !externalId.isEmpty()) {
            q.put("images", gson.toJson(externalId));
        }
        q.put("smsCode", imageId);
        q.put("videoUrl", gameId);
        q.put("roleName", type);
        q.put("specifyUser", name);
        request(activity, callback, JBeanBase.class, buildUrl("api/xiaohao/createTrade", q));
    }

    public void createXiaoHaoTradeWithPlayFrom(Activity activity, String xhId, String price, String title,
                                               String gameArea, String desc, String secret, ArrayList<String> images,
                                               String smsCode, String videoUrl, String specifyUser, String roleName,
                                               String playFrom, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = newParams();
        // Same keys as createXiaoHaoTrade, each taken from the parameter named after it, plus an
        // optional playFrom.
        q.put("xhId", xhId);
        q.put("price", price);
        q.put("title", title);
        q.put("gameArea", gameArea);
        q.put("desc", desc);
        // secret goes through encryptSecret; an empty secret is sent empty.
        q.put("secret", encryptSecret(secret));
        if (images != null && !images.isEmpty()) {
            q.put("images", gson.toJson(images));
        }
        q.put("smsCode", smsCode);
        q.put("videoUrl", videoUrl);
        q.put("roleName", roleName);
        q.put("specifyUser", specifyUser);
        // playFrom is appended last, and only when non-empty.
        if (!TextUtils.isEmpty(playFrom)) {
            q.put("playFrom", playFrom);
        }
        request(activity, callback, JBeanBase.class, buildUrl("api/xiaohao/createTrade", q));
    }

    public void createXiaoHaoAccount(Activity activity, String nickname, String gameId, ApiCallback<JBeanXiaoHaoChooseAccount> callback) {
        LinkedHashMap<String, String> q = newParams();
        // nickname is put after gameId; the reply lists the accounts including the new one as
        // JBeanXiaoHaoChooseAccount.
        q.put("gameId", gameId);
        q.put("nickname", nickname);
        request(activity, callback, JBeanXiaoHaoChooseAccount.class, buildUrl("api/xiaohao/create", q));
    }

    public void deleteCheatCode(Activity activity, int id, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = newParams();
        // The int record id is converted to text; requestWithOption is used with false.
        q.put("id", String.valueOf(id));
        requestWithOption(activity, callback, JBeanBase.class, buildUrl("v2024/simulator/delCheatCode", q), false);
    }

    public void deleteCommentDraft(Activity activity, int id, String draftId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = newParams();
        // The int becomes class_id and draftId is sent as ids, pairing with the class_id key that
        // getDraftList and saveCommentDraft use.
        q.put("class_id", String.valueOf(id));
        q.put("ids", draftId);
        request(activity, callback, JBeanBase.class, buildUrl("api/comment/delDraft", q));
    }

    public void deleteComment(Activity activity, String sourceId, String commentId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = newParams();
        // Uses snake_case keys on api/comment/delComment, separate from the admin delComment call
        // that takes commentId.
        q.put("source_id", sourceId);
        q.put("comment_id", commentId);
        request(activity, callback, JBeanBase.class, buildUrl("api/comment/delComment", q));
    }

    public void deletePlayingGames(Activity activity, String gameId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = newParams();
        // The id is sent under the plural key game_ids.
        q.put("game_ids", gameId);
        requestWithOption(activity, callback, JBeanBase.class, buildUrl("v2024/playing/gameDelete", q), false);
    }

    public void deleteOrder(Activity activity, String id, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = newParams();
        // Deletes by orderId; closeOrder sends the same key to api/order/close.
        q.put("orderId", id);
        request(activity, callback, JBeanBase.class, buildUrl("api/order/delOrder", q));
    }

    public void reportBannerStat(Activity activity, String id, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = newParams();
        q.put("id", id);
        // Banner statistic: only the banner id is added to the common keys.
        request(activity, callback, JBeanBase.class, buildUrl("api/statistics/banner", q));
    }

    public void fetchNewUser(Activity activity, ApiCallback<JBeanBase> callback) {
        // Only the common keys are sent to the newUser path.
        request(activity, callback, JBeanBase.class, buildUrl("api/user/newUser", newParams()));
    }

    public void reportToutiaoStat(Activity activity, String id, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = newParams();
        q.put("id", id);
        // Same id key as reportBannerStat, reported to the toutiao statistic path.
        request(activity, callback, JBeanBase.class, buildUrl("api/statistics/toutiao", q));
    }

    public void reportSearchTag(String tag, Activity activity, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = newParams();
        // tag is forwarded as given, even null.
        q.put("tag", tag);
        request(activity, callback, JBeanBase.class, buildUrl("api/statistics/searchTag", q));
    }

    public void getDynamicList(int taId, int page, int listRows, Activity activity, ApiCallback<JBeandDynamic> callback) {
        LinkedHashMap<String, String> q = newParams();
        // Both getDynamicList and getAttentionList hit api/dynamic/find with the same keys; only
        // the reply bean differs, JBeandDynamic here.
        q.put("type", String.valueOf(taId));
        q.put("page", String.valueOf(page));
        q.put("listRows", String.valueOf(listRows));
        request(activity, callback, JBeandDynamic.class, buildUrl("api/dynamic/find", q));
    }

    public void getAttentionList(int cycleId, int page, int listRows, Activity activity, ApiCallback<JBeanAttention> callback) {
        LinkedHashMap<String, String> q = newParams();
        // Same request shape as getDynamicList, parsed as JBeanAttention.
        q.put("type", String.valueOf(cycleId));
        q.put("page", String.valueOf(page));
        q.put("listRows", String.valueOf(listRows));
        request(activity, callback, JBeanAttention.class, buildUrl("api/dynamic/find", q));
    }

    public void sendMail(String email, String mailType, String callType, String encryptedMail,
                         String randstr, Activity activity, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = newParams();
        // encryptedMail is sent as ticket and randstr as randStr, the same pair of keys
        // sendSmsWithCaptcha uses.
        q.put("email", email);
        q.put("step", mailType);
        q.put("type", callType);
        q.put("ticket", encryptedMail);
        q.put("randStr", randstr);
        request(activity, callback, JBeanBase.class, buildUrl("api/mail/send", q));
    }

    public void getSpeedUpList(int type, String listRows, String page, Activity activity, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> q = newParams();
        q.put("page", String.valueOf(type));
        q.put("listRows", PAGE_SIZE);
        q.put("order", listRows);
        q.put("sizeId", page);
        request(activity, callback, JBeanGameList.class, buildUrl("api/game/speedUpList", q));
    }

    public void subscribeGame(String gameId, int status, Activity activity, ApiCallback<JBeanGameSubscribe> callback) {
        LinkedHashMap<String, String> q = newParams();
        // status is an int toggle sent as text; the reply is JBeanGameSubscribe.
        q.put("gameId", gameId);
        q.put("status", String.valueOf(status));
        request(activity, callback, JBeanGameSubscribe.class, buildUrl("api/game/subscribe", q));
    }

    public void getSubscribedGames(int page, Activity activity, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> q = newParams();
        // Pages the subscribed games at PAGE_SIZE; getSubscribeGames adds is_h5 to the same path.
        q.put("page", String.valueOf(page));
        q.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanGameList.class, buildUrl("api/game/subscribeGames", q));
    }

    public void supplySign(String gameId, String date, Activity activity, ApiCallback<JBeanGetCardNumber> callback) {
        LinkedHashMap<String, String> q = newParams();
        // date is sent as given; the reply is a JBeanGetCardNumber, like getCardNumber.
        q.put("game_id", gameId);
        q.put("date", date);
        request(activity, callback, JBeanGetCardNumber.class, buildUrl("api/game_sign_in/supplySign", q));
    }

    public void getTitleHints(String filter, int page, int keyword, boolean content, Activity activity, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> q = newParams();
        q.put("keyword", filter);
        q.put("page", String.valueOf(page));
        q.put("listRows", String.valueOf(keyword));
        // all is sent as "true" or "false" here, while getAllTitleHints sends "1".
        q.put("all", String.valueOf(content));
        request(activity, callback, JBeanGameList.class, buildUrl("api/game/titleHints", q));
    }

    public void getAllTitleHints(String keyword, Activity activity, int page, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> q = newParams();
        q.put("keyword", keyword);
        q.put("page", String.valueOf(page));
        // No listRows is sent, and all is fixed at "1".
        q.put("all", "1");
        request(activity, callback, JBeanGameList.class, buildUrl("api/game/titleHints", q));
    }

    public void getTpGames(int page, Activity activity, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> q = newParams();
        // PAGE_SIZE rows per page from the tp list.
        q.put("page", String.valueOf(page));
        q.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanGameList.class, buildUrl("api/game/tpList", q));
    }

    public void getRecommendGames(int page, Activity activity, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> q = newParams();
        // Pages api/game/tuijian; the other getRecommendGames overload hits api/game/recommend.
        q.put("page", String.valueOf(page));
        q.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanGameList.class, buildUrl("api/game/tuijian", q));
    }

    public void tweetGame(Activity activity, String name, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = newParams();
        // The value passed as name is sent as gameId.
        q.put("gameId", name);
        request(activity, callback, JBeanBase.class, buildUrl("api/game/tweetsGame", q));
    }

    public void upgradeGames(List<BeanApkInfo> apkList, Activity activity, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> q = newParams();
        // Serialization failures are caught and printed; the request still goes out, just without
        // gameJson.
        try {
            String json = gson.toJson(apkList);
            q.put("gameJson", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(activity, callback, JBeanGameList.class, buildUrl("api/game/upgrade", q));
    }

    public void getZeroGames(Activity activity, int page, ApiCallback<JBeanGameCollect> callback) {
        LinkedHashMap<String, String> q = newParams();
        // PAGE_SIZE rows per page; parsed as JBeanGameCollect.
        q.put("page", String.valueOf(page));
        q.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanGameCollect.class, buildUrl("api/game/zeroGame", q));
    }

    public void checkDownload(String id, Activity activity, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = newParams();
        // The game id is sent as gameId; the reply is only a JBeanBase.
        q.put("gameId", id);
        request(activity, callback, JBeanBase.class, buildUrl("api/game/checkDown", q));
    }

    public void getIndexGames(String classId, String typeId, String themeId, int page, Activity activity, ApiCallback<JBeanGameList> callback) {
        // Passes an empty filter, so keyword is left out.
        getIndexGamesByFilter(classId, typeId, themeId, page, "", activity, callback);
    }

    public void getIndexGamesByFilter(String classId, String typeId, String themeId, int page, String filter, Activity activity, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> q = newParams();
        // classId is put even when null, while type, theme and keyword are each dropped when
        // empty; page goes last.
        q.put("classId", classId);
        if (!TextUtils.isEmpty(typeId)) {
            q.put("type", typeId);
        }
        if (!TextUtils.isEmpty(themeId)) {
            q.put("theme", themeId);
        }
        if (!TextUtils.isEmpty(filter)) {
            q.put("keyword", filter);
        }
        q.put("page", String.valueOf(page));
        request(activity, callback, JBeanGameList.class, buildUrl("api/game/index_v1", q));
    }

    public void clickHotWord(String id, Activity activity, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = newParams();
        // The id argument is sent as keyword.
        q.put("keyword", id);
        request(activity, callback, JBeanBase.class, buildUrl("api/game/clickHotWord", q));
    }

    public void getGameCollect(Activity activity, String id, int page, ApiCallback<JBeanGameCollect> callback) {
        LinkedHashMap<String, String> q = newParams();
        // Same path family as getCollectInfo, but for a game collect and with paging.
        q.put("id", id);
        q.put("page", String.valueOf(page));
        request(activity, callback, JBeanGameCollect.class, buildUrl("api/collect/gameCollect", q));
    }

    public void setDefaultAccount(Activity context, int appId, int xh_id, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // appId and xh_id are ints converted to text under appId and xhId.
        params.put("appId", String.valueOf(appId));
        params.put("xhId", String.valueOf(xh_id));
        request(context, callback, JBeanBase.class, buildUrl("api/xiaohao/setXhDefault", params));
    }

    public void getGameDetail2(String id, String packageName, Activity activity, ApiCallback<JBeanGameDetail> callback) {
        // Same id-or-packageName rule as getGameDetail, read from api/game/read.
        LinkedHashMap<String, String> params = newParams();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        } else {
            params.put("packageName", packageName);
        }
        // The activity's package name is read, so activity must not be null.
        params.put("boxPackageName", activity.getPackageName());
        request(activity, callback, JBeanGameDetail.class, buildUrl("api/game/read", params));
    }

    public void getGameDetailV2(String id, String packageName, Activity activity, ApiCallback<JBeanGameDetail> callback) {
        // Same id-or-packageName rule as getGameDetail, read from v2024/game/detail.
        LinkedHashMap<String, String> params = newParams();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        } else {
            params.put("packageName", packageName);
        }
        params.put("boxPackageName", activity.getPackageName());
        request(activity, callback, JBeanGameDetail.class, buildUrl("v2024/game/detail", params));
    }

    public void reportDownloadStart(String gameId, String classId, String type) {
        // No activity and no callback, so it can run from code without a screen and its outcome is
        // not reported.
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        params.put("classId", classId);
        params.put("type", type);
        requestWithOption(null, null, JBeanBase.class, buildUrl("api/game/downloadAdded", params), false);
    }

    public void reportDownloadDone(String gameId, String classId) {
        // Counterpart of reportDownloadStart without the type key.
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        params.put("classId", classId);
        requestWithOption(null, null, JBeanBase.class, buildUrl("api/game/downloadDone", params), false);
    }

    public void getGameQaDetail(Activity context, String pid, int page,
                                ApiCallback<JBeanGameQuestionDetail> callback) {
        // pid is the question id that addGameQuestion sends when posting under a question.
        LinkedHashMap<String, String> params = newParams();
        params.put("pid", pid);
        params.put("page", String.valueOf(page));
        request(context, callback, JBeanGameQuestionDetail.class, buildUrl("api/game/gameQaDetail", params));
    }

    public void getGameQaList(Activity context, String game_id, int page,
                              ApiCallback<JBeanGameQuestion> callback) {
        // game_id selects the game whose questions are paged.
        LinkedHashMap<String, String> params = newParams();
        params.put("game_id", game_id);
        params.put("page", String.valueOf(page));

        request(context, callback, JBeanGameQuestion.class, buildUrl("api/game/gameQaList", params));
    }

    public void getH5Games(int page, Activity context, ApiCallback<JBeanH5Game> callback) {
        // PAGE_SIZE rows per page of H5 games.
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(context, callback, JBeanH5Game.class, buildUrl("api/game/h5Games", params));
    }

    public void getGameIndex(String type, String order, String classs,
                             int page, Activity context, ApiCallback<JBeanGameList> callback) {
        // Delegates with size null; getGameIndexBySize then adds an empty theme.
        getGameIndexBySize(type, order, classs, null, page, context, callback);
    }

    public void getGameIndexBySize(String type, String order, String classs, String size,
                                   int page, Activity context, ApiCallback<JBeanGameList> callback) {
        // theme is fixed at an empty string.
        getGameIndexByTheme(type, "", order, classs, size, page, context, callback);
    }

    public void getGameIndexByTheme(String type, String theme, String order, String classs, String size,
                                    int page, Activity context, ApiCallback<JBeanGameList> callback) {
        // All keys are put unconditionally, so the null size from getGameIndex and the empty theme
        // from getGameIndexBySize are both still present.
        LinkedHashMap<String, String> params = newParams();
        params.put("type", type);
        params.put("theme", theme);
        params.put("order", order);
        params.put("classId", classs);
        params.put("sizeId", size);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(context, callback, JBeanGameList.class, buildUrl("api/game/index", params));
    }

    public void getModGameList(Activity context, int page, String mod, String tag,
                               ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // mod becomes order and tag becomes sizeId, the keys getGameIndexByTheme also uses.
        params.put("order", mod);
        params.put("sizeId", tag);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(context, callback, JBeanGameList.class, buildUrl("api/game/modGameList", params));
    }

    public void getGameSpList(int sp, int page, Activity context,
                              ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // sp goes out as view_type.
        params.put("view_type", String.valueOf(sp));
        params.put("page", String.valueOf(page));
        request(context, callback, JBeanGameList.class, buildUrl("api/game/getGameSp", params));
    }

    public void getMyGameQuestions(Activity context, int type, int page,
                                   ApiCallback<JBeanGameQuestion> callback) {
        LinkedHashMap<String, String> params = newParams();
        // type and page are ints converted to text; the reply is a question list.
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        request(context, callback, JBeanGameQuestion.class, buildUrl("api/game/myGameQa", params));
    }

    public void getNewGameList(Activity context, int type, int page, ApiCallback<JGameNewGame> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same keys as getNewGameListV2; only the path differs.
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        request(context, callback, JGameNewGame.class, buildUrl("api/game/newGameList", params));
    }

    public void getNewGameListV2(Activity context, int type, int page, ApiCallback<JGameNewGame> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same keys as getNewGameList, sent to the V2 path.
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        request(context, callback, JGameNewGame.class, buildUrl("api/game/newGameListV2", params));
    }

    public void getNewGames(int page, Activity context, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // PAGE_SIZE rows per page from the newList path.
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(context, callback, JBeanGameList.class, buildUrl("api/game/newList", params));
    }

    public void getRankingGames(String type, int page, Activity context,
                                ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // type is the ranking kind, put as given.
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(context, callback, JBeanGameList.class, buildUrl("api/game/ranking", params));
    }

    public void getRecommendGames(int page, String type, Activity context,
                                  ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The type argument is sent as classId; no listRows is added.
        params.put("page", String.valueOf(page));
        params.put("classId", type);
        request(context, callback, JBeanGameList.class, buildUrl("api/game/recommend", params));
    }

    /**
     * 删除玩过游戏记录
     */
    public void deleteGameRecords(String ids, Activity context,
                                  ApiCallback<JBeanGameStars> callback) {
        LinkedHashMap<String, String> params = newParams();
        // ids goes out as gameIds; the reply is parsed as JBeanGameStars rather than a plain base
        // bean.
        params.put("gameIds", ids);
        request(context, callback, JBeanGameStars.class, buildUrl("api/resource/gameRecordDel", params));
    }

    /**
     * 获取玩过游戏记录
     */
    public void getGameRecordList(int page, Activity context,
                                  ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // PAGE_SIZE rows per page of the played-games record.
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(context, callback, JBeanGameList.class, buildUrl("api/resource/gameRecordList", params));
    }

    public void getCloudOnHookList(Activity context, ApiCallback<BeanCloudOnHook> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The endpoint path comes from ApiPaths.CloudPhonePaths rather than a literal. No parameters are
        // added beyond the defaults from newParams().
        request(context, callback, BeanCloudOnHook.class, buildUrl(ApiPaths.CloudPhonePaths.listPath(), params));
    }

    public void getCloudFeedback(Activity context, ApiCallback<BeanCloudFeedback> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Path from CloudPhonePaths.faqPath; only the common keys are sent.
        request(context, callback, BeanCloudFeedback.class, buildUrl(ApiPaths.CloudPhonePaths.faqPath(), params));
    }

    public void getCloudOnHookStatus(Activity context, ApiCallback<BeanCloudOnHook> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same reply bean as getCloudOnHookList but from equipListPath.
        request(context, callback, BeanCloudOnHook.class, buildUrl(ApiPaths.CloudPhonePaths.equipListPath(), params));
    }

    /**
     * 搜索游戏
     */
    public void searchEquipGames(Activity context, String equipId, int isSelf, String keyword, int page, int rows,
                                 ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // equip_id is dropped when empty; keyword is put even when null; is_self and listRows come
        // from ints.
        params.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(equipId)) {
            params.put("equip_id", equipId);
        }
        params.put("keyword", keyword);
        params.put("is_self", String.valueOf(isSelf));
        params.put("listRows", String.valueOf(rows));
        request(context, callback, JBeanGameList.class, buildUrl(ApiPaths.CloudPhonePaths.chooseGamePath(), params));
    }

    public void getZhMyCollect(Activity context, int page, ApiCallback<ZhSearchData> callback) {
        LinkedHashMap<String, String> params = newParams();
        // type is fixed at 1, and versionCode is put as an empty string; if the base map already
        // holds versionCode, this put overwrites its value in place.
        params.put("page", String.valueOf(page));
        params.put("type", String.valueOf(1));
        params.put("limit", LIST_ROWS_SMALL);
        params.put("versionCode", "");
        // Built with buildUrlWithOption and a false flag, unlike the other requests here,
        // which use buildUrl.
        request(context, callback, ZhSearchData.class, buildUrlWithOption("api/Zhmjb/myCollect", params, false));
    }

    public void getSpecialOrderCoupons(Activity context, ApiCallback<CouponCenterData> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Fixed filter of is_648 "1", is_list "1" and type "0"; the paged overload further down
        // omits is_648.
        params.put("is_648", "1");
        params.put("is_list", "1");
        params.put("type", "0");
        request(context, callback, CouponCenterData.class, buildUrl("api/coupon/getSpecialOrderCouponList", params));
    }

    public void getBeginnerPopUp(Activity context, ApiCallback<BeanCouponDilate> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys are sent to the beginner pop-up path.
        request(context, callback, BeanCouponDilate.class, buildUrl("v2024/beginner/popUpExpansion", params));
    }

    // 获取优惠券
    public void getTextCoupon(Activity context, String id, String xh_id, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // id and xh_id are put as given; the reply is only JBeanBase.
        params.put("id", id);
        params.put("xh_id", xh_id);
        request(context, callback, JBeanBase.class, buildUrl("api/internal_test/getTextCoupon", params));
    }

    public void getCouponUsageLog(Activity context, String id, int page, ApiCallback<BeanCouponUsageDetails> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The id is the coupon record id, sent as coupon_record_id.
        params.put("coupon_record_id", id);
        params.put("page", String.valueOf(page));
        request(context, callback, BeanCouponUsageDetails.class, buildUrl("api/coupon/getSplitCouponLog", params));
    }

    public void getCpOtherGames(Activity context, String id, int page, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Shares the getCPOtherGame path with getCpOtherGamesMore, which parses UpGameMoreData and
        // adds sort, size and listRows.
        params.put("page", String.valueOf(page));
        params.put("id", id);
        request(context, callback, BeanGameList.class, buildUrl("api/game/getCPOtherGame", params));
    }

    public void getCpOtherGamesMore(Activity context, String id, int page, String listRows, String sort, String size, ApiCallback<UpGameMoreData> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("id", id);
        // sort and size are dropped when empty; listRows is put last in every case.
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(size)) {
            params.put("size", size);
        }
        params.put("listRows", listRows);
        request(context, callback, UpGameMoreData.class, buildUrl("api/game/getCPOtherGame", params));
    }

    public void getGame648Welfare(Activity context, String gameId, String xhId, ApiCallback<BeanWelfareDetails> callback) {
        LinkedHashMap<String, String> params = newParams();
        // game_id and xh_id select the game and account whose 648 welfare is read.
        params.put("game_id", gameId);
        params.put("xh_id", xhId);
        request(context, callback, BeanWelfareDetails.class, buildUrl("v2024/game/getGame648", params));
    }

    /**
     * 我要寄售-获取游戏列表
     */
    public void getAccountSaleGameList(Activity context, int page, String keyword,
                                       ApiCallback<JBeanAccountSaleChooseGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // keyword is left out when null or empty.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        request(context, callback, JBeanAccountSaleChooseGameList.class, buildUrl("api/xiaohao/getGameList", params));
    }

    /**
     * 我要寄售-某个游戏下的小号列表
     */
    public void getAccountSaleXiaohaoList(Activity context, String gameId, int page,
                                          ApiCallback<JBeanAccountSaleChooseXiaohaoList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // gameId goes out as appId.
        params.put("page", String.valueOf(page));
        params.put("appId", gameId);
        request(context, callback, JBeanAccountSaleChooseXiaohaoList.class, buildUrl("api/xiaohao/getXhList", params));
    }

    /**
     * 我的_模块
     */
    public void getMyModularActions(Activity context, ApiCallback<JBeanActionList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys; getActionList asks the V2 module path.
        request(context, callback, JBeanActionList.class, buildUrl("api/user/myModular", params));
    }

    /**
     * 获取广告SDK信息
     */
    public void getSandboxSdkInfo(Activity context, ApiCallback<BeanSandboxSdkInfo> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Path starts with a slash, like a few other paths here.
        request(context, callback, BeanSandboxSdkInfo.class, buildUrl("/v2024/index/getAdPackage", params));
    }

    /**
     * 徽章相关
     */
    // 获取徽章记录
    public void getBadgeRecord(Activity context, String badgeId, String userBadgeId,
                               ApiCallback<BeanBadgeRecord> callback) {
        LinkedHashMap<String, String> params = newParams();
        // badgeId goes as type_id, and an empty userBadgeId becomes "0", so record_id is never
        // empty.
        params.put("type_id", badgeId);
        params.put("record_id", TextUtils.isEmpty(userBadgeId) ? "0" : userBadgeId);
        request(context, callback, BeanBadgeRecord.class, buildUrl("api/user_badge/badge_info", params));
    }

    // 徽章列表信息
    public void getBadge(Activity context, ApiCallback<BeanBadge> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys; the reply lists badges.
        request(context, callback, BeanBadge.class, buildUrl("api/user_badge/badge", params));
    }

    // 分享徽章
    public void shareBadge(Activity context, String badgeId, String userBadgeId, String memId,
                           ApiCallback<BeanBadgeData> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", badgeId);
        // share_type is fixed at "14", and record_id falls back to "0" as in getBadgeRecord.
        params.put("record_id", TextUtils.isEmpty(userBadgeId) ? "0" : userBadgeId);
        params.put("share_type", "14");
        params.put("mem_id", memId);
        request(context, callback, BeanBadgeData.class, buildUrl("api/user_badge/share", params));
    }

    /**
     * 根据交易id获取议价列表
     */
    public void getBargainList(Activity context, String tradeId, ApiCallback<JBeanBargain> callback) {
        LinkedHashMap<String, String> params = newParams();
        // tradeId selects the trade whose bargain list is read.
        params.put("tradeId", tradeId);
        request(context, callback, JBeanBargain.class, buildUrl("api/xiaohao/bargainList", params));
    }

    /**
     * 悬赏任务获取任务
     */
    public void getBountyTask(Activity context, String id, ApiCallback<BeanBountyTaskGet> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same id key and reply bean as getBountyTaskReward; the path selects which action is
        // taken.
        params.put("id", id);
        request(context, callback, BeanBountyTaskGet.class, buildUrl("api/bounty_task/getTask", params));
    }

    /**
     * 悬赏任务获取悬赏
     */
    public void getBountyTaskReward(Activity context, String id, ApiCallback<BeanBountyTaskGet> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same request shape as getBountyTask, sent to the reward path.
        params.put("id", id);
        request(context, callback, BeanBountyTaskGet.class, buildUrl("api/bounty_task/getTaskReward", params));
    }

    public void getBoutiqueOnlineGames(Activity context, int page, ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only page is added; the reply is the home selection bean.
        params.put("page", String.valueOf(page));
        request(context, callback, UpHomeSelectIndex.class, buildUrl("cwb/index/boutiqueOnlineGames", params));
    }

    //获取bt游戏列表
    public void getBtUpGames(Activity context, int page, String order, String tag, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // order and tag reuse the order and sizeId keys of the game index calls; page length is
        // PAGE_SIZE.
        params.put("order", order);
        params.put("sizeId", tag);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(context, callback, JBeanGameList.class, buildUrl("api/game/btUpList", params));
    }

    /**
     * 获取购买游戏
     */
    public void getBuyGameInfo(Activity context, String gameId, ApiCallback<BuyGameInfo> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The game id is sent as game_id.
        params.put("game_id", gameId);
        request(context, callback, BuyGameInfo.class, buildUrl("api/game/buyGameInfo", params));
    }

    public void getCardGames(Activity context, String keyword, int page, ApiCallback<JBeanGameCollect> callback) {
        LinkedHashMap<String, String> params = newParams();
        // A null or empty keyword is sent as an empty string, so the key is always present.
        params.put("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(context, callback, JBeanGameCollect.class, buildUrl("api/game/getCardGameList", params));
    }

    /**
     * 获取筛选的游戏列表
     */
    public void getCateGames(Activity context, HashMap<String, String> sparams, int page, ApiCallback<BeanClassifyCateGames> callback) {
        LinkedHashMap<String, String> params = newParams();
        // sparams is copied after the common keys, so any common key it repeats is overwritten in
        // place; sparams must not be null.
        params.putAll(sparams);
        // page is put after the merge and wins over any page in sparams.
        params.put("page", String.valueOf(page));
        request(context, callback, BeanClassifyCateGames.class, buildUrl("cwb/index/getCateGame", params));
    }

    public void getCateGamesFiltered(Activity context, String sort, String size, String ids, int page,
                                     ApiCallback<BeanClassifyCateGames> callback) {
        LinkedHashMap<String, String> params = newParams();
        // sort and size are optional, while ids is put even when null.
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(size)) {
            params.put("size", size);
        }
        params.put("ids", ids);
        params.put("page", String.valueOf(page));
        request(context, callback, BeanClassifyCateGames.class, buildUrl("cwb/index/getCateGame", params));
    }

    public void getCateList(Activity context, String id, int page,
                            ApiCallback<BeanClassifyCate> callback) {
        LinkedHashMap<String, String> params = newParams();
        // PAGE_SIZE rows per page, with id put last.
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        params.put("id", id);
        request(context, callback, BeanClassifyCate.class, buildUrl("cwb/index/getCateList", params));
    }

    public void getCateOtherCate(Activity context, String id, ApiCallback<CateOtherCateData> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The id goes out under the plural key ids.
        params.put("ids", id);
        request(context, callback, CateOtherCateData.class, buildUrl("cwb/index/getCateOtherCate", params));
    }

    public void getChildComments(Activity context, int type, String game_id, int page,
                                 int order, String pidCids, ApiCallback<JBeanComment> callback) {
        LinkedHashMap<String, String> params = newParams();
        // type becomes classId and pidCids becomes commentId; page length is LIST_ROWS_SMALL (10)
        // and order is converted from int.
        params.put("classId", String.valueOf(type));
        params.put("sourceId", game_id);
        params.put("page", String.valueOf(page));
        params.put("listRows", LIST_ROWS_SMALL);
        params.put("order", String.valueOf(order));
        params.put("commentId", pidCids);
        request(context, callback, JBeanComment.class, buildUrl("api/comment/getChildComment", params));
    }

    public void getSpIndexData(Activity context, String sp_cate_id, int page, ApiCallback<ClockInDataIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Shares cwb/index/getSpIndexData with getSpIndexData2 and getSpIndexDataV2, which parse
        // UpHomeSelectIndex instead of ClockInDataIndex.
        params.put("id", sp_cate_id);
        params.put("page", String.valueOf(page));
        request(context, callback, ClockInDataIndex.class, buildUrl("cwb/index/getSpIndexData", params));
    }

    public void getClosedBetaList(Activity context, ApiCallback<JBeanClosedBetaList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys; the reply lists closed-beta entries.
        request(context, callback, JBeanClosedBetaList.class, buildUrl("api/internal_test/getList", params));
    }

    public void getClosedBetaMemberList(Activity context, ApiCallback<JBeanClosedBetaMemberList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys; the reply lists closed-beta members.
        request(context, callback, JBeanClosedBetaMemberList.class, buildUrl("api/internal_test/getTestMemList", params));
    }

    public void getBaseInfo(Activity context, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Path from CloudPhonePaths.buyFreePath; parsed only as JBeanBase.
        request(context, callback, JBeanBase.class, buildUrl(ApiPaths.CloudPhonePaths.buyFreePath(), params));
    }

    public void getCloudDeviceList(Activity context, String game_id, ApiCallback<BeanCloudOnHook> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("game_id", game_id);
        // This cloud device call uses a literal v2024 path and requestWithOption with false,
        // unlike the CloudPhonePaths calls.
        requestWithOption(context, callback, BeanCloudOnHook.class, buildUrl("v2024/playing/cloudDeviceList", params), false);
    }

    /**
     * 已挂机设备详情
     */
    public void getCloudEquipment(Activity context, String equipId, ApiCallback<BeanCloudEquipment> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("equip_id", equipId);
        // Same equipDetailPath as getCloudEquip, but with only equip_id and a BeanCloudEquipment
        // reply.
        request(context, callback, BeanCloudEquipment.class, buildUrl(ApiPaths.CloudPhonePaths.equipDetailPath(), params));
    }

    public void getUserInfo(Activity activity, ApiCallback<BeanHmyUserInfo> callback) {
        // Cloud user info, separate from the api/user/info calls that parse JBeanUser.
        String method = "cloud/user/info";
        LinkedHashMap<String, String> params = newParams();

        request(activity, callback, BeanHmyUserInfo.class, buildUrl(method, params));
    }

    public void getCollectInfo(Activity activity, String id, ApiCallback<BeanHomeCollectIndex> callback) {
        String method = "api/collect/getUpCollectInfo";
        LinkedHashMap<String, String> params = newParams();
        // id selects the collect whose info is read.
        params.put("id", id);

        request(activity, callback, BeanHomeCollectIndex.class, buildUrl(method, params));
    }

    public void getCollectList(Activity activity, int page, String orderType, ApiCallback<BeanHomeCollectIndex> callback) {
        String method = "api/collect/getUpCollectList";
        LinkedHashMap<String, String> params = newParams();
        // orderType becomes order_type.
        params.put("order_type", orderType);
        params.put("page", String.valueOf(page));

        request(activity, callback, BeanHomeCollectIndex.class, buildUrl(method, params));
    }

    /**
     * Home feed counter shared through INSTANCE: it starts at 0, getHomeSelectIndex raises it on
     * each first-page request and sends it as tj_page.
     */
    public int cacheVersion;

    public void getHomeSelectIndex(Activity activity, String version, int page, ApiCallback<UpHomeSelectIndex> callback) {
        String method = "cloud/Game/index";
        LinkedHashMap<String, String> params = newParams();
        params.put("id", version);
        // Both values default to 1, which is what page 1 sends.
        int po = 1;
        int p = 1;

        if (page == 1) {
            // 每次请求第一页时递增，作为 tj_page 传递
            cacheVersion++;
        } else {
            // For later pages the sent page lags one behind and paging follows the page up to 3.
            // Example: page 2 sends page 1 and paging 2; page 3 sends page 2 and paging 3; page 5
            // sends page 4 and paging 3.
            po = page - 1;
            p = 3;
            if (page <= 3) {
                p = page;
            }
        }
        params.put("page", String.valueOf(po));
        params.put("paging", String.valueOf(p));
        // Later pages repeat the current cacheVersion, so all pages after one first load share its
        // number until the next first-page request.
        params.put("tj_page", String.valueOf(cacheVersion));

        request(activity, callback, UpHomeSelectIndex.class, buildUrl(method, params));
    }

    public void getHotSearch(Activity activity, ApiCallback<BeanHotSearch> callback) {
        String method = "cwb/index/search";
        // Only the common keys; the reply is the hot search bean.
        LinkedHashMap<String, String> params = newParams();

        request(activity, callback, BeanHotSearch.class, buildUrl(method, params));
    }

    public void getIndexAdPop(Activity activity, Map<String, String> extraParams, ApiCallback<BeanIndexAdPop> callback) {
        String method = "v2024/index/getPopUp";
        LinkedHashMap<String, String> params = newParams();
        // extraParams is merged after the common keys and overrides any it repeats; it must not be
        // null.
        params.putAll(extraParams);

        request(activity, callback, BeanIndexAdPop.class, buildUrl(method, params));
    }

    public void getIndexDialog(Activity activity, ApiCallback<BeanIndexDialog> callback) {
        String method = "v2024/index/getPopOrder";
        LinkedHashMap<String, String> params = newParams();

        // Only the common keys; the reply describes the pop-up order.
        request(activity, callback, BeanIndexDialog.class, buildUrl(method, params));
    }

    public void getPublicIp(Activity activity, HttpClient.IpCallback callback) {
        // The request goes straight to an external address-lookup service, not through buildUrl,
        // so none of the common keys are sent and the result reaches the IpCallback.
        String url = "https://api64.ipify.org/?format=json";

        // The third argument is passed as null, and request() starts the request.
        new HttpClient.Request(activity, url, null, callback).execute();
    }

    public void getItemSpPage(Activity activity, int page, String id, String sort, String size, ApiCallback<UpGameMoreData> callback) {
        // Fixes listRows at PAGE_SIZE.
        getItemSpList(activity, page, PAGE_SIZE, id, sort, size, callback);
    }

    public void getItemSpList(Activity activity, int page, String listRows, String id, String sort, String size, ApiCallback<UpGameMoreData> callback) {
        String method = "cwb/index/getItemSp";
        LinkedHashMap<String, String> params = newParams();
        // id and page lead the keys, sort and size are optional, and listRows is put last.
        params.put("id", id);
        params.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(size)) {
            params.put("size", size);
        }
        params.put("listRows", listRows);

        request(activity, callback, UpGameMoreData.class, buildUrl(method, params));
    }

    public void getDraftContent(Activity activity, int classId, String sourceId, ApiCallback<BeanUpDrafts> callback) {
        String method = "api/comment/getDraftContent";
        LinkedHashMap<String, String> params = newParams();
        // Same class_id and source_id keys as getDraftList, also parsed as BeanUpDrafts.
        params.put("class_id", String.valueOf(classId));
        params.put("source_id", sourceId);

        request(activity, callback, BeanUpDrafts.class, buildUrl(method, params));
    }

    public void getDraftList(Activity activity, int classId, String sourceId, ApiCallback<BeanUpDrafts> callback) {
        String method = "api/comment/getDraftList";
        LinkedHashMap<String, String> params = newParams();
        // Same keys as getDraftContent, sent to the draft list path.
        params.put("class_id", String.valueOf(classId));
        params.put("source_id", sourceId);

        request(activity, callback, BeanUpDrafts.class, buildUrl(method, params));
    }

    public void getFastCommentList(Activity activity, ApiCallback<JBeanFastComment> callback) {
        String method = "api/comment/getFastCommentList";
        // Only the common keys; parsed as JBeanFastComment.
        LinkedHashMap<String, String> params = newParams();

        request(activity, callback, JBeanFastComment.class, buildUrl(method, params));
    }

    public void getProblemList(Activity activity, ApiCallback<FloatingQuestionData> callback) {
        String method = "/v2024/Feedback/problems";
        // Path starts with a slash and uses the capitalized Feedback segment.
        LinkedHashMap<String, String> params = newParams();

        request(activity, callback, FloatingQuestionData.class, buildUrl(method, params));
    }

    public void getFirstCoupon(Activity activity, ApiCallback<JBeanFirstCoupon> callback) {
        String method = "web/coupon/getFirstCouponAjax";
        // Only the common keys; the first coupon is read under the web prefix.
        LinkedHashMap<String, String> params = newParams();

        request(activity, callback, JBeanFirstCoupon.class, buildUrl(method, params));
    }

    public void getFocusUpGames(Activity activity, int page, ApiCallback<BeanUpRes> callback) {
        String method = "api/user/getFocusUpGame";
        LinkedHashMap<String, String> params = newParams();
        // Only page is added; the reply lists games of followed uploaders.
        params.put("page", String.valueOf(page));

        request(activity, callback, BeanUpRes.class, buildUrl(method, params));
    }

    public void getFocusUpers(Activity activity, int page, ApiCallback<BeanUpLoader> callback) {
        String method = "api/user/getFocusUp";
        LinkedHashMap<String, String> params = newParams();
        // Only page is added; the reply lists followed uploaders.
        params.put("page", String.valueOf(page));

        request(activity, callback, BeanUpLoader.class, buildUrl(method, params));
    }

    public void getGameActivity(Activity activity, String id, ApiCallback<JBeanNewsList> callback) {
        String method = "api/game/getGameAct";
        LinkedHashMap<String, String> params = newParams();
        // The reply is parsed as a news list.
        params.put("id", id);

        request(activity, callback, JBeanNewsList.class, buildUrl(method, params));
    }

    public void getGameBenefitsList(Activity activity, ApiCallback<BeanGameList> callback) {
        String method = "api/game/getGameBenefitsList";
        // Only the common keys; the reply is a game list bean.
        LinkedHashMap<String, String> params = newParams();

        request(activity, callback, BeanGameList.class, buildUrl(method, params));
    }

    public void getGameCardList(Activity activity, String id, ApiCallback<JBeanCardList> callback) {
        String method = "api/game/getGameCardList";
        LinkedHashMap<String, String> params = newParams();
        // id selects the game whose cards are listed.
        params.put("id", id);

        request(activity, callback, JBeanCardList.class, buildUrl(method, params));
    }


    public void getGameClassId(Activity activity, String id, ApiCallback<BeanGameClassId> callback) {
        String method = "api/game/getGameClassId";
        LinkedHashMap<String, String> params = newParams();
        // The id argument goes out as game_id, and the request uses requestWithOption with false.
        params.put("game_id", id);

        requestWithOption(activity, callback, BeanGameClassId.class, buildUrl(method, params), false);
    }

    public void getGameClassName(Activity activity, ApiCallback<BeanGameClassName> callback) {
        String method = "v2025/setting/getGameClassName";
        // Only the common keys, sent to a v2025 setting path with requestWithOption and false.
        LinkedHashMap<String, String> params = newParams();

        requestWithOption(activity, callback, BeanGameClassName.class, buildUrl(method, params), false);
    }

    public void getGameCollect(Activity activity, int page, String theme, ApiCallback<BeanHomeCollectIndex> callback) {
        String method = "api/game/getGameCollect";
        LinkedHashMap<String, String> params = newParams();
        // theme is optional. This overload differs from getGameCollect(Activity, String, int, ...)
        // in path and reply bean.
        if (!TextUtils.isEmpty(theme)) {
            params.put("theme", theme);
        }
        params.put("page", String.valueOf(page));

        request(activity, callback, BeanHomeCollectIndex.class, buildUrl(method, params));
    }


    public void getToolBox(Activity activity, String id, ApiCallback<JBeanToolBoxIndex> callback) {
        String method = "api/game/toolBox";
        LinkedHashMap<String, String> params = newParams();
        // id selects the toolbox entry.
        params.put("id", id);

        request(activity, callback, JBeanToolBoxIndex.class, buildUrl(method, params));
    }

    public void getToolBoxGameInfo(Activity activity, @Nullable String packageName, int versionCode, ApiCallback<SGameInfo> callback) {
        String method = "/api/tool_box/toolBox4BoxFzkj";
        LinkedHashMap<String, String> params = newParams();
        // packageName is @Nullable and put as is; versionCode is turned into text by
        // concatenation.
        params.put("game_package_name", packageName);
        params.put("game_version_code", "" + versionCode);

        request(activity, callback, SGameInfo.class, buildUrl(method, params));
    }

    public void getGameInfo(Activity activity, String id, ApiCallback<JBeanGameInfo> callback) {
        String method = "v2024/game/getGameInfo";
        LinkedHashMap<String, String> params = newParams();
        // id is sent as given, and the request uses requestWithOption with false.
        params.put("id", id);

        requestWithOption(activity, callback, JBeanGameInfo.class, buildUrl(method, params), false);
    }

    public void getGameLibraryIndex(Activity activity, ApiCallback<BeanGameLibraryIndex> callback) {
        String method = "api/game/upGameIndex";
        // Only the common keys; the reply is the game library index.
        LinkedHashMap<String, String> params = newParams();

        request(activity, callback, BeanGameLibraryIndex.class, buildUrl(method, params));
    }

    public void getGameLibraryMore(Activity activity, String id, ApiCallback<BeanGameLibraryMore> callback) {
        String method = "api/game/upSpMore";
        LinkedHashMap<String, String> params = newParams();
        // id selects the section whose extra games are listed.
        params.put("id", id);

        request(activity, callback, BeanGameLibraryMore.class, buildUrl(method, params));
    }

    public void getGameAlbum(Activity activity, String id, int page, ApiCallback<BeanPics> callback) {
        String method = "api/game/getGameAlbum";
        LinkedHashMap<String, String> params = newParams();
        // id and page page through the game's album as BeanPics.
        params.put("id", id);
        params.put("page", String.valueOf(page));

        request(activity, callback, BeanPics.class, buildUrl(method, params));
    }

    public void getPlayingTimeList(Activity activity,int page , ApiCallback<JBeanGameList> callback) {
        String method = "v2024/playing/gamePlayTime";
        LinkedHashMap<String, String> params = newParams();
        // PAGE_SIZE rows per page of play-time entries.
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);

        request(activity, callback, JBeanGameList.class, buildUrl(method, params));
    }


    public void getGameSignInHome(Activity activity, String gameId, ApiCallback<GameSignInHomeData> callback) {
        String method = "api/game_sign_in/index";
        LinkedHashMap<String, String> params = newParams();
        // The game id goes out as game_id.
        params.put("game_id", gameId);

        request(activity, callback, GameSignInHomeData.class, buildUrl(method, params));
    }

    public void openGame(Activity activity, String gameId, ApiCallback<JBeanGame> callback) {
        String method = "v2024/playing/openGame";
        LinkedHashMap<String, String> params = newParams();
        // Parsed as JBeanGame and sent with requestWithOption and false.
        params.put("game_id", gameId);

        requestWithOption(activity, callback, JBeanGame.class, buildUrl(method, params), false);
    }

    public void getGame648List(Activity activity, String cate, int page, ApiCallback<BeanWelfare> callback) {
        String method = "v2024/game/getGame648List";
        LinkedHashMap<String, String> params = newParams();
        // cate is put as given, even null.
        params.put("cate", cate);
        params.put("page", String.valueOf(page));

        request(activity, callback, BeanWelfare.class, buildUrl(method, params));
    }

    public void getGift648Log(Activity activity, ApiCallback<BeanGift648Log> callback) {
        String method = "api/card/getMemGet648CardLog";
        // Only the common keys; the reply is the user's 648 card log.
        LinkedHashMap<String, String> params = newParams();

        request(activity, callback, BeanGift648Log.class, buildUrl(method, params));
    }

    public void repairDeductGold(Activity activity, String signDate, ApiCallback<JBeanClockIn> callback) {
        String method = "api/user/repairDeductGold";
        LinkedHashMap<String, String> params = newParams();
        // Same signDate key as repairClockIn, with a different path and the same JBeanClockIn
        // reply.
        params.put("signDate", signDate);

        request(activity, callback, JBeanClockIn.class, buildUrl(method, params));
    }

    public void getPriorityList(Activity activity, String gameId, int priority, ApiCallback<HmyGameConfigBean> callback) {
        String method = "cloud/sdk/getPriorityList";
        LinkedHashMap<String, String> params = newParams();
        // priority is an int sent as text.
        params.put("game_id", gameId);
        params.put("priority", String.valueOf(priority));

        request(activity, callback, HmyGameConfigBean.class, buildUrl(method, params));
    }

    public void getNewCateGames(Activity activity, String sort, String ids, int page, ApiCallback<BeanClassifyCateGames> callback) {
        String method = "cwb/index/newCateGame";
        LinkedHashMap<String, String> params = newParams();
        // sort, ids and page are put unconditionally, unlike getCateGameList which drops empty
        // values.
        params.put("sort", sort);
        params.put("ids", ids);
        params.put("page", String.valueOf(page));

        request(activity, callback, BeanClassifyCateGames.class, buildUrl(method, params));
    }

    public void getCateGameList(Activity activity, String sort, String size, String ids, int page, ApiCallback<BeanClassifyCateGames> callback) {
        String method = "v2024/cate/getGameList";
        LinkedHashMap<String, String> params = newParams();
        // Each of sort, size and ids is omitted when empty; listRows is PAGE_SIZE.
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(size)) {
            params.put("size", size);
        }
        if (!TextUtils.isEmpty(ids)) {
            params.put("ids", ids);
        }
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);

        request(activity, callback, BeanClassifyCateGames.class, buildUrl(method, params));
    }


    public void getMiniGame(Activity activity, ApiCallback<BeanNewMiniGameInfo> callback) {
        String method = "cwb/index/getMiniGame";
        // Only the common keys; the reply describes mini games.
        LinkedHashMap<String, String> params = newParams();

        request(activity, callback, BeanNewMiniGameInfo.class, buildUrl(method, params));
    }

    // 以下是分类页面
    public void getGameListByKey(Activity activity, int page, String pageSize, String keyId, String sort, String size, ApiCallback<UpGameMoreData> callback) {
        String method = "cwb/index/getGameListByKey";

        LinkedHashMap<String, String> params = newParams();

        // keyId is sent as id, and pageSize is put last as listRows.
        params.put("id", keyId);
        params.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(size)) {
            params.put("size", size);
        }
        params.put("listRows", pageSize);

        request(activity, callback, UpGameMoreData.class, buildUrl(method, params));
    }

    public void getCateList(Activity activity,String classId, String cateId, int pageId, ApiCallback<BeanClassifyCateAll> callback) {
        String method = "v2024/cate/getCateList";

        LinkedHashMap<String, String> params = newParams();
        // classId becomes basis_id and cateId becomes cate_id; each is left out when empty.
        if (!TextUtils.isEmpty(classId)) {
            params.put("basis_id", classId);
        }
        if (!TextUtils.isEmpty(cateId)) {
            params.put("cate_id", cateId);
        }

        requestWithOption(activity, callback, BeanClassifyCateAll.class, buildUrl(method, params), false);
    }

    //新人活动
    public void getNewUserPop(Activity activity, ApiCallback<BeanNewUserPop> callback) {
        String method = "v2024/beginner/popUpIndex";

        // Only the common keys; the reply is the new-user pop-up bean.
        LinkedHashMap<String, String> params = newParams();

        request(activity, callback, BeanNewUserPop.class, buildUrl(method, params));
    }

    //新人充值福利
    public void getCouponBagPop(Activity activity, ApiCallback<BeanCouponBag> callback) {
        String method = "v2024/beginner/popUpCoupList";

        // Only the common keys; the reply is the coupon bag bean.
        LinkedHashMap<String, String> params = newParams();

        request(activity, callback, BeanCouponBag.class, buildUrl(method, params));
    }

    //模拟器技能列表
    public void getSkillList(Activity activity, int game_id, ApiCallback<SimulatorConfigBean.OneSkillDataBean> callback) {
        String method = "/v2024/simulator/getSkillList";

        LinkedHashMap<String, String> params = newParams();
        // game_id comes from an int; the reply is the nested OneSkillDataBean type.
        params.put("game_id", String.valueOf(game_id));

        request(activity, callback, SimulatorConfigBean.OneSkillDataBean.class, buildUrl(method, params));
    }

    //开服账号分类
    public void getOpeningAccountCate(Activity activity, String gameId, ApiCallback<OpenAccountClassicInfo> callback) {
        String method = "api/xiaohao/getOpeningAccountCate";

        LinkedHashMap<String, String> params = newParams();
        // The game id goes out as game_id.
        params.put("game_id", gameId);

        request(activity, callback, OpenAccountClassicInfo.class, buildUrl(method, params));
    }

    //开服账号列表
    public void getOpeningAccounts(Activity activity, int page, String gameId, String cate, String sub_cate, String area, ApiCallback<OpenAccountInfo> callback) {
        String method = "api/xiaohao/getOpeningAccount";

        LinkedHashMap<String, String> params = newParams();
        // cate, sub_cate and area are put as given, including null.
        params.put("page", String.valueOf(page));
        params.put("game_id", gameId);
        params.put("cate", cate);
        params.put("sub_cate", sub_cate);
        params.put("area", area);

        request(activity, callback, OpenAccountInfo.class, buildUrl(method, params));
    }

    //开服账号变动记录
    public void getOpeningAccountLog(Activity activity, int page, String id, ApiCallback<OpenAccountTransRecord> callback) {
        String method = "api/xiaohao/getOpeningAccountLog";

        LinkedHashMap<String, String> params = newParams();
        // id selects the account whose change log is paged.
        params.put("page", String.valueOf(page));
        params.put("id",id);

        request(activity, callback, OpenAccountTransRecord.class, buildUrl(method, params));
    }
    /**
     * 关卡列表接口
     */
    public void  getLevelArchiveList(Activity activity, int id , ApiCallback<SimulatorConfigBean.SelectLevelDataBean> callback){
        String method = "/v2024/simulator/levelArchiveList";

        LinkedHashMap<String, String> params = newParams();
        // The int id is converted with String.valueOf; the reply is the nested SelectLevelDataBean
        // type.
        params.put("id", String .valueOf(id));

        request(activity, callback, SimulatorConfigBean.SelectLevelDataBean.class, buildUrl(method, params));
    }
    /**
     * 风格标签和难度标签
     */
    public void getStrategyTagSet(Activity activity, String mgId, ApiCallback<JBeanStrategyTagSet> callback) {
        String method = "api/main_game/tagSet";

        LinkedHashMap<String, String> params = newParams();
        // mgId selects the game whose tag sets are read.
        params.put("mgId", mgId);

        request(activity, callback, JBeanStrategyTagSet.class, buildUrl(method, params));
    }

    public void getZhHomeData(Activity activity, ApiCallback<ZhHomeData> callback) {
        String method = "api/Zhmjb/index";

        LinkedHashMap<String, String> params = newParams();
        // The URL is built first and then passed, the same two steps the other Zhmjb list calls
        // use.
        String url = buildUrlWithOption(method, params, false);

        request(activity, callback, ZhHomeData.class, url);
    }


    public void getZhGameListTwo(Activity activity,int page, ApiCallback<ZhHomeData> callback) {
        String method = "api/Zhmjb/getGameAllList_two";

        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // limit is LIST_ROWS_SMALL (10) instead of a listRows key.
        params.put("limit", LIST_ROWS_SMALL);
        String url = buildUrlWithOption(method, params, false);

        request(activity, callback, ZhHomeData.class, url);
    }

    public void getZhGameListFour(Activity activity, ApiCallback<ZhHomeData> callback) {
        String method = "api/Zhmjb/getGameAllList_four";

        LinkedHashMap<String, String> params = newParams();
        // No page or limit is sent for this list.
        String url = buildUrlWithOption(method, params, false);

        request(activity, callback, ZhHomeData.class, url);
    }


    public void getZhGameListFive(Activity activity,int page, String order_type, ApiCallback<ZhHomeData> callback) {
        String method = "api/Zhmjb/getGameAllList_five";

        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // order_type is put as given between page and limit.
        params.put("order_type", order_type);
        params.put("limit", LIST_ROWS_SMALL);
        String url = buildUrlWithOption(method, params, false);

        request(activity, callback, ZhHomeData.class, url);
    }


    public void getZhGameListSix(Activity activity,int page, ApiCallback<ZhHomeData> callback) {
        String method = "api/Zhmjb/getGameAllList_six";

        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // Same page and limit pair as getZhGameListTwo.
        params.put("limit", LIST_ROWS_SMALL);
        String url = buildUrlWithOption(method, params, false);

        request(activity, callback, ZhHomeData.class, url);
    }

    public void getZhGameListSeven(Activity activity, ApiCallback<ZhHomeData> callback) {
        String method = "api/Zhmjb/getGameAllList_seven";

        LinkedHashMap<String, String> params = newParams();
        // Only the common keys, like getZhGameListFour.
        String url = buildUrlWithOption(method, params, false);

        request(activity, callback, ZhHomeData.class, url);
    }

    public void getZhGameList(Activity activity, int page, String orderType, ApiCallback<ZhListData> callback) {
        String method = "api/Zhmjb/getGameAllList";

        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // Parsed as ZhListData, unlike the numbered lists that return ZhHomeData.
        params.put("order_type", orderType);
        params.put("limit", LIST_ROWS_SMALL);
        String url = buildUrlWithOption(method, params, false);

        request(activity, callback, ZhListData.class, url);
    }


    public void getZhCategoryGames(Activity activity,int page, boolean iSTagMore, int typeId, ApiCallback<ZhListData> callback) {
        String method = "api/Zhmjb/getCategoryGames";

        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("limit", LIST_ROWS_SMALL);
        // typeId goes out as typeid.
        params.put("typeid", String.valueOf(typeId));

        // A tag-more request adds s naming the getGameAllList_four list; otherwise s is absent.
        if (iSTagMore) {
            params.put("s", "getGameAllList_four");
        }
        String url = buildUrlWithOption(method, params, false);
        request(activity, callback, ZhListData.class, url);
    }

    public void getActionList(Activity activity, ApiCallback<JBeanActionList> callback) {
        String method = "api/user/myModularV2";
        // V2 of the module list; getMyModularActions uses the first version and getActionNewList
        // the third.
        LinkedHashMap<String, String> params = newParams();

        request(activity, callback, JBeanActionList.class, buildUrl(method, params));
    }

    public void getActionNewList(Activity activity, ApiCallback<JBeanActionNewList> callback) {
        String method = "api/user/myModularV3";
        // V3 returns a JBeanActionNewList rather than a JBeanActionList.
        LinkedHashMap<String, String> params = newParams();

        request(activity, callback, JBeanActionNewList.class, buildUrl(method, params));
    }

    public void getSignInList(Activity activity, int page, ApiCallback<BeanSignIn> callback) {
        String method = "api/game_sign_in/getSignInList";

        LinkedHashMap<String, String> params = newParams();
        // Only page is added.
        params.put("page",String.valueOf(page));

        request(activity, callback, BeanSignIn.class, buildUrl(method, params));
    }

    public void getBadgeRecords(Activity activity,int page , ApiCallback<BeanBadgeRecord> callback) {
        String method = "api/user_badge/my_badge_log";

        LinkedHashMap<String, String> params = newParams();
        // Only page is added; the reply is a badge record bean, as in getBadgeRecord.
        params.put("page",String.valueOf(page));

        request(activity, callback, BeanBadgeRecord.class, buildUrl(method, params));
    }

    public void getMyBargains(Activity activity, int page, int type,
                              ApiCallback<JBeanMyBargain> callback) {
        LinkedHashMap<String, String> params = newParams();
        // type is an int filter sent as text.
        params.put("page", String.valueOf(page));
        params.put("type", String.valueOf(type));
        request(activity, callback, JBeanMyBargain.class, buildUrl("api/xiaohao/myBargain", params));
    }

    //返利记录
    public void getMyRebateList(Activity activity, int status, int page,
                                ApiCallback<JBeanMyFanli> callback) {
        // The raw LinkedHashMap type is assigned from newParams, so the compiler does not check
        // value types; status is turned into text by concatenation.
        LinkedHashMap params = newParams();
        params.put("status", status + "");
        params.put("page", String.valueOf(page));
        request(activity, callback, JBeanMyFanli.class, buildUrl("api/rebate/getList", params));
    }

    public void getMyGames(Activity activity, ApiCallback<BeanMyGameData> callback) {
        // Only the common keys; the reply is the user's game data.
        request(activity, callback, BeanMyGameData.class, buildUrl("v2024/playing/myGame", newParams()));
    }

    public void getRecommendedGames(Activity activity, String tabId, String childrenId, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // tabId and childrenId go out as tab_id and children_id.
        params.put("tab_id", tabId);
        params.put("children_id", childrenId);
        request(activity, callback, JBeanGameList.class, buildUrl("v2024/playing/getRecommendedGames", params));
    }

    public void getTabSpList(Activity activity, String tabId, String childrenId, List<BeanApkInfo> gameList, int page, ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("tab_id", tabId);
        params.put("children_id", childrenId);
        params.put("page", String.valueOf(page));
        // gameJson is added only for a non-empty list; a serialization exception is caught and
        // printed, and the request is still sent.
        try {
            if (!CollectionUtils.isEmpty(gameList)) {
                params.put("gameJson", gson.toJson(gameList));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(activity, callback, UpHomeSelectIndex.class, buildUrl("v2024/playing/tabSpList", params));
    }

    public void getPlayingTabList(Activity activity, ApiCallback<BeanUpHomeTab> callback) {
        // Only the common keys; the reply lists the playing tabs.
        request(activity, callback, BeanUpHomeTab.class, buildUrl("v2024/playing/tabList", newParams()));
    }

    public void getGameBenefits(Activity activity, String id,
                                ApiCallback<BeanMyGameWelfare> callback) {
        LinkedHashMap<String, String> params = newParams();
        // id selects the game whose benefits are read.
        params.put("id", id);
        request(activity, callback, BeanMyGameWelfare.class, buildUrl("api/game/getGameBenefits", params));
    }

    public void getMy648GameList(Activity activity, int page,
                                 ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only page is added.
        params.put("page", String.valueOf(page));
        request(activity, callback, BeanGameList.class, buildUrl("v2024/game/getMy648GameList", params));
    }

    //我的订单
    public void getMyOrders(Activity activity, int page, int status, String keyword,
                            ApiCallback<JBeanMyOrder> callback) {
        LinkedHashMap<String, String> params = newParams();
        // keyword is put even when null; status is converted from int.
        params.put("page", String.valueOf(page));
        params.put("status", String.valueOf(status));
        params.put("keyword", keyword);
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanMyOrder.class, buildUrl("api/order/index", params));
    }

    //充值记录
    public void getPayRecords(Activity activity, int status, int page, ApiCallback<JBeanPayRecord> callback) {
        // Raw map as in getMyRebateList; the path is under uapi/h5_sdk.
        LinkedHashMap params = newParams();
        params.put("status", status + "");
        params.put("page", String.valueOf(page));
        request(activity, callback, JBeanPayRecord.class, buildUrl("uapi/h5_sdk/payRecordList", params));
    }


    /**
     * 获取账号列表
     */
    public void getZuHaoList(Activity activity, int page, ApiCallback<MyZhListData> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("limit", LIST_ROWS_SMALL);
        // This goes through buildUrlWithOption with false rather than buildUrl, unlike
        // most calls here. Changing the builder changes how this request is built. The page size
        // comes from LIST_ROWS_SMALL, i.e. 10 rows.
        request(activity, callback, MyZhListData.class, buildUrlWithOption("api/Zhmjb/getZuHaolList", params, false));
    }

    //手游列表
    public void getDownGameList(Activity activity, ApiCallback<BeanClassifyCateGames> callback) {
        LinkedHashMap<String, String> params = newParams();
        // This is queued with requestWithOption and false instead of plain request. Keep that
        // variant if the call is edited.
        requestWithOption(activity, callback, BeanClassifyCateGames.class, buildUrl("api/game/getNDownGameList", params), false);
    }

    //游戏分类
    public void getAllGameCategories(Activity activity, ApiCallback<BeanClassifyCateAll> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys; the reply lists all categories.
        request(activity, callback, BeanClassifyCateAll.class, buildUrl("v2024/game_cate/getAllCate", params));
    }

    //获取主号子号选择游戏
    public void getMainGameSelect(Activity activity, int page, String gameIds, boolean isAdd,
                                  ApiCallback<JBeanSelectStrategy> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // Page length here is 30, larger than PAGE_SIZE; gameIds is dropped when empty and isAdd
        // becomes "1" or "0".
        params.put("listRows", "30");
        if (!TextUtils.isEmpty(gameIds))
            params.put("gameIds", gameIds);
        params.put("isAdd", isAdd ? "1" : "0");
        request(activity, callback, JBeanSelectStrategy.class, buildUrl("api/main_game/index", params));
    }

    //游戏分类下的游戏列表
    public void getCategoryGames(Activity activity, String id, int page,
                              ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Parses BeanGameList from the simulator category list.
        params.put("id", id);
        params.put("page", String.valueOf(page));
        request(activity, callback, BeanGameList.class, buildUrl("v2024/simulator/getCateGameList", params));
    }


    public void getNewGames(Activity activity, int page, String listRows, String sort, String size,
                            ApiCallback<UpGameMoreData> callback) {
        LinkedHashMap<String, String> params = newParams();
        // sort and size are optional, and listRows is put last.
        params.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(size)) {
            params.put("size", size);
        }
        params.put("listRows", listRows);
        request(activity, callback, UpGameMoreData.class, buildUrl("v2024/simulator/getNewGameList", params));
    }

    public void getSimulatorIndex(Activity activity, ApiCallback<UpHomeSelectIndex> callback) {
        // Only the common keys; the reply is the simulator index.
        LinkedHashMap<String, String> params = newParams();
        request(activity, callback, UpHomeSelectIndex.class, buildUrl("v2024/simulator/index", params));
    }


    /**
     * 获取财富值信息
     */
    public void getWealth(Activity activity, ApiCallback<BeanWealth> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys; the reply is the wealth bean.
        request(activity, callback, BeanWealth.class, buildUrl("api/user/getSingleWealth", params));
    }

    public void getSpIndexData2(Activity activity, String id, int page,
                                ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Identical request to getSpIndexDataV2.
        params.put("id", id);
        params.put("page", String.valueOf(page));
        request(activity, callback, UpHomeSelectIndex.class, buildUrl("cwb/index/getSpIndexData", params));
    }

    //获取页签专题
    public void getSpIndexDataV2(Activity activity, String id, int page,
                                 ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same path and keys as getSpIndexData2.
        params.put("id", id);
        params.put("page", String.valueOf(page));
        request(activity, callback, UpHomeSelectIndex.class, buildUrl("cwb/index/getSpIndexData", params));
    }
    
    //特权订单代金券列表
    public void getSpecialOrderCoupons(Activity activity, int page, int isList, int type,
                                 ApiCallback<CouponCenterData> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Pages with PAGE_SIZE and lets the caller choose is_list and type; is_648 is not sent.
        params.put("page", String.valueOf(page));
        params.put("listRows", GameApi.PAGE_SIZE);
        params.put("is_list", String.valueOf(isList));
        params.put("type", String.valueOf(type));
        request(activity, callback, CouponCenterData.class, buildUrl("api/coupon/getSpecialOrderCouponList", params));
    }

    public void doNothing() {

    }

    //获取攻略分类
    public void getInfoPackageCates(Activity activity, ApiCallback<JBeanStrategyCate> callback) {
        // Only the common keys; the reply lists strategy categories.
        request(activity, callback, JBeanStrategyCate.class, buildUrl("api/info_package/cate", newParams()));
    }

    public void getOrderStatus(Activity activity, String orderId, String orderType, ApiCallback<CreateBuyGameOrder2> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("order_id", orderId);
        params.put("order_type", orderType);
        // The request is built with buildUrlWithOption and false. The order id and type are
        // passed through unchanged.
        request(activity, callback, CreateBuyGameOrder2.class, buildUrlWithOption("web/game_pay/getOrderStatus", params, false));
    }

    public void getCloudHotGames(Activity activity, int page, String listRows, String sort, String size,
                            ApiCallback<UpGameMoreData> callback) {
        LinkedHashMap<String, String> params = newParams();
        // sort and size are dropped when empty.
        params.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(size)) {
            params.put("size", size);
        }
        params.put("listRows", listRows);
        request(activity, callback, UpGameMoreData.class, buildUrl("cloud/game/getHotList", params));
    }

    public void getCloudTasks(Activity activity, int page, int type,
                                 ApiCallback<CloudTaskData> callback) {
        LinkedHashMap<String, String> params = newParams();
        // type and page come from ints, with PAGE_SIZE rows per page.
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, CloudTaskData.class, buildUrl("cloud/cloud_task/getIndex", params));
    }

    public void getCloudNewGames(Activity activity, int page, String listRows, String sort, String size,
                            ApiCallback<UpGameMoreData> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same optional sort and size handling as getCloudHotGames; only the path differs.
        params.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(size)) {
            params.put("size", size);
        }
        params.put("listRows", listRows);
        request(activity, callback, UpGameMoreData.class, buildUrl("cloud/game/getNewList", params));
    }

    public void getCloudCategoryGames(Activity activity, int page, String listRows, String sort, String size,
                                      ApiCallback<UpGameMoreData> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same request shape as getCloudNewGames, sent to the cloud category path.
        params.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(size)) {
            params.put("size", size);
        }
        params.put("listRows", listRows);
        request(activity, callback, UpGameMoreData.class, buildUrl("cloud/game/getCateList", params));
    }

    public void getPermissionInfo(Activity activity, String id,
                                 ApiCallback<JBeanPermissionList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // id selects the game whose permissions are listed.
        params.put("id", id);
        request(activity, callback, JBeanPermissionList.class, buildUrl("api/game/getPermissionInfo", params));
    }

    public void changeXiaoHaoOrderStatus(Activity activity, String orderId, String status,
                                 ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The JL variant of changeOrderStatus, with the same orderId and status keys.
        params.put("orderId", orderId);
        params.put("status", status);
        request(activity, callback, JBeanBase.class, buildUrl("api/xiaohao/changeOrderStatusJL", params));
    }

    public void getJianlouItem(Activity activity, int recycleId,
                                 ApiCallback<JBeanPickUpDetail> callback) {
        LinkedHashMap<String, String> params = newParams();
        // recycleId comes from an int here, while getJianlouList takes it as a String.
        params.put("recycleId", String.valueOf(recycleId));
        request(activity, callback, JBeanPickUpDetail.class, buildUrl("api/xiaohao/jianlouItem", params));
    }

    public void getJianlouList(Activity activity, int page, String isDone, String order, String deviceFrom,
                               String cateType, String noAbout, String gameId, String priceId, String recycleId,
                               ApiCallback<JBeanPickUp> callback) {
        LinkedHashMap<String, String> params = newParams();
        // All nine filters are put unconditionally, so null filters are present as null values.
        params.put("page", String.valueOf(page));
        params.put("isDone", isDone);
        params.put("order", order);
        params.put("deviceFrom", deviceFrom);
        params.put("cateType", cateType);
        params.put("noAbout", noAbout);
        params.put("gameId", gameId);
        params.put("priceId", priceId);
        params.put("recycleId", recycleId);
        request(activity, callback, JBeanPickUp.class, buildUrl("api/xiaohao/jianlouList", params));
    }

    public void getXiaoHaoOrders(Activity activity, int page,
                                 String status, ApiCallback<JBeanXiaoHaoOrder> callback) {
        LinkedHashMap<String, String> params = newParams();
        // JL order list; getXiaoHaoMyOrders uses myOrderList with the same keys.
        params.put("page", String.valueOf(page));
        params.put("status", status);
        request(activity, callback, JBeanXiaoHaoOrder.class, buildUrl("api/xiaohao/myOrderListJL", params));
    }

    public void getPlayedCards(Activity activity, int isH5, int page, ApiCallback<JBeanCardList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // isH5 is an int flag here, while getDownloadedGames takes a boolean.
        params.put("is_h5", String.valueOf(isH5));
        params.put("page", String.valueOf(page));
        request(activity, callback, JBeanCardList.class, buildUrl("api/card/getPlayedCardList", params));
    }

    public void getLastSimulatorAddon(Activity activity, String type, ApiCallback<BeanSimulatorPackage> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The path starts with a slash; type is put as given.
        params.put("type", type);
        request(activity, callback, BeanSimulatorPackage.class, buildUrl("/v2024/index/getLastAddon", params));
    }

    public void getQqGameRecommend(Activity activity, String appId, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The app id goes out as app_id.
        params.put("app_id", appId);
        request(activity, callback, BeanGameList.class, buildUrl("cwb/index/qqGameRecommend", params));
    }

    public void getQqGames(Activity activity, int page, ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only page is added.
        params.put("page", String.valueOf(page));
        request(activity, callback, UpHomeSelectIndex.class, buildUrl("cwb/index/qqGame", params));
    }

    public void getQuickRegisterInfo(Activity activity, ApiCallback<BeanQuickRegister> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys; the reply carries the suggested username.
        request(activity, callback, BeanQuickRegister.class, buildUrl("api/user/getUsername", params));
    }

    /**
     * 注册随机昵称
     */
    public void getRandomNickName(Activity activity, ApiCallback<RandNickNameData> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys; the reply carries a random nickname.
        request(activity, callback, RandNickNameData.class, buildUrl("api/user/getRandNickName", params));
    }
    
    public void getRebateInfo(Activity activity, String actId, String gameId,
                              ApiCallback<RebateInfo> callback) {
        LinkedHashMap<String, String> params = newParams();
        // actId and gameId go out as act_id and game_id.
        params.put("act_id", actId);
        params.put("game_id", gameId);
        request(activity, callback, RebateInfo.class, buildUrl("api/rebate/getRebateInfo", params));
    }

    public void getSvipCloseDialogData(Activity activity,
                                       ApiCallback<SVIPCloseDialogData> callback) {
        // Only the common keys, under the web prefix.
        request(activity, callback, SVIPCloseDialogData.class, buildUrl("web/svip/hideDiscounts", newParams()));
    }

    public void getFloatWindowSdk(Activity activity, String packageName, ApiCallback<BeanSandboxSdkInfo> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same package_name key as getLastSandboxSdk; the reply is parsed as BeanSandboxSdkInfo
        // like getSandboxSdkInfo.
        params.put("package_name", packageName);
        request(activity, callback, BeanSandboxSdkInfo.class, buildUrl("api/Sandbox/getFloatWindowSdk", params));
    }

    public void getLastSandboxSdk(Activity activity, String packageName, ApiCallback<BeanSandboxSdkInfo> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same key as getFloatWindowSdk, sent to the last-sdk path.
        params.put("package_name", packageName);
        request(activity, callback, BeanSandboxSdkInfo.class, buildUrl("api/Sandbox/getLastSdk", params));
    }


    //获取模拟器脚本存档
    public void getSimulatorArchive(Activity activity, String id, ApiCallback<SimulatorConfigBean.SaveDataBean> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The path starts with a slash; the reply is the nested SaveDataBean type.
        params.put("id", id);
        request(activity, callback, SimulatorConfigBean.SaveDataBean.class, buildUrl("/v2024/simulator/getSimulatorArchive", params));
    }

    public void getSearchHotList(Activity activity, ApiCallback<SearchBottomTabData> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys; the reply is the search bottom tab data.
        request(activity, callback, SearchBottomTabData.class, buildUrl("v2024/search/hotList", params));
    }
    
    public void getSearchGuessLikes(Activity activity, int page, ApiCallback<BeaSearchGuessLike> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only page is added.
        params.put("page", String.valueOf(page));
        request(activity, callback, BeaSearchGuessLike.class, buildUrl("v2024/search/youLike", params));
    }

    public void getSearchHotKeys(Activity activity,
                               ApiCallback<JBeanGameCateNav> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys; the reply reuses the category nav bean.
        request(activity, callback, JBeanGameCateNav.class, buildUrl("api/search/getHotKey", params));
    }
    //搜索账号
    public void searchZhHaos(Activity activity, int page, String keyword,ApiCallback<ZhSearchData> callback)
    {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // type is fixed at 1, as in getZhMyCollect.
        params.put("type", String.valueOf((1)));
        params.put("limit",  LIST_ROWS_SMALL);

        params.put("keyword", keyword);
        // Like getZuHaoList, this uses buildUrlWithOption with false, and the page size is
        // LIST_ROWS_SMALL (10).
        request(activity, callback, ZhSearchData.class,  buildUrlWithOption("api/Zhmjb/search",params, false));
    }


    public void getCouponList(Activity activity, int page, String keyword,
                               ApiCallback<JBeanAllCoupon> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        // A null or empty keyword becomes an empty string.
        params.put("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
        request(activity, callback, JBeanAllCoupon.class, buildUrl("api/coupon/couponList", params));
    }


    public void getSearchSuggestions(Activity activity, String keyword,
                                   ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // keyword is put as given for suggestions.
        params.put("keyword", keyword);
        request(activity, callback, JBeanGameList.class, buildUrl("v2024/search/sug", params));
    }

    public void getUpGameList(Activity activity, String memId, int page,
                                   ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // memId selects the uploader whose games are listed.
        params.put("memId", memId);
        params.put("page", String.valueOf(page));
        request(activity, callback, BeanGameList.class, buildUrl("api/user/getUpGameList", params));
    }

    public void getGameList(Activity activity, int page, String nowTime,
                               ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Uses snake_case list_rows, not listRows, with PAGE_SIZE.
        params.put("now_time", nowTime);
        params.put("page", String.valueOf(page));
        params.put("list_rows", PAGE_SIZE);
        request(activity, callback, BeanGameList.class, buildUrl("cwb/index/gameList", params));
    }

    public void getGameListNew(Activity activity,
                                ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys.
        request(activity, callback, BeanGameList.class, buildUrl("cwb/index/gameListNew", params));
    }

    //新游
    public void getNewGameListSince(Activity activity, long firstTime, long nowTime,
                            ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Both times are longs sent as decimal text; no page is sent.
        params.put("first_time", String.valueOf(firstTime));
        params.put("now_time", String.valueOf(nowTime));
        request(activity, callback, BeanGameList.class, buildUrl("cwb/index/newGameList", params));
    }

    public void getHomeIndex(Activity activity, int page, int isFirst, ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        // isFirst is an int flag sent as is_first.
        params.put("page", String.valueOf(page));
        params.put("is_first", String.valueOf(isFirst));
        request(activity, callback, UpHomeSelectIndex.class, buildUrl("cwb/index/index", params));
    }

    public void getTopTabs(Activity activity, ApiCallback<BeanUpHomeTab> callback) {
        LinkedHashMap<String, String> params = newParams();
        // This is queued with requestWithOption and false, the same as getDownGameList.
        requestWithOption(activity, callback, BeanUpHomeTab.class, buildUrl("v2024/index/getTopTab", params), false);
    }

    public void getItemSpGames(Activity activity, String id, int page,
                              ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // id and page page through an item section as BeanGameList.
        params.put("id", id);
        params.put("page", String.valueOf(page));
        request(activity, callback, BeanGameList.class, buildUrl("cwb/index/getItemSp", params));
    }

    public void getOnlineGames(Activity activity, int page,
                               ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only page is added.
        params.put("page", String.valueOf(page));
        request(activity, callback, UpHomeSelectIndex.class, buildUrl("cwb/online_game/index", params));
    }

    // type 1 pages, type 0 uses first_time, type 3 uses both
    public void getScreenedGames(Activity activity, int page, int type, long firstTime, long nowTime,
                                   int newGame, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Any other type, such as 2, sends neither page nor first_time; list_rows, now_time, type
        // and new_game go out in every case.
        if (type == 3 || type == 1) {
            params.put("page", String.valueOf(page));
        }
        params.put("list_rows", LIST_ROWS_SMALL);
        if (type == 3 || type == 0) {
            params.put("first_time", String.valueOf(firstTime));
        }
        params.put("now_time", String.valueOf(nowTime));
        params.put("type", String.valueOf(type));
        params.put("new_game", String.valueOf(newGame));
        request(activity, callback, BeanGameList.class, buildUrl("cwb/index/gameScreenList", params));
    }

    public void getScreenedGamesDefault(Activity activity, int page, int type, long firstTime, long nowTime,
                                 ApiCallback<BeanGameList> callback) {
        // new_game is fixed at 0.
        getScreenedGames(activity, page, type, firstTime, nowTime, 0, callback);
    }


    public void getOnlineNewGames(Activity activity, int page,
                                ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only page is added.
        params.put("page", String.valueOf(page));
        request(activity, callback, UpHomeSelectIndex.class, buildUrl("cwb/online_game/onlineNew", params));
    }

    
    /**
     * 重磅攻略 详情
     *
     * @param activity 请求窗口
     * @param isInfo 是否是资讯
     * @param id 重磅id
     * @param callback 回调
     */
    public void getStrategyDetail(Activity activity, long id, boolean isInfo, ApiCallback<JBeanStrategyDetail> callback) {
        LinkedHashMap<String, String> map = newParams();
        // id is a long joined into text, and isInfo picks infoDetail over newsDetail.
        map.put("id", id + "");

        String key = isInfo ? "api/info_package/infoDetail" : "api/info_package/newsDetail";
        request(activity, callback, JBeanStrategyDetail.class, buildUrl(key, map));
    }


    /**
     * 获取攻略cps 详情
     * @param activity
     * @param newsId
     * @param callback
     */
    public void getStrategyCpsDetail(Activity activity, String newsId,
                                 ApiCallback<JBeanStrategyCpsDetail> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("newsId", newsId);
        // newsId is sent as given.
        request(activity, callback, JBeanStrategyCpsDetail.class, buildUrl("api/main_game/detail", map));
    }
    /**
     * 获取 游戏更多攻略
     * @param activity
     * @param page
     * @param mgId
     * @param callback
     */
    public void getStrategyGame(Activity activity,int page, String mgId, ApiCallback<JBeanStrategyGame> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("mgId", mgId);
        // mgId and page page through the game's strategies.
        map.put("page", String.valueOf(page));
        request(activity, callback, JBeanStrategyGame.class, buildUrl("api/main_game/gameInfo", map));
    }
    /**
     * 获取 游戏攻略新闻列表
     * @param activity
     * @param page
     * @param tagId
     * @param mgId
     * @param callback
     */
    public void getStrategyNewsList(Activity activity, int page,  String mgId, String tagId, ApiCallback<JBeanStrategyNewsList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page", String.valueOf(page));
        map.put("mgId", mgId);
        // tagId is put even when null.
        map.put("tagId", tagId);
        request(activity, callback, JBeanStrategyNewsList.class, buildUrl("api/main_game/newsList", map));
    }
    
    /**
     * 重磅攻略 列表
     */
    public void getStrategyList(Activity activity, boolean isInfo,
                                String id, String keyword, int page, int listRows,
                               ApiCallback<JBeanStrategyList> callback) {
        LinkedHashMap<String, String> map = newParams();
        // id and keyword are optional; page and listRows are sent in every case, and isInfo
        // chooses between infoList and newsList.
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        map.put("page", "" + page);
        map.put("listRows", "" + listRows);

        String key = isInfo ? "api/info_package/infoList" : "api/info_package/newsList";
        request(activity, callback, JBeanStrategyList.class, buildUrl(key, map));
    }

    // 福利列表
    public void getWelfare(Activity activity, ApiCallback<JBeanWelfare> callback) {
        LinkedHashMap<String, String> map = newParams();
        // Only the common keys.
        request(activity, callback, JBeanWelfare.class, buildUrl("api/main_game/welfare", map));
    }

    /**
     * 百宝箱-游戏
     */
    public void getToolbox(Activity activity, ApiCallback<BeanToolbox> callback) {
        LinkedHashMap<String, String> map = newParams();
        // Only the common keys.
        request(activity, callback, BeanToolbox.class, buildUrl("cwb/online_game/getToolCate", map));
    }

    /**
     *
     * @param activity 请求窗口
     * @param topicId
     * @param is_first 是否是第一页
     * @param page  页码
     * @param callback
     */
    public void getTopic(Activity activity, String topicId,int is_first, int page, ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("topic_id", topicId);
        // topicId is sent as topic_id before page.
        map.put("page", String.valueOf(page));
        //是否是第一页
        map.put("is_first", String.valueOf(is_first));
        request(activity, callback, UpHomeSelectIndex.class, buildUrl("v2024/index/getTopic", map));
    }



    // 交易中心
    public void getTransactionCenter(Activity activity,
                                     ApiCallback<BeanTransactionCenter> callback) {
        LinkedHashMap<String, String> map = newParams();
        // Only the common keys.
        request(activity, callback, BeanTransactionCenter.class,
                buildUrl("v2024/Transaction/center", map));
    }

    /* 试玩专区 */
    public void getTrialPlayDetail(Activity activity,
                                   String trialId,
                                   ApiCallback<JBeanTrialPlayDetail> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("trial_id", trialId);
        // trialId is sent as trial_id.
        request(activity, callback, JBeanTrialPlayDetail.class, buildUrl("api/trial_play/detail", map));
    }
    // 试玩专区-游戏列表
    public void getTrialPlayList(Activity activity,int page,
                                   ApiCallback<JBeanTrialPlayList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page",String.valueOf(page));
        // PAGE_SIZE rows per page.
        map.put("listRows",PAGE_SIZE);
        request(activity, callback, JBeanTrialPlayList.class, buildUrl("api/trial_play/index", map));
    }
    /**
     * 获取未读消息数
     */
    public void getUnreadCount(Activity activity, ApiCallback<BeanUnReadCount> callback) {
        LinkedHashMap<String, String> map = newParams();
        // Sent with the extra option set to false, unlike plain request. Keep the flag when
        // changing this call.
        requestWithOption(activity, callback, BeanUnReadCount.class, buildUrl("api/comment/getUnreadCount", map), false);
    }

    /**
     * 所有分类数据
     */
    public void getAllCategories(Activity activity, String from, String id, ApiCallback<BeanClassifyCateAll> callback) {
        LinkedHashMap<String, String> map = newParams();
        // Only null skips these keys; an empty from or id is still sent, unlike the TextUtils
        // checks elsewhere.
        if (from != null) {
            map.put("from", from);
        }
        if (id != null) {
            map.put("id", id);
        }
        request(activity, callback, BeanClassifyCateAll.class, buildUrl("cwb/index/getAllCate", map));
    }


    /**
     * bt游戏首页
     * @param activity
     * @param page
     * @param callback
     */
    public void getBtGameIndex(Activity activity, int page, ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page", String.valueOf(page));
        // Only page is added.
        request(activity, callback, UpHomeSelectIndex.class, buildUrl("cwb/bt_game/index", map));
    }
    /**
     * bt游戏更多游戏
     * @param activity
     * @param type
     * @param page
     * @param callback
     */
    public void getBtGameRankList(Activity activity,String type, int page,  ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("type", type);
        map.put("page", String.valueOf(page));
        // type is put as given.
        request(activity, callback, BeanGameList.class, buildUrl("cwb/bt_game/rankList", map));
    }
    /**
     * 游戏分类
     * @param activity
     * @param page
     * @param callback
     */
    public void getCategoryClasses(Activity activity, int page, ApiCallback<BeanClassify> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page", String.valueOf(page));
        // Only page is added.
        request(activity, callback, BeanClassify.class, buildUrl("cwb/index/getCateClass", map));
    }

    /**
     * 获取收藏里的游戏列表
     * @param activity
     * @param id
     * @param page 分页
     * @param callback
     */
    public void getCollectGameList(Activity activity, String id, int page,  ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("id", id);
        map.put("page", String.valueOf(page));
        // id selects the collect whose games are paged.
        request(activity, callback, BeanGameList.class, buildUrl("api/collect/getGameList", map));
    }

    /**
     * 精选集合
     * @param activity
     * @param page
     * @param callback
     */
    public void getFeaturedCollect(Activity activity, int page, ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page", String.valueOf(page));
        // Only page is added.
        request(activity, callback, UpHomeSelectIndex.class, buildUrl("cwb/index/getFeaturedCollect", map));
    }

    /**
     * 动态
     */
    public void getUpComments(Activity activity, String memId, int page, ApiCallback<BeanUpDynamic> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("memId", memId);
        map.put("page", String.valueOf(page));
        // memId selects whose comments are paged.
        request(activity, callback, BeanUpDynamic.class, buildUrl("api/user/getUpComment", map));
    }

    /**
     * 获取评论
     *
     * @param activity 请求窗口
     * @param classId 类别id
     * @param sourceId 需获取评论对应的id
     * @param order 排序方式
     * @param type 类型
     * @param equipment 来源设备
     * @param page 页码
     * @param callback 回调
     */
    public void getComments(Activity activity, int classId, String sourceId, int order,
                            int type, String equipment, int page, ApiCallback<JBeanCommentList> callback) {
        // Delegates with an empty content_type, so that key is left out.
        getCommentsNew(activity, classId, sourceId, "", order, type, equipment, page, callback);
    }

    public void getCommentsNew(Activity activity, int classId, String sourceId,
                               String content_type, int order, int type, String equipment, int page,
                               ApiCallback<JBeanCommentList> callback) {
        LinkedHashMap<String, String> map = newParams();
        // classId, order and type come from ints; justSum is fixed at "0", and content_type and
        // equipment are only added when non-empty.
        map.put("classId", String.valueOf(classId));
        map.put("sourceId", sourceId);
        map.put("page", String.valueOf(page));
        map.put("type",String.valueOf(type));
        map.put("order",String.valueOf(order));
        if (!TextUtils.isEmpty(content_type)) {
            map.put("content_type", content_type);
        }
        if (!TextUtils.isEmpty(equipment)) {
            map.put("equipment", equipment);
        }
        map.put("justSum","0");
        request(activity, callback, JBeanCommentList.class, buildUrl("api/comment/commentsNew", map));
    }

    /**
     * 增加评论
     */
    public void postComment(Activity activity,  int classId, String sourceId, String text,
                            int page, ApiCallback<JBeanCommentList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("classId", String.valueOf(classId));
        map.put("sourceId", sourceId);
        map.put("text", text);
        map.put("page", String.valueOf(page));
        // Sends text to the commentsNew list path and parses a comment list reply.
        request(activity, callback, JBeanCommentList.class, buildUrl("api/comment/commentsNew", map));
    }
    /**
     * 游戏列表
     *
     *     classId	分类id
     *     order_type	排序方式
     */
    public void getGameListV1(Activity activity, String classId,int orderType, int page,
                           ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("classId", classId);
        // orderType becomes order_type on index_v1, the path getIndexGamesByFilter also uses.
        map.put("order_type", String.valueOf(orderType));
        map.put("page", String.valueOf(page));
        request(activity, callback, JBeanGameList.class, buildUrl("api/game/index_v1", map));
    }

    /**
     * 按分类获取游戏
     */
    public void getGameListByClass(Activity activity, String id, int page, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("classId", id);
        map.put("page", String.valueOf(page));
        // Same index_v1 path, but with only classId and page, parsed as BeanGameList.
        request(activity, callback, BeanGameList.class, buildUrl("api/game/index_v1", map));
    }

    public void getGameLibrary(Activity activity, int page, ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page", String.valueOf(page));
        // Only page is added.
        request(activity, callback, UpHomeSelectIndex.class, buildUrl("cwb/index/gameLibrary", map));
    }
    
    public void getVideoList(String gameId, int page, Activity activity, ApiCallback<JBeanVideoRecommendById> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page", String.valueOf(page));
        map.put("listRows", PAGE_SIZE);
        map.put("gameId", gameId);
        // PAGE_SIZE rows per page for the game's videos.
        request(activity, callback, JBeanVideoRecommendById.class, buildUrl("api/game/videoList", map));
    }

    //点击微信游戏需要上报的接口
    public void reportWeChatGameClick(Activity activity, String gameId,
                                      ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("game_id", gameId);
        // The click report uses requestWithOption with false.
        requestWithOption(activity, callback, JBeanBase.class, buildUrl("api/game/getWeChatGameReportClick", map), false);
    }

    /**
     * 领取周福利
     * @param activity
     * @param type
     * @param onCallback
     */
    public void takeWeekWelfare(Activity activity, int type, ApiCallback<JBeanBase> onCallback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("type", String.valueOf(type));
        // type is an int sent as text.
        request(activity, onCallback, JBeanBase.class, buildUrl("api/week_welfare/take", map));
    }

    /**
     * 福利中心
     * @param activity
     * @param callback
     */
    public void getWelfareCenter(Activity activity,ApiCallback<BeanWelfareCenter> callback){
        LinkedHashMap<String, String> map = newParams();
        // Only the common keys.
        request(activity, callback, BeanWelfareCenter.class, buildUrl("cwb/index/welfareCenter", map));
    }

    /**
     * 小号玩家列表
     * @param activity
     * @param page
     * @param type
     * @param keyword
     * @param callback
     */
    public void getAllPlayers(Activity activity,int page,String type, String keyword, ApiCallback<JBeanXiaoHaoAllPlayer> callback) {
        LinkedHashMap<String,String> map = newParams();
        map.put("page",String.valueOf(page));
        map.put("type",type);
        map.put("keyword",keyword);
        // type and keyword are put even when null.
        request(activity, callback,JBeanXiaoHaoAllPlayer.class, buildUrl("api/xiaohao/allPayerList", map));
    }

    /**
     * 修改小号订单状态
     */
    public void changeOrderStatus(Activity activity, String orderId, String status, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("orderId", orderId);
        map.put("status", status);
        // orderId and status are put without checks.
        request(activity, callback, JBeanBase.class, buildUrl("api/xiaohao/changeOrderStatus", map));
    }

    /**
     * 修改小号回收状态
     */
    public void changeRecycleStatus(Activity activity, String recycleId, String status, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("recycleId", recycleId);
        map.put("status", status);
        // recycleId and status are put without checks.
        request(activity, callback, JBeanBase.class, buildUrl("api/xiaohao/changeRecycleStatus", map));
    }

    /**
     * 修改小号交易状态
     */
    public void changeTradeStatus(Activity activity, String tradeId, String status, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("tradeId", tradeId);
        map.put("status", status);
        // tradeId and status are put without checks.
        request(activity, callback, JBeanBase.class, buildUrl("api/xiaohao/changeTradeStatus", map));
    }


    /**
     * 创建小号订单
     * @param activity
     * @param ssId 小号id
     * @param price 价格
     * @param callback
     */

    public void createOrder(Activity activity,String ssId,String price, ApiCallback<JBeanXiaoHaoCreateOrder> callback) {
        LinkedHashMap<String,String> map = newParams();
        map.put("ssId",ssId);
        map.put("price",price);
        // ssId and price are put as given; createXiaoHaoRecycleOrder uses recycleId and rmb
        // instead.
        request(activity, callback,JBeanXiaoHaoCreateOrder.class, buildUrl("api/xiaohao/createOrder", map));
    }

    /**
     * 编辑交易
     * @param activity
     * @param tradeId 交易id
     * @param price 价格
     * @param title 标题
     * @param gameArea 游戏区服
     * @param desc 描述
     * @param secret 密码
     * @param images 账号截图
     * @param smsCode 短信验证码
     * @param videoUrl 视频链接
     * @param specifyUser 指定用户
     * @param roleName 角色名字
     * @param playFrom 来源
     * @param callback
     */
    public void editTrade(Activity activity,String tradeId,String price,String title,String gameArea,String desc,String secret,ArrayList<String> images,String smsCode,String videoUrl,String specifyUser,String roleName,String playFrom,ApiCallback<JBeanBase> callback ) {
        LinkedHashMap<String,String> map = newParams();
        map.put("tradeId",tradeId);
        map.put("price",price);
        map.put("title",title);
        map.put("gameArea",gameArea);
        map.put("desc",desc);
        // secret goes through encryptSecret, and images is added only when non-empty.
        map.put("secret",encryptSecret(secret));
        if (images != null && !images.isEmpty()) {
            map.put("images", gson.toJson(images));
        }
        map.put("smsCode",smsCode);
        map.put("videoUrl",videoUrl);
        map.put("specifyUser",specifyUser);
        // roleName and playFrom are each left out when empty, while smsCode, videoUrl and
        // specifyUser are put in every case.
        if(!TextUtils.isEmpty(roleName)) {
            map.put("roleName",roleName);
        }
        if (!TextUtils.isEmpty(playFrom)){
            map.put("playFrom",playFrom);
        }
        request(activity, callback,JBeanBase.class, buildUrl("api/xiaohao/editTrade", map));
    }

    /**
     * 修改价格
     * @param activity
     * @param ssId 小号id
     * @param price 价格
     * @param smsCode 短信验证码
     * @param callback
     */
    public void editTradePrice(Activity activity,String ssId,String price,String smsCode, ApiCallback<JBeanBase> callback ) {
        LinkedHashMap<String,String> map = newParams();
        map.put("ssId",ssId);
        map.put("price",price);
        map.put("smsCode",smsCode);
        // smsCode rides along with the new price.
        request(activity, callback,JBeanBase.class, buildUrl("api/xiaohao/editTradePrice", map));
    }

    // 领券中心获取游戏列表
    public void getCoupon(Activity activity,  int page, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page", String.valueOf(page));
        // Only page is added.
        request(activity, callback, BeanGameList.class, buildUrl("cwb/online_game/coupon", map));
    }

    /**
     * 首页精选兑换赠碼
     * @param activity
     * @param page
     * @param callback
     */
    public void getCard(Activity activity, int page, ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page", String.valueOf(page));
        // Only page is added.
        request(activity, callback, UpHomeSelectIndex.class, buildUrl("cwb/online_game/card", map));
    }
    /**
     * 精选兑换赠碼二级界面
     * @param activity
     * @param id
     * @param page
     * @param callback
     */
    public void getCardList(Activity activity, String id,int page, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("id", id);
        map.put("page", String.valueOf(page));
        // This getCardList overload hits the cwb card list, not api/card/index used by the other
        // getCardList.
        request(activity, callback, BeanGameList.class, buildUrl("cwb/online_game/cardList", map));
    }

    /**
     * 自信玩游戏列表
     * @param activity
     * @param page
     * @param callback
     */
    public void getZxwIndex(Activity activity, int page, ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page", String.valueOf(page));
        // Only page is added.
        request(activity, callback, UpHomeSelectIndex.class, buildUrl("cwb/zxw/index", map));
    }

    //订阅游戏
    public void getSubscribeGames(Activity activity, int page,
                                    ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page", String.valueOf(page));
        map.put("is_h5","1");
        map.put("listRows",PAGE_SIZE);
        // is_h5 is fixed at "1"; getSubscribedGames sends the same path without it.
        request(activity, callback, BeanGameList.class, buildUrl("api/game/subscribeGames", map));
    }

    /**
     * 自信玩游戏列表二级界面
     * @param activity
     * @param type
     * @param page
     * @param callback
     */
    public void getZxwTopList(Activity activity,String type, int page, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("type", type);
        map.put("page", String.valueOf(page));
        // type is put as given.
        request(activity, callback, BeanGameList.class, buildUrl("cwb/zxw/topList", map));
    }
    /**
     * UP主游戏
     */
    public void getUpOwnerGames(Activity activity, String gameId, int page, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page", String.valueOf(page));
        map.put("game_id", gameId);
        // The game id goes out as game_id.
        request(activity, callback, BeanGameList.class, buildUrl("api/game/getUpOwnerGame", map));
    }
    public void getUpRankingTab(Activity activity,
                                ApiCallback<BeanUpRankingTab> callback) {
        LinkedHashMap<String, String> map = newParams();
        // Only the common keys.
        request(activity, callback, BeanUpRankingTab.class, buildUrl("cwb/bt_game/rankTab", map));
    }

    public void getWebRanking(Activity activity, String type,
                       int page, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("type", type);
        map.put("page",String.valueOf(page));
        // No son_id key; getWebRankingWithSon adds it on the v2024 path.
        request(activity, callback, BeanGameList.class, buildUrl("api/game/webRanking", map));
    }
    /**
     * 分模块游戏列表，sonId 为 0 时不传
     */
    public void getWebRankingWithSon(Activity activity, String type,
                                     int sonId, int page, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("type", type);
        if(sonId != 0)
            map.put("son_id",String.valueOf(sonId));
        map.put("page",String.valueOf(page));
        // This path starts with "/", unlike the other paths in this class. Whatever buildUrl
        // does with it applies to this call only.
        request(activity, callback, BeanGameList.class, buildUrl("/v2024/game/webRanking", map));
    }

    public void getWebRankingDefault(Activity activity, String type,
                                int page, ApiCallback<BeanGameList> callback) {
        // Sends to the v2024 webRanking path, not the api/game one getWebRanking uses.
        getWebRankingWithSon(
        activity, type,0, page,callback);
    }
    public void getUpList(Activity activity,String tabId, int page, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page", String.valueOf(page));
        map.put("tab_id", tabId);
        // tabId goes out as tab_id.
        request(activity, callback, BeanGameList.class, buildUrl("cwb/up/upList", map));
    }

    public void getUpTabList(Activity activity, ApiCallback<BeanUpTab> callback) {
        LinkedHashMap<String, String> map = newParams();
        // Only the common keys.
        request(activity, callback, BeanUpTab.class, buildUrl("cwb/up/tabList", map));
    }

    public void getSameNameGames(Activity activity, String gameId, int page,
                                  ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page", String.valueOf(page));
        map.put("game_id", gameId);
        // The game id goes out as game_id.
        request(activity, callback, BeanGameList.class, buildUrl("api/game/getSameNameGame", map));
    }


    /**
     * 加速游戏首页
     * @param activity
     * @param page
     * @param callback
     */

    public void getSpeedGameIndex(Activity activity, int page, ApiCallback<UpHomeSelectIndex> callback){
        LinkedHashMap<String,String> map = newParams();
        map.put("page",String.valueOf(page));
        // Only page is added.
        request(activity, callback, UpHomeSelectIndex.class, buildUrl("cwb/speed_game/index", map));
    }


    // 订阅游戏
    public void getOnlineSubscribeGames(Activity activity, int page, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String,String> map = newParams();
        map.put("page",String.valueOf(page));
        // Only page is added.
        request(activity,callback,BeanGameList.class,buildUrl("cwb/online_game/subscribeGames",map));
    }

    public void getTabUpRanking(Activity activity,ApiCallback<BeanUpRankingTab> callback){
        LinkedHashMap<String,String> map = newParams();
        // Same tab request against the api path; getTabUpRankingV2024 targets v2024.
        request(activity,callback,BeanUpRankingTab.class,buildUrl("api/game/tabUpRanking",map));
    }

    public void getTabUpRankingV2024(Activity activity,ApiCallback<BeanUpRankingTab> callback){
        LinkedHashMap<String,String> map = newParams();
        // Same as getTabUpRanking, on the v2024 path.
        request(activity,callback,BeanUpRankingTab.class,buildUrl("v2024/game/tabUpRanking",map));
    }

    /**
     * 合集列表
     * @param activity
     * @param upId
     * @param page 页码
     * @param callback
     */
    public void getUpCollectList(Activity activity, String upId, int page, ApiCallback<BeanHomeCollectIndex> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("up_id", upId);
        map.put("page", String.valueOf(page));
        // upId goes out as up_id.
        request(activity, callback, BeanHomeCollectIndex.class, buildUrl("api/collect/getUpCollectList", map));
    }
    /**
     * 高频游戏
     */
    public void getFrequentGames(Activity activity,String userId, int page, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String,String > map = newParams();
        map.put("page",String.valueOf(page));
        map.put("user_id",userId);
        // userId is sent as user_id, not userId, so it does not replace the common userId.
        request(activity,callback,BeanGameList.class,buildUrl("cwb/index/getFrequentGames",map));
    }

    /**
     * 获取微信绑定信息
     * @param activity
     * @param callback
     */
    public void getWeChatBindInfo(Activity activity, ApiCallback<JBeanGameSubscribe> callback) {
        LinkedHashMap<String, String> map = newParams();
        // Parsed as JBeanGameSubscribe and sent with requestWithOption and false.
        requestWithOption(activity, callback, JBeanGameSubscribe.class, buildUrl("v2025/Wechat/getUserBindInfo", map), false);
    }
    // 获取当日金币总数
    public void getTotalDayGold(Activity activity, ApiCallback<JBeantTotalDayGold> callback) {
        LinkedHashMap<String,String> map = newParams();
        // Only the common keys.
        request(activity,callback,JBeantTotalDayGold.class,buildUrl("api/user/getUserDayGoldTotal",map));
    }
    /**
     * 用户扩展信息
     */
    public void getUserInfoExt(Activity activity,ApiCallback<BeanUserInfoExt> callback){
        LinkedHashMap<String,String> map = newParams();
        // Only the common keys.
        request(activity,callback,BeanUserInfoExt.class,buildUrl("api/user/infoExt",map));
    }

    /**
     * 获取游戏收藏
     * @param classId
     * @param sourceId
     */
    public void getCollStatus(String classId, String sourceId, Activity context,
                              ApiCallback<JBeanGameStars> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("classId", classId);
        map.put("sourceId", sourceId);
        // classId and sourceId are put as given.
        request(context, callback, JBeanGameStars.class, buildUrl("api/resource/collStatus", map));
    }

    /**
     * 获取游戏累充情况
     * @param context
     * @param actId
     * @param gameId
     * @param xhId
     * @param date
     * @param role
     * @param callback
     */
    public void getUserPaySum(Activity context,String actId,String gameId,String xhId,String date,String role,
                              ApiCallback<UserPaySumData> callback) {
        LinkedHashMap<String, String> map = newParams();

        // All five keys are put unconditionally.
        map.put("act_id",actId);
        map.put("game_id",gameId);
        map.put("xh_id",xhId);
        map.put("date",date);
        map.put("role",role);

        request(context, callback, UserPaySumData.class, buildUrl("api/rebate/getUserPaySum", map));
    }

    public void getVideoRecommendList(int page, Activity activity, ApiCallback<JBeanVideoRecommend> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        String url = buildUrl("api/game/getVideoList", params);
        // PAGE_SIZE rows per page.
        request(activity, callback, JBeanVideoRecommend.class, url);
    }

    public void getAdAndCoupon(Activity activity, ApiCallback<JBeanAdAndCoupon> callback) {
        String url = buildUrl("api/index/adAndCoupon", newParams());
        // Only the common keys.
        request(activity, callback, JBeanAdAndCoupon.class, url);
    }

    public void uploadAdInfo(Activity activity, List<Map<String, String>> list, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        if (list != null && !list.isEmpty()) {
            // adInfo uses JsonUtil rather than gson, and is omitted for a null or empty list.
            params.put("adInfo", JsonUtil.toJson(list));
        }
        String url = buildUrl("api/index/adInfo", params);
        request(activity, callback, JBeanBase.class, url);
    }

    public void loadIndexExtra(Activity activity, String use_ewm, ApiCallback<JBeanIndexExtra> callback) {
        // Sends neither a startup nor a retry flag as true.
        loadSettingInit(activity, false, false, use_ewm, callback);
    }

    public void loadSettingInit(Activity activity, boolean startup, boolean retry, String use_ewm, ApiCallback<JBeanIndexExtra> callback) {
        LinkedHashMap<String, String> params = newParams();
        // startup and retry are sent as "true" or "false".
        params.put("startup", String.valueOf(startup));
        params.put("retry", String.valueOf(retry));
        params.put("use_ewm", use_ewm);
        // fit carries the stored first-install time as decimal text.
        params.put("fit", String.valueOf(PreferenceStore.getInstance().getGameBoxFirstInstallTime()));
        String url = buildUrl("v2025/Setting/init", params);
        requestWithOption(activity, callback, JBeanIndexExtra.class, url, false);
    }

    public void getIndexAdConfig(Activity activity, ApiCallback<JBeanIndexAdConfigExtra> callback) {
        String url = buildUrl("api/index/getAd", newParams());
        // Only the common keys.
        request(activity, callback, JBeanIndexAdConfigExtra.class, url);
    }

    public void getHomeDownActivity(Activity activity, ApiCallback<JBeanHomeDownAct> callback) {
        String url = buildUrl("api/index/getDownActivity", newParams());
        // Only the common keys.
        request(activity, callback, JBeanHomeDownAct.class, url);
    }

    public void getHomeDownActivity2Info(Activity activity, int id, ApiCallback<JBeanHomeDownAct2Info> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", String.valueOf(id));
        // getHomeDownActivity2Info and getHomeDownActivityInfo send the same id to the same path
        // and differ only in the reply bean.
        String url = buildUrl("api/index/getDownActivityInfo", params);
        request(activity, callback, JBeanHomeDownAct2Info.class, url);
    }

    public void getHomeDownActivityInfo(Activity activity, int id, ApiCallback<JBeanHomeDownActInfo> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", String.valueOf(id));
        // Same request as getHomeDownActivity2Info.
        String url = buildUrl("api/index/getDownActivityInfo", params);
        request(activity, callback, JBeanHomeDownActInfo.class, url);
    }

    // 卡片领取奖励
    public void receiveCardPrize(Activity activity, int id, String xhId, ApiCallback<JBeanCardDetail> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", String.valueOf(id));
        // xh_id is added only when non-empty.
        if (!TextUtils.isEmpty(xhId)) {
            params.put("xh_id", xhId);
        }
        String url = buildUrl("api/index/receiveRrize", params);
        request(activity, callback, JBeanCardDetail.class, url);
    }

    public void getHomeWeekWealIndex(Activity activity, ApiCallback<JBeanHomeWeekWealIndex> callback) {
        String url = buildUrl("api/week_welfare/index", newParams());
        // Only the common keys.
        request(activity, callback, JBeanHomeWeekWealIndex.class, url);
    }

    public void getHomeWeekWealItem(Activity activity, int type, ApiCallback<JBeanHomeWeekWealItem> callback) {
        LinkedHashMap<String, String> params = newParams();
        // type is joined into text.
        params.put("type", "" + type);
        String url = buildUrl("api/week_welfare/item", params);
        request(activity, callback, JBeanHomeWeekWealItem.class, url);
    }

    // 小号回收-选择游戏
    public void getXiaoHaoGameList(Activity activity, int page, String keyword, ApiCallback<JBeanXiaoHaoChooseGame> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // keyword is put even when null.
        params.put("keyword", keyword);
        String url = buildUrl("api/xiaohao/gameList", params);
        request(activity, callback, JBeanXiaoHaoChooseGame.class, url);
    }

    // 小号管理
    public void getXiaoHaoManage(Activity activity, int page, String keyword, ApiCallback<JBeanXiaoHaoManage> callback) {
        // Passes an empty appId, which is still sent because appId is put unconditionally.
        getXiaoHaoManageByApp(activity, page, keyword, "", callback);
    }

    public void getXiaoHaoManageByApp(Activity activity, int page, String keyword, String appId, ApiCallback<JBeanXiaoHaoManage> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        params.put("keyword", keyword);
        // appId is put even when empty.
        params.put("appId", appId);
        String url = buildUrl("api/xiaohao/manage", params);
        request(activity, callback, JBeanXiaoHaoManage.class, url);
    }

    public void getXiaoHaoGameListByTfShow(Activity activity, int page, String keyword, int tfShow, ApiCallback<JBeanXiaoHaoManage> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        params.put("keyword", keyword);
        // tfShow is an int flag; same getGameList path as getAccountSaleGameList, paged at
        // PAGE_SIZE with a different reply bean.
        params.put("tfShow", String.valueOf(tfShow));
        String url = buildUrl("api/xiaohao/getGameList", params);
        request(activity, callback, JBeanXiaoHaoManage.class, url);
    }

    public void getXiaoHaoMyAccounts(Activity activity, String gameId, String type, String showRmb, int page, ApiCallback<JBeanXiaoHaoChooseAccount> callback) {
        // getRole is null and is put as a null value.
        getXiaoHaoMyAccountList(activity, gameId, type, showRmb, null, page, callback);
    }

    public void getXiaoHaoMyAccountList(Activity activity, String gameId, String type, String showRmb,
                                        String getRole, int page, ApiCallback<JBeanXiaoHaoChooseAccount> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        params.put("showRmb", showRmb);
        // Every key is put unconditionally.
        params.put("getRole", getRole);
        params.put("page", String.valueOf(page));
        params.put("type", type);
        String url = buildUrl("api/xiaohao/myList", params);
        request(activity, callback, JBeanXiaoHaoChooseAccount.class, url);
    }

    // 小号-我的订单
    public void getXiaoHaoMyOrders(Activity activity, int page, String status, ApiCallback<JBeanXiaoHaoOrder> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // status is put as given.
        params.put("status", status);
        String url = buildUrl("api/xiaohao/myOrderList", params);
        request(activity, callback, JBeanXiaoHaoOrder.class, url);
    }

    // 小号我的回收
    public void getXiaoHaoMyRecycle(Activity activity, int page, ApiCallback<JBeanXiaoHaoMyRecycle> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only page is added.
        params.put("page", String.valueOf(page));
        String url = buildUrl("api/xiaohao/myRecycleList", params);
        request(activity, callback, JBeanXiaoHaoMyRecycle.class, url);
    }

    // 小号-我的交易
    public void getXiaoHaoMyTrades(Activity activity, int page, String status, ApiCallback<JBeanXiaoHaoTrade> callback) {
        LinkedHashMap<String, String> params = newParams();
        // status is put as given.
        params.put("page", String.valueOf(page));
        params.put("status", status);
        String url = buildUrl("api/xiaohao/myTradeList", params);
        request(activity, callback, JBeanXiaoHaoTrade.class, url);
    }

    // 小号-支付金额
    public void getXiaoHaoPaySum(Activity activity, String id, String type, ApiCallback<JBeanXiaoHaoPaySum> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The id argument goes out as xhId.
        params.put("xhId", id);
        params.put("type", type);
        String url = buildUrl("api/xiaohao/paySum", params);
        request(activity, callback, JBeanXiaoHaoPaySum.class, url);
    }

    // 小号-在线支付
    public void getXiaoHaoPayUrl(Activity activity, String orderId, String type, ApiCallback<JBeanXiaoHaoPayUrl> callback) {
        LinkedHashMap<String, String> params = newParams();
        // type goes out as orderType, the key createBuyGameOrder2 also uses.
        params.put("orderId", orderId);
        params.put("orderType", type);
        String url = buildUrl("api/xiaohao/payUrl", params);
        request(activity, callback, JBeanXiaoHaoPayUrl.class, url);
    }

    // 小号回收提交
    public void recycleXiaoHao(Activity activity, String xhId, String recyclePtb, String gameArea, String smsCode,
                               String secret, String roleName, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("xhId", xhId);
        params.put("recyclePtb", recyclePtb);
        params.put("smsCode", smsCode);
        params.put("gameArea", gameArea);
        params.put("secret", secret);
        params.put("roleName", roleName);
        // type is "2" when IndexConfig reports the Huawei channel enabled and "1" otherwise, read
        // at call time.
        params.put("type", IndexConfig.getInstance().isHuaweiChannelEnabled() ? "2"
                : "1");
        String url = buildUrl("api/xiaohao/recycle", params);
        request(activity, callback, JBeanBase.class, url);
    }

    // 小号赎回
    public void redeemXiaoHaoRecycle(Activity activity, String recycleId, String redeemPrice,
                                     ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("recycleId", recycleId);
        // recycleId and redeemPrice are put as given.
        params.put("redeemPrice", redeemPrice);
        String url = buildUrl("api/xiaohao/redeem", params);
        request(activity, callback, JBeanBase.class, url);
    }

    // 小号-交易详情
    public void getXiaoHaoTradeDetail(Activity activity, String tradeId, ApiCallback<JBeanXiaoHaoTradeDetail> callback) {
        LinkedHashMap<String, String> params = newParams();
        // tradeId is the only extra key.
        params.put("tradeId", tradeId);
        String url = buildUrl("api/xiaohao/tradeItem", params);
        request(activity, callback, JBeanXiaoHaoTradeDetail.class, url);
    }

    // 小号-在售小号
    public void getXiaoHaoTradeList(Activity activity, int page, String isDone, String order, String deviceFrom,
                                    String cateType, String gameId, String tradeId, ApiCallback<JBeanXiaoHaoTrade> callback) {
        LinkedHashMap<String, String> params = newParams();
        // tradeId is put before gameId; all filters are present even when null.
        params.put("page", String.valueOf(page));
        params.put("isDone", isDone);
        params.put("order", order);
        params.put("deviceFrom", deviceFrom);
        params.put("cateType", cateType);
        params.put("tradeId", tradeId);
        params.put("gameId", gameId);
        String url = buildUrl("api/xiaohao/tradeList", params);
        request(activity, callback, JBeanXiaoHaoTrade.class, url);
    }

    // 小号-交易的提示状态
    public void getXiaoHaoTradeStatus(Activity activity, String tradeId, ApiCallback<JBeanXiaoHaoStatus> callback) {
        LinkedHashMap<String, String> params = newParams();
        // tradeId is the only extra key.
        params.put("tradeId", tradeId);
        String url = buildUrl("api/xiaohao/tradeStatus", params);
        request(activity, callback, JBeanXiaoHaoStatus.class, url);
    }

    // 小号-小号教学视频
    public void getXiaoHaoVideo(Activity activity, int page, String id, ApiCallback<JBeanXiaoHaoVideo> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The id argument goes out as xhId.
        params.put("page", String.valueOf(page));
        params.put("xhId", id);
        String url = buildUrl("api/xiaohao/getXiaoHaoVideo", params);
        request(activity, callback, JBeanXiaoHaoVideo.class, url);
    }

    // 租号游戏详情
    public void getZhGameDetail(Activity activity, String gameId, ApiCallback<ZhDetailData> callback) {
        LinkedHashMap<String, String> params = newParams();
        // String.valueOf on the String gameId turns null into the text "null".
        params.put("id", String.valueOf(gameId));
        // This is the only call here that goes through buildUrlWithOption; its false argument and the
        // signing it controls belong to BaseApi, so this endpoint must stay on that builder.
        String url = buildUrlWithOption("api/Zhmjb/getGameDetails", params, false);
        request(activity, callback, ZhDetailData.class, url);
    }

    public void getTransFormBalance(Activity activity, ApiCallback<JBeanTransForm> callback) {
        // Only the common keys.
        String url = buildUrl("api/zhuanyou/getBal", newParams());
        request(activity, callback, JBeanTransForm.class, url);
    }

    // 金币转盘抽奖列表
    public void getGoldDialList(Activity activity, ApiCallback<JBeanGoldDial> callback) {
        // Only the common keys.
        String url = buildUrl("api/gold_dial/goldDialList", newParams());
        request(activity, callback, JBeanGoldDial.class, url);
    }

    // 抽奖
    public void raffleGoldDial(Activity activity, int type, ApiCallback<JBeanGoldRaffle> callback) {
        LinkedHashMap<String, String> params = newParams();
        // type is an int sent as text.
        params.put("type", String.valueOf(type));
        String url = buildUrl("api/gold_dial/raffle", params);
        request(activity, callback, JBeanGoldRaffle.class, url);
    }

    // 我的中奖列表
    public void getGoldDialWonList(Activity activity, ApiCallback<JBeanGoldWon> callback) {
        // Only the common keys.
        String url = buildUrl("api/gold_dial/myWonList", newParams());
        request(activity, callback, JBeanGoldWon.class, url);
    }

    public void checkHasMobile(Activity activity, String keyword, ApiCallback<BeanCheckAccount> callback) {
        LinkedHashMap<String, String> params = newParams();
        // keyword is put as given.
        params.put("keyword", keyword);
        String url = buildUrl("api/user/hasMobile", params);
        request(activity, callback, BeanCheckAccount.class, url);
    }

    public void initHmyCloudSdk(Activity activity, String gameId, ApiCallback<HmyGameConfigBean> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Returns HmyGameConfigBean, the same bean as getPriorityList.
        params.put("game_id", gameId);
        String url = buildUrl("cloud/sdk/init", params);
        requestWithOption(activity, callback, HmyGameConfigBean.class, url, false);
    }

    public void reportHmyPlayTime(Activity activity, String gameId, String once_token, String gameName, int reportType, ApiCallback<BeanHmyPlayTime> callback) {
        LinkedHashMap<String, String> params = newParams();
        // reportType is an int sent as report_type; once_token is passed through.
        params.put("game_id", gameId);
        params.put("once_token", once_token);
        params.put("game_name", gameName);
        params.put("report_type", String.valueOf(reportType));
        String url = buildUrl("cloud/sdk/reportPlay", params);
        requestWithOption(activity, callback, BeanHmyPlayTime.class, url, false);
    }

    public void getPushAd(Activity activity, ApiCallback<JBeanPushAd> callback) {
        // Only the common keys.
        String url = buildUrl("api/index/ad", newParams());
        request(activity, callback, JBeanPushAd.class, url);
    }

    // 游戏内测 - 参与试玩
    public void participateInternalTest(Activity activity, String id, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // id is put as given.
        params.put("id", id);
        String url = buildUrl("api/internal_test/participateTest", params);
        request(activity, callback, JBeanBase.class, url);
    }

    // 购买开户方案
    public void purchaseOpeningAccount(Activity activity, int id, ApiCallback<OpenAccountPayResult> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The int id is converted to text.
        params.put("id", String.valueOf(id));
        String url = buildUrl("api/xiaohao/purchaseOpeningAccount", params);
        request(activity, callback, OpenAccountPayResult.class, url);
    }

    public void cancelPayOrder(Activity activity, String orderId, ApiCallback<JBeanBase> callback){
        LinkedHashMap<String, String> params = newParams();
        // Shares the pay/api prefix with createBuyGameOrder2 but uses plain buildUrl.
        params.put("orderId", orderId);
        String url = buildUrl("pay/api/cancelOrder", params);
        request(activity, callback, JBeanBase.class, url);
    }

    // 添加游戏推荐
    public void addGameRecommend(Activity activity, String gameId, int status, String id, String content, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // status is an int; id is the same key getRecommendInfo uses for recommendId.
        params.put("gameId", gameId);
        params.put("status", String.valueOf(status));
        params.put("id", id);
        params.put("content", content);
        String url = buildUrl("api/game/addGameRecommend", params);
        request(activity, callback, JBeanBase.class, url);
    }

    // 获取我的游戏推荐草稿
    public void getRecommendDraft(Activity activity, ApiCallback<JBeanPlayerRecommendInfo> callback) {
        // Only the common keys.
        String url = buildUrl("api/game/getRecommendDraft", newParams());
        request(activity, callback, JBeanPlayerRecommendInfo.class, url);
    }

    // 获取游戏推荐详情
    public void getRecommendInfo(Activity activity, String gameId, String recommendId, ApiCallback<JBeanPlayerRecommendInfo> callback) {
        LinkedHashMap<String, String> params = newParams();
        // recommendId goes out as id.
        params.put("gameId", gameId);
        params.put("id", recommendId);
        String url = buildUrl("api/game/getRecommendInfo", params);
        request(activity, callback, JBeanPlayerRecommendInfo.class, url);
    }

    // 获取游戏推荐列表
    public void getRecommendList(Activity activity, int page, String gameId, ApiCallback<JBeanPlayerRecommendList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Page length is LIST_ROWS_SMALL and no type is sent.
        params.put("page", String.valueOf(page));
        params.put("listRows", LIST_ROWS_SMALL);
        params.put("gameId", gameId);
        String url = buildUrl("api/game/getRecommendList", params);
        request(activity, callback, JBeanPlayerRecommendList.class, url);
    }

    // 游戏推荐点赞
    public void thumbRecommend(Activity activity, String reId, int type, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // type is an int sent as text.
        params.put("reId", reId);
        params.put("type", String.valueOf(type));
        String url = buildUrl("api/game/recommendThumb", params);
        request(activity, callback, JBeanBase.class, url);
    }

    // 打磨号详情
    public void polishXiaoHaoAccount(Activity activity, String gm_id, String xhId, ApiCallback<JBeanPolishSaleAccount> callback) {
        LinkedHashMap<String, String> params = newParams();
        // gm_id is sent as t_id and xhId as xh_id.
        params.put("t_id", gm_id);
        params.put("xh_id", xhId);
        String url = buildUrl("api/xiaohao/polish", params);
        request(activity, callback, JBeanPolishSaleAccount.class, url);
    }

    // 弹窗关闭上报
    public void logPopClose(Activity activity, int type, String popId,
                            int popType, long invalidDays, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // invalidDays is a long sent as no_tip_day.
        params.put("type", String.valueOf(type));
        params.put("pop_id", popId);
        params.put("pop_type", String.valueOf(popType));
        params.put("no_tip_day", String.valueOf(invalidDays));
        String url = buildUrl("v2024/index/popcloseLog", params);
        requestWithOption(activity, callback, JBeanBase.class, url, false);
    }

    public void submitComment(Activity activity, BeanGame gameInfo, BeanComment beanComment,
                              String title, String content, String content_type, boolean isShowPlayTime,
                              ApiCallback<JBeanBase> callback) {
        // Builds a comment submit without rating or images; classId is fixed at 103.
        LinkedHashMap<String, String> params = newParams();
        params.put("title", title);
        params.put("content", content);
        params.put("content_type", content_type);
        params.put("is_show_playtime", isShowPlayTime ? "1" : "0");
        params.put("is_show_model", "0");
        params.put("classId", String.valueOf(103));
        // With a null gameInfo neither sourceId nor installed is sent. Otherwise installed is
        // "true" or "false" from AppUtils.isAppInstalled on the game's package name.
        if (gameInfo != null) {
            params.put("sourceId", gameInfo.getId());
            params.put("installed", String.valueOf(AppUtils.isAppInstalled(gameInfo.getPackageName())));
        }

        // Edit handling matches submit: comment_id plus is_update "1" when beanComment is given,
        // is_update "0" otherwise.
        if (beanComment != null) {
            params.put("comment_id", beanComment.getCommentId());
            params.put("is_update", "1");
        } else {
            params.put("is_update", "0");
        }
        String url = buildUrl("api/comment/submit", params);
        request(activity, callback, JBeanBase.class, url);
    }

    public void getIndexIndex(int page, Activity activity, ApiCallback<JBeanIndexIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        // v is fixed at "1".
        params.put("page", String.valueOf(page));
        params.put("v", "1");
        String url = buildUrl("api/index/index", params);
        request(activity, callback, JBeanIndexIndex.class, url);
    }

    public void getIndexNew(Activity activity, String use_ewm, int page, ApiCallback<JBeanHomePage> callback) {
        LinkedHashMap<String, String> params = newParams();
        // v is fixed at "1"; use_ewm is put as given.
        params.put("v", "1");
        params.put("page", String.valueOf(page));
        params.put("use_ewm", use_ewm);
        String url = buildUrl("api/index/indexNew", params);
        request(activity, callback, JBeanHomePage.class, url);
    }

    public void getIndexV2(Activity activity, int page, ApiCallback<JBeanHomePage> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same v and page pair as getIndexNew, on the indexV2 path.
        params.put("v", "1");
        params.put("page", String.valueOf(page));
        String url = buildUrl("api/index/indexV2", params);
        request(activity, callback, JBeanHomePage.class, url);
    }

    public void getOnlineList(Activity activity, int page, ApiCallback<JBeanOnline> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only page is added.
        params.put("page", String.valueOf(page));
        String url = buildUrl("api/index/onlineList", params);
        request(activity, callback, JBeanOnline.class, url);
    }

    public void getRsaKey(Activity activity, ApiCallback<JBeanRsaKey> callback) {
        // Only the common keys.
        String url = buildUrl("api/index/rsaKey", newParams());
        request(activity, callback, JBeanRsaKey.class, url);
    }

    public void getTouTiao(Activity activity, int position, ApiCallback<JBeanTouTiao> callback) {
        LinkedHashMap<String, String> params = newParams();
        // position is an int sent as text.
        params.put("position", String.valueOf(position));
        String url = buildUrl("api/index/toutiao", params);
        request(activity, callback, JBeanTouTiao.class, url);
    }

    public void getIntegralApps(Activity activity, int page, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // PAGE_SIZE rows per page.
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        String url = buildUrl("api/integral/apps", params);
        request(activity, callback, JBeanGameList.class, url);
    }

    public void getIndexExtra(Activity activity, boolean startup, boolean retry, String useEwm,
                              ApiCallback<JBeanIndexExtra> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same keys as loadSettingInit but sent to Setting/extra rather than Setting/init.
        params.put("startup", String.valueOf(startup));
        params.put("retry", String.valueOf(retry));
        params.put("use_ewm", useEwm);
        params.put("fit", String.valueOf(PreferenceStore.getInstance().getGameBoxFirstInstallTime()));
        // This call passes false as the flag, like the other requestWithOption calls, and unlike the
        // plain request calls.
        requestWithOption(activity, callback, JBeanIndexExtra.class, buildUrl("v2025/Setting/extra", params), false);
    }

    /**
     * No extra parameters beyond the common ones from newParams.
     */
    public void getNewGames(Activity activity, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The path starts with a slash.
        String url = buildUrl("/v2024/game/newGame", params);
        request(activity, callback, BeanGameList.class, url);
    }

    public void markCommentsRead(Activity activity, ApiCallback<JBeanBase> callback) {
        // Only the common keys.
        LinkedHashMap<String, String> params = newParams();
        request(activity, callback, JBeanBase.class, buildUrl("api/comment/setCommentRead", params));
    }

    public void collectResource(String classId, String sourceId, boolean collectFlag, Activity activity,
                                ApiCallback<JBeanGameStars> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("classId", classId);
        params.put("sourceId", sourceId);
        // Collecting sends status "1"; uncollecting sends "-1" rather than 0.
        params.put("status", collectFlag ? "1" : "-1");
        request(activity, callback, JBeanGameStars.class, buildUrl("api/resource/collect", params));
    }

    public void obtainRebateAward(Activity activity, String rebateId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // rebateId is sent as activityId.
        params.put("activityId", rebateId);
        request(activity, callback, JBeanBase.class, buildUrl("api/rebate/obtainAward", params));
    }

    public void getMyRebates(Activity activity, int page, ApiCallback<JBeanFanli> callback) {
        LinkedHashMap<String, String> params = newParams();
        // status is fixed at -1.
        params.put("status", String.valueOf(-1));
        params.put("page", String.valueOf(page));
        request(activity, callback, JBeanFanli.class, buildUrl("api/rebate/mine", params));
    }

    public void getDynamicDetail(int sourceId, int page, int order, Activity activity,
                                 ApiCallback<BeanSquareDetailHeads> callback) {
        LinkedHashMap<String, String> params = newParams();
        // sourceId, page and the third int are converted to text.
        params.put("sourceId", String.valueOf(sourceId));
        params.put("page", String.valueOf(page));
        params.put("listRows", String.valueOf(order));
        request(activity, callback, BeanSquareDetailHeads.class, buildUrl("api/dynamic/detail", params));
    }

    public void getServerList(List<String> categoryIdList, String gameId, String order, int page, Activity activity,
                              ApiCallback<JBeanServerList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // categoryIdList becomes a JSON array via JsonUtil; order is sent as type.
        params.put("ids", JsonUtil.toJson(categoryIdList));
        params.put("gameId", gameId);
        params.put("type", order);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanServerList.class, buildUrl("api/server/index", params));
    }

    public void getMyServerList(int page, Activity activity, ApiCallback<JBeanServerList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // PAGE_SIZE rows per page.
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanServerList.class, buildUrl("api/server/myList", params));
    }

    public void saveCommentDraft(Activity activity, int sourceClassId, String sourceId, String content, String imgs,
                                 ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // imgs is a pre-built string here, not serialized.
        params.put("class_id", String.valueOf(sourceClassId));
        params.put("source_id", sourceId);
        params.put("content", content);
        params.put("imgs", imgs);
        request(activity, callback, JBeanBase.class, buildUrl("api/comment/saveDraft", params));
    }

    public void saveDraftWithTitle(Activity activity, String sourceClassId, String sourceId, String title, String content,
                                   String contentType, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // class_id is a String here, while saveCommentDraft takes an int.
        params.put("class_id", sourceClassId);
        params.put("source_id", sourceId);
        params.put("content_type", contentType);
        params.put("content", content);
        params.put("title", title);
        request(activity, callback, JBeanBase.class, buildUrl("api/comment/saveDraft", params));
    }

    public void checkRepeatUrl(Activity activity, String targetUrl,
                               ApiCallback<BeanUrlCheck> callback) {
        LinkedHashMap<String, String> params = newParams();
        // targetUrl is sent as old_down_url.
        params.put("old_down_url", targetUrl);
        requestWithOption(activity, callback, BeanUrlCheck.class, buildUrl("api/update/repeatCheck", params), false);
    }

    public void recordPlayTime(Activity activity, String gameId, int totalPlayTime,
                               ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // totalPlayTime is an int sent as play_time.
        params.put("game_id", gameId);
        params.put("play_time", String.valueOf(totalPlayTime));
        requestWithOption(activity, callback, JBeanBase.class, buildUrl("v2024/playing/recodePlayTime", params), false);
    }

    public void getRebateGameList(Activity activity, int page, String keyWord,
                                  ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // keyWord is put even when null.
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        params.put("keyword", keyWord);
        request(activity, callback, JBeanGameList.class, buildUrl("api/rebate/gameList", params));
    }

    public void getEmailSuffixes(Activity activity, ApiCallback<BeanEmailSuffix> callback) {
        // Only the common keys.
        request(activity, callback, BeanEmailSuffix.class, buildUrl("api/user/regByEmailInfo", newParams()));
    }

    public void saveCheatCode(Activity activity, int cheatId, String gameId, String archiveCheat, String cheatTitle,
                              ApiCallback<SimulatorConfigBean.CheatDataBean> callback) {
        LinkedHashMap<String, String> params = newParams();
        // cheatId is sent as id, the key deleteCheatCode also uses to remove a code.
        params.put("id", String.valueOf(cheatId));
        params.put("game_id", gameId);
        params.put("cheat_code", archiveCheat);
        params.put("title", cheatTitle);
        request(activity, callback, SimulatorConfigBean.CheatDataBean.class,
                buildUrl("v2024/simulator/saveCheatCode", params));
    }

    public void saveSimulatorArchive(Activity activity, int gameId, String archiveId, String archiveTitle, boolean autoFlag,
                                     ApiCallback<BeanSimulator> callback) {
        LinkedHashMap<String, String> params = newParams();
        // archiveId is sent as down_url and archiveTitle as icon; autoFlag becomes 1 or 0.
        params.put("game_id", String.valueOf(gameId));
        params.put("down_url", archiveId);
        params.put("icon", archiveTitle);
        params.put("is_auto", String.valueOf(autoFlag ? 1 : 0));
        requestWithOption(activity, callback, BeanSimulator.class, buildUrl("/v2024/simulator/saveSimulatorArchive", params), false);
    }

    public void uploadSimulatorArchive(Activity activity, int gameId, File archiveFile,
                                       ApiCallback<JBeanSaveUpload> callback) {
        // The upload is built as a multipart form, so newParams and buildUrl are not used. The
        // common fields they would add are repeated here by hand, and any new common field must be
        // added here too.
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // versionCode is the inherited field, written as text.
        requestBody.addFormDataPart("versionCode", String.valueOf(versionCode));
        requestBody.addFormDataPart("channel", ChannelHelper.getInstance().getChannel());
        requestBody.addFormDataPart("uuid", PreferenceStore.getInstance().getUuid());
        requestBody.addFormDataPart("uuid_b", PreferenceStore.getInstance().getOrCreateUuidB());

        // token and userId follow the same empty checks as newParams.
        String token = UserManager.getInstance().getToken();
        if (!GameIdChecker.isEmpty(token)) {
            requestBody.addFormDataPart("token", token);
        }
        String userId = UserManager.getInstance().getUserId();
        if (!GameIdChecker.isEmpty(userId)) {
            requestBody.addFormDataPart("userId", userId);
        }

        requestBody.addFormDataPart("game_id", String.valueOf(gameId));
        // The archive is attached under up_file with its own file name and a wildcard media type;
        // archiveFile must not be null.
        requestBody.addFormDataPart("up_file", archiveFile.getName(),
                RequestBody.create(MediaType.parse("*/*"), archiveFile));

        // No parameter map is given to the URL builder; every field travels in the form body.
        String url = buildUrlWithOption("/v2024/simulator/uploadSimulatorArchive", null, false);

        requestUpload(activity, callback, JBeanSaveUpload.class, RequestFactory.post(url, requestBody.build()), true);
    }

    public void deleteSimulatorArchive(Activity activity, int archiveId, ApiCallback<BeanSimulator.DeleteBeanData> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The path starts with a slash, like the save and upload archive calls.
        params.put("id", String.valueOf(archiveId));
        requestWithOption(activity, callback, BeanSimulator.DeleteBeanData.class, buildUrl("/v2024/simulator/deleteSimulatorArchive", params), false);
    }

    public void clearResourceCollections(Activity activity, ApiCallback<JBeanBase> callback) {
        // Only the common keys, sent with requestWithOption and false.
        requestWithOption(activity, callback, JBeanBase.class, buildUrl("api/resource/oneClickDeleteCollection", newParams()), false);
    }

    public void sendSms(String phoneNumber, String smsType, String countryCode, boolean voiceFlag, Activity activity,
                        ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // voice becomes "1" or "0"; sendSmsWithCaptcha adds ticket and randStr to the same path.
        params.put("phone", phoneNumber);
        params.put("type", smsType);
        params.put("countryCode", countryCode);
        params.put("voice", voiceFlag ? "1" : "0");
        request(activity, callback, JBeanBase.class, buildUrl("api/sms/send", params));
    }

    public void sendSmsWithCaptcha(String phoneNumber, String smsType, String countryCode, boolean voiceFlag, String ticket,
                                   String randomStr, Activity activity, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same keys as sendSms plus the captcha pair.
        params.put("phone", phoneNumber);
        params.put("type", smsType);
        params.put("countryCode", countryCode);
        params.put("voice", voiceFlag ? "1" : "0");
        params.put("ticket", ticket);
        params.put("randStr", randomStr);
        request(activity, callback, JBeanBase.class, buildUrl("api/sms/send", params));
    }

    public void getGameNewsList(Activity activity, String gameId, int newsType, int page, ApiCallback<JBeanNewsList> callback) {
        // PAGE_SIZE is passed as the page length.
        getGameNewsPage(activity, gameId, newsType, page, PAGE_SIZE, callback);
    }

    public void getGameNewsListFiltered(Activity activity, String gameId, int newsType, int page, String pageSize,
                                        int filterType, ApiCallback<JBeanNewsList> callback) {
        // Same as getGameNewsPage plus isOverdue from filterType.
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        params.put("type", String.valueOf(newsType));
        params.put("page", String.valueOf(page));
        params.put("listRows", pageSize);
        params.put("isOverdue", String.valueOf(filterType));
        request(activity, callback, JBeanNewsList.class, buildUrl("api/news/gameNewsList", params));
    }

    public void getGameNewsPage(Activity activity, String gameId, int newsType, int page, String pageSize,
                                ApiCallback<JBeanNewsList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // pageSize is put as given.
        params.put("gameId", gameId);
        params.put("type", String.valueOf(newsType));
        params.put("page", String.valueOf(page));
        params.put("listRows", pageSize);
        request(activity, callback, JBeanNewsList.class, buildUrl("api/news/gameNewsList", params));
    }

    public void checkSvipStatus(boolean passwordFlag, Activity activity, ApiCallback<JBeanUser> callback) {
        LinkedHashMap<String, String> params = newParams();
        // passwordFlag drives returnErr.
        params.put("returnErr", passwordFlag ? "1" : "0");
        request(activity, callback, JBeanUser.class, buildUrl("api/user/memIsSvip", params));
    }

    public void getComments(int sourceId, int sourceClassId, int page, int pageSize, int order, Activity activity,
                            ApiCallback<JBeanCommentList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Hits commentsNew with ints converted to text and no justSum.
        params.put("sourceId", String.valueOf(sourceId));
        params.put("classId", String.valueOf(sourceClassId));
        params.put("page", String.valueOf(page));
        params.put("listRows", String.valueOf(pageSize));
        params.put("order", String.valueOf(order));
        request(activity, callback, JBeanCommentList.class, buildUrl("api/comment/commentsNew", params));
    }

    public void getSimulatorConfig(Activity activity, String gameId, ApiCallback<SimulatorConfigBean> callback) {
        LinkedHashMap<String, String> params = newParams();
        // gameId goes out as id.
        params.put("id", gameId);
        requestWithOption(activity, callback, SimulatorConfigBean.class, buildUrl("v2024/simulator/init", params), false);
    }

    public void getHotNews(Activity activity, String type, String sourceId, int page, ApiCallback<JBeanNewsMessage> callback) {
        LinkedHashMap<String, String> params = newParams();
        // type is sent as classId and sourceId as title.
        params.put("classId", type);
        params.put("title", sourceId);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanNewsMessage.class, buildUrl("api/news/hotList", params));
    }

    public void getNewsIndex(String gameTitle, String newsType, int page, Activity activity,
                             ApiCallback<JBeanNewsList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // newsType becomes classId.
        params.put("gameTitle", gameTitle);
        params.put("classId", newsType);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanNewsList.class, buildUrl("api/news/index", params));
    }

    public void getNewsMessages(Activity activity, String classId, int page, ApiCallback<JBeanNewsMessage> callback) {
        LinkedHashMap<String, String> params = newParams();
        // PAGE_SIZE rows per page.
        params.put("classId", classId);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanNewsMessage.class, buildUrl("api/news/message", params));
    }

    public void getMyDayPay(Activity activity, String gameId, String appId, String orderId, String date, ApiCallback<JBeanDayPay> callback) {
        LinkedHashMap<String, String> params = newParams();
        // gameId wins when non-empty; appId is sent only as the fallback. orderId goes out as
        // xhId.
        if (!TextUtils.isEmpty(gameId)) {
            params.put("gameId", gameId);
        } else {
            params.put("appId", appId);
        }
        params.put("xhId", orderId);
        params.put("date", date);
        request(activity, callback, JBeanDayPay.class, buildUrl("api/rebate/myDayPay", params));
    }

    public void submitRebate(Activity activity, String gameId, String appId, String orderId, String date, String serverName, String roleName,
                             String roleId, String email, String additionalInfo, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same gameId-or-appId choice as getMyDayPay; the rest are put unconditionally.
        if (!TextUtils.isEmpty(gameId)) {
            params.put("gameId", gameId);
        } else {
            params.put("appId", appId);
        }
        params.put("xhId", orderId);
        params.put("date", date);
        params.put("gameArea", serverName);
        params.put("gameRoleName", roleName);
        params.put("gameRoleId", roleId);
        params.put("contact", email);
        params.put("remark", additionalInfo);
        request(activity, callback, JBeanBase.class, buildUrl("api/rebate/submit", params));
    }

    public void checkGamePlaying(Activity activity, String gameId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // gameId is the only extra key.
        params.put("gameId", gameId);
        request(activity, callback, JBeanBase.class, buildUrl("api/game/isPlayGame", params));
    }

    public void followUser(int action, int userId, int sourceClassId, Activity activity,
                           ApiCallback<JBeanUserFollow> callback) {
        LinkedHashMap<String, String> params = newParams();
        // action goes out as status and sourceClassId as userFrom.
        params.put("status", String.valueOf(action));
        params.put("userId", String.valueOf(userId));
        params.put("userFrom", String.valueOf(sourceClassId));
        request(activity, callback, JBeanUserFollow.class, buildUrl("api/user/follow", params));
    }

    public void repairClockIn(Activity activity, String date, ApiCallback<JBeanClockIn> callback) {
        LinkedHashMap<String, String> params = newParams();
        // date goes out as signDate.
        params.put("signDate", date);
        request(activity, callback, JBeanClockIn.class, buildUrl("api/user/repairSign", params));
    }

    public void replaceEmail(Activity activity, String newEmail, String verificationCode, int replaceType,
                             String oldEmail, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // replaceType becomes step; oldEmail goes with the new address.
        params.put("email", newEmail);
        params.put("code", verificationCode);
        params.put("step", String.valueOf(replaceType));
        params.put("oldEmail", oldEmail);
        request(activity, callback, JBeanBase.class, buildUrl("api/user/replaceEmail", params));
    }

    public void addWatchLog(Activity activity, String logType, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // logType goes out as type.
        params.put("type", logType);
        request(activity, callback, JBeanBase.class, buildUrl("api/watch_log/addWatchLog", params));
    }

    public void sdkLogin(Activity activity, String certificateKey, ApiCallback<BeanSdkLoginCheck> callback) {
        LinkedHashMap<String, String> params = newParams();
        // certificateKey is sent as sdkToken.
        params.put("sdkToken", certificateKey);
        request(activity, callback, BeanSdkLoginCheck.class, buildUrl("api/user/sdkUserLogin", params));
    }

    public void supportResource(int sourceClassId, int sourceId, int action,
                                Activity activity, ApiCallback<JBeanDynamicSupport> callback) {
        LinkedHashMap<String, String> params = newParams();
        // action becomes status.
        params.put("classId", String.valueOf(sourceClassId));
        params.put("sourceId", String.valueOf(sourceId));
        params.put("status", String.valueOf(action));
        request(activity, callback, JBeanDynamicSupport.class, buildUrl("api/resource/support", params));
    }

    public void resetPassword(Activity activity, String email, String verificationCode, String newPassword,
                              ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // newPassword goes through encryptSecret; verificationCode is sent as code.
        params.put("email", email);
        params.put("password", encryptSecret(newPassword));
        params.put("code", verificationCode);
        request(activity, callback, JBeanBase.class, buildUrl("api/user/resetPassword", params));
    }

    public void submitFeedback(Activity activity, String category, String questionType, String description, String contactInfo, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("type", category);
        params.put("question", questionType);
        params.put("contact", description);
        params.put("title", contactInfo);
        requestWithOption(activity, callback, JBeanBase.class, buildUrl("v2024/Feedback/ancillarySpaceSubmit", params), false);
    }

    public void searchIndex(String keyword, String query, String type, int page, Activity activity,
                            ApiCallback<JBeanSearchIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("type", keyword);
        params.put("keyword", query);
        params.put("fromAction", type);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        String url = buildUrl("v2024/search/index", params);
        request(activity, callback, JBeanSearchIndex.class, url);
    }

    public void searchIndexFiltered(String pageTag, String query, String type, int sortType, String gameForm, int page,
                                    Activity activity, ApiCallback<JBeanSearchIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        // pageTag must not be null because equals is called on it. A tag of "1000" asks for
        // PAGE_SIZE (20) rows; any other tag asks for 10.
        params.put("type", pageTag);
        params.put("keyword", query);
        params.put("fromAction", type);
        params.put("page", String.valueOf(page));
        params.put("listRows", pageTag.equals("1000") ? PAGE_SIZE : "10");
        params.put("orderType", String.valueOf(sortType));
        params.put("sizeId", gameForm);
        // search_ver is fixed at "2".
        params.put("search_ver", "2");
        String url = buildUrl("v2024/search/index", params);
        request(activity, callback, JBeanSearchIndex.class, url);
    }

    public void claimMissionReward(Activity activity, String questId) {
        LinkedHashMap<String, String> params = newParams();
        // No callback, so the outcome is not reported; claimMissionRewardWithCallback sends the
        // same request with one.
        params.put("type", questId);
        request(activity, null, JBeanBase.class, buildUrl("api/mission/reward", params));
    }

    public void claimMissionRewardWithCallback(Activity activity, String questId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("type", questId);
        request(activity, callback, JBeanBase.class, buildUrl("api/mission/reward", params));
    }


    /**
     * 游戏攻略赠送金币
     *
     * @param id       赠送金币的攻略id
     * @param callback 回调数据
     */
    public void addStrategyGold(Activity activity, String id, ApiCallback<JBeanStrategyAddGold> callback) {
        LinkedHashMap<String, String> params = newParams();
        // id goes out as ruleId.
        params.put("ruleId", id);
        request(activity, callback, JBeanStrategyAddGold.class, buildUrl("api/main_game/addGold", params));
    }


    public void checkCoupon(Activity activity, String xhId, String ruleId, String couponId, ApiCallback<JBeanCouponStatus> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("xhId", xhId);
        params.put("couponId", ruleId);
        params.put("gameId", couponId);
        request(activity, callback, JBeanCouponStatus.class, buildUrl("api/coupon/checkCoupon", params));
    }

    /**
     * 上报已安装应用
     */
    public void reportInstalledApps(Activity activity, List<BeanMakeGold> list, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The list is serialized with JsonUtil and put in every case, even null or empty.
        String appList = JsonUtil.toJson(list);
        params.put("apps", appList);
        request(activity, callback, JBeanBase.class, buildUrl("api/integral/installedApps", params));
    }


    /**
     * 设备上报
     */
    public void reportEquipment(Activity activity, String equipIssueId, String appId, String gamePackageName, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Path from CloudPhonePaths.outLinePath.
        params.put("equip_id", equipIssueId);
        params.put("app_id", appId);
        params.put("game_package_name", gamePackageName);
        request(activity, callback, JBeanBase.class, buildUrl(ApiPaths.CloudPhonePaths.outLinePath(), params));
    }

    /**
     * 获取文章详情
     *
     * @param id 文章id
     */
    public void readNewsDetail(String id, Activity activity, ApiCallback<JBeanNewsDetail> callback) {
        LinkedHashMap<String, String> params = newParams();
        // id is the article id.
        params.put("id", id);
        request(activity, callback, JBeanNewsDetail.class, buildUrl("api/news/read", params));
    }

    // 注册
    public void registerUser(Activity activity, String username, String question, String answer,
                                String password, ApiCallback<JBeanUser> callback) {
        LinkedHashMap<String, String> params = newParams();
        // password is encrypted; inviterUserId is read from the stored invite command at call
        // time.
        params.put("username", username);
        params.put("password", encryptSecret(password));
        params.put("question_1", question);
        params.put("answer_1", answer);
        params.put("inviterUserId", PreferenceStore.getInstance().getInviteCommand());
        requestWithOption(activity, callback, JBeanUser.class, buildUrl("api/user/registerNew", params), false);
    }

    /**
     * 重置密码
     */
    public void resetPasswordBySecurity(Activity activity, String username, String captchaId, String captchaCode,
                                           String newPassword, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // captchaId and captchaCode go out under the security question and answer keys question_1
        // and answer_1.
        params.put("username", username);
        params.put("password", encryptSecret(newPassword));
        params.put("question_1", captchaId);
        params.put("answer_1", captchaCode);
        request(activity, callback, JBeanBase.class, buildUrl("api/user/restPasswordBySecurity", params));
    }

    public void setServerRemind(String serverId, int setStatus, Activity context, ApiCallback<JBeanServerRemind> callback) {
        LinkedHashMap<String, String> params = newParams();
        // setStatus is an int sent as status.
        params.put("serverId", serverId);
        params.put("status", String.valueOf(setStatus));
        String url = buildUrl("api/server/remind", params);
        request(context, callback, JBeanServerRemind.class, url);
    }

    // 设置安全问题
    public void setSecurityQuestion(Activity context, String question, String answer,
                                    ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // question and answer go out as question_1 and answer_1.
        params.put("question_1", question);
        params.put("answer_1", answer);
        String url = buildUrl("api/user/setSecurity", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void reportActivity(Activity context, String activity) {
        LinkedHashMap<String, String> params = newParams();
        params.put("activity", activity);
        // The URL comes from ApiPaths.H5Urls and no callback is passed.
        String url = buildUrlWithOption(ApiPaths.H5Urls.shareActivityUrl(), params, false);
        request(context, null, JBeanBase.class, url);
    }

    public void getUpCate(Activity context, ApiCallback<JBeanUpCate> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys.
        String url = buildUrl("api/game/getUpCate", params);
        request(context, callback, JBeanUpCate.class, url);
    }

    public void getSelfUpGames(Activity context, ApiCallback<JBeanUpMyResource> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys.
        String url = buildUrl("api/user/getSelfUpGame", params);
        request(context, callback, JBeanUpMyResource.class, url);
    }

    // 上传快游戏认证信息, 空值不提交
    public void uploadQqMiniGameAuthKey(Activity context, String qqAuthKey, String wxAuthKey) {
        LinkedHashMap<String, String> params = newParams();
        // With both keys empty the request still goes out with only the common keys, and no
        // callback sees the reply.
        if (!TextUtils.isEmpty(qqAuthKey))
            params.put("qq_info", qqAuthKey);
        if (!TextUtils.isEmpty(wxAuthKey))
            params.put("wechat_info", wxAuthKey);
        String url = buildUrl("api/game/upQQMiniGameAuthKey", params);
        request(context, null, JBeanBase.class, url);
    }

    public void submitCrackWish(Activity context, String remark, String gameName, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // gameName is optional; remark is put in every case.
        params.put("remark", remark);
        if (!TextUtils.isEmpty(gameName))
            params.put("gameName", gameName);
        String url = buildUrl("api/game/submitCrackWish", params);
        request(context, callback, JBeanBase.class, url);
    }

    // 评价游戏
    public void submitGameEvaluate(Activity context, String gameId, boolean isGood, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        // isGood true sends "1"; false sends "2".
        params.put("type", isGood ? "1" : "2");
        String url = buildUrl("api/game/upGameEvaluate", params);
        request(context, callback, JBeanBase.class, url);
    }

    // 检查应用更新
    public void checkUpdate(boolean manual, Activity context, ApiCallback<JBeanUpdateCheck> callback) {
        LinkedHashMap<String, String> params = newParams();
        // manual becomes isManual "1" or "0".
        params.put("isManual", manual ? "1" : "0");
        String url = buildUrl("api/update/check", params);
        requestWithOption(context, callback, JBeanUpdateCheck.class, url, false);
    }

    // 上报云机游戏APK信息
    public void submitCloudEquipmentApk(Activity context, String equipId, String appId, BeanCloudApkInfo cloudApkInfo,
                                        ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("equip_id", equipId);
        params.put("app_id", appId);
        // Each APK field is added only when cloudApkInfo exists and the field is set: non-empty
        // package name or signature, non-zero version code.
        if (cloudApkInfo != null && !TextUtils.isEmpty(cloudApkInfo.getPackage_name()))
            params.put("game_package_name", cloudApkInfo.getPackage_name());
        if (cloudApkInfo != null && !TextUtils.isEmpty(cloudApkInfo.getSignature()))
            params.put("apk_signature", cloudApkInfo.getSignature());
        if (cloudApkInfo != null && cloudApkInfo.getVersion_code() != 0)
            params.put("apk_version_code", String.valueOf(cloudApkInfo.getVersion_code()));
        String url = buildUrl(ApiPaths.CloudPhonePaths.updateGameVerPath(), params);
        requestWithOption(context, callback, JBeanBase.class, url, false);
    }

    public void updateCloudEquipmentTitle(Activity context, String nick, String equipId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Path from CloudPhonePaths.updateNamePath.
        params.put("title", nick);
        params.put("equip_id", equipId);
        String url = buildUrl(ApiPaths.CloudPhonePaths.updateNamePath(), params);
        request(context, callback, JBeanBase.class, url);
    }

    // 上报下载
    public void logUpdateDownload(JBeanUpdateCheck.DataBean dataBean) {
        // A null dataBean ends the call before any request.
        if (dataBean == null)
            return;
        LinkedHashMap<String, String> params = newParams();
        // updateId is read from the bean; logUpdateInstall sends the same id to logInstall.
        params.put("updateId", String.valueOf(dataBean.getUpdateId()));
        String url = buildUrl("api/update/logDownload", params);
        requestWithOption(null, null, JBeanBase.class, url, false);
    }

    // 上报安装
    public void logUpdateInstall(JBeanUpdateCheck.DataBean dataBean) {
        // A null dataBean ends the call before any request.
        if (dataBean == null)
            return;
        LinkedHashMap<String, String> params = newParams();
        params.put("updateId", String.valueOf(dataBean.getUpdateId()));
        String url = buildUrl("api/update/logInstall", params);
        requestWithOption(null, null, JBeanBase.class, url, false);
    }

    @Deprecated
    public void uploadAvatar(File file, Activity context, ApiCallback<JBeanBase> callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("token", UserManager.getInstance().getToken());
        // The file is attached under avatar with an image wildcard media type.
        builder.addFormDataPart("avatar", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        // Multipart bodies do not carry newParams, so the token is added as a form part by hand
        // above. file must be non-null because its name is read.
        String url = buildUrlWithOption("api/user/uploadAvatar", null, false);
        requestUpload(context, callback, JBeanBase.class, RequestFactory.post(url, builder.build()), true);
    }

    public void getDynamicSupportList(int page, int listRows, Activity context, ApiCallback<JBeanDynamicSupport> callback) {
        supportResource(page, listRows, 1, context, callback);
    }

    // 提交评论
    public void submitComment(String classId, String gameId, String content, String replyUserId,
                              String commentId, int rating, List<String> images, Activity context, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // String.valueOf on the String classId gives "null" for null; images is added only for a
        // non-empty list.
        params.put("classId", String.valueOf(classId));
        params.put("sourceId", gameId);
        params.put("content", content);
        params.put("rating", String.valueOf(rating));
        params.put("replyOuterId", replyUserId);
        params.put("replyCommentId", commentId);
        if (images != null && !images.isEmpty()) {
            params.put("images", gson.toJson(images));
        }
        String url = buildUrl("api/comment/submit", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void getCloudEquipment(Activity context, String equipId, String appId, String gamePackageName,
                                  int times, int sunTimes, ApiCallback<BeanCloudEquipment> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Sends the times and sun_times counters to loadPagePath.
        params.put("equip_id", equipId);
        params.put("app_id", appId);
        params.put("game_package_name", gamePackageName);
        params.put("times", String.valueOf(times));
        params.put("sun_times", String.valueOf(sunTimes));
        String url = buildUrl(ApiPaths.CloudPhonePaths.loadPagePath(), params);
        request(context, callback, BeanCloudEquipment.class, url);
    }

    public void releaseCloudEquipment(Activity context, String equipId, String gamePackageName,
                                      ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Path from appOperatePath; only the equipment and package are sent.
        params.put("equip_id", equipId);
        params.put("game_package_name", gamePackageName);
        String url = buildUrl(ApiPaths.CloudPhonePaths.appOperatePath(), params);
        request(context, callback, JBeanBase.class, url);
    }

    // 提交小号砍价
    public void submitXiaohaoBargain(Activity context, String id, String bargainAmount,
                                     ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // id is sent as tradeId and bargainAmount as amount.
        params.put("tradeId", id);
        params.put("amount", bargainAmount);
        String url = buildUrl("api/xiaohao/submitBargain", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void submitFeedback(Activity context, LinkedHashMap<String, String> values, List<String> images,
                               ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // imgs is put before values are merged, so a caller value under imgs or any common key
        // replaces it.
        if (images != null && !images.isEmpty()) {
            params.put("imgs", gson.toJson(images));
        }
        params.putAll(values);
        String url = buildUrl("v2024/Feedback/submit", params);
        request(context, callback, JBeanBase.class, url);
    }

    // 提交渠道（华为）
    public void submitHwMedium(Activity context, ApiCallback<BeanMedium> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Reads the Adjust and AppsFlyer ids at call time; a null from either tracker is put as a
        // null value.
        params.put("adjust_adid", AdjustTracker.getInstance().fetchAdid());
        params.put("appsflyer_id", AppsFlyerTracker.getInstance().getAppsFlyerId());
        String url = buildUrl("api/medium/submitHwMedium", params);
        requestWithOption(context, callback, BeanMedium.class, url, false);
    }

    // 提交渠道（活动）
    public void submitMediumActivity(Activity context, String hlh, ApiCallback<BeanMedium> callback) {
        LinkedHashMap<String, String> params = newParams();

        // The click id is fetched with the context; hlh is sent as i6 only when non-empty.
        String medium_click_id = AdMediumTracker.getInstance().getClickId(context);
        params.put("medium_click_id", medium_click_id);
        if (!TextUtils.isEmpty(hlh)) {
            params.put("i6", hlh);
        }
        String url = buildUrl("api/medium/submitMediumActivity", params);
        requestWithOption(context, callback, BeanMedium.class, url, false);
    }

    public void submitDynamic(ArrayList<String> images, String content, int isBuild, Activity context,
                              ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // isBuild is sent as build.
        params.put("content", content);
        params.put("build", String.valueOf(isBuild));
        if (images != null && !images.isEmpty()) {
            params.put("images", gson.toJson(images));
        }
        String url = buildUrl("api/dynamic/submit", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void submitRebate(Activity context, LinkedHashMap<String, String> values, List<String> images,
                             ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same merge order as submitFeedback: images first, then values override.
        if (images != null && !images.isEmpty()) {
            params.put("imgs", gson.toJson(images));
        }
        params.putAll(values);
        String url = buildUrl("api/rebate/submitRebate", params);
        request(context, callback, JBeanBase.class, url);
    }

    // 提交设备信息
    public void submitTrackingDevice(Activity context) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys; no callback.
        String url = buildUrl("api/user/submitTrackingDevice", params);
        requestWithOption(context, null, JBeanBase.class, url, false);
    }

    // 提交用户信息
    public void submitUserInfo(Activity context, ApiCallback<JBeanBase> callback) {
        // Returns silently when tracking access is off, so the callback is not called in that
        // case.
        if (!IndexConfig.getInstance().isAccessTrackingIo()) {
            return;
        }
        LinkedHashMap<String, String> params = newParams();
        String deviceid = TrackingManager.getInstance().getDeviceId();
        String imei = PreferenceStore.getInstance().getImei();
        String androidid = PreferenceStore.getInstance().getAndroidId();
        // Null ids are replaced with empty strings, so each key carries a non-null value.
        if (deviceid == null) {
            deviceid = "";
        }
        if (imei == null) {
            imei = "";
        }
        if (androidid == null) {
            androidid = "";
        }
        params.put("deviceid", deviceid);
        params.put("imei", imei);
        params.put("androidid", androidid);
        String url = buildUrl("api/user/submitUserInfo", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void submitCrackWishWithUrl(String gameName, String content, String remark,
                                       Activity context, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // content goes out as url; same path as submitCrackWish.
        params.put("gameName", gameName);
        params.put("url", content);
        params.put("remark", remark);
        String url = buildUrl("api/game/submitCrackWish", params);
        request(context, callback, JBeanBase.class, url);
    }

    // 首充代金券领取
    public void takeFirstCoupon(Activity context, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys, under the web prefix.
        String url = buildUrl("web/coupon/takeByFirstCoupon", params);
        request(context, callback, JBeanBase.class, url);
    }

    // 签到领卡号
    public void getSignInPrize(int prize_id, int type, Activity context, ApiCallback<JBeanGetCardNumber> callback) {
        LinkedHashMap<String, String> params = newParams();
        // prize_id is sent as id.
        params.put("id", String.valueOf(prize_id));
        params.put("type", String.valueOf(type));
        String url = buildUrl("api/game_sign_in/getSignInPrize", params);
        request(context, callback, JBeanGetCardNumber.class, url);
    }

    // 领取新手任务
    public void getBeginnerTaskCollection(Activity context, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        String url = buildUrl("v2024/beginner/taskCollection", params);
        // Only the common keys.
        request(context, callback, JBeanBase.class, url);
    }

    public void takeRegression(Activity context, String take_id, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // take_id is put as given.
        params.put("take_id", take_id);
        String url = buildUrl("api/user/takeRegressionV1", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void getPopUp648Coupon(Activity context, String gameId, ApiCallback<TakeSign7648CouponData> callback) {
        LinkedHashMap<String, String> params = newParams();
        // gameId is the only extra key.
        params.put("gameId", gameId);
        String url = buildUrl("v2024/beginner/popUp648Game", params);
        request(context, callback, TakeSign7648CouponData.class, url);
    }

    public void activeSign(Activity context, String isClickText, String isSignIn, ApiCallback<JBeanClockInHelpOrGold> callback) {
        LinkedHashMap<String, String> params = newParams();
        // isClickText is sent as num and isSignIn as gold; activeSignSeven sends the same pair to
        // its own path.
        params.put("num", isClickText);
        params.put("gold", isSignIn);
        String url = buildUrl("v2024/beginner/activeSign", params);
        request(context, callback, JBeanClockInHelpOrGold.class, url);
    }

    public void activeSignSeven(Activity context, String isClickText, String isSignIn, ApiCallback<JBeanClockInHelpOrGold> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same keys as activeSign.
        params.put("num", isClickText);
        params.put("gold", isSignIn);
        String url = buildUrl("v2024/beginner/activeSignSeven", params);
        request(context, callback, JBeanClockInHelpOrGold.class, url);
    }

    public void takeTrialReward(Activity context, String trialId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same trial_id key as takeTrial; only the path differs.
        params.put("trial_id", trialId);
        String url = buildUrl("api/trial_play/takeReward", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void takeTrial(Activity context, String trialId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same trial_id key as takeTrialReward.
        params.put("trial_id", trialId);
        String url = buildUrl("api/trial_play/take", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void loginQq(Activity context, HttpClient.IpCallback ipCallback) {
        LinkedHashMap<String, String> params = newParams();
        // This is an absolute URL that bypasses buildUrl. The request is run by HttpClient.Request with
        // the base parameters, and its result comes back through ipCallback, not an ApiCallback.
        String url = "https://api2.appbox.example/api/user/qqLogin";
        new HttpClient.Request(context, url, params, ipCallback).execute();
    }

    public void collectGame(Activity context, String gameId, int type, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // gameId goes out as id, and type is an int flag.
        params.put("id", gameId);
        params.put("type", String.valueOf(type));
        String url = buildUrl("api/collect/collectionGame", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void collectUpGame(String classId, String gameId, boolean isCollect, Activity context,
                              ApiCallback<JBeanBaseBoolean> callback) {
        LinkedHashMap<String, String> params = newParams();
        // isCollect gives type "1" or "0".
        params.put("gameClassId", classId);
        params.put("gameId", gameId);
        params.put("type", isCollect ? "1" : "0");
        String url = buildUrl("api/game/collectionUpGame", params);
        request(context, callback, JBeanBaseBoolean.class, url);
    }

    public void readGameDetail(String gameId, String packageName, Activity context, ApiCallback<JBeanGameDetail> callback) {
        LinkedHashMap<String, String> params = newParams();
        // gameId 与 packageName 传一个
        if (!TextUtils.isEmpty(gameId))
            params.put("id", gameId);
        else
            params.put("packageName", packageName);
        // context must not be null because its package name is read.
        params.put("boxPackageName", context.getPackageName());
        String url = buildUrl("api/game/upRead", params);
        request(context, callback, JBeanGameDetail.class, url);
    }

    public void getUserHomePage(String memId, String memFrom, int page, Activity context, ApiCallback<JBeanUserHomePage> callback) {
        LinkedHashMap<String, String> params = newParams();
        // memId and memFrom go out as userId and userFrom.
        params.put("userId", memId);
        params.put("userFrom", memFrom);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        String url = buildUrl("api/user/homepage", params);
        request(context, callback, JBeanUserHomePage.class, url);
    }

    public void submitImgCertification(Activity context, String imageId, String certName, String certId,
                                       ApiCallback<JBeanUserCertification> callback) {
        LinkedHashMap<String, String> params = newParams();
        // imageId is sent as cardImg, with the same realName and idCard keys as
        // submitCertification.
        params.put("cardImg", imageId);
        params.put("realName", certName);
        params.put("idCard", certId);
        String url = buildUrl("api/user/imgCertification", params);
        request(context, callback, JBeanUserCertification.class, url);
    }

    public void getUserIndexInfo(Activity context, String memId,
                                 ApiCallback<BeanUserIndexInfo> callback) {
        LinkedHashMap<String, String> params = newParams();
        // memId is the only extra key.
        params.put("memId", memId);
        String url = buildUrl("api/user/indexInfo", params);
        request(context, callback, BeanUserIndexInfo.class, url);
    }

    public void getUserInfoWithToken(Activity context, String token, ApiCallback<JBeanUser> callback) {
        LinkedHashMap<String, String> params = newParams();
        // If no token was stored, newParams left token out and this put appends it after the
        // common keys.
        params.put("token", token);
        params.put("returnErr", "1");
        // The token is passed explicitly and replaces the stored one, so this can be used for a
        // token other than the stored one. returnErr is fixed at "1".
        String url = buildUrl("api/user/info", params);
        request(context, callback, JBeanUser.class, url);
    }

    public void getUserInfo(boolean returnErr, Activity context, ApiCallback<JBeanUser> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same path as getUserInfoWithToken but relies on the stored token.
        params.put("returnErr", returnErr ? "1" : "0");
        String url = buildUrl("api/user/info", params);
        request(context, callback, JBeanUser.class, url);
    }

    public void getCommentReadStatus(Activity context, ApiCallback<JBeanReadPointStatus> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys.
        String url = buildUrl("api/comment/commentReadStatus", params);
        request(context, callback, JBeanReadPointStatus.class, url);
    }

    public void getUserInfoEx(Activity context, ApiCallback<JBeanUserEx> callback) {
        // hint is sent as "0".
        getUserInfoExWithHint(false, context, callback);
    }

    public void getUserInfoExWithHint(boolean hasHint, Activity context,
                                      ApiCallback<JBeanUserEx> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("hint", hasHint ? "1" : "0");
        String url = buildUrl("api/user/infoEx", params);
        request(context, callback, JBeanUserEx.class, url);
    }

    // 查看任务活动的状态
    public void getGoldTaskStatus(Activity context, ApiCallback<JBeanReadPointStatus> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys.
        String url = buildUrl("api/user/goldTask", params);
        request(context, callback, JBeanReadPointStatus.class, url);
    }

    public void getInform(int page, Activity context, ApiCallback<JBeanInform> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        // The path starts with a slash.
        String url = buildUrl("/api/user/inform", params);
        request(context, callback, JBeanInform.class, url);
    }

    public void getInviteCount(Activity context, ApiCallback<JBeanInviteCount> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys.
        String url = buildUrl("api/user/inviteCount", params);
        request(context, callback, JBeanInviteCount.class, url);
    }

    public void getClockInStatus(Activity context, ApiCallback<JBeanClockIn> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys.
        String url = buildUrl("api/user/activeSign", params);
        request(context, callback, JBeanClockIn.class, url);
    }

    public void getBalance(Activity context, ApiCallback<JBeanBalance> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys.
        String url = buildUrl("api/user/balance", params);
        request(context, callback, JBeanBalance.class, url);
    }

    public void bindPhone(String phone, String code, String countryCode,
                          Activity context, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // phone, code and countryCode are put as given.
        params.put("phone", phone);
        params.put("code", code);
        params.put("countryCode", countryCode);
        String url = buildUrl("api/user/bindPhone", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void cancelUser(Activity context, String code, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // code is the only extra key.
        params.put("code", code);
        String url = buildUrl("api/user/cancelUser", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void getCancelTips(Activity context, ApiCallback<JBeanUserCancelTips> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys.
        String url = buildUrl("api/user/cancelTip", params);
        request(context, callback, JBeanUserCancelTips.class, url);
    }

    public void submitCertification(String certName, String certId, Activity context,
                                    ApiCallback<JBeanUserCertification> callback) {
        LinkedHashMap<String, String> params = newParams();
        // certName and certId go out as realName and idCard.
        params.put("realName", certName);
        params.put("idCard", certId);
        String url = buildUrl("api/user/certification", params);
        request(context, callback, JBeanUserCertification.class, url);
    }

    public void changeAvatar(String avatar, Activity context, ApiCallback<JBeanUser> callback) {
        LinkedHashMap<String, String> params = newParams();
        // avatar is put as given.
        params.put("avatar", avatar);
        String url = buildUrl("api/user/changeAvatar", params);
        request(context, callback, JBeanUser.class, url);
    }

    public void changeNickname(String nickname, Activity context, ApiCallback<JBeanUser> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Goes to changeInfo; changeUserEx covers sex, birthday and qq through changeInfoEx.
        params.put("nickname", nickname);
        String url = buildUrl("api/user/changeInfo", params);
        request(context, callback, JBeanUser.class, url);
    }

    public void changeUserEx(BeanUserEx userEx, Activity context, ApiCallback<JBeanUserEx> callback) {
        LinkedHashMap<String, String> params = newParams();
        // userEx must not be null; sex is converted with String.valueOf.
        params.put("sex", String.valueOf(userEx.getSex()));
        params.put("birthday", userEx.getBirthday());
        params.put("qq", userEx.getQq());
        String url = buildUrl("api/user/changeInfoEx", params);
        request(context, callback, JBeanUserEx.class, url);
    }

    public void changePassword(String password, String newPassword, Activity context,
                               ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The old and new passwords are each encrypted separately.
        params.put("password", encryptSecret(password));
        params.put("newPassword", encryptSecret(newPassword));
        String url = buildUrl("api/user/changePassword", params);
        requestWithOption(context, callback, JBeanBase.class, url, false);
    }

    public void clockInBalance(Activity context, ApiCallback<JBeanBalance> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same api/user/clockIn request as clockIn; only the reply bean differs.
        String url = buildUrl("api/user/clockIn", params);
        request(context, callback, JBeanBalance.class, url);
    }

    public void clockIn(Activity context, ApiCallback<JBeanClockIn> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same request as clockInBalance.
        String url = buildUrl("api/user/clockIn", params);
        request(context, callback, JBeanClockIn.class, url);
    }

    public void getGameListFirst(int page, Activity context, boolean isRetry,
                                 ApiCallback<JBeanGameList> callback) {
        // Delegates with an empty isDownLoad, which is then left out.
        getDownloadedGames(page, context, isRetry, "", callback);
    }

    public void login(Activity activity,
                      String username, String password, String phone, String code, String phoneToken, String countryCode,
                      ApiCallback<JBeanUser> callback) {
        // wxCode, wxInfoId and sdkToken are null.
        loginWithExtras(activity, username, password, phone, code, phoneToken, countryCode, null, null, null, callback);
    }

    public void loginWithExtras(Activity activity,
                      String username, String password, String phone, String code, String phoneToken, String countryCode,
                      String wxCode, String wxInfoId, String sdkToken, ApiCallback<JBeanUser> callback) {
        LinkedHashMap<String, String> params = newParams();
        // All ten login keys are put unconditionally, so unused ones are null values; only
        // password is encrypted.
        params.put("username", username);
        params.put("password", encryptSecret(password));
        params.put("phone", phone);
        params.put("code", code);
        params.put("phoneToken", phoneToken);
        params.put("sdkToken", sdkToken);
        params.put("countryCode", countryCode);
        params.put("wxCode", wxCode);
        params.put("wxInfoId", wxInfoId);
        params.put("inviterUserId", PreferenceStore.getInstance().getInviteCommand());
        // Login and register go through requestWithOption with false, while most other calls use
        // plain request. Keep that flag if these calls are moved or merged.
        requestWithOption(activity, callback, JBeanUser.class, buildUrl("api/user/login", params), false);
    }

    public void loginBySdkToken(Activity activity, String sdkToken, ApiCallback<JBeanUser> callback) {
        // Every other credential is null, so password goes through encryptSecret as an empty
        // string.
        loginWithExtras(activity, null, null, null, null, null, null, null, null, sdkToken, callback);
    }

    public void loginByWx(Activity activity, String access_token, String openid, ApiCallback<JBeanUser> callback) {
        LinkedHashMap<String, String> params = newParams();
        // access_token and openid are put as given.
        params.put("access_token", access_token);
        params.put("openid", openid);
        request(activity, callback, JBeanUser.class, buildUrl("api/user/wxLogin", params));
    }

    public void loginWxBindMobile(Activity activity, String access_token, String openid, String mobile, String code, String countryCode, ApiCallback<JBeanUser> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same keys as loginByWx plus the phone binding fields.
        params.put("access_token", access_token);
        params.put("openid", openid);
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("countryCode", countryCode);
        request(activity, callback, JBeanUser.class, buildUrl("api/user/wxLoginBindMob", params));
    }

    /**
     * 用户名注册
     *
     * @param username 用户名
     */
    public void registerByUsername(String username, String password, Activity activity, ApiCallback<JBeanUser> callback) {
        // Only username and password are set; phone, code, countryCode and email are null.
        register(null, null, null, username, null, password, activity, callback);
    }

    public void registerByEmail(String email, String code, String password, Activity activity, ApiCallback<JBeanUser> callback) {
        // Only email, code and password are set.
        register(null, code, null, null, email, password, activity, callback);
    }

    public void registerByPhone(String phone, String code, String countryCode, String password, Activity activity, ApiCallback<JBeanUser> callback) {
        // Only the phone fields and password are set.
        register(phone, code, countryCode, null, null, password, activity, callback);
    }

    public final void register(String phone, String code, String countryCode, String username, String email,
                         String password, Activity activity, ApiCallback<JBeanUser> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same key set as loginWithExtras without the Wx and sdk keys, plus email; password is
        // encrypted.
        params.put("phone", phone);
        params.put("code", code);
        params.put("countryCode", countryCode);
        params.put("username", username);
        params.put("email", email);
        params.put("password", encryptSecret(password));
        params.put("inviterUserId", PreferenceStore.getInstance().getInviteCommand());
        requestWithOption(activity, callback, JBeanUser.class, buildUrl("api/user/register", params), false);
    }

    public void searchGames(Activity activity, int page, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only page is added.
        params.put("page", String.valueOf(page));
        request(activity, callback, JBeanGameList.class, buildUrl("api/game/userSearchLike", params));
    }

    public void resetPassword(String phone, String code, String countryCode, String password, Activity activity, String question,
                              String answer, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The password is encrypted, and the security question and answer go with it.
        params.put("phone", phone);
        params.put("code", code);
        params.put("countryCode", countryCode);
        params.put("password", encryptSecret(password));
        params.put("question_1", question);
        params.put("answer_1", answer);
        request(activity, callback, JBeanBase.class, buildUrl("api/user/resetPassword", params));
    }

    public void setPassword(Activity activity, String password, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The password is encrypted.
        params.put("password", encryptSecret(password));
        request(activity, callback, JBeanBase.class, buildUrl("api/user/setPassword", params));
    }

    public void unbindPhone(String phone, String code, String countryCode, Activity activity, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // phone, code and countryCode are put as given.
        params.put("phone", phone);
        params.put("code", code);
        params.put("countryCode", countryCode);
        request(activity, callback, JBeanBase.class, buildUrl("api/user/unbindPhone", params));
    }

    public void bindWx(Activity activity, String wxCode, ApiCallback<JBeanWxBind> callback) {
        LinkedHashMap<String, String> params = newParams();
        // wxCode is the only extra key.
        params.put("wxCode", wxCode);
        request(activity, callback, JBeanWxBind.class, buildUrl("api/user/wxBind", params));
    }

    public void unbindWx(Activity activity, String password, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Confirms with the encrypted password.
        params.put("password", encryptSecret(password));
        request(activity, callback, JBeanBase.class, buildUrl("api/user/wxUnbind", params));
    }

    /**
     * 获取消息数据列表
     */
    public void getMessageList(int page, Activity activity, ApiCallback<JBeanMsgList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // PAGE_SIZE rows per page.
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanMsgList.class, buildUrl("api/user/message", params));
    }

    /**
     * 标记消息为已读
     */
    public void markPushMsgRead(Activity activity, String pushRecordId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("pushRecordId", pushRecordId);
        // The path starts with a slash.
        request(activity, callback, JBeanBase.class, buildUrl("/api/user/pushMsgRead", params));
    }

    /**
     * 获取预约游戏列表
     */
    public void getSubscribedGames2(int page, Activity activity, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Uses the api/user path rather than api/game.
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanGameList.class, buildUrl("api/user/subscribeGames", params));
    }

    /**
     * 获取充值记录
     */
    public void getPayRecord(int page, Activity activity, ApiCallback<JBeanPayRecord> callback) {
        LinkedHashMap<String, String> params = newParams();
        // PAGE_SIZE rows per page.
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanPayRecord.class, buildUrl("api/user/payRecord", params));
    }

    /**
     * 获取平台币记录
     */
    public void getPtbRecord(int page, Activity activity, ApiCallback<JBeanPtbRecord> callback) {
        LinkedHashMap<String, String> params = newParams();
        // PAGE_SIZE rows per page.
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanPtbRecord.class, buildUrl("api/user/ptbRecord", params));
    }

    /**
     * 获取已下载的游戏列表
     */
    public void getDownloadedGames(int page, Activity activity, boolean is_h5, String isDownLoad,
                                   ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        // is_h5 becomes isH5 "1" or "0"; isDownLoad is dropped when empty.
        params.put("isH5", is_h5 ? "1" : "0");
        if (!TextUtils.isEmpty(isDownLoad))
            params.put("isDownLoad", isDownLoad);
        request(activity, callback, JBeanGameList.class, buildUrl("api/user/downloadedGame", params));
    }

    public void getDownloadedGamesWithCoupon(Activity activity, boolean showCoupon,
                                             ApiCallback<JBeanGameList> callback){
        LinkedHashMap<String, String> params = newParams();
        // Sends no page or listRows; showCoupon becomes "true" or "false".
        params.put("showCoupon", showCoupon?"true":"false");
        request(activity, callback, JBeanGameList.class, buildUrl("api/user/downloadedGame", params));
    }

    /**
     * 获取已下载的游戏列表，可指定每页条数
     */
    public void getDownloadedGamesDetailed(int page, Activity activity, boolean is_h5, String isDownLoad, int listRows, Boolean showSubTitle,
                                   ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // listRows comes from the int; showSubTitle must not be null because toString is called on
        // it.
        params.put("listRows", ""+listRows);
        params.put("isH5", is_h5 ? "1" : "0");
        params.put("showSubTitle", showSubTitle.toString());
        if (!TextUtils.isEmpty(isDownLoad))
            params.put("isDownLoad", isDownLoad);
        request(activity, callback, JBeanGameList.class, buildUrl("api/user/downloadedGame", params));
    }


    /**
     * 获取金币记录
     */
    public void getGoldRecord(int page, Activity activity, ApiCallback<JBeanGoldRecord> callback) {
        LinkedHashMap<String, String> params = newParams();
        // PAGE_SIZE rows per page.
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanGoldRecord.class, buildUrl("api/user/goldRecord", params));
    }

    public void getExpRecord(int page, Activity activity, ApiCallback<JBeanExpRecord> callback) {
        LinkedHashMap<String, String> params = newParams();
        // PAGE_SIZE rows per page.
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanExpRecord.class, buildUrl("api/user/expRecord", params));
    }

    public void getInviteList(int page, Activity activity, ApiCallback<JBeanUserInvite> callback) {
        LinkedHashMap<String, String> params = newParams();
        // PAGE_SIZE rows per page.
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanUserInvite.class, buildUrl("api/user/inviteList", params));
    }

    public void getInvitedUsers(int page, Activity activity, ApiCallback<JBeanInvitedUsers> callback) {
        LinkedHashMap<String, String> params = newParams();
        // PAGE_SIZE rows per page.
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanInvitedUsers.class, buildUrl("api/user/inviteUsers", params));
    }

    public void checkRegressionV1(Activity activity, ApiCallback<JBeanUserRegression> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only the common keys.
        request(activity, callback, JBeanUserRegression.class, buildUrl("api/user/isRegressionV1", params));
    }

    /**
     * 获取收藏游戏列表
     */
    public void getCollectionGames(@Nullable String time, String gameFrom, int page, Activity activity, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // time is sent as classId even when null; an empty gameFrom becomes "0".
        params.put("classId", time);
        params.put("gameClassId", TextUtils.isEmpty(gameFrom) ? "0" : gameFrom);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanGameList.class, buildUrl("api/resource/collection", params));
    }

    /**
     * 获取收藏评论列表
     */
    public void getCollectionComments(@Nullable String time, int page, Activity activity, ApiCallback<JBeanCommentList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // These collection methods share one path and key set, differing only in the reply bean
        // and in gameClassId for games.
        params.put("classId", time);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanCommentList.class, buildUrl("api/resource/collection", params));
    }

    /**
     * 获取收藏资讯列表
     */
    public void getCollectionNews(@Nullable String time, int page, Activity activity, ApiCallback<JBeanNewsList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same request shape as getCollectionComments, parsed as a news list.
        params.put("classId", time);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanNewsList.class, buildUrl("api/resource/collection", params));
    }

    /**
     * 获取收藏捡号列表
     */
    public void getCollectionPickUps(@Nullable String time, int page, Activity activity, ApiCallback<JBeanPickUp> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same request shape, parsed as JBeanPickUp.
        params.put("classId", time);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanPickUp.class, buildUrl("api/resource/collection", params));
    }

    /**
     * 获取收藏小号交易列表
     */
    public void getCollectionXiaoHaoTrades(@Nullable String time, int page, Activity activity, ApiCallback<JBeanXiaoHaoTrade> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same request shape, parsed as JBeanXiaoHaoTrade.
        params.put("classId", time);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanXiaoHaoTrade.class, buildUrl("api/resource/collection", params));
    }

    /**
     * 获取关注列表
     */
    public void getFollowedUsers(String userId, String userFrom, int page, String type, Activity activity, ApiCallback<JBeanUserFollowed> callback) {
        LinkedHashMap<String, String> params = newParams();
        // userId and userFrom select whose follows are paged.
        params.put("userId", userId);
        params.put("userFrom", userFrom);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        params.put("type", type);
        request(activity, callback, JBeanUserFollowed.class, buildUrl("api/user/followed", params));
    }

    /**
     * 游戏收藏/取消收藏
     */
    public void setFavoriteGame(String gameClassId, String gameId, boolean isDelete, Activity activity,
                                ApiCallback<JBeanBaseBoolean> callback) {
        LinkedHashMap<String, String> params = newParams();
        // isDelete gives "1" or "0".
        params.put("gameClassId", gameClassId);
        params.put("gameId", gameId);
        params.put("isDelete", isDelete ? "1" : "0");
        request(activity, callback, JBeanBaseBoolean.class, buildUrl("api/user/favoriteGame", params));
    }

    /**
     * 游戏评分
     */
    public void rateGame(int rating, String gameId, Activity activity, ApiCallback<JBeanRating> callback) {
        LinkedHashMap<String, String> params = newParams();
        // rating is an int sent as text.
        params.put("gameId", gameId);
        params.put("rating", String.valueOf(rating));
        request(activity, callback, JBeanRating.class, buildUrl("api/user/ratingGame", params));
    }

    /**
     * 获取转游首页
     */
    public void getZhuanyouIndex(Activity activity, int page, String keyword, String cate, ApiCallback<JBeanTransForm> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        // cate is added only when non-empty.
        if(!TextUtils.isEmpty(cate)){
            params.put("cate", cate);
        }
        params.put("keyword", keyword);
        request(activity, callback, JBeanTransForm.class, buildUrl("api/zhuanyou/index", params));
    }

    /**
     * 获取转游游戏列表
     */
    public void getZhuanyouGameList(Activity activity, int page, String keyword, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // keyword is put as given.
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        request(activity, callback, JBeanGameList.class, buildUrl("api/zhuanyou/gameList", params));
    }

    /**
     * 获取转游游戏列表（新）
     */
    public void getZhuanyouGameListNew(Activity activity, int page, String keyword, ApiCallback<JBeanTransForm> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same keys as getZhuanyouGameList, on the new path.
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        request(activity, callback, JBeanTransForm.class, buildUrl("api/zhuanyou/gameListNew", params));
    }

    /**
     * 获取转游游戏余额
     */
    public void getZhuanyouBalance(Activity activity, boolean refresh, ApiCallback<JBeanZhuanyouMyBalance> callback) {
        LinkedHashMap<String, String> params = newParams();
        // refresh becomes "1" or "0".
        params.put("refresh", refresh ? "1" : "0");
        request(activity, callback, JBeanZhuanyouMyBalance.class, buildUrl("api/zhuanyou/getBalance", params));
    }

    public void getZhuanyouGameCard(Activity activity, String game_id, ApiCallback<JBeanTransFormDetail> callback) {
        LinkedHashMap<String, String> params = newParams();
        // game_id is sent as gameId.
        params.put("gameId", game_id);
        request(activity, callback, JBeanTransFormDetail.class, buildUrl("api/zhuanyou/GameCard", params));
    }

    public void getZhuanyouCoupon(Activity activity, String gameId, ApiCallback<JBeanTransFormDetail> callback) {
        LinkedHashMap<String, String> params = newParams();
        // gameId is the only extra key.
        params.put("gameId", gameId);
        request(activity, callback, JBeanTransFormDetail.class, buildUrl("api/zhuanyou/zyCoupon", params));
    }

    public void getZhuanyouExchange(Activity activity, String id, ApiCallback<JBeanTransFormExChange> callback) {
        LinkedHashMap<String, String> params = newParams();
        // id is the only extra key.
        params.put("id", id);
        request(activity, callback, JBeanTransFormExChange.class, buildUrl("api/zhuanyou/zydExchange", params));
    }

    /**
     * 获取转游规则
     */
    public void getZhuanyouRules(Activity activity, String gameId, ApiCallback<JBeanZhuanyouRule> callback) {
        LinkedHashMap<String, String> params = newParams();
        // gameId is the only extra key.
        params.put("gameId", gameId);
        request(activity, callback, JBeanZhuanyouRule.class, buildUrl("api/zhuanyou/rules", params));
    }

    /**
     * 转游申请
     */
    public void submitZhuanyou(Activity activity, String gameId, String gameArea, String gameRoleName,
                               String gameRoleId, String ruleId, String contact, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // All six keys are put unconditionally.
        params.put("gameId", gameId);
        params.put("gameArea", gameArea);
        params.put("gameRoleName", gameRoleName);
        params.put("gameRoleId", gameRoleId);
        params.put("ruleId", ruleId);
        params.put("contact", contact);
        request(activity, callback, JBeanBase.class, buildUrl("api/zhuanyou/submit", params));
    }

    /**
     * 获取转游记录
     */
    public void getZhuanyouRecord(Activity activity, int page, ApiCallback<JBeanZhuanyouRecord> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only page is added.
        params.put("page", String.valueOf(page));
        request(activity, callback, JBeanZhuanyouRecord.class, buildUrl("api/zhuanyou/record", params));
    }

    /**
     * 查询转游记录金额
     */
    public void getZhuanyouRecordSum(Activity activity, String recordId, ApiCallback<JBeanZhuanyouRecordSum> callback) {
        LinkedHashMap<String, String> params = newParams();
        // recordId is the only extra key.
        params.put("recordId", recordId);
        request(activity, callback, JBeanZhuanyouRecordSum.class, buildUrl("api/zhuanyou/recordRmb", params));
    }


    /**
     * 验证用户是否已设置密码
     */
    public void checkHasPassword(Activity activity, ApiCallback<JBeanBase> callback) {
        // Only the common keys.
        request(activity, callback, JBeanBase.class, buildUrl("api/user/hasPwd", newParams()));
    }

    public void getZhuantiIndex(int page, Activity activity, ApiCallback<JBeanZhuantiIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        // PAGE_SIZE rows per page.
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanZhuantiIndex.class, buildUrl("api/subject/index", params));
    }

    public void getZhuantiItems(String id, int page, Activity activity, ApiCallback<JBeanZhuantiContent> callback) {
        LinkedHashMap<String, String> params = newParams();
        // PAGE_SIZE rows per page.
        params.put("id", id);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanZhuantiContent.class, buildUrl("api/subject/items", params));
    }

    public void getXiaoHaoTradeIndex(Activity activity, ApiCallback<JBeanXiaoHaoTradeIndex> callback) {
        // Only the common keys.
        request(activity, callback, JBeanXiaoHaoTradeIndex.class, buildUrl("api/xiaohao/tradeIndex", newParams()));
    }

    public void changeXiaoHaoNickname(Activity activity, String xhId, String nickname, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // xhId and nickname are put as given.
        params.put("xhId", xhId);
        params.put("nickname", nickname);
        request(activity, callback, JBeanBase.class, buildUrl("api/xiaohao/changeNickName", params));
    }

    public void pushYyGame(Activity activity, String id, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", id);
        // Uses requestWithOption with false, like login and register, unlike the other game calls.
        requestWithOption(activity, callback, JBeanBase.class, buildUrl("api/game/yyPush", params), false);
    }

    public void raffleGoldExchange(Activity activity, String ex_info_id, ApiCallback<JBeanReceiveWelfare> callback) {
        LinkedHashMap<String, String> params = newParams();
        // ex_info_id is the only extra key.
        params.put("ex_info_id", ex_info_id);
        request(activity, callback, JBeanReceiveWelfare.class, buildUrl("api/gold_exchange/raffle", params));
    }

    public void getLimitWelfareList(Activity activity, ApiCallback<JBeanLimitWelfare> callback) {
        // Only the common keys.
        request(activity, callback, JBeanLimitWelfare.class, buildUrl("api/gold_exchange/exchangeList", newParams()));
    }

    public void wearBadge(Activity activity, String id, String record_id, int type, ApiCallback<BeanBadgeData> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", id);
        // record_id falls back to "0", as in shareBadge.
        params.put("record_id", TextUtils.isEmpty(record_id) ? "0" : record_id);
        params.put("type", String.valueOf(type));
        request(activity, callback, BeanBadgeData.class, buildUrl("api/user_badge/wear", params));
    }

    /**
     * 领取金币宝箱
     */
    public void getGoldBox(Activity activity, String box_num, ApiCallback<JBeanClockInHelpOrGold> callback) {
        LinkedHashMap<String, String> params = newParams();
        // box_num is the only extra key.
        params.put("box_num", box_num);
        request(activity, callback, JBeanClockInHelpOrGold.class, buildUrl("api/user/getGoldBox", params));
    }

    /**
     * 点击播放视频记录
     */
    public void recordVideoView(String gameId, Activity activity) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        // No callback; the reply type named is JBeanBaseBoolean.
        request(activity, null, JBeanBaseBoolean.class, buildUrl("api/game/videoViewRecord", params));
    }


    @Override
    public Retrofit createRetrofit(OkHttpClient okHttpClient, String baseUrl) {
        // Builds a new Retrofit on each call from the given client and base URL with the RxJava2
        // call adapter; nothing is cached here.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }
}
