package app.api;

import android.app.Activity;
import android.text.TextUtils;

import cn.luhaoming.libraries.bean.BeanApkInfo;
import com.a3733.cwbgamebox.bean.CreateBuyGameOrder;
import com.a3733.cwbgamebox.bean.CreateBuyGameOrder2;
import com.a3733.gamebox.bean.CommonDetailRecdData;
import com.a3733.gamebox.bean.JBeanAllCoupon;
import com.a3733.gamebox.bean.JBeanAttention;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanCoupon;
import com.a3733.gamebox.bean.JBeanCouponFisrtReceive;
import com.a3733.gamebox.bean.JBeanGameCateNav;
import com.a3733.gamebox.bean.JBeanGameCateSimple;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.bean.JBeanGameSubscribe;
import com.a3733.gamebox.bean.JBeanGetCardNumber;
import com.a3733.gamebox.bean.JBeanTradeCate;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount;
import com.a3733.gamebox.bean.JBeanXiaoHaoCreateOrder;
import com.a3733.gamebox.bean.JBeandDynamic;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.bean.homepage.JBeanGameCollect;
import com.a3733.gamebox.vest.zuhao.bean.ZhBuyGameOrderData;
import crypto.RsaUtils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Each method builds one endpoint's parameter map and hands it to the shared execute path. The
 * result is parsed into the given bean class and delivered to the callback.
 */
public class GameApi extends BaseApi {

    /**
     * Page size as a string, ready to put straight into the string-only parameter map. "20" means
     * twenty rows per page wherever listRows uses it.
     */
    public static final String PAGE_SIZE = "20";
    /**
     * A smaller page size kept as a string for the same reason.
     */
    public static final String LIST_ROWS_SMALL = "10";

    public void submitComment(String classId, int rating, String sourceId, String replyOuterId, String replyCommentId,
                              String content, List<String> images, boolean isQuick, boolean isInstalled,
                              Activity activity, ApiCallback<JBeanBase> callback) {
        // Every request starts from commonParams(), and the keys for this endpoint are added on
        // top. Since it is a LinkedHashMap, keys keep the order they were put in, and putting an
        // existing key again replaces its value.
        LinkedHashMap<String, String> q = commonParams();
        q.put("classId", classId);
        q.put("rating", String.valueOf(rating));
        q.put("sourceId", sourceId);
        q.put("replyOuterId", replyOuterId);
        q.put("replyCommentId", replyCommentId);
        q.put("content", content);
        q.put("isQuick", String.valueOf(isQuick));
        q.put("installed", String.valueOf(isInstalled));
        // "images" is sent only for a non-empty list, as a JSON array string built by Gson. A null
        // or empty list leaves the key out entirely rather than sending "[]".
        if (images != null && !images.isEmpty()) {
            // The list is serialized into one string field, because the request map holds only
            // string values.
            q.put("images", gson.toJson(images));
        }
        execute(activity, callback, JBeanBase.class, buildRequest("api/comment/submit", q));
    }

    public void submitSimpleComment(String sourceId, String replyOuterId, String replyCommentId, String content,
                                    List<String> images, Activity activity, ApiCallback<JBeanBase> callback) {
        // This always passes rating 0 and false for both isQuick and isInstalled, and delegates to
        // submitWithNullClass instead of building its own map.
        submitWithNullClass(0, sourceId, replyOuterId, replyCommentId, content, images, false, false, activity, callback);
    }

    /**
     * 提交评论，可附带编辑中的评论与草稿 id
     */
    public void submit(String classId, int rating, String sourceId, String replyOuterId, String replyCommentId, String content, List<String> images,
                       boolean isQuick, boolean isInstalled, Activity activity, String displayPlayTime, BeanComment editedComment, String commentDraftId,
                       ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = commonParams();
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
        // displayPlayTime is put as given, with no empty check. Callers pass the server's expected
        // flag string.
        q.put("is_show_playtime", displayPlayTime);
        // is_show_model is always "0" here. Callers cannot turn it on through this method.
        q.put("is_show_model", "0");
        // Editing needs both comment_id and is_update=1. Without an edited comment, is_update is
        // still sent explicitly as "0" rather than left out.
        if (editedComment != null) {
            q.put("comment_id", editedComment.getCommentId());
            q.put("is_update", "1");
        } else {
            q.put("is_update", "0");
        }
        // The draft id goes under the generic "id" key, and only when present. An empty string is
        // treated as no draft, so a new comment is not tied to draft "".
        if (!TextUtils.isEmpty(commentDraftId)) {
            q.put("id", commentDraftId);
        }
        execute(activity, callback, JBeanBase.class, buildRequest("api/comment/submit", q));
    }

    public void uploadGame(Activity activity, String apkUrl, String gameId, String content, String gamePlayUrl,
                           ArrayList<String> imgList, String typeId, String moduleId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = commonParams();

        q.put("file_url", apkUrl);
        q.put("file_name", gameId);
        q.put("content", content);
        q.put("apk_icon", gamePlayUrl);
        q.put("cate", typeId);
        q.put("tag", moduleId);
        if (imgList != null && !imgList.isEmpty()) {
            q.put("imgs", gson.toJson(imgList));
        }
        // This uses executeWithOption with false instead of execute, like deleteCheatCode and
        // deletePlayingGames. The false switches off one option of the shared request path for
        // this call.
        executeWithOption(activity, callback, JBeanBase.class, buildRequest("api/user/upGame", q), false);
    }

    // 调试模式下直接返回明文
    public final String encryptSecret(String secret) {
        // An empty or null secret returns the empty string without calling RSA. Trade requests
        // therefore always carry a "secret" key, even when there is nothing to hide.
        if (TextUtils.isEmpty(secret)) {
            return "";
        }
        // With debugMode set, the secret is sent as plaintext so requests stay readable while
        // debugging. Nothing else changes, so the server has to accept both forms for the same
        // field.
        if (debugMode) {
            return secret;
        }
        // The embedded string is a Base64 public key, split by spaces. Only the holder of the
        // matching private key can read the result, and the client can never decrypt it again. If
        // the key is replaced, the server's private key must change in step, or every trade secret
        // becomes unreadable.
        return RsaUtils.encrypt(secret,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmhp7mF5m6COjZZbt7nxAfLcGm Tbv4gpa3UyAoUBzZpeKwNzXv3nG8xdHtyS0wSKzec5HzJaRkLo7uwuTV6xbBe5qK aC9GjiVioyIfnZdah/K3O8QUfweSC+m+zdQ//SlIvHqKjuTeHmKmMw4trzgKZh8w ZoCItar4caX4VvlLQwIDAQAB");
    }

    public void sendDebugEvent(int typeId, String event) {
        LinkedHashMap<String, String> params = commonParams();
        params.put("typeId", typeId + "");
        params.put("detail", event);
        // The activity and callback are both null: this is fire-and-forget, and no result reaches
        // the caller. typeId is turned into text by concatenating it with "".
        executeWithOption(null, null, JBeanBase.class, buildRequest("api/event/debug", params), false);
    }

    public void markFeedbackRead(Activity activity, ApiCallback<JBeanBase> callback) {
        execute(activity, callback, JBeanBase.class, buildRequest("web/feedback/feedbackRead", commonParams()));
    }

    public void focusUser(Activity activity, String id, String focusId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("memId", id);
        q.put("type", focusId);
        execute(activity, callback, JBeanBase.class, buildRequest("api/user/focusUser", q));
    }

    public void addGameQuestion(Activity activity, String gameId, String content, String questionId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("game_id", gameId);
        q.put("content", content);
        q.put("pid", questionId);
        execute(activity, callback, JBeanBase.class, buildRequest("api/game/addGameQA", q));
    }

    public void getRecommendGameDetail(String gameId, Activity activity, ApiCallback<CommonDetailRecdData> callback) {
        LinkedHashMap<String, String> q = commonParams();
        // With an empty or null game id, "id" is left out and the request carries only the common
        // parameters.
        if (!TextUtils.isEmpty(gameId)) {
            q.put("id", gameId);
        }
        execute(activity, callback, CommonDetailRecdData.class, buildRequest("v2024/game/detailRecommendGame", q));
    }

    public void getGameCategories(Activity activity, ApiCallback<JBeanGameCateNav> callback) {
        execute(activity, callback, JBeanGameCateNav.class, buildRequest("api/game/cate", commonParams()));
    }

    public void getGameClassList(Activity activity, ApiCallback<JBeanGameCateNav> callback) {
        execute(activity, callback, JBeanGameCateNav.class, buildRequest("api/game/getGameClassList", commonParams()));
    }

    public void getCategoryTheme(String typeId, Activity activity, ApiCallback<JBeanGameCateNav> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("classId", typeId);
        execute(activity, callback, JBeanGameCateNav.class, buildRequest("api/game/getCateTheme", q));
    }

    public void getGameCategoriesSimple(String typeId, Activity activity, ApiCallback<JBeanGameCateSimple> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("classId", typeId);
        execute(activity, callback, JBeanGameCateSimple.class, buildRequest("api/game/cate", q));
    }

    public void getTradeCategories(Activity activity, ApiCallback<JBeanTradeCate> callback) {
        execute(activity, callback, JBeanTradeCate.class, buildRequest("api/game/cateForTrade", commonParams()));
    }

    public void receiveNewCoupon(Activity activity, String ids, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("couponIds", ids);
        execute(activity, callback, JBeanBase.class, buildRequest("v2024/beginner/receiveNewCoupon", q));
    }

    public void getGameCoupons(Activity activity, int id, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> q = commonParams();
        // A page of 0 is treated as "not given": the key is left out and the server picks its
        // default page. Every other value, negative ones included, is sent.
        if (id != 0) {
            q.put("page", String.valueOf(id));
        }
        execute(activity, callback, JBeanGameList.class, buildRequest("api/coupon/gameCoupons", q));
    }

    public void takeCoupon(Activity activity, String id, String showType, ApiCallback<JBeanCoupon> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("couponId", id);
        q.put("xhId", showType);
        execute(activity, callback, JBeanCoupon.class, buildRequest("api/coupon/take", q));
    }

    public void getCouponPush(Activity activity, ApiCallback<JBeanCoupon> callback) {
        execute(activity, callback, JBeanCoupon.class, buildRequest("api/coupon/getPush", commonParams()));
    }

    public void isFirstCouponReceived(Activity activity, ApiCallback<JBeanCouponFisrtReceive> callback) {
        execute(activity, callback, JBeanCouponFisrtReceive.class, buildRequest("api/coupon/isReceiveFirstC", commonParams()));
    }

    public void getAllCoupons(Activity activity, String id, String showType, ApiCallback<JBeanAllCoupon> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("gameId", id);
        q.put("xhId", showType);
        execute(activity, callback, JBeanAllCoupon.class, buildRequest("api/coupon/coupon", q));
    }

    public void getMyCoupons(Activity activity, String showType, int id, ApiCallback<JBeanCoupon> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("state", showType);
        // Unlike getGameCoupons, the page is always sent here, including 0.
        q.put("page", String.valueOf(id));
        execute(activity, callback, JBeanCoupon.class, buildRequest("api/coupon/mine", q));
    }

    public void getPushCoupons(Activity activity, ApiCallback<JBeanCoupon> callback) {
        execute(activity, callback, JBeanCoupon.class, buildRequest("api/coupon/push", commonParams()));
    }

    public void createBuyGameOrder(Activity activity, String id, String type, ApiCallback<CreateBuyGameOrder> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("game_id", id);
        q.put("payWay", type);
        // Order and pay calls go through buildPayRequest instead of buildRequest. The false
        // argument is passed the same way in all three order methods.
        execute(activity, callback, CreateBuyGameOrder.class, buildPayRequest("api/game/createBuyGameOrder", q, false));
    }

    public void createZhMjbOrder(Activity activity, String gameId, String price, boolean isWeChat, ApiCallback<ZhBuyGameOrderData> callback) {
        LinkedHashMap<String, String> q = commonParams();
        // The boolean maps to one of exactly two payWay codes. Any other pay channel needs a
        // different method.
        q.put("payWay", isWeChat ? "wx" : "zfb_dmf");
        q.put("amount", price);
        q.put("game_id", gameId);
        execute(activity, callback, ZhBuyGameOrderData.class, buildPayRequest("api/Zhmjb/mjbitem", q, false));
    }

    public void createBuyGameOrder2(Activity context, String orderCode, String mode, String payMode, ApiCallback<CreateBuyGameOrder2> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("orderId", orderCode);
        q.put("orderType", mode);
        q.put("payWay", payMode);
        // The order code and mode are sent as given, and the returned bean carries the payment
        // result for that order.
        execute(context, callback, CreateBuyGameOrder2.class, buildPayRequest("pay/api/getPayUrl", q, false));
    }

    public void createXiaoHaoRecycleOrder(Activity activity, int id, String price, ApiCallback<JBeanXiaoHaoCreateOrder> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("recycleId", String.valueOf(id));
        q.put("rmb", price);
        execute(activity, callback, JBeanXiaoHaoCreateOrder.class, buildRequest("api/xiaohao/createOrderJL", q));
    }

    public void createXiaoHaoTrade(Activity activity, String price, String showType, String notification, String relatedId, String state,
                                   String targetId, ArrayList<String> externalId, String imageId, String gameId, String name, String type,
                                   ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("xhId", price);
        q.put("price", showType);
        q.put("title", notification);
        q.put("gameArea", relatedId);
        q.put("desc", state);
        // The secret goes through encryptSecret before it is put in the map, so the raw value
        // never enters the shared parameter map outside debug mode.
        q.put("secret", encryptSecret(targetId));
        if (externalId != null && !externalId.isEmpty()) {
            q.put("images", gson.toJson(externalId));
        }
        q.put("smsCode", imageId);
        q.put("videoUrl", gameId);
        q.put("roleName", type);
        q.put("specifyUser", name);
        execute(activity, callback, JBeanBase.class, buildRequest("api/xiaohao/createTrade", q));
    }

    public void createXiaoHaoTradeWithPlayFrom(Activity activity, String xhId, String price, String title,
                                               String gameArea, String desc, String secret, ArrayList<String> images,
                                               String smsCode, String videoUrl, String specifyUser, String roleName,
                                               String playFrom, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("xhId", xhId);
        q.put("price", price);
        q.put("title", title);
        q.put("gameArea", gameArea);
        q.put("desc", desc);
        // This works the same as the plain createTrade call, including the empty-string result for
        // an empty secret. playFrom is the only extra field, and it is added only when non-empty.
        q.put("secret", encryptSecret(secret));
        if (images != null && !images.isEmpty()) {
            q.put("images", gson.toJson(images));
        }
        q.put("smsCode", smsCode);
        q.put("videoUrl", videoUrl);
        q.put("roleName", roleName);
        q.put("specifyUser", specifyUser);
        if (!TextUtils.isEmpty(playFrom)) {
            q.put("playFrom", playFrom);
        }
        execute(activity, callback, JBeanBase.class, buildRequest("api/xiaohao/createTrade", q));
    }

    public void createXiaoHaoAccount(Activity activity, String nickname, String gameId, ApiCallback<JBeanXiaoHaoChooseAccount> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("gameId", gameId);
        q.put("nickname", nickname);
        execute(activity, callback, JBeanXiaoHaoChooseAccount.class, buildRequest("api/xiaohao/create", q));
    }

    public void deleteCheatCode(Activity activity, int id, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("id", String.valueOf(id));
        executeWithOption(activity, callback, JBeanBase.class, buildRequest("v2024/simulator/delCheatCode", q), false);
    }

    public void deleteCommentDraft(Activity activity, int id, String draftId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("class_id", String.valueOf(id));
        q.put("ids", draftId);
        execute(activity, callback, JBeanBase.class, buildRequest("api/comment/delDraft", q));
    }

    public void deleteComment(Activity activity, String id, String id2, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("source_id", id);
        q.put("comment_id", id2);
        execute(activity, callback, JBeanBase.class, buildRequest("api/comment/delComment", q));
    }

    public void deletePlayingGames(Activity activity, String gameId, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("game_ids", gameId);
        executeWithOption(activity, callback, JBeanBase.class, buildRequest("v2024/playing/gameDelete", q), false);
    }

    public void deleteOrder(Activity activity, String id, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("orderId", id);
        execute(activity, callback, JBeanBase.class, buildRequest("api/order/delOrder", q));
    }

    public void reportBannerStat(Activity activity, String id, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("id", id);
        execute(activity, callback, JBeanBase.class, buildRequest("api/statistics/banner", q));
    }

    public void fetchNewUser(Activity activity, ApiCallback<JBeanBase> callback) {
        execute(activity, callback, JBeanBase.class, buildRequest("api/user/newUser", commonParams()));
    }

    public void reportToutiaoStat(Activity activity, String id, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("id", id);
        execute(activity, callback, JBeanBase.class, buildRequest("api/statistics/toutiao", q));
    }

    public void getDynamicList(int taId, int page, int listRows, Activity activity, ApiCallback<JBeandDynamic> callback) {
        LinkedHashMap<String, String> q = commonParams();
        // The int is sent as "type". getAttentionList calls the same endpoint with the same three
        // keys and only parses the reply into a different bean.
        q.put("type", String.valueOf(taId));
        q.put("page", String.valueOf(page));
        q.put("listRows", String.valueOf(listRows));
        execute(activity, callback, JBeandDynamic.class, buildRequest("api/dynamic/find", q));
    }

    public void getAttentionList(int cycleId, int page, int listRows, Activity activity, ApiCallback<JBeanAttention> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("type", String.valueOf(cycleId));
        q.put("page", String.valueOf(page));
        q.put("listRows", String.valueOf(listRows));
        execute(activity, callback, JBeanAttention.class, buildRequest("api/dynamic/find", q));
    }

    public void sendMail(String email, String mailType, String callType, String encryptedMail,
                         String randstr, Activity activity, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("email", email);
        q.put("step", mailType);
        q.put("type", callType);
        q.put("ticket", encryptedMail);
        q.put("randStr", randstr);
        execute(activity, callback, JBeanBase.class, buildRequest("api/mail/send", q));
    }

    public void getSpeedUpList(int type, String listRows, String page, Activity activity, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("page", String.valueOf(type));
        // listRows is fixed at PAGE_SIZE. The listRows and page arguments fill "order" and
        // "sizeId" instead, and the int fills "page".
        q.put("listRows", PAGE_SIZE);
        q.put("order", listRows);
        q.put("sizeId", page);
        execute(activity, callback, JBeanGameList.class, buildRequest("api/game/speedUpList", q));
    }

    public void subscribeGame(String gameId, int status, Activity activity, ApiCallback<JBeanGameSubscribe> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("gameId", gameId);
        q.put("status", String.valueOf(status));
        execute(activity, callback, JBeanGameSubscribe.class, buildRequest("api/game/subscribe", q));
    }

    public void getSubscribedGames(int page, Activity activity, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("page", String.valueOf(page));
        q.put("listRows", PAGE_SIZE);
        execute(activity, callback, JBeanGameList.class, buildRequest("api/game/subscribeGames", q));
    }

    public void supplySign(String gameId, String date, Activity activity, ApiCallback<JBeanGetCardNumber> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("game_id", gameId);
        q.put("date", date);
        execute(activity, callback, JBeanGetCardNumber.class, buildRequest("api/game_sign_in/supplySign", q));
    }

    public void getTitleHints(String filter, int page, int keyword, boolean content, Activity activity, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("keyword", filter);
        q.put("page", String.valueOf(page));
        // The int argument becomes listRows and the boolean becomes "all" as "true" or "false".
        // getAllTitleHints sends "all" as "1" instead, so the two calls use different formats for
        // the same key.
        q.put("listRows", String.valueOf(keyword));
        q.put("all", String.valueOf(content));
        execute(activity, callback, JBeanGameList.class, buildRequest("api/game/titleHints", q));
    }

    public void getAllTitleHints(String keyword, Activity activity, int page, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("keyword", keyword);
        q.put("page", String.valueOf(page));
        // No listRows is sent, so the server's default page size applies.
        q.put("all", "1");
        execute(activity, callback, JBeanGameList.class, buildRequest("api/game/titleHints", q));
    }

    public void getTpGames(int page, Activity activity, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("page", String.valueOf(page));
        q.put("listRows", PAGE_SIZE);
        execute(activity, callback, JBeanGameList.class, buildRequest("api/game/tpList", q));
    }

    public void getRecommendGames(int page, Activity activity, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("page", String.valueOf(page));
        q.put("listRows", PAGE_SIZE);
        execute(activity, callback, JBeanGameList.class, buildRequest("api/game/tuijian", q));
    }

    public void tweetGame(Activity activity, String name, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("gameId", name);
        execute(activity, callback, JBeanBase.class, buildRequest("api/game/tweetsGame", q));
    }

    public void upgradeGames(List<BeanApkInfo> apkList, Activity activity, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> q = commonParams();
        // If serialization fails, the exception is only logged and the request still goes out
        // without "gameJson". The callback then sees the server's reply to a request with no apk
        // list.
        try {
            String json = gson.toJson(apkList);
            q.put("gameJson", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        execute(activity, callback, JBeanGameList.class, buildRequest("api/game/upgrade", q));
    }

    public void getZeroGames(Activity activity, int page, ApiCallback<JBeanGameCollect> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("page", String.valueOf(page));
        q.put("listRows", PAGE_SIZE);
        execute(activity, callback, JBeanGameCollect.class, buildRequest("api/game/zeroGame", q));
    }

    public void checkDownload(String id, Activity activity, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("gameId", id);
        execute(activity, callback, JBeanBase.class, buildRequest("api/game/checkDown", q));
    }

    public void getIndexGames(String classId, String typeId, String themeId, int page, Activity activity, ApiCallback<JBeanGameList> callback) {
        // An empty filter is not sent as a keyword, so this call behaves like an unfiltered
        // listing.
        getIndexGamesByFilter(classId, typeId, themeId, page, "", activity, callback);
    }

    public void getIndexGamesByFilter(String classId, String typeId, String themeId, int page, String filter, Activity activity, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> q = commonParams();
        // classId is always put, even when null or empty. type, theme and keyword are added only
        // when non-empty.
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
        execute(activity, callback, JBeanGameList.class, buildRequest("api/game/index_v1", q));
    }

    public void clickHotWord(String id, Activity activity, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("keyword", id);
        execute(activity, callback, JBeanBase.class, buildRequest("api/game/clickHotWord", q));
    }

    public void getGameCollect(Activity activity, String id, int page, ApiCallback<JBeanGameCollect> callback) {
        LinkedHashMap<String, String> q = commonParams();
        q.put("id", id);
        q.put("page", String.valueOf(page));
        execute(activity, callback, JBeanGameCollect.class, buildRequest("api/collect/gameCollect", q));
    }

}
