package app.api;

import android.app.Activity;
import android.text.TextUtils;

import app.account.AdMediumTracker;
import app.account.AdjustTracker;
import app.account.AppsFlyerTracker;
import app.account.IndexConfig;
import app.account.PreferenceStore;
import app.account.TrackingManager;
import app.account.UserManager;
import app.login.IpCallback;
import app.login.IpQueryTask;
import com.a3733.cwbgamebox.bean.BeanCloudEquipment;
import com.a3733.cwbgamebox.bean.TakeSign7648CouponData;
import com.a3733.gamebox.bean.BeanCloudApkInfo;
import com.a3733.gamebox.bean.BeanMedium;
import com.a3733.gamebox.bean.BeanUserEx;
import com.a3733.gamebox.bean.BeanUserIndexInfo;
import com.a3733.gamebox.bean.JBeanBalance;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanBaseBoolean;
import com.a3733.gamebox.bean.JBeanClockIn;
import com.a3733.gamebox.bean.JBeanClockInHelpOrGold;
import com.a3733.gamebox.bean.JBeanDynamicSupport;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.bean.JBeanGetCardNumber;
import com.a3733.gamebox.bean.JBeanInform;
import com.a3733.gamebox.bean.JBeanInviteCount;
import com.a3733.gamebox.bean.JBeanReadPointStatus;
import com.a3733.gamebox.bean.JBeanServerRemind;
import com.a3733.gamebox.bean.JBeanUpCate;
import com.a3733.gamebox.bean.JBeanUpMyResource;
import com.a3733.gamebox.bean.JBeanUpdateCheck;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.bean.JBeanUserCancelTips;
import com.a3733.gamebox.bean.JBeanUserCertification;
import com.a3733.gamebox.bean.JBeanUserEx;
import com.a3733.gamebox.bean.JBeanUserHomePage;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Endpoint wrapper used through INSTANCE. Every call starts from baseParams() so the shared fields
 * go out with each request, then adds its own keys and builds the URL. Because the map is a
 * LinkedHashMap, later puts replace earlier values under the same key.
 */
public class GameApi extends BaseApi {

    public static final GameApi INSTANCE = new GameApi();
    /**
     * This is kept as a String because the parameter map only holds strings. It is sent as
     * "listRows" by getUserHomePage and getInform, which return 20 rows per page.
     */
    public static final String PAGE_SIZE = "20";
    public static final String LIST_ROWS_SMALL = "10";

    public void setServerRemind(String serverId, int setStatus, Activity context, ApiCallback<JBeanServerRemind> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("serverId", serverId);
        // The status int is sent as its decimal string, for example 1 becomes "1".
        params.put("status", String.valueOf(setStatus));
        String url = buildUrl("api/server/remind", params);
        request(context, callback, JBeanServerRemind.class, url);
    }

    // 设置安全问题
    public void setSecurityQuestion(Activity context, String question, String answer,
                                    ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("question_1", question);
        params.put("answer_1", answer);
        String url = buildUrl("api/user/setSecurity", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void reportActivity(Activity context, String activity) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("activity", activity);
        String url = buildAbsoluteUrl(ApiUrls.H5Urls.shareActivityUrl(), params, false);
        // There is no callback, so the response is discarded.
        request(context, null, JBeanBase.class, url);
    }

    public void getUpCate(Activity context, ApiCallback<JBeanUpCate> callback) {
        LinkedHashMap<String, String> params = baseParams();
        String url = buildUrl("api/game/getUpCate", params);
        request(context, callback, JBeanUpCate.class, url);
    }

    public void getSelfUpGames(Activity context, ApiCallback<JBeanUpMyResource> callback) {
        LinkedHashMap<String, String> params = baseParams();
        String url = buildUrl("api/user/getSelfUpGame", params);
        request(context, callback, JBeanUpMyResource.class, url);
    }

    // 上传快游戏认证信息, 空值不提交
    public void uploadQqMiniGameAuthKey(Activity context, String qqAuthKey, String wxAuthKey) {
        LinkedHashMap<String, String> params = baseParams();
        // If both keys are empty, the request is still sent, carrying only the base parameters.
        if (!TextUtils.isEmpty(qqAuthKey))
            params.put("qq_info", qqAuthKey);
        if (!TextUtils.isEmpty(wxAuthKey))
            params.put("wechat_info", wxAuthKey);
        String url = buildUrl("api/game/upQQMiniGameAuthKey", params);
        request(context, null, JBeanBase.class, url);
    }

    public void submitCrackWish(Activity context, String remark, String gameName, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("remark", remark);
        // An empty game name is left out, while remark is always sent.
        if (!TextUtils.isEmpty(gameName))
            params.put("gameName", gameName);
        String url = buildUrl("api/game/submitCrackWish", params);
        request(context, callback, JBeanBase.class, url);
    }

    // 评价游戏
    public void submitGameEvaluate(Activity context, String gameId, boolean isGood, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("gameId", gameId);
        // true maps to "1" and false maps to "2". There is no "0" value for this endpoint.
        params.put("type", isGood ? "1" : "2");
        String url = buildUrl("api/game/upGameEvaluate", params);
        request(context, callback, JBeanBase.class, url);
    }

    // 检查应用更新
    public void checkUpdate(boolean manual, Activity context, ApiCallback<JBeanUpdateCheck> callback) {
        LinkedHashMap<String, String> params = baseParams();
        // A manual check sends "1" and an automatic one sends "0".
        params.put("isManual", manual ? "1" : "0");
        String url = buildUrl("api/update/check", params);
        requestWithFlag(context, callback, JBeanUpdateCheck.class, url, false);
    }

    // 上报云机游戏APK信息
    public void submitCloudEquipmentApk(Activity context, String equipId, String appId, BeanCloudApkInfo cloudApkInfo,
                                        ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("equip_id", equipId);
        params.put("app_id", appId);
        // Each APK field is sent only when the bean is non-null and that field is set. A version
        // code of 0 counts as unset, so the key is omitted.
        if (cloudApkInfo != null && !TextUtils.isEmpty(cloudApkInfo.getPackage_name()))
            params.put("game_package_name", cloudApkInfo.getPackage_name());
        if (cloudApkInfo != null && !TextUtils.isEmpty(cloudApkInfo.getSignature()))
            params.put("apk_signature", cloudApkInfo.getSignature());
        if (cloudApkInfo != null && cloudApkInfo.getVersion_code() != 0)
            params.put("apk_version_code", String.valueOf(cloudApkInfo.getVersion_code()));
        String url = buildUrl(ApiUrls.EquipUrls.updateGameVerUrl(), params);
        requestWithFlag(context, callback, JBeanBase.class, url, false);
    }

    public void updateCloudEquipmentTitle(Activity context, String nick, String equipId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("title", nick);
        params.put("equip_id", equipId);
        String url = buildUrl(ApiUrls.EquipUrls.updateNameUrl(), params);
        request(context, callback, JBeanBase.class, url);
    }

    // 上报下载
    public void logUpdateDownload(JBeanUpdateCheck.DataBean dataBean) {
        // A null bean is ignored and nothing is logged.
        if (dataBean == null)
            return;
        LinkedHashMap<String, String> params = baseParams();
        params.put("updateId", String.valueOf(dataBean.getUpdateId()));
        String url = buildUrl("api/update/logDownload", params);
        // Null context and null callback make this fire-and-forget. No UI is tied to it and the
        // response is dropped.
        requestWithFlag(null, null, JBeanBase.class, url, false);
    }

    // 上报安装
    public void logUpdateInstall(JBeanUpdateCheck.DataBean dataBean) {
        // A null bean is ignored and nothing is logged.
        if (dataBean == null)
            return;
        LinkedHashMap<String, String> params = baseParams();
        params.put("updateId", String.valueOf(dataBean.getUpdateId()));
        String url = buildUrl("api/update/logInstall", params);
        // Null context and null callback make this fire-and-forget, the same as logUpdateDownload.
        requestWithFlag(null, null, JBeanBase.class, url, false);
    }

    @Deprecated
    public void uploadAvatar(File file, Activity context, ApiCallback<JBeanBase> callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("token", UserManager.getInstance().getToken());
        builder.addFormDataPart("avatar", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        // Multipart bodies do not carry baseParams, so the token is added as a form part by hand
        // above. file must be non-null because its name is read.
        String url = requestFactory.multipart("api/user/uploadAvatar", builder.build());
        requestMultipart(context, callback, JBeanBase.class, url);
    }

    public void getDynamicSupportList(int page, int listRows, Activity context, ApiCallback<JBeanDynamicSupport> callback) {
        // The third argument is always 1 for this list.
        supportResource(page, listRows, 1, context, callback);
    }

    // 提交评论
    public void submitComment(String classId, String gameId, String content, String replyUserId,
                              String commentId, int rating, List<String> images, Activity context, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("classId", String.valueOf(classId));
        params.put("sourceId", gameId);
        params.put("content", content);
        params.put("rating", String.valueOf(rating));
        params.put("replyOuterId", replyUserId);
        params.put("replyCommentId", commentId);
        if (images != null && !images.isEmpty()) {
            // The list is sent as one JSON array string, for example ["a.jpg","b.jpg"]. A null or
            // empty list omits the key.
            params.put("images", gson.toJson(images));
        }
        String url = buildUrl("api/comment/submit", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void getCloudEquipment(Activity context, String equipId, String appId, String gamePackageName,
                                  int times, int sunTimes, ApiCallback<BeanCloudEquipment> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("equip_id", equipId);
        params.put("app_id", appId);
        params.put("game_package_name", gamePackageName);
        // Both counters are sent as decimal strings.
        params.put("times", String.valueOf(times));
        params.put("sun_times", String.valueOf(sunTimes));
        String url = buildUrl(ApiUrls.EquipUrls.loadPageUrl(), params);
        request(context, callback, BeanCloudEquipment.class, url);
    }

    public void releaseCloudEquipment(Activity context, String equipId, String gamePackageName,
                                      ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("equip_id", equipId);
        params.put("game_package_name", gamePackageName);
        String url = buildUrl(ApiUrls.EquipUrls.appOperateUrl(), params);
        request(context, callback, JBeanBase.class, url);
    }

    // 提交小号砍价
    public void submitXiaohaoBargain(Activity context, String id, String bargainAmount,
                                     ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("tradeId", id);
        params.put("amount", bargainAmount);
        String url = buildUrl("api/xiaohao/submitBargain", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void submitFeedback(Activity context, LinkedHashMap<String, String> values, List<String> images,
                               ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = baseParams();
        if (images != null && !images.isEmpty()) {
            // A null or empty list omits "imgs". Otherwise the list is sent as one JSON array
            // string.
            params.put("imgs", gson.toJson(images));
        }
        // putAll runs after "imgs" is set, so any key in values, including "imgs" or a base
        // parameter, overwrites what is already in the map.
        params.putAll(values);
        String url = buildUrl("v2024/Feedback/submit", params);
        request(context, callback, JBeanBase.class, url);
    }

    // 提交渠道（华为）
    public void submitHwMedium(Activity context, ApiCallback<BeanMedium> callback) {
        LinkedHashMap<String, String> params = baseParams();
        // Both tracker ids are put as returned, even when they are null or empty.
        params.put("adjust_adid", AdjustTracker.getInstance().fetchAdid());
        params.put("appsflyer_id", AppsFlyerTracker.getInstance().getAppsFlyerId());
        String url = buildUrl("api/medium/submitHwMedium", params);
        requestWithFlag(context, callback, BeanMedium.class, url, false);
    }

    // 提交渠道（活动）
    public void submitMediumActivity(Activity context, String hlh, ApiCallback<BeanMedium> callback) {
        LinkedHashMap<String, String> params = baseParams();

        String medium_click_id = AdMediumTracker.getInstance().getClickId(context);
        params.put("medium_click_id", medium_click_id);
        // The "i6" key is sent only when hlh is non-empty. The click id is always put, even when
        // it is null.
        if (!TextUtils.isEmpty(hlh)) {
            params.put("i6", hlh);
        }
        String url = buildUrl("api/medium/submitMediumActivity", params);
        requestWithFlag(context, callback, BeanMedium.class, url, false);
    }

    public void submitDynamic(ArrayList<String> images, String content, int isBuild, Activity context,
                              ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("content", content);
        params.put("build", String.valueOf(isBuild));
        if (images != null && !images.isEmpty()) {
            // Same JSON array encoding as in submitComment. The key is omitted when there are no
            // images.
            params.put("images", gson.toJson(images));
        }
        String url = buildUrl("api/dynamic/submit", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void submitRebate(Activity context, LinkedHashMap<String, String> values, List<String> images,
                             ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = baseParams();
        if (images != null && !images.isEmpty()) {
            params.put("imgs", gson.toJson(images));
        }
        // As in submitFeedback, values are merged last and win over "imgs" and the base parameters
        // when their keys collide.
        params.putAll(values);
        String url = buildUrl("api/rebate/submitRebate", params);
        request(context, callback, JBeanBase.class, url);
    }

    // 提交设备信息
    public void submitTrackingDevice(Activity context) {
        LinkedHashMap<String, String> params = baseParams();
        String url = buildUrl("api/user/submitTrackingDevice", params);
        requestWithFlag(context, null, JBeanBase.class, url, false);
    }

    // 提交用户信息
    public void submitUserInfo(Activity context, ApiCallback<JBeanBase> callback) {
        // When tracking is off, the method returns without sending anything and without invoking
        // the callback. Callers must not wait on it in that case.
        if (!IndexConfig.getInstance().isAccessTrackingIo()) {
            return;
        }
        LinkedHashMap<String, String> params = baseParams();
        String deviceid = TrackingManager.getInstance().getDeviceId();
        String imei = PreferenceStore.getInstance().getImei();
        String androidid = PreferenceStore.getInstance().getAndroidId();
        // Null ids become empty strings so that all three keys are always present in the request.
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
        LinkedHashMap<String, String> params = baseParams();
        params.put("gameName", gameName);
        params.put("url", content);
        params.put("remark", remark);
        String url = buildUrl("api/game/submitCrackWish", params);
        request(context, callback, JBeanBase.class, url);
    }

    // 首充代金券领取
    public void takeFirstCoupon(Activity context, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = baseParams();
        String url = buildUrl("web/coupon/takeByFirstCoupon", params);
        request(context, callback, JBeanBase.class, url);
    }

    // 签到领卡号
    public void getSignInPrize(int prize_id, int type, Activity context, ApiCallback<JBeanGetCardNumber> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("id", String.valueOf(prize_id));
        params.put("type", String.valueOf(type));
        String url = buildUrl("api/game_sign_in/getSignInPrize", params);
        request(context, callback, JBeanGetCardNumber.class, url);
    }

    // 领取新手任务
    public void getBeginnerTaskCollection(Activity context, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = baseParams();
        String url = buildUrl("v2024/beginner/taskCollection", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void takeRegression(Activity context, String take_id, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("take_id", take_id);
        String url = buildUrl("api/user/takeRegressionV1", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void getPopUp648Coupon(Activity context, String gameId, ApiCallback<TakeSign7648CouponData> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("gameId", gameId);
        String url = buildUrl("v2024/beginner/popUp648Game", params);
        request(context, callback, TakeSign7648CouponData.class, url);
    }

    public void activeSign(Activity context, String isClickText, String isSignIn, ApiCallback<JBeanClockInHelpOrGold> callback) {
        LinkedHashMap<String, String> params = baseParams();
        // The num and gold values are passed through unchanged from the caller's strings.
        params.put("num", isClickText);
        params.put("gold", isSignIn);
        String url = buildUrl("v2024/beginner/activeSign", params);
        request(context, callback, JBeanClockInHelpOrGold.class, url);
    }

    public void activeSignSeven(Activity context, String isClickText, String isSignIn, ApiCallback<JBeanClockInHelpOrGold> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("num", isClickText);
        params.put("gold", isSignIn);
        String url = buildUrl("v2024/beginner/activeSignSeven", params);
        request(context, callback, JBeanClockInHelpOrGold.class, url);
    }

    public void takeTrialReward(Activity context, String trialId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("trial_id", trialId);
        String url = buildUrl("api/trial_play/takeReward", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void takeTrial(Activity context, String trialId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("trial_id", trialId);
        String url = buildUrl("api/trial_play/take", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void loginQq(Activity context, IpCallback ipCallback) {
        LinkedHashMap<String, String> params = baseParams();
        // This is an absolute URL that bypasses buildUrl. The request is run by IpQueryTask with
        // the base parameters, and its result comes back through ipCallback, not an ApiCallback.
        String url = "https://api2.appbox.example/api/user/qqLogin";
        new IpQueryTask(context, url, params, ipCallback).start();
    }

    public void collectGame(Activity context, String gameId, int type, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("id", gameId);
        params.put("type", String.valueOf(type));
        String url = buildUrl("api/collect/collectionGame", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void collectUpGame(String classId, String gameId, boolean isCollect, Activity context,
                              ApiCallback<JBeanBaseBoolean> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("gameClassId", classId);
        params.put("gameId", gameId);
        // "1" collects the game and "0" removes it from the collection.
        params.put("type", isCollect ? "1" : "0");
        String url = buildUrl("api/game/collectionUpGame", params);
        request(context, callback, JBeanBaseBoolean.class, url);
    }

    public void readGameDetail(String gameId, String packageName, Activity context, ApiCallback<JBeanGameDetail> callback) {
        LinkedHashMap<String, String> params = baseParams();
        // gameId 与 packageName 传一个
        if (!TextUtils.isEmpty(gameId))
            params.put("id", gameId);
        else
            params.put("packageName", packageName);
        // context must not be null here, because getPackageName() is called on it. A null Activity
        // throws before any request is built.
        params.put("boxPackageName", context.getPackageName());
        String url = buildUrl("api/game/upRead", params);
        request(context, callback, JBeanGameDetail.class, url);
    }

    public void getUserHomePage(String memId, String memFrom, int page, Activity context, ApiCallback<JBeanUserHomePage> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("userId", memId);
        params.put("userFrom", memFrom);
        params.put("page", String.valueOf(page));
        // The page size is fixed at PAGE_SIZE, so page n starts at row (n-1)*20. For example, page
        // 3 starts at row 40.
        params.put("listRows", PAGE_SIZE);
        String url = buildUrl("api/user/homepage", params);
        request(context, callback, JBeanUserHomePage.class, url);
    }

    public void submitImgCertification(Activity context, String imageId, String certName, String certId,
                                       ApiCallback<JBeanUserCertification> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("cardImg", imageId);
        params.put("realName", certName);
        params.put("idCard", certId);
        String url = buildUrl("api/user/imgCertification", params);
        request(context, callback, JBeanUserCertification.class, url);
    }

    public void getUserIndexInfo(Activity context, String memId,
                                 ApiCallback<BeanUserIndexInfo> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("memId", memId);
        String url = buildUrl("api/user/indexInfo", params);
        request(context, callback, BeanUserIndexInfo.class, url);
    }

    public void getUserInfoWithToken(Activity context, String token, ApiCallback<JBeanUser> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("token", token);
        params.put("returnErr", "1");
        // The token is passed explicitly and the URL is signed through buildUrlWithAuth, so it can
        // be used for a token other than the stored one. returnErr is fixed at "1".
        String url = buildUrlWithAuth("api/user/info", params, authType, false);
        request(context, callback, JBeanUser.class, url);
    }

    public void getUserInfo(boolean returnErr, Activity context, ApiCallback<JBeanUser> callback) {
        LinkedHashMap<String, String> params = baseParams();
        // The boolean is sent as "1" or "0".
        params.put("returnErr", returnErr ? "1" : "0");
        String url = buildUrl("api/user/info", params);
        request(context, callback, JBeanUser.class, url);
    }

    public void getCommentReadStatus(Activity context, ApiCallback<JBeanReadPointStatus> callback) {
        LinkedHashMap<String, String> params = baseParams();
        String url = buildUrl("api/comment/commentReadStatus", params);
        request(context, callback, JBeanReadPointStatus.class, url);
    }

    public void getUserInfoEx(Activity context, ApiCallback<JBeanUserEx> callback) {
        // This is the same request with the hint turned off.
        getUserInfoExWithHint(false, context, callback);
    }

    public void getUserInfoExWithHint(boolean hasHint, Activity context,
                                      ApiCallback<JBeanUserEx> callback) {
        LinkedHashMap<String, String> params = baseParams();
        // The flag is sent as "1" or "0".
        params.put("hint", hasHint ? "1" : "0");
        String url = buildUrl("api/user/infoEx", params);
        request(context, callback, JBeanUserEx.class, url);
    }

    // 查看任务活动的状态
    public void getGoldTaskStatus(Activity context, ApiCallback<JBeanReadPointStatus> callback) {
        LinkedHashMap<String, String> params = baseParams();
        String url = buildUrl("api/user/goldTask", params);
        request(context, callback, JBeanReadPointStatus.class, url);
    }

    public void getInform(int page, Activity context, ApiCallback<JBeanInform> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        String url = buildUrl("/api/user/inform", params);
        request(context, callback, JBeanInform.class, url);
    }

    public void getInviteCount(Activity context, ApiCallback<JBeanInviteCount> callback) {
        LinkedHashMap<String, String> params = baseParams();
        String url = buildUrl("api/user/inviteCount", params);
        request(context, callback, JBeanInviteCount.class, url);
    }

    public void getClockInStatus(Activity context, ApiCallback<JBeanClockIn> callback) {
        LinkedHashMap<String, String> params = baseParams();
        String url = buildUrl("api/user/activeSign", params);
        request(context, callback, JBeanClockIn.class, url);
    }

    public void getBalance(Activity context, ApiCallback<JBeanBalance> callback) {
        LinkedHashMap<String, String> params = baseParams();
        String url = buildUrl("api/user/balance", params);
        request(context, callback, JBeanBalance.class, url);
    }

    public void bindPhone(String phone, String code, String countryCode,
                          Activity context, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("phone", phone);
        params.put("code", code);
        params.put("countryCode", countryCode);
        String url = buildUrl("api/user/bindPhone", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void cancelUser(Activity context, String code, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("code", code);
        String url = buildUrl("api/user/cancelUser", params);
        request(context, callback, JBeanBase.class, url);
    }

    public void getCancelTips(Activity context, ApiCallback<JBeanUserCancelTips> callback) {
        LinkedHashMap<String, String> params = baseParams();
        String url = buildUrl("api/user/cancelTip", params);
        request(context, callback, JBeanUserCancelTips.class, url);
    }

    public void submitCertification(String certName, String certId, Activity context,
                                    ApiCallback<JBeanUserCertification> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("realName", certName);
        params.put("idCard", certId);
        String url = buildUrl("api/user/certification", params);
        request(context, callback, JBeanUserCertification.class, url);
    }

    public void changeAvatar(String avatar, Activity context, ApiCallback<JBeanUser> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("avatar", avatar);
        String url = buildUrl("api/user/changeAvatar", params);
        request(context, callback, JBeanUser.class, url);
    }

    public void changeNickname(String nickname, Activity context, ApiCallback<JBeanUser> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("nickname", nickname);
        String url = buildUrl("api/user/changeInfo", params);
        request(context, callback, JBeanUser.class, url);
    }

    public void changeUserEx(BeanUserEx userEx, Activity context, ApiCallback<JBeanUserEx> callback) {
        LinkedHashMap<String, String> params = baseParams();
        params.put("sex", String.valueOf(userEx.getSex()));
        params.put("birthday", userEx.getBirthday());
        params.put("qq", userEx.getQq());
        String url = buildUrl("api/user/changeInfoEx", params);
        request(context, callback, JBeanUserEx.class, url);
    }

    public void changePassword(String password, String newPassword, Activity context,
                               ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = baseParams();
        // Both the old and the new password go through encryptSecret, never as plain text.
        params.put("password", encryptSecret(password));
        params.put("newPassword", encryptSecret(newPassword));
        String url = buildUrl("api/user/changePassword", params);
        requestWithFlag(context, callback, JBeanBase.class, url, false);
    }

    /**
     * This uses the same endpoint as clockIn. Only the type the response is parsed into differs,
     * so pick the method whose bean has the fields you need.
     */
    public void clockInBalance(Activity context, ApiCallback<JBeanBalance> callback) {
        LinkedHashMap<String, String> params = baseParams();
        String url = buildUrl("api/user/clockIn", params);
        request(context, callback, JBeanBalance.class, url);
    }

    /**
     * This is parsed as JBeanClockIn. clockInBalance hits the same endpoint and reads it as
     * JBeanBalance.
     */
    public void clockIn(Activity context, ApiCallback<JBeanClockIn> callback) {
        LinkedHashMap<String, String> params = baseParams();
        String url = buildUrl("api/user/clockIn", params);
        request(context, callback, JBeanClockIn.class, url);
    }

    public void getGameListFirst(int page, Activity context, boolean isRetry,
                                 ApiCallback<JBeanGameList> callback) {
        // Delegates to getDownloadedGames, passing an empty string as its last argument.
        getDownloadedGames(page, context, isRetry, "", callback);
    }

}
