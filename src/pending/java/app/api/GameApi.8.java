package app.api;

import android.app.Activity;
import android.text.TextUtils;
import app.account.ChannelHelper;
import app.account.PreferenceStore;
import app.account.UserManager;
import checker.GameIdChecker;
import com.a3733.cwbgamebox.bean.BeanEmailSuffix;
import com.a3733.cwbgamebox.bean.BeanSdkLoginCheck;
import com.a3733.cwbgamebox.bean.BeanSimulator;
import com.a3733.cwbgamebox.bean.SimulatorConfigBean;
import com.a3733.gamebox.bean.BeanGameList;
import com.a3733.gamebox.bean.BeanMakeGold;
import com.a3733.gamebox.bean.BeanSquareDetailHeads;
import com.a3733.gamebox.bean.BeanUrlCheck;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanClockIn;
import com.a3733.gamebox.bean.JBeanCouponStatus;
import com.a3733.gamebox.bean.JBeanDayPay;
import com.a3733.gamebox.bean.JBeanDynamicSupport;
import com.a3733.gamebox.bean.JBeanFanli;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.bean.JBeanGameStars;
import com.a3733.gamebox.bean.JBeanIndexExtra;
import com.a3733.gamebox.bean.JBeanNewsDetail;
import com.a3733.gamebox.bean.JBeanNewsList;
import com.a3733.gamebox.bean.JBeanNewsMessage;
import com.a3733.gamebox.bean.JBeanSearchIndex;
import com.a3733.gamebox.bean.JBeanServerList;
import com.a3733.gamebox.bean.JBeanStrategyAddGold;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.bean.JBeanUserFollow;
import com.a3733.gamebox.bean.cy.JBeanCommentList;
import com.a3733.gamebox.bean.ex.JBeanSaveUpload;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GameApi extends BaseApi {
    public static final String PAGE_SIZE = "20";

    public void getIndexExtra(Activity activity, boolean startup, boolean retry, String useEwm,
                              ApiCallback<JBeanIndexExtra> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("startup", String.valueOf(startup));
        params.put("retry", String.valueOf(retry));
        params.put("use_ewm", useEwm);
        // The first-install time from local storage is sent on every call, so a reinstall or
        // cleared storage changes the value the server sees.
        params.put("fit", String.valueOf(PreferenceStore.getInstance().getGameBoxFirstInstallTime()));
        // This call passes false as the flag, like the other requestFlagged calls, and unlike the
        // plain request calls.
        requestFlagged(activity, callback, JBeanIndexExtra.class, buildUrl("v2025/Setting/extra", params), false);
    }

    /**
     * No extra parameters beyond the common ones from createParams.
     */
    public void getNewGames(Activity activity, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = createParams();
        // This path has a leading slash while most others do not. buildUrl receives the path
        // exactly as written.
        String url = buildUrl("/v2024/game/newGame", params);
        request(activity, callback, BeanGameList.class, url);
    }

    public void markCommentsRead(Activity activity, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = createParams();
        request(activity, callback, JBeanBase.class, buildUrl("api/comment/setCommentRead", params));
    }

    public void collectResource(String classId, String sourceId, boolean collectFlag, Activity activity,
                                ApiCallback<JBeanGameStars> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("classId", classId);
        params.put("sourceId", sourceId);
        // A true flag sends "1" and a false flag sends "-1". No "0" is ever sent, so the server
        // tells collect from uncollect by sign.
        params.put("status", collectFlag ? "1" : "-1");
        request(activity, callback, JBeanGameStars.class, buildUrl("api/resource/collect", params));
    }

    public void obtainRebateAward(Activity activity, String rebateId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("activityId", rebateId);
        request(activity, callback, JBeanBase.class, buildUrl("api/rebate/obtainAward", params));
    }

    public void getMyRebates(Activity activity, int page, ApiCallback<JBeanFanli> callback) {
        LinkedHashMap<String, String> params = createParams();
        // Status is pinned to -1, so this list ignores any status filter a caller might want.
        params.put("status", String.valueOf(-1));
        params.put("page", String.valueOf(page));
        request(activity, callback, JBeanFanli.class, buildUrl("api/rebate/mine", params));
    }

    public void getDynamicDetail(int sourceId, int page, int order, Activity activity,
                                 ApiCallback<BeanSquareDetailHeads> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("sourceId", String.valueOf(sourceId));
        params.put("page", String.valueOf(page));
        // The order argument is sent under "listRows".
        params.put("listRows", String.valueOf(order));
        request(activity, callback, BeanSquareDetailHeads.class, buildUrl("api/dynamic/detail", params));
    }

    public void getServerList(List<String> categoryIdList, String gameId, String order, int page, Activity activity,
                              ApiCallback<JBeanServerList> callback) {
        LinkedHashMap<String, String> params = createParams();
        // The category ids go as one JSON array string in a single query value, not as repeated
        // parameters. An empty list is sent as "[]".
        params.put("ids", JsonUtil.toJson(categoryIdList));
        params.put("gameId", gameId);
        params.put("type", order);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanServerList.class, buildUrl("api/server/index", params));
    }

    public void getMyServerList(int page, Activity activity, ApiCallback<JBeanServerList> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanServerList.class, buildUrl("api/server/myList", params));
    }

    /**
     * The class id is an int here and is converted to a string. saveDraftWithTitle takes it as a
     * string and sends it unchanged, to the same endpoint.
     */
    public void saveCommentDraft(Activity activity, int sourceClassId, String sourceId, String content, String imgs,
                                 ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("class_id", String.valueOf(sourceClassId));
        params.put("source_id", sourceId);
        params.put("content", content);
        params.put("imgs", imgs);
        request(activity, callback, JBeanBase.class, buildUrl("api/comment/saveDraft", params));
    }

    /**
     * Same endpoint as saveCommentDraft, but sends title and content_type instead of imgs.
     */
    public void saveDraftWithTitle(Activity activity, String sourceClassId, String sourceId, String title, String content,
                                   String contentType, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("class_id", sourceClassId);
        params.put("source_id", sourceId);
        params.put("content_type", contentType);
        params.put("content", content);
        params.put("title", title);
        request(activity, callback, JBeanBase.class, buildUrl("api/comment/saveDraft", params));
    }

    public void checkRepeatUrl(Activity activity, String targetUrl,
                               ApiCallback<BeanUrlCheck> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("old_down_url", targetUrl);
        // The old download URL goes as an ordinary query value and is encoded only as far as
        // buildUrl encodes it.
        requestFlagged(activity, callback, BeanUrlCheck.class, buildUrl("api/update/repeatCheck", params), false);
    }

    public void recordPlayTime(Activity activity, String gameId, int totalPlayTime,
                               ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("game_id", gameId);
        // The play time is sent as a plain integer string, with whatever unit the caller used.
        params.put("play_time", String.valueOf(totalPlayTime));
        requestFlagged(activity, callback, JBeanBase.class, buildUrl("v2024/playing/recodePlayTime", params), false);
    }

    public void getRebateGameList(Activity activity, int page, String keyWord,
                                  ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        params.put("keyword", keyWord);
        request(activity, callback, JBeanGameList.class, buildUrl("api/rebate/gameList", params));
    }

    public void getEmailSuffixes(Activity activity, ApiCallback<BeanEmailSuffix> callback) {
        // Only the common parameters are sent.
        request(activity, callback, BeanEmailSuffix.class, buildUrl("api/user/regByEmailInfo", createParams()));
    }

    public void saveCheatCode(Activity activity, int cheatId, String gameId, String archiveCheat, String cheatTitle,
                              ApiCallback<SimulatorConfigBean.CheatDataBean> callback) {
        LinkedHashMap<String, String> params = createParams();
        // The id is sent as a decimal string even when it is 0.
        params.put("id", String.valueOf(cheatId));
        params.put("game_id", gameId);
        params.put("cheat_code", archiveCheat);
        params.put("title", cheatTitle);
        request(activity, callback, SimulatorConfigBean.CheatDataBean.class,
                buildUrl("v2024/simulator/saveCheatCode", params));
    }

    public void saveSimulatorArchive(Activity activity, int gameId, String archiveId, String archiveTitle, boolean autoFlag,
                                     ApiCallback<BeanSimulator> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("game_id", String.valueOf(gameId));
        params.put("down_url", archiveId);
        params.put("icon", archiveTitle);
        // The boolean is sent as 1 or 0, not as "true"/"false" as in getIndexExtra.
        params.put("is_auto", String.valueOf(autoFlag ? 1 : 0));
        requestFlagged(activity, callback, BeanSimulator.class, buildUrl("/v2024/simulator/saveSimulatorArchive", params), false);
    }

    public void uploadSimulatorArchive(Activity activity, int gameId, File archiveFile,
                                       ApiCallback<JBeanSaveUpload> callback) {
        // The upload is built as a multipart form, so createParams and buildUrl are not used. The
        // common fields they would add are repeated here by hand, and any new common field must be
        // added here too.
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        requestBody.addFormDataPart("versionCode", String.valueOf(versionCode));
        requestBody.addFormDataPart("channel", ChannelHelper.getInstance().getChannel());
        requestBody.addFormDataPart("uuid", PreferenceStore.getInstance().getUuid());
        requestBody.addFormDataPart("uuid_b", PreferenceStore.getInstance().getOrCreateUuidB());

        String token = UserManager.getInstance().getToken();
        // Token and userId are added only when present, so a logged-out upload still goes through
        // with just the device fields.
        if (!GameIdChecker.isEmpty(token)) {
            requestBody.addFormDataPart("token", token);
        }
        String userId = UserManager.getInstance().getUserId();
        if (!GameIdChecker.isEmpty(userId)) {
            requestBody.addFormDataPart("userId", userId);
        }

        requestBody.addFormDataPart("game_id", String.valueOf(gameId));
        // The part is sent with a wildcard media type and the file's own name, so the server sees
        // the local file name unchanged.
        requestBody.addFormDataPart("up_file", archiveFile.getName(),
                RequestBody.create(MediaType.parse("*/*"), archiveFile));

        // The path is joined straight onto the base URL with a leading slash, so the base URL must
        // not end with a slash or the request gets a double slash.
        String url = ApiConfig.getInstance().getBaseUrl() + "/v2024/simulator/uploadSimulatorArchive";

        // This is the only upload request in the class and the only call here that passes true as
        // the last flag.
        requestUpload(activity, callback, JBeanSaveUpload.class, RequestFactory.post(url, requestBody.build()), true);
    }

    public void deleteSimulatorArchive(Activity activity, int archiveId, ApiCallback<BeanSimulator.DeleteBeanData> callback) {
        LinkedHashMap<String, String> params = createParams();
        // The archive is identified by its int id only; no game id is sent.
        params.put("id", String.valueOf(archiveId));
        requestFlagged(activity, callback, BeanSimulator.DeleteBeanData.class, buildUrl("/v2024/simulator/deleteSimulatorArchive", params), false);
    }

    public void clearResourceCollections(Activity activity, ApiCallback<JBeanBase> callback) {
        // This takes no arguments beyond the common ones, so it acts on every collection of the
        // current session.
        requestFlagged(activity, callback, JBeanBase.class, buildUrl("api/resource/oneClickDeleteCollection", createParams()), false);
    }

    public void sendSms(String phoneNumber, String smsType, String countryCode, boolean voiceFlag, Activity activity,
                        ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("phone", phoneNumber);
        params.put("type", smsType);
        params.put("countryCode", countryCode);
        // Voice delivery is a 1/0 flag on the same endpoint as text SMS.
        params.put("voice", voiceFlag ? "1" : "0");
        request(activity, callback, JBeanBase.class, buildUrl("api/sms/send", params));
    }

    /**
     * Same request as sendSms plus the captcha ticket and random string. Both go under the
     * endpoint's own names, "ticket" and "randStr".
     */
    public void sendSmsWithCaptcha(String phoneNumber, String smsType, String countryCode, boolean voiceFlag, String ticket,
                                   String randomStr, Activity activity, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("phone", phoneNumber);
        params.put("type", smsType);
        params.put("countryCode", countryCode);
        params.put("voice", voiceFlag ? "1" : "0");
        params.put("ticket", ticket);
        params.put("randStr", randomStr);
        request(activity, callback, JBeanBase.class, buildUrl("api/sms/send", params));
    }

    public void getGameNewsList(Activity activity, String gameId, int newsType, int page, ApiCallback<JBeanNewsList> callback) {
        // Delegates with PAGE_SIZE, so this and getGameNewsPage hit the same endpoint with the
        // same parameters.
        getGameNewsPage(activity, gameId, newsType, page, PAGE_SIZE, callback);
    }

    /**
     * Same request as getGameNewsPage plus "isOverdue"; the filterType value goes through as-is.
     */
    public void getGameNewsListFiltered(Activity activity, String gameId, int newsType, int page, String pageSize,
                                        int filterType, ApiCallback<JBeanNewsList> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("gameId", gameId);
        params.put("type", String.valueOf(newsType));
        params.put("page", String.valueOf(page));
        params.put("listRows", pageSize);
        params.put("isOverdue", String.valueOf(filterType));
        request(activity, callback, JBeanNewsList.class, buildUrl("api/news/gameNewsList", params));
    }

    public void getGameNewsPage(Activity activity, String gameId, int newsType, int page, String pageSize,
                                ApiCallback<JBeanNewsList> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("gameId", gameId);
        params.put("type", String.valueOf(newsType));
        params.put("page", String.valueOf(page));
        params.put("listRows", pageSize);
        request(activity, callback, JBeanNewsList.class, buildUrl("api/news/gameNewsList", params));
    }

    public void checkSvipStatus(boolean passwordFlag, Activity activity, ApiCallback<JBeanUser> callback) {
        LinkedHashMap<String, String> params = createParams();
        // A true flag sends returnErr=1, and a false flag sends 0.
        params.put("returnErr", passwordFlag ? "1" : "0");
        request(activity, callback, JBeanUser.class, buildUrl("api/user/memIsSvip", params));
    }

    public void getComments(int sourceId, int sourceClassId, int page, int pageSize, int order, Activity activity,
                            ApiCallback<JBeanCommentList> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("sourceId", String.valueOf(sourceId));
        params.put("classId", String.valueOf(sourceClassId));
        params.put("page", String.valueOf(page));
        // The page size is an int argument here rather than PAGE_SIZE, so callers choose it per
        // call.
        params.put("listRows", String.valueOf(pageSize));
        params.put("order", String.valueOf(order));
        request(activity, callback, JBeanCommentList.class, buildUrl("api/comment/commentsNew", params));
    }

    public void getSimulatorConfig(Activity activity, String gameId, ApiCallback<SimulatorConfigBean> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("id", gameId);
        // The game id is sent under "id", not "game_id" as in the other simulator calls.
        requestFlagged(activity, callback, SimulatorConfigBean.class, buildUrl("v2024/simulator/init", params), false);
    }

    public void getHotNews(Activity activity, String type, String sourceId, int page, ApiCallback<JBeanNewsMessage> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("classId", type);
        params.put("title", sourceId);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanNewsMessage.class, buildUrl("api/news/hotList", params));
    }

    public void getNewsIndex(String gameTitle, String newsType, int page, Activity activity,
                             ApiCallback<JBeanNewsList> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("gameTitle", gameTitle);
        params.put("classId", newsType);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanNewsList.class, buildUrl("api/news/index", params));
    }

    public void getNewsMessages(Activity activity, String classId, int page, ApiCallback<JBeanNewsMessage> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("classId", classId);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanNewsMessage.class, buildUrl("api/news/message", params));
    }

    public void getMyDayPay(Activity activity, String gameId, String appId, String orderId, String date, ApiCallback<JBeanDayPay> callback) {
        LinkedHashMap<String, String> params = createParams();
        // A non-empty gameId wins, and appId is then never sent. appId is sent, even if empty or
        // null, only when gameId is empty, so the server always gets exactly one of the two.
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
        LinkedHashMap<String, String> params = createParams();
        // Same rule as getMyDayPay: gameId when it is non-empty, otherwise appId, never both.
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
        LinkedHashMap<String, String> params = createParams();
        params.put("gameId", gameId);
        request(activity, callback, JBeanBase.class, buildUrl("api/game/isPlayGame", params));
    }

    public void followUser(int action, int userId, int sourceClassId, Activity activity,
                           ApiCallback<JBeanUserFollow> callback) {
        LinkedHashMap<String, String> params = createParams();
        // The action int goes as "status" without checks, so the caller's values must match what
        // the server expects.
        params.put("status", String.valueOf(action));
        params.put("userId", String.valueOf(userId));
        params.put("userFrom", String.valueOf(sourceClassId));
        request(activity, callback, JBeanUserFollow.class, buildUrl("api/user/follow", params));
    }

    public void repairClockIn(Activity activity, String date, ApiCallback<JBeanClockIn> callback) {
        LinkedHashMap<String, String> params = createParams();
        // The date string is sent as given, with no format check.
        params.put("signDate", date);
        request(activity, callback, JBeanClockIn.class, buildUrl("api/user/repairSign", params));
    }

    public void replaceEmail(Activity activity, String newEmail, String verificationCode, int replaceType,
                             String oldEmail, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("email", newEmail);
        params.put("code", verificationCode);
        // The step number tells the server which stage of the email change this call is.
        params.put("step", String.valueOf(replaceType));
        params.put("oldEmail", oldEmail);
        request(activity, callback, JBeanBase.class, buildUrl("api/user/replaceEmail", params));
    }

    public void addWatchLog(Activity activity, String logType, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("type", logType);
        request(activity, callback, JBeanBase.class, buildUrl("api/watch_log/addWatchLog", params));
    }

    public void sdkLogin(Activity activity, String certificateKey, ApiCallback<BeanSdkLoginCheck> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("sdkToken", certificateKey);
        request(activity, callback, BeanSdkLoginCheck.class, buildUrl("api/user/sdkUserLogin", params));
    }

    public void supportResource(int sourceClassId, int sourceId, int action,
                                Activity activity, ApiCallback<JBeanDynamicSupport> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("classId", String.valueOf(sourceClassId));
        params.put("sourceId", String.valueOf(sourceId));
        // As in followUser, the action int is passed straight through as "status".
        params.put("status", String.valueOf(action));
        request(activity, callback, JBeanDynamicSupport.class, buildUrl("api/resource/support", params));
    }

    public void resetPassword(Activity activity, String email, String verificationCode, String newPassword,
                              ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("email", email);
        // The password is passed through encryptSecret before it is put in the query, so the plain
        // text never enters the URL.
        params.put("password", encryptSecret(newPassword));
        params.put("code", verificationCode);
        request(activity, callback, JBeanBase.class, buildUrl("api/user/resetPassword", params));
    }

    public void submitFeedback(Activity activity, String category, String questionType, String description, String contactInfo, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("type", category);
        params.put("question", questionType);
        params.put("contact", description);
        params.put("title", contactInfo);
        requestFlagged(activity, callback, JBeanBase.class, buildUrl("v2024/Feedback/ancillarySpaceSubmit", params), false);
    }

    public void searchIndex(String keyword, String query, String type, int page, Activity activity,
                            ApiCallback<JBeanSearchIndex> callback) {
        LinkedHashMap<String, String> params = createParams();
        // The keyword argument fills "type" and the query fills "keyword". Keep this mapping when
        // calling.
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
        LinkedHashMap<String, String> params = createParams();
        params.put("type", pageTag);
        params.put("keyword", query);
        params.put("fromAction", type);
        params.put("page", String.valueOf(page));
        // Only the "1000" tab asks for PAGE_SIZE rows per page; every other tab asks for 10, so
        // paging math in callers must use the same rule.
        params.put("listRows", pageTag.equals("1000") ? PAGE_SIZE : "10");
        params.put("orderType", String.valueOf(sortType));
        params.put("sizeId", gameForm);
        // The fixed "search_ver" value keeps this request apart from searchIndex, which hits the
        // same path without it.
        params.put("search_ver", "2");
        String url = buildUrl("v2024/search/index", params);
        request(activity, callback, JBeanSearchIndex.class, url);
    }

    /**
     * The result is ignored: a null callback is passed, so neither success nor failure reaches the
     * caller. Use claimMissionRewardWithCallback when the outcome matters.
     */
    public void claimMissionReward(Activity activity, String questId) {
        LinkedHashMap<String, String> params = createParams();
        params.put("type", questId);
        // The response class is still passed so the reply can be parsed even though no one
        // receives it.
        request(activity, null, JBeanBase.class, buildUrl("api/mission/reward", params));
    }

    public void claimMissionRewardWithCallback(Activity activity, String questId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = createParams();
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
        // The strategy id is sent as "ruleId".
        LinkedHashMap<String, String> params = createParams();
        params.put("ruleId", id);
        request(activity, callback, JBeanStrategyAddGold.class, buildUrl("api/main_game/addGold", params));
    }


    public void checkCoupon(Activity activity, String xhId, String ruleId, String couponId, ApiCallback<JBeanCouponStatus> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("xhId", xhId);
        params.put("couponId", ruleId);
        params.put("gameId", couponId);
        request(activity, callback, JBeanCouponStatus.class, buildUrl("api/coupon/checkCoupon", params));
    }

    /**
     * 上报已安装应用
     */
    public void reportInstalledApps(Activity activity, List<BeanMakeGold> list, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = createParams();
        // The whole list is serialised to one JSON string in the query, so a long app list makes a
        // long URL.
        String appList = JsonUtil.toJson(list);
        params.put("apps", appList);
        request(activity, callback, JBeanBase.class, buildUrl("api/integral/installedApps", params));
    }


    /**
     * 设备上报
     */
    public void reportEquipment(Activity activity, String equipIssueId, String appId, String gamePackageName, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("equip_id", equipIssueId);
        params.put("app_id", appId);
        params.put("game_package_name", gamePackageName);
        // The path comes from ApiPaths rather than a literal, unlike the other calls here.
        request(activity, callback, JBeanBase.class, buildUrl(ApiPaths.EquipUrls.outLineUrl(), params));
    }

    /**
     * 获取文章详情
     *
     * @param id 文章id
     */
    public void readNewsDetail(String id, Activity activity, ApiCallback<JBeanNewsDetail> callback) {
        LinkedHashMap<String, String> params = createParams();
        // The article id is sent as a string, exactly as given.
        params.put("id", id);
        request(activity, callback, JBeanNewsDetail.class, buildUrl("api/news/read", params));
    }

    // 注册
    public void registerUser(Activity activity, String username, String question, String answer,
                                String password, ApiCallback<JBeanUser> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("username", username);
        // As in resetPassword, the password is encrypted before it goes into the params.
        params.put("password", encryptSecret(password));
        params.put("question_1", question);
        params.put("answer_1", answer);
        // The inviter comes from the locally stored invite command, not from a caller argument.
        // Whatever is stored at the moment of the call is sent.
        params.put("inviterUserId", PreferenceStore.getInstance().getInviteCommand());
        requestFlagged(activity, callback, JBeanUser.class, buildUrl("api/user/registerNew", params), false);
    }

    /**
     * 重置密码
     */
    public void resetPasswordBySecurity(Activity activity, String username, String captchaId, String captchaCode,
                                           String newPassword, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = createParams();
        params.put("username", username);
        // The new password is encrypted the same way as in registration.
        params.put("password", encryptSecret(newPassword));
        params.put("question_1", captchaId);
        params.put("answer_1", captchaCode);
        request(activity, callback, JBeanBase.class, buildUrl("api/user/restPasswordBySecurity", params));
    }

}
