package app.api;

import android.app.Activity;
import android.text.TextUtils;
import app.account.ChannelHelper;
import com.a3733.cwbgamebox.bean.BeanCloudScreenshot;
import com.a3733.cwbgamebox.bean.BeanQQMiniGameFCM;
import com.a3733.gamebox.bean.JBeanAboutUs;
import com.a3733.gamebox.bean.JBeanAccountInfo;
import com.a3733.gamebox.bean.JBeanAllCoupon;
import com.a3733.gamebox.bean.JBeanAllGet;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanCardDetail;
import com.a3733.gamebox.bean.JBeanCardList;
import com.a3733.gamebox.bean.JBeanCardTaoList;
import com.a3733.gamebox.bean.JBeanCheckBirthday;
import com.a3733.gamebox.bean.JBeanClickCommentData;
import com.a3733.gamebox.bean.JBeanFeedBackList;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.bean.JBeanGetCardNumber;
import com.a3733.gamebox.bean.JBeanGitfCenter;
import com.a3733.gamebox.bean.JBeanInt;
import com.a3733.gamebox.bean.JBeanPlayerRecommendList;
import com.a3733.gamebox.bean.JBeanQuickCommon;
import com.a3733.gamebox.bean.JBeanReportCate;
import com.a3733.gamebox.bean.JBeanShareInfo;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount;
import com.a3733.gamebox.bean.RBeanReportExtra;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.bean.cy.JBeanComment;
import com.a3733.gamebox.bean.cy.JBeanCommentList;
import java.util.LinkedHashMap;
import java.util.List;

public class GameApi extends BaseApi {

    /**
     * The page size is kept as a string because every parameter value in the map is a String.
     */
    public static final String PAGE_SIZE = "20";
    public static final String LIST_ROWS_SMALL = "10";
    /**
     * This is an eagerly created shared instance. The constructor is still public, so other
     * instances can exist, and each one also turns signing on.
     */
    public static final GameApi INSTANCE = new GameApi();
    public int mode;

    /**
     * This sets the inherited needSign flag before any request can be built, so every call made
     * through this instance runs with signing on.
     */
    public GameApi() {
        needSign = true;
    }

    public static GameApi getInstance() {
        return INSTANCE;
    }

    public void getCardList(String gameId, String classId, String xhId, int page, Activity activity, ApiCallback<JBeanCardList> callback) {
        // listRows is PAGE_SIZE ("20"). Use getCardIndex directly for another page size.
        getCardIndex(gameId, classId, xhId, page, PAGE_SIZE, activity, callback);
    }

    public void getCardIndex(String gameId, String classId, String xhId, int page, String listRows, Activity activity,
                             ApiCallback<JBeanCardList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        params.put("classId", classId);
        params.put("xhId", xhId);
        // isHot is "1" only on the first page. On any other page the key is still put, but with a
        // null value, so the key stays in the map.
        params.put("isHot", page == 1 ? "1" : null);
        params.put("page", String.valueOf(page));
        params.put("listRows", listRows);
        request(activity, callback, JBeanCardList.class, buildUrl("api/card/index", params));
    }

    public void getMyCards(Activity activity, int page, String isDel, String name, ApiCallback<JBeanCardList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        params.put("isDel", isDel);
        // name is sent only when it is non-empty. A null or "" name leaves the key out entirely.
        if (!TextUtils.isEmpty(name))
            params.put("name", name);
        request(activity, callback, JBeanCardList.class, buildUrl("api/card/mine", params));
    }

    public void getCardTaoList(String cardId, int page, Activity activity, ApiCallback<JBeanCardTaoList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("cardId", cardId);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanCardTaoList.class, buildUrl("api/card/taohao", params));
    }

    public void changeOpenIndex(Activity activity, String status, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("status", status);
        request(activity, callback, JBeanBase.class, buildUrl("api/user/changeOpenIndex", params));
    }

    public void checkBargain(Activity activity, String tradeId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("tradeId", tradeId);
        request(activity, callback, JBeanBase.class, buildUrl("api/xiaohao/checkBargain", params));
    }

    public void checkBirthday(boolean isClose, Activity activity, ApiCallback<JBeanCheckBirthday> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The boolean is sent as "1" or "0", so is_close is always present.
        params.put("is_close", isClose ? "1" : "0");
        // This is the only call here that goes through requestWithOption, passing false as the
        // extra option.
        requestWithOption(activity, callback, JBeanCheckBirthday.class, buildUrl("api/user/checkBirthday", params), false);
    }

    public void clickComment(Activity activity, String sourceId, ApiCallback<JBeanClickCommentData> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("sourceId", sourceId);
        request(activity, callback, JBeanClickCommentData.class, buildUrl("api/comment/clickComment", params));
    }

    public void getQqMiniGameFcm(Activity activity, String appId, String link, String type, ApiCallback<BeanQQMiniGameFCM> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("type", type);
        // app_id and link are each optional and are added only when non-empty. type is always put,
        // even if it is null.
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
        params.put("username", username);
        request(activity, callback, JBeanAccountInfo.class, buildUrl("api/user/checkUserInfo", params));
    }

    public void signWatchAddPoints(Activity activity, int type, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("type", String.valueOf(type));
        // The int type is sent as its decimal string, for example 2 becomes "2".
        request(activity, callback, JBeanBase.class, buildUrl("api/watch_log/signWatchAddPoints", params));
    }

    public void getRecommendList(Activity activity, int page, ApiCallback<JBeanPlayerRecommendList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        // type is fixed to "1" and the page size to PAGE_SIZE. Only page varies.
        params.put("type", "1");
        request(activity, callback, JBeanPlayerRecommendList.class, buildUrl("api/game/getRecommendList", params));
    }

    public void getFeedbackList(int page, Activity activity, ApiCallback<JBeanFeedBackList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        request(activity, callback, JBeanFeedBackList.class, buildUrl("/web/feedback/newInform", params));
    }

    public void getMyXiaoHaoByCard(Activity activity, String cardId, ApiCallback<JBeanXiaoHaoChooseAccount> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("cardId", cardId);
        request(activity, callback, JBeanXiaoHaoChooseAccount.class, buildUrl("api/xiaohao/myListByCard", params));
    }

    // autoXh of -1 leaves the parameter out
    public void getMyXiaoHaoByGameId(Activity activity, String gameId, int autoXh, ApiCallback<JBeanXiaoHaoChooseAccount> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        // -1 is the only value that drops autoXh. Every other value, including 0, is sent.
        if (autoXh != -1)
            params.put("autoXh", String.valueOf(autoXh));
        request(activity, callback, JBeanXiaoHaoChooseAccount.class, buildUrl("api/xiaohao/myListByGameId", params));
    }

    public void getMyXiaoHaoByGame(Activity activity, String gameId, ApiCallback<JBeanXiaoHaoChooseAccount> callback) {
        // Passing -1 means autoXh is never sent from this overload.
        getMyXiaoHaoByGameId(activity, gameId, -1, callback);
    }

    public void logCardToRecovery(Activity activity, String id, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", id);
        request(activity, callback, JBeanBase.class, buildUrl("api/card/logToRecovery", params));
    }

    public void deleteAvatar(String userId, Activity activity, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // String.valueOf on a String argument turns a null userId into the literal text "null",
        // not a null value.
        params.put("userId", String.valueOf(userId));
        request(activity, callback, JBeanBase.class, buildUrl("api/admin/delAvatar", params));
    }

    public void deleteComment(String commentId, Activity activity, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // As in deleteAvatar, a null commentId is sent as the text "null".
        params.put("commentId", String.valueOf(commentId));
        request(activity, callback, JBeanBase.class, buildUrl("api/admin/delComment", params));
    }

    public void appointUser(Activity activity, String tradeId, String bargainId, String oldAmount, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("tradeId", tradeId);
        params.put("bargainId", bargainId);
        params.put("oldAmount", oldAmount);
        request(activity, callback, JBeanBase.class, buildUrl("api/xiaohao/appointUser", params));
    }

    public void batchUnsubscribe(Activity activity, String ids, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("ids", ids);
        request(activity, callback, JBeanBase.class, buildUrl("api/game/batchUnsubscribe", params));
    }

    public void bindEmailSimple(Activity activity, String email, String code, int step, String question_1, String
            answer_1, ApiCallback<JBeanBase> callback) {
        // The password fields are passed as empty strings, not null, so both keys are still
        // present with empty values.
        bindEmail(activity, email, code, step, question_1, answer_1, "", "", callback);
    }

    public void bindEmail(Activity activity, String email, String code, int step, String question_1, String
            answer_1, String password, String newPassword, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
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
        params.put("id", String.valueOf(id));
        params.put("cid", cid);
        // The channel is read from ChannelHelper on every call, so it follows whatever that helper
        // holds at that moment.
        params.put("channel", ChannelHelper.getInstance().getChannel());
        request(activity, callback, JBeanBase.class, buildUrl("v2024/index/recordedCid", params));
    }

    public void blockUser(Activity activity, String userId, String state, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("userId", userId);
        // userFrom is fixed to "1" for every block or unblock request from this client.
        params.put("userFrom", "1");
        params.put("state", state);
        request(activity, callback, JBeanBase.class, buildUrl("api/user/blockUser", params));
    }

    public void cancelBargain(Activity activity, String tradeId, String bargainId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("tradeId", tradeId);
        params.put("bargainId", bargainId);
        request(activity, callback, JBeanBase.class, buildUrl("api/xiaohao/cancelBargain", params));
    }

    public void closeOrder(Activity activity, String orderId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("orderId", orderId);
        request(activity, callback, JBeanBase.class, buildUrl("api/order/close", params));
    }

    public void getAllGameCards(Activity activity, String gameId, String xhId, ApiCallback<JBeanAllGet> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        params.put("xhId", xhId);
        request(activity, callback, JBeanAllGet.class, buildUrl("api/card/getGameAllCard", params));
    }

    public void readCard(String cardId, String xhId, Activity activity, ApiCallback<JBeanCardDetail> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("cardId", cardId);
        params.put("xhId", xhId);
        request(activity, callback, JBeanCardDetail.class, buildUrl("api/card/read", params));
    }

    public void getCardNumber(String cardId, String xhId, Activity activity, int autoXh,
                              ApiCallback<JBeanGetCardNumber> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("cardId", cardId);
        params.put("xhId", xhId);
        params.put("autoXh", String.valueOf(autoXh));
        request(activity, callback, JBeanGetCardNumber.class, buildUrl("api/card/get", params));
    }

    public void getCardNumberDefault(String cardId, String xhId, Activity activity, ApiCallback<JBeanGetCardNumber> callback) {
        // This sends autoXh=0 explicitly. Unlike the -1 rule in getMyXiaoHaoByGameId, api/card/get
        // always receives the parameter.
        getCardNumber(cardId, xhId, activity, 0, callback);
    }

    public void searchGiftCenter(int type, String keyword, int page, Activity activity, ApiCallback<JBeanGitfCenter> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("keyword", keyword);
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        request(activity, callback, JBeanGitfCenter.class, buildUrl("api/card/cardList", params));
    }

    public void getCardListSimple(String gameId, String classId, int page, Activity activity, ApiCallback<JBeanCardList>
            callback) {
        // xhId is null here and the page size is PAGE_SIZE, so this is getCardList without an
        // account id.
        getCardList(gameId, classId, null, page, activity, callback);
    }

    public void getAboutUs(Activity activity, ApiCallback<JBeanAboutUs> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The package name is read from the activity, so a null activity throws before any request
        // is made.
        params.put("packageName", activity.getPackageName());
        request(activity, callback, JBeanAboutUs.class, buildUrl("api/common/aboutUs", params));
    }

    public void openExternalUrl(Activity activity, String url) {
        LinkedHashMap<String, String> params = newParams();
        params.put("url", url);
        // No callback is passed, so whatever the server returns for this call never reaches the
        // caller.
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
        // A fresh RBeanReportExtra is made on each call and serialized with the inherited gson
        // into one JSON string parameter.
        params.put("extraJson", gson.toJson(new RBeanReportExtra()));
        request(activity, callback, JBeanBase.class, buildUrl("api/common/report", params));
    }

    public void getReportCategories(Activity activity, ApiCallback<JBeanReportCate> callback) {
        // No parameters are added beyond what newParams supplies.
        request(activity, callback, JBeanReportCate.class, buildUrl("api/common/reportCate", newParams()));
    }

    public void getShareInfo(Activity activity, String type, String id, int isShare,
                             ApiCallback<JBeanShareInfo> callback) {
        // sourceId is "" so source_id is omitted, and is_share follows the isShare rule in
        // getShareInfoFull.
        getShareInfoFull(activity, type, id, isShare, "", callback);
    }

    public void getShareInfoFull(Activity activity, String type, String id, int isShare, String sourceId,
                                 ApiCallback<JBeanShareInfo> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("type", type);
        params.put("id", id);
        // Only a positive isShare is sent. Zero or a negative value leaves is_share out, which is
        // how the default overloads skip it.
        if (isShare > 0) {
            params.put("is_share", String.valueOf(isShare));
        }
        // source_id is left out when it is null or empty, so passing "" from getShareInfo means
        // the same as no source.
        if (!TextUtils.isEmpty(sourceId)) {
            params.put("source_id", sourceId);
        }
        request(activity, callback, JBeanShareInfo.class, buildUrl("api/common/shareInfo", params));
    }

    public void getShareInfoDefault(Activity activity, String type, String id, ApiCallback<JBeanShareInfo> callback) {
        // isShare is 0 and sourceId is "", so neither is_share nor source_id is sent.
        getShareInfo(activity, type, id, 0, callback);
    }

    public void getShareInfoWithSource(Activity activity, String type, String id, String sourceId, ApiCallback<JBeanShareInfo> callback) {
        // isShare is 0, so is_share is left out while source_id is kept when non-empty.
        getShareInfoFull(activity, type, id, 0, sourceId, callback);
    }

    public void getCouponList(Activity activity, String orderType, int page, ApiCallback<JBeanAllCoupon> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("orderType", orderType);
        params.put("page", String.valueOf(page));
        request(activity, callback, JBeanAllCoupon.class, buildUrl("api/coupon/couponList", params));
    }

    public void takeCouponByGame(Activity activity, String gameId, String xhId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        params.put("xhId", xhId);
        request(activity, callback, JBeanBase.class, buildUrl("api/coupon/takeByGameId", params));
    }

    /**
     * This is the same endpoint and parameters as takeCouponByGame. Only the response class
     * differs, JBeanAllGet instead of JBeanBase, so choose the method by the result shape you
     * need.
     */
    public void takeAllCouponByGame(Activity activity, String gameId, String xhId, ApiCallback<JBeanAllGet> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        params.put("xhId", xhId);
        request(activity, callback, JBeanAllGet.class, buildUrl("api/coupon/takeByGameId", params));
    }

    public void getGameDetail(String id, String packageName, Activity activity, ApiCallback<JBeanGameDetail> callback) {
        LinkedHashMap<String, String> params = newParams();
        // A non-empty id wins. packageName is sent only when id is null or empty, and then it goes
        // even if it is null itself.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        } else {
            params.put("packageName", packageName);
        }
        // boxPackageName is always the package of the calling activity, so activity must be
        // non-null here.
        params.put("boxPackageName", activity.getPackageName());
        request(activity, callback, JBeanGameDetail.class, buildUrl("cloud/Game/detail", params));
    }

    public void getCloudScreenshot(Activity activity, String equipId, String appId, ApiCallback<BeanCloudScreenshot> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("equip_id", equipId);
        params.put("app_id", appId);
        // The path is not a literal here. It comes from CloudApiPaths at call time, as in
        // getCloudEquip.
        request(activity, callback, BeanCloudScreenshot.class, buildUrl(CloudApiPaths.INSTANCE.getScreenshotPath(), params));
    }

    public void dailySign(Activity activity, ApiCallback<JBeanBase> callback) {
        // The daily sign-in sends only the base parameters from newParams.
        request(activity, callback, JBeanBase.class, buildUrl("cloud/cloud_task/daySign", newParams()));
    }

    public void takeCloudTask(Activity activity, String taskId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("task_id", taskId);
        request(activity, callback, JBeanBase.class, buildUrl("cloud/cloud_task/take", params));
    }

    public void rewardCloudTask(Activity activity, String taskId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("task_id", taskId);
        request(activity, callback, JBeanBase.class, buildUrl("cloud/cloud_task/reward", params));
    }

    public void getCloudEquip(Activity activity, String equipId, String appId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("equip_id", equipId);
        params.put("app_id", appId);
        // The endpoint path is looked up from CloudApiPaths. The response is parsed only as
        // JBeanBase.
        request(activity, callback, JBeanBase.class, buildUrl(CloudApiPaths.INSTANCE.getEquipPath(), params));
    }

    public void commentAction(BeanComment comment, String action, Activity activity, ApiCallback<JBeanInt> callback) {
        LinkedHashMap<String, String> params = newParams();
        // comment must be non-null. Both sourceId and commentId come from it and are sent together
        // with action.
        params.put("sourceId", comment.getSourceId());
        params.put("commentId", comment.getCommentId());
        params.put("action", action);
        request(activity, callback, JBeanInt.class, buildUrl("api/comment/action", params));
    }

    public void getCommentList(String sourceId, String order, int page, int listRows, Activity activity, ApiCallback<JBeanCommentList> callback) {
        // classId is null and so is justSum, so only sourceId, order, page and listRows carry
        // caller values.
        getCommentListByClass(null, sourceId, order, page, listRows, activity, callback);
    }

    public void getCommentListByClass(String classId, String sourceId, String order, int page, int listRows, Activity activity, ApiCallback<JBeanCommentList> callback) {
        getCommentsNew(classId, sourceId, order, null, page, listRows, activity, callback);
    }

    public void getCommentsNew(String classId, String sourceId, String order, String justSum, int page, int listRows,
                               Activity activity, ApiCallback<JBeanCommentList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("classId", classId);
        params.put("sourceId", sourceId);
        params.put("page", String.valueOf(page));
        // The int listRows is turned into a string here, so 0 is sent as "0".
        params.put("listRows", String.valueOf(listRows));
        params.put("order", order);
        params.put("justSum", justSum);
        request(activity, callback, JBeanCommentList.class, buildUrl("api/comment/commentsNew", params));
    }

    public void getCommentsOrdered(String sourceId, String order, String justSum, int page, int listRows, Activity activity, ApiCallback<JBeanCommentList> callback) {
        // classId is fixed to null, while justSum is taken from the caller.
        getCommentsNew(null, sourceId, order, justSum, page, listRows, activity, callback);
    }

    public void getLatestComments(String classId, String sourceId, Activity activity, ApiCallback<JBeanCommentList> callback) {
        // This is a fixed request: order "2", page 1 and listRows 0, with justSum left null.
        // Callers cannot page through it.
        getCommentsNew(classId, sourceId, "2", null, 1, 0, activity, callback);
    }

    public void getHotComments(String sourceId, int page, int listRows, Activity activity, ApiCallback<JBeanCommentList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("sourceId", sourceId);
        params.put("page", String.valueOf(page));
        params.put("listRows", String.valueOf(listRows));
        request(activity, callback, JBeanCommentList.class, buildUrl("api/comment/hots", params));
    }

    public void getMyComments(int page, Activity activity, ApiCallback<JBeanCommentList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        request(activity, callback, JBeanCommentList.class, buildUrl("api/comment/mine", params));
    }

    public void getQuickCommentList(Activity activity, ApiCallback<JBeanQuickCommon> callback) {
        request(activity, callback, JBeanQuickCommon.class, buildUrl("api/comment/quickList", newParams()));
    }

    public void markCommentRead(int type, Activity activity, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("type", String.valueOf(type));
        request(activity, callback, JBeanBase.class, buildUrl("api/comment/commentRead", params));
    }

    public void getReplies(String classId, String sourceId, String commentId, int page, String order, Activity activity,
                           ApiCallback<JBeanComment> callback) {
        // listRows is PAGE_SIZE passed as a string, not an int as in the comment list methods.
        getRepliesNew(classId, sourceId, commentId, page, PAGE_SIZE, order, activity, callback);
    }

    public void getRepliesNew(String classId, String sourceId, String commentId, int page, String listRows,
                              String order, Activity activity, ApiCallback<JBeanComment> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("classId", classId);
        params.put("sourceId", sourceId);
        params.put("commentId", commentId);
        params.put("order", order);
        params.put("page", String.valueOf(page));
        params.put("listRows", listRows);
        request(activity, callback, JBeanComment.class, buildUrl("api/comment/repliesNew", params));
    }

    public void getReplyMe(int page, Activity activity, ApiCallback<JBeanCommentList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        request(activity, callback, JBeanCommentList.class, buildUrl("api/comment/replyMe", params));
    }

    public void getSomeoneComments(String userId, int page, Activity activity, ApiCallback<JBeanCommentList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("userId", userId);
        params.put("page", String.valueOf(page));
        request(activity, callback, JBeanCommentList.class, buildUrl("api/comment/someone", params));
    }

    public void submitWithNullClass(int type, String sourceId, String content, String parentId, String userId, List<String> imgs,
                                    boolean fromUser, boolean fromCheckAccount, Activity activity, ApiCallback<JBeanBase> callback) {
        // This delegates with classId null. Every other argument is passed through unchanged.
        submitComment(null, type, sourceId, content, parentId, userId, imgs, fromUser, fromCheckAccount, activity, callback);
    }
}
