package app.api;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import app.account.PreferenceStore;
import com.a3733.cwbgamebox.bean.BeanBadgeData;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanBaseBoolean;
import com.a3733.gamebox.bean.JBeanClockInHelpOrGold;
import com.a3733.gamebox.bean.JBeanExpRecord;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.bean.JBeanGoldRecord;
import com.a3733.gamebox.bean.JBeanInvitedUsers;
import com.a3733.gamebox.bean.JBeanLimitWelfare;
import com.a3733.gamebox.bean.JBeanMsgList;
import com.a3733.gamebox.bean.JBeanNewsList;
import com.a3733.gamebox.bean.JBeanPickUp;
import com.a3733.gamebox.bean.JBeanPtbRecord;
import com.a3733.gamebox.bean.JBeanRating;
import com.a3733.gamebox.bean.JBeanReceiveWelfare;
import com.a3733.gamebox.bean.JBeanTransForm;
import com.a3733.gamebox.bean.JBeanTransFormDetail;
import com.a3733.gamebox.bean.JBeanTransFormExChange;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.bean.JBeanUserFollowed;
import com.a3733.gamebox.bean.JBeanUserInvite;
import com.a3733.gamebox.bean.JBeanUserRegression;
import com.a3733.gamebox.bean.JBeanWxBind;
import com.a3733.gamebox.bean.JBeanXiaoHaoTrade;
import com.a3733.gamebox.bean.JBeanXiaoHaoTradeIndex;
import com.a3733.gamebox.bean.JBeanZhuantiContent;
import com.a3733.gamebox.bean.JBeanZhuantiIndex;
import com.a3733.gamebox.bean.JBeanZhuanyouMyBalance;
import com.a3733.gamebox.bean.JBeanZhuanyouRecord;
import com.a3733.gamebox.bean.JBeanZhuanyouRecordSum;
import com.a3733.gamebox.bean.JBeanZhuanyouRule;
import com.a3733.gamebox.bean.cy.JBeanCommentList;
import java.util.LinkedHashMap;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 账号、游戏、转游等相关接口
 */
public class GameApi extends BaseApi {

    /**
     * Page size is kept as a String because every request parameter map holds String values, so it
     * can be put in directly as "listRows".
     */
    public static final String PAGE_SIZE = "20";

    public void login(Activity activity,
                      String username, String password, String phone, String code, String phoneToken, String countryCode,
                      ApiCallback<JBeanUser> callback) {
        // Plain login has no WeChat or SDK credentials, so wxCode, wxInfoId and sdkToken are
        // passed as null.
        loginWithExtras(activity, username, password, phone, code, phoneToken, countryCode, null, null, null, callback);
    }

    /**
     * Builds the login request shared by every login path. Each caller fills only the credentials
     * it has and passes null for the rest, so the server decides which login mode applies from the
     * fields that are present.
     */
    public void loginWithExtras(Activity activity,
                      String username, String password, String phone, String code, String phoneToken, String countryCode,
                      String wxCode, String wxInfoId, String sdkToken, ApiCallback<JBeanUser> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("username", username);
        // The password is never sent as given; it always goes through encryptSecret first. The
        // same holds for register, resetPassword, setPassword and unbindWx.
        params.put("password", encryptSecret(password));
        params.put("phone", phone);
        params.put("code", code);
        params.put("phoneToken", phoneToken);
        params.put("sdkToken", sdkToken);
        params.put("countryCode", countryCode);
        params.put("wxCode", wxCode);
        params.put("wxInfoId", wxInfoId);
        // The stored invite command goes out with every login, not only the first one. Register
        // sends it the same way, so an invite is attached to whichever request reaches the server
        // first.
        params.put("inviterUserId", PreferenceStore.getInstance().getInviteCommand());
        // Login and register go through subscribeWithFlag with false, while most other calls use
        // plain subscribe. Keep that flag if these calls are moved or merged.
        subscribeWithFlag(activity, callback, JBeanUser.class, request("api/user/login", params), false);
    }

    public void loginBySdkToken(Activity activity, String sdkToken, ApiCallback<JBeanUser> callback) {
        // SDK-token login reuses loginWithExtras with every other credential set to null. The
        // argument order must match that method's signature exactly, because all of these
        // parameters are Strings and a shifted argument still compiles.
        loginWithExtras(activity, null, null, null, null, null, null, null, null, sdkToken, callback);
    }

    public void loginByWx(Activity activity, String access_token, String openid, ApiCallback<JBeanUser> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("access_token", access_token);
        params.put("openid", openid);
        subscribe(activity, callback, JBeanUser.class, request("api/user/wxLogin", params));
    }

    public void loginWxBindMobile(Activity activity, String access_token, String openid, String mobile, String code, String countryCode, ApiCallback<JBeanUser> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("access_token", access_token);
        params.put("openid", openid);
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("countryCode", countryCode);
        subscribe(activity, callback, JBeanUser.class, request("api/user/wxLoginBindMob", params));
    }

    /**
     * 用户名注册
     *
     * @param username 用户名
     */
    public void registerByUsername(String username, String password, Activity activity, ApiCallback<JBeanUser> callback) {
        // The register arguments are positional and all are Strings: phone, code, countryCode,
        // username, email, password. A swapped argument compiles silently, so check the order
        // against the register signature.
        register(null, null, null, username, null, password, activity, callback);
    }

    public void registerByEmail(String email, String code, String password, Activity activity, ApiCallback<JBeanUser> callback) {
        // Email registration reuses "code" for the verification code and leaves phone and
        // countryCode null.
        register(null, code, null, null, email, password, activity, callback);
    }

    public void registerByPhone(String phone, String code, String countryCode, String password, Activity activity, ApiCallback<JBeanUser> callback) {
        register(phone, code, countryCode, null, null, password, activity, callback);
    }

    /**
     * The one builder for all registration modes. Unused identity fields are sent as null rather
     * than omitted, so the parameter set is the same for every mode.
     */
    public final void register(String phone, String code, String countryCode, String username, String email,
                         String password, Activity activity, ApiCallback<JBeanUser> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("phone", phone);
        params.put("code", code);
        params.put("countryCode", countryCode);
        params.put("username", username);
        params.put("email", email);
        params.put("password", encryptSecret(password));
        params.put("inviterUserId", PreferenceStore.getInstance().getInviteCommand());
        subscribeWithFlag(activity, callback, JBeanUser.class, request("api/user/register", params), false);
    }

    public void searchGames(Activity activity, int page, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        subscribe(activity, callback, JBeanGameList.class, request("api/game/userSearchLike", params));
    }

    public void resetPassword(String phone, String code, String countryCode, String password, Activity activity, String question,
                              String answer, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("phone", phone);
        params.put("code", code);
        params.put("countryCode", countryCode);
        params.put("password", encryptSecret(password));
        params.put("question_1", question);
        params.put("answer_1", answer);
        subscribe(activity, callback, JBeanBase.class, request("api/user/resetPassword", params));
    }

    public void setPassword(Activity activity, String password, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("password", encryptSecret(password));
        subscribe(activity, callback, JBeanBase.class, request("api/user/setPassword", params));
    }

    public void unbindPhone(String phone, String code, String countryCode, Activity activity, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("phone", phone);
        params.put("code", code);
        params.put("countryCode", countryCode);
        subscribe(activity, callback, JBeanBase.class, request("api/user/unbindPhone", params));
    }

    public void bindWx(Activity activity, String wxCode, ApiCallback<JBeanWxBind> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("wxCode", wxCode);
        subscribe(activity, callback, JBeanWxBind.class, request("api/user/wxBind", params));
    }

    public void unbindWx(Activity activity, String password, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("password", encryptSecret(password));
        subscribe(activity, callback, JBeanBase.class, request("api/user/wxUnbind", params));
    }

    /**
     * 获取消息数据列表
     */
    public void getMessageList(int page, Activity activity, ApiCallback<JBeanMsgList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        subscribe(activity, callback, JBeanMsgList.class, request("api/user/message", params));
    }

    /**
     * 标记消息为已读
     */
    public void markPushMsgRead(Activity activity, String pushRecordId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("pushRecordId", pushRecordId);
        subscribe(activity, callback, JBeanBase.class, request("/api/user/pushMsgRead", params));
    }

    /**
     * 获取预约游戏列表
     */
    public void getSubscribedGames2(int page, Activity activity, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        subscribe(activity, callback, JBeanGameList.class, request("api/user/subscribeGames", params));
    }

    /**
     * 获取充值记录
     */
    public void getPayRecord(int page, Activity activity, ApiCallback<com.a3733.gamebox.bean.JBeanPayRecord> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        subscribe(activity, callback, com.a3733.gamebox.bean.JBeanPayRecord.class, request("api/user/payRecord", params));
    }

    /**
     * 获取平台币记录
     */
    public void getPtbRecord(int page, Activity activity, ApiCallback<JBeanPtbRecord> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        subscribe(activity, callback, JBeanPtbRecord.class, request("api/user/ptbRecord", params));
    }

    /**
     * 获取已下载的游戏列表
     */
    public void getDownloadedGames(int page, Activity activity, boolean is_h5, String isDownLoad,
                                   ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        // isH5 is encoded as "1" or "0". getDownloadedGamesWithCoupon instead sends its flag as
        // "true" or "false", so the two encodings must not be swapped.
        params.put("isH5", is_h5 ? "1" : "0");
        // When isDownLoad is null or empty, the key is left out entirely instead of being sent
        // empty. The server then applies its own default.
        if (!TextUtils.isEmpty(isDownLoad))
            params.put("isDownLoad", isDownLoad);
        subscribe(activity, callback, JBeanGameList.class, request("api/user/downloadedGame", params));
    }

    /**
     * This variant sends no page or listRows, only showCoupon. It hits the same endpoint as the
     * paged variants, so it gets whatever default paging the server applies.
     */
    public void getDownloadedGamesWithCoupon(Activity activity, boolean showCoupon,
                                             ApiCallback<JBeanGameList> callback){
        LinkedHashMap<String, String> params = newParams();
        // Booleans here are spelled "true" or "false", unlike the "1"/"0" used for isH5 and
        // isDelete.
        params.put("showCoupon", showCoupon?"true":"false");
        subscribe(activity, callback, JBeanGameList.class, request("api/user/downloadedGame", params));
    }

    /**
     * 获取已下载的游戏列表，可指定每页条数
     */
    public void getDownloadedGamesDetailed(int page, Activity activity, boolean is_h5, String isDownLoad, int listRows, Boolean showSubTitle,
                                   ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // Unlike the other list calls, the caller picks the page size here, so listRows is
        // whatever int is passed in, for example 50 becomes "50".
        params.put("listRows", ""+listRows);
        params.put("isH5", is_h5 ? "1" : "0");
        // showSubTitle is a boxed Boolean and toString is called on it directly. Callers must pass
        // a non-null value, or this line throws a NullPointerException before any request is made.
        params.put("showSubTitle", showSubTitle.toString());
        if (!TextUtils.isEmpty(isDownLoad))
            params.put("isDownLoad", isDownLoad);
        subscribe(activity, callback, JBeanGameList.class, request("api/user/downloadedGame", params));
    }


    /**
     * 获取金币记录
     */
    public void getGoldRecord(int page, Activity activity, ApiCallback<JBeanGoldRecord> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        subscribe(activity, callback, JBeanGoldRecord.class, request("api/user/goldRecord", params));
    }

    public void getExpRecord(int page, Activity activity, ApiCallback<JBeanExpRecord> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        subscribe(activity, callback, JBeanExpRecord.class, request("api/user/expRecord", params));
    }

    public void getInviteList(int page, Activity activity, ApiCallback<JBeanUserInvite> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        subscribe(activity, callback, JBeanUserInvite.class, request("api/user/inviteList", params));
    }

    public void getInvitedUsers(int page, Activity activity, ApiCallback<JBeanInvitedUsers> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        subscribe(activity, callback, JBeanInvitedUsers.class, request("api/user/inviteUsers", params));
    }

    public void checkRegressionV1(Activity activity, ApiCallback<JBeanUserRegression> callback) {
        LinkedHashMap<String, String> params = newParams();
        subscribe(activity, callback, JBeanUserRegression.class, request("api/user/isRegressionV1", params));
    }

    /**
     * 获取收藏游戏列表
     */
    public void getCollectionGames(@Nullable String time, String gameFrom, int page, Activity activity, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The nullable argument is sent under the key "classId". LinkedHashMap accepts a null
        // value, so a null here is put into the map as-is.
        params.put("classId", time);
        // An empty or null gameFrom is sent as "0", so gameClassId always has a value.
        params.put("gameClassId", TextUtils.isEmpty(gameFrom) ? "0" : gameFrom);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        subscribe(activity, callback, JBeanGameList.class, request("api/resource/collection", params));
    }

    /**
     * 获取收藏评论列表
     */
    public void getCollectionComments(@Nullable String time, int page, Activity activity, ApiCallback<JBeanCommentList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("classId", time);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        subscribe(activity, callback, JBeanCommentList.class, request("api/resource/collection", params));
    }

    /**
     * 获取收藏资讯列表
     */
    public void getCollectionNews(@Nullable String time, int page, Activity activity, ApiCallback<JBeanNewsList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("classId", time);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        subscribe(activity, callback, JBeanNewsList.class, request("api/resource/collection", params));
    }

    /**
     * 获取收藏捡号列表
     */
    public void getCollectionPickUps(@Nullable String time, int page, Activity activity, ApiCallback<JBeanPickUp> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("classId", time);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        subscribe(activity, callback, JBeanPickUp.class, request("api/resource/collection", params));
    }

    /**
     * 获取收藏小号交易列表
     */
    public void getCollectionXiaoHaoTrades(@Nullable String time, int page, Activity activity, ApiCallback<JBeanXiaoHaoTrade> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("classId", time);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        subscribe(activity, callback, JBeanXiaoHaoTrade.class, request("api/resource/collection", params));
    }

    /**
     * 获取关注列表
     */
    public void getFollowedUsers(String userId, String userFrom, int page, String type, Activity activity, ApiCallback<JBeanUserFollowed> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("userId", userId);
        params.put("userFrom", userFrom);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        params.put("type", type);
        subscribe(activity, callback, JBeanUserFollowed.class, request("api/user/followed", params));
    }

    /**
     * 游戏收藏/取消收藏
     */
    public void setFavoriteGame(String gameClassId, String gameId, boolean isDelete, Activity activity,
                                ApiCallback<JBeanBaseBoolean> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameClassId", gameClassId);
        params.put("gameId", gameId);
        // isDelete chooses between adding and removing a favourite on one endpoint: "1" removes
        // and "0" adds.
        params.put("isDelete", isDelete ? "1" : "0");
        subscribe(activity, callback, JBeanBaseBoolean.class, request("api/user/favoriteGame", params));
    }

    /**
     * 游戏评分
     */
    public void rateGame(int rating, String gameId, Activity activity, ApiCallback<JBeanRating> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        params.put("rating", String.valueOf(rating));
        subscribe(activity, callback, JBeanRating.class, request("api/user/ratingGame", params));
    }

    /**
     * 获取转游首页
     */
    public void getZhuanyouIndex(Activity activity, int page, String keyword, String cate, ApiCallback<JBeanTransForm> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        // cate is sent only when it is non-empty, so an empty category means no category filter
        // rather than an empty one.
        if(!TextUtils.isEmpty(cate)){
            params.put("cate", cate);
        }
        params.put("keyword", keyword);
        subscribe(activity, callback, JBeanTransForm.class, request("api/zhuanyou/index", params));
    }

    /**
     * 获取转游游戏列表
     */
    public void getZhuanyouGameList(Activity activity, int page, String keyword, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        subscribe(activity, callback, JBeanGameList.class, request("api/zhuanyou/gameList", params));
    }

    /**
     * 获取转游游戏列表（新）
     */
    public void getZhuanyouGameListNew(Activity activity, int page, String keyword, ApiCallback<JBeanTransForm> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        subscribe(activity, callback, JBeanTransForm.class, request("api/zhuanyou/gameListNew", params));
    }

    /**
     * 获取转游游戏余额
     */
    public void getZhuanyouBalance(Activity activity, boolean refresh, ApiCallback<JBeanZhuanyouMyBalance> callback) {
        LinkedHashMap<String, String> params = newParams();
        // refresh is encoded as "1" or "0" and passed through to the balance endpoint.
        params.put("refresh", refresh ? "1" : "0");
        subscribe(activity, callback, JBeanZhuanyouMyBalance.class, request("api/zhuanyou/getBalance", params));
    }

    public void getZhuanyouGameCard(Activity activity, String game_id, ApiCallback<JBeanTransFormDetail> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", game_id);
        subscribe(activity, callback, JBeanTransFormDetail.class, request("api/zhuanyou/GameCard", params));
    }

    public void getZhuanyouCoupon(Activity activity, String gameId, ApiCallback<JBeanTransFormDetail> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        subscribe(activity, callback, JBeanTransFormDetail.class, request("api/zhuanyou/zyCoupon", params));
    }

    public void getZhuanyouExchange(Activity activity, String id, ApiCallback<JBeanTransFormExChange> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", id);
        subscribe(activity, callback, JBeanTransFormExChange.class, request("api/zhuanyou/zydExchange", params));
    }

    /**
     * 获取转游规则
     */
    public void getZhuanyouRules(Activity activity, String gameId, ApiCallback<JBeanZhuanyouRule> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        subscribe(activity, callback, JBeanZhuanyouRule.class, request("api/zhuanyou/rules", params));
    }

    /**
     * 转游申请
     */
    public void submitZhuanyou(Activity activity, String gameId, String gameArea, String gameRoleName,
                               String gameRoleId, String ruleId, String contact, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        params.put("gameArea", gameArea);
        params.put("gameRoleName", gameRoleName);
        params.put("gameRoleId", gameRoleId);
        params.put("ruleId", ruleId);
        params.put("contact", contact);
        subscribe(activity, callback, JBeanBase.class, request("api/zhuanyou/submit", params));
    }

    /**
     * 获取转游记录
     */
    public void getZhuanyouRecord(Activity activity, int page, ApiCallback<JBeanZhuanyouRecord> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        subscribe(activity, callback, JBeanZhuanyouRecord.class, request("api/zhuanyou/record", params));
    }

    /**
     * 查询转游记录金额
     */
    public void getZhuanyouRecordSum(Activity activity, String recordId, ApiCallback<JBeanZhuanyouRecordSum> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("recordId", recordId);
        subscribe(activity, callback, JBeanZhuanyouRecordSum.class, request("api/zhuanyou/recordRmb", params));
    }


    /**
     * 验证用户是否已设置密码
     */
    public void checkHasPassword(Activity activity, ApiCallback<JBeanBase> callback) {
        // Takes no arguments, so it sends only the base parameters from newParams.
        subscribe(activity, callback, JBeanBase.class, request("api/user/hasPwd", newParams()));
    }

    public void getZhuantiIndex(int page, Activity activity, ApiCallback<JBeanZhuantiIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        subscribe(activity, callback, JBeanZhuantiIndex.class, request("api/subject/index", params));
    }

    public void getZhuantiItems(String id, int page, Activity activity, ApiCallback<JBeanZhuantiContent> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", id);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        subscribe(activity, callback, JBeanZhuantiContent.class, request("api/subject/items", params));
    }

    public void getXiaoHaoTradeIndex(Activity activity, ApiCallback<JBeanXiaoHaoTradeIndex> callback) {
        subscribe(activity, callback, JBeanXiaoHaoTradeIndex.class, request("api/xiaohao/tradeIndex", newParams()));
    }

    public void changeXiaoHaoNickname(Activity activity, String xhId, String nickname, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("xhId", xhId);
        params.put("nickname", nickname);
        subscribe(activity, callback, JBeanBase.class, request("api/xiaohao/changeNickName", params));
    }

    public void pushYyGame(Activity activity, String id, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", id);
        // Uses subscribeWithFlag with false, like login and register, unlike the other game calls.
        subscribeWithFlag(activity, callback, JBeanBase.class, request("api/game/yyPush", params), false);
    }

    public void raffleGoldExchange(Activity activity, String ex_info_id, ApiCallback<JBeanReceiveWelfare> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("ex_info_id", ex_info_id);
        subscribe(activity, callback, JBeanReceiveWelfare.class, request("api/gold_exchange/raffle", params));
    }

    public void getLimitWelfareList(Activity activity, ApiCallback<JBeanLimitWelfare> callback) {
        subscribe(activity, callback, JBeanLimitWelfare.class, request("api/gold_exchange/exchangeList", newParams()));
    }

    public void wearBadge(Activity activity, String id, String record_id, int type, ApiCallback<BeanBadgeData> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", id);
        // An empty or null record_id is sent as "0", so the key always has a value.
        params.put("record_id", TextUtils.isEmpty(record_id) ? "0" : record_id);
        // type is sent as its decimal string, for example 2 becomes "2".
        params.put("type", String.valueOf(type));
        subscribe(activity, callback, BeanBadgeData.class, request("api/user_badge/wear", params));
    }

    /**
     * 领取金币宝箱
     */
    public void getGoldBox(Activity activity, String box_num, ApiCallback<JBeanClockInHelpOrGold> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("box_num", box_num);
        subscribe(activity, callback, JBeanClockInHelpOrGold.class, request("api/user/getGoldBox", params));
    }

    /**
     * 点击播放视频记录
     */
    public void recordVideoView(String gameId, Activity activity) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        // Fire-and-forget: no callback is passed, so the caller never sees the result or any error
        // of this view record.
        subscribe(activity, null, JBeanBaseBoolean.class, request("api/game/videoViewRecord", params));
    }

    public int cacheVersion;

    /**
     * Retrofit here gets the shared OkHttpClient and the RxJava2 call adapter, so service methods
     * can return RxJava2 types. Only the base URL varies between calls.
     */
    @Override
    public Retrofit createRetrofit(OkHttpClient okHttpClient, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }
}
