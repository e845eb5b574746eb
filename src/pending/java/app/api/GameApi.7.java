package app.api;

import android.app.Activity;
import android.text.TextUtils;
import app.account.IndexConfig;
import app.account.PreferenceStore;
import com.a3733.cwbgamebox.bean.BeanHmyPlayTime;
import com.a3733.cwbgamebox.bean.HmyGameConfigBean;
import com.a3733.cwbgamebox.bean.OpenAccountPayResult;
import com.a3733.gamebox.bean.BeanCheckAccount;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanAdAndCoupon;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanCardDetail;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.bean.JBeanGoldDial;
import com.a3733.gamebox.bean.JBeanGoldRaffle;
import com.a3733.gamebox.bean.JBeanGoldWon;
import com.a3733.gamebox.bean.JBeanIndexAdConfigExtra;
import com.a3733.gamebox.bean.JBeanIndexExtra;
import com.a3733.gamebox.bean.JBeanIndexIndex;
import com.a3733.gamebox.bean.JBeanOnline;
import com.a3733.gamebox.bean.JBeanPlayerRecommendInfo;
import com.a3733.gamebox.bean.JBeanPlayerRecommendList;
import com.a3733.gamebox.bean.JBeanPolishSaleAccount;
import com.a3733.gamebox.bean.JBeanPushAd;
import com.a3733.gamebox.bean.JBeanRsaKey;
import com.a3733.gamebox.bean.JBeanTouTiao;
import com.a3733.gamebox.bean.JBeanTransForm;
import com.a3733.gamebox.bean.JBeanVideoRecommend;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseGame;
import com.a3733.gamebox.bean.JBeanXiaoHaoManage;
import com.a3733.gamebox.bean.JBeanXiaoHaoMyRecycle;
import com.a3733.gamebox.bean.JBeanXiaoHaoOrder;
import com.a3733.gamebox.bean.JBeanXiaoHaoPaySum;
import com.a3733.gamebox.bean.JBeanXiaoHaoPayUrl;
import com.a3733.gamebox.bean.JBeanXiaoHaoStatus;
import com.a3733.gamebox.bean.JBeanXiaoHaoTrade;
import com.a3733.gamebox.bean.JBeanXiaoHaoTradeDetail;
import com.a3733.gamebox.bean.JBeanXiaoHaoVideo;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.bean.homepage.JBeanHomeDownAct;
import com.a3733.gamebox.bean.homepage.JBeanHomeDownAct2Info;
import com.a3733.gamebox.bean.homepage.JBeanHomeDownActInfo;
import com.a3733.gamebox.bean.homepage.JBeanHomePage;
import com.a3733.gamebox.bean.homepage.JBeanHomeWeekWealIndex;
import com.a3733.gamebox.bean.homepage.JBeanHomeWeekWealItem;
import com.a3733.gamebox.vest.zuhao.bean.ZhDetailData;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.blankj.utilcode.util.AppUtils;

/**
 * Thin request builders: each method fills an ordered parameter map from newParams(), turns it
 * into a URL with buildUrl or buildSignedUrl, and hands it to request or requestWithOption with
 * the bean class the response is parsed into.
 */
public class GameApi extends BaseApi {

    /**
     * Page sizes are kept as strings because every query value in the parameter map is a String;
     * PAGE_SIZE sends 20 rows per page and LIST_ROWS_SMALL sends 10.
     */
    public static final String PAGE_SIZE = "20";
    public static final String LIST_ROWS_SMALL = "10";

    public void getVideoRecommendList(int page, Activity activity, ApiCallback<JBeanVideoRecommend> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        String url = buildUrl("api/game/getVideoList", params);
        request(activity, callback, JBeanVideoRecommend.class, url);
    }

    public void getAdAndCoupon(Activity activity, ApiCallback<JBeanAdAndCoupon> callback) {
        String url = buildUrl("api/index/adAndCoupon", newParams());
        request(activity, callback, JBeanAdAndCoupon.class, url);
    }

    public void uploadAdInfo(Activity activity, List<Map<String, String>> list, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The adInfo field is left out entirely when the list is null or empty, so the endpoint
        // then receives only the common parameters rather than an empty JSON array.
        if (list != null && !list.isEmpty()) {
            params.put("adInfo", JsonUtil.toJson(list));
        }
        String url = buildUrl("api/index/adInfo", params);
        request(activity, callback, JBeanBase.class, url);
    }

    public void loadIndexExtra(Activity activity, String use_ewm, ApiCallback<JBeanIndexExtra> callback) {
        loadSettingInit(activity, false, false, use_ewm, callback);
    }

    /**
     * Startup and retry are sent as the literal text "true" or "false", since String.valueOf on a
     * boolean yields those words.
     */
    public void loadSettingInit(Activity activity, boolean startup, boolean retry, String use_ewm, ApiCallback<JBeanIndexExtra> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("startup", String.valueOf(startup));
        params.put("retry", String.valueOf(retry));
        params.put("use_ewm", use_ewm);
        // The first install time from PreferenceStore goes out as "fit" on every init call,
        // whatever the startup and retry flags are.
        params.put("fit", String.valueOf(PreferenceStore.getInstance().getGameBoxFirstInstallTime()));
        String url = buildUrl("v2025/Setting/init", params);
        // Uses requestWithOption with false, unlike the plain request calls, so any behaviour tied
        // to that flag differs from the other endpoints; the same choice is made for the cloud SDK
        // calls and the popup close log.
        requestWithOption(activity, callback, JBeanIndexExtra.class, url, false);
    }

    public void getIndexAdConfig(Activity activity, ApiCallback<JBeanIndexAdConfigExtra> callback) {
        String url = buildUrl("api/index/getAd", newParams());
        request(activity, callback, JBeanIndexAdConfigExtra.class, url);
    }

    public void getHomeDownActivity(Activity activity, ApiCallback<JBeanHomeDownAct> callback) {
        String url = buildUrl("api/index/getDownActivity", newParams());
        request(activity, callback, JBeanHomeDownAct.class, url);
    }

    /**
     * Shares the getDownActivityInfo endpoint with getHomeDownActivityInfo; only the bean class
     * the response is parsed into differs, so both beans must fit the same payload.
     */
    public void getHomeDownActivity2Info(Activity activity, int id, ApiCallback<JBeanHomeDownAct2Info> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", String.valueOf(id));
        String url = buildUrl("api/index/getDownActivityInfo", params);
        request(activity, callback, JBeanHomeDownAct2Info.class, url);
    }

    public void getHomeDownActivityInfo(Activity activity, int id, ApiCallback<JBeanHomeDownActInfo> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", String.valueOf(id));
        String url = buildUrl("api/index/getDownActivityInfo", params);
        request(activity, callback, JBeanHomeDownActInfo.class, url);
    }

    // 卡片领取奖励
    public void receiveCardPrize(Activity activity, int id, String xhId, ApiCallback<JBeanCardDetail> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", String.valueOf(id));
        // xh_id is added only when xhId is non-null and non-empty, so a blank value is never sent
        // as an empty field.
        if (!TextUtils.isEmpty(xhId)) {
            params.put("xh_id", xhId);
        }
        // The path spelling receiveRrize must match the server route exactly; correcting it here
        // would point the call at a different path.
        String url = buildUrl("api/index/receiveRrize", params);
        request(activity, callback, JBeanCardDetail.class, url);
    }

    public void getHomeWeekWealIndex(Activity activity, ApiCallback<JBeanHomeWeekWealIndex> callback) {
        String url = buildUrl("api/week_welfare/index", newParams());
        request(activity, callback, JBeanHomeWeekWealIndex.class, url);
    }

    public void getHomeWeekWealItem(Activity activity, int type, ApiCallback<JBeanHomeWeekWealItem> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Concatenating with "" gives the same decimal text as String.valueOf, so type 3 is sent
        // as "3".
        params.put("type", "" + type);
        String url = buildUrl("api/week_welfare/item", params);
        request(activity, callback, JBeanHomeWeekWealItem.class, url);
    }

    // 小号回收-选择游戏
    public void getXiaoHaoGameList(Activity activity, int page, String keyword, ApiCallback<JBeanXiaoHaoChooseGame> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("keyword", keyword);
        String url = buildUrl("api/xiaohao/gameList", params);
        request(activity, callback, JBeanXiaoHaoChooseGame.class, url);
    }

    // 小号管理
    public void getXiaoHaoManage(Activity activity, int page, String keyword, ApiCallback<JBeanXiaoHaoManage> callback) {
        // An empty appId is passed so the shared builder always carries the appId key; this
        // overload therefore differs from the by-app variant only in the value sent.
        getXiaoHaoManageByApp(activity, page, keyword, "", callback);
    }

    public void getXiaoHaoManageByApp(Activity activity, int page, String keyword, String appId, ApiCallback<JBeanXiaoHaoManage> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        params.put("keyword", keyword);
        params.put("appId", appId);
        String url = buildUrl("api/xiaohao/manage", params);
        request(activity, callback, JBeanXiaoHaoManage.class, url);
    }

    public void getXiaoHaoGameListByTfShow(Activity activity, int page, String keyword, int tfShow, ApiCallback<JBeanXiaoHaoManage> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        params.put("keyword", keyword);
        params.put("tfShow", String.valueOf(tfShow));
        String url = buildUrl("api/xiaohao/getGameList", params);
        request(activity, callback, JBeanXiaoHaoManage.class, url);
    }

    public void getXiaoHaoMyAccounts(Activity activity, String gameId, String type, String showRmb, int page, ApiCallback<JBeanXiaoHaoChooseAccount> callback) {
        // getRole is passed as null; what the parameter map or buildUrl does with a null value
        // decides whether the key is sent at all.
        getXiaoHaoMyAccountList(activity, gameId, type, showRmb, null, page, callback);
    }

    /**
     * Parameters are inserted in a fixed order into a LinkedHashMap, so if buildUrl iterates the
     * map, the query string keeps this order.
     */
    public void getXiaoHaoMyAccountList(Activity activity, String gameId, String type, String showRmb,
                                        String getRole, int page, ApiCallback<JBeanXiaoHaoChooseAccount> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        params.put("showRmb", showRmb);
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
        params.put("status", status);
        String url = buildUrl("api/xiaohao/myOrderList", params);
        request(activity, callback, JBeanXiaoHaoOrder.class, url);
    }

    // 小号我的回收
    public void getXiaoHaoMyRecycle(Activity activity, int page, ApiCallback<JBeanXiaoHaoMyRecycle> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        String url = buildUrl("api/xiaohao/myRecycleList", params);
        request(activity, callback, JBeanXiaoHaoMyRecycle.class, url);
    }

    // 小号-我的交易
    public void getXiaoHaoMyTrades(Activity activity, int page, String status, ApiCallback<JBeanXiaoHaoTrade> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("status", status);
        String url = buildUrl("api/xiaohao/myTradeList", params);
        request(activity, callback, JBeanXiaoHaoTrade.class, url);
    }

    // 小号-支付金额
    public void getXiaoHaoPaySum(Activity activity, String id, String type, ApiCallback<JBeanXiaoHaoPaySum> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The account id travels under the key xhId although the Java parameter is named id.
        params.put("xhId", id);
        params.put("type", type);
        String url = buildUrl("api/xiaohao/paySum", params);
        request(activity, callback, JBeanXiaoHaoPaySum.class, url);
    }

    // 小号-在线支付
    public void getXiaoHaoPayUrl(Activity activity, String orderId, String type, ApiCallback<JBeanXiaoHaoPayUrl> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("orderId", orderId);
        // The type argument is sent under the key orderType, not type.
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
        // The recycle type depends only on the channel setting: "2" when the Huawei channel is
        // enabled, otherwise "1"; callers cannot choose it.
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
        params.put("redeemPrice", redeemPrice);
        String url = buildUrl("api/xiaohao/redeem", params);
        request(activity, callback, JBeanBase.class, url);
    }

    // 小号-交易详情
    public void getXiaoHaoTradeDetail(Activity activity, String tradeId, ApiCallback<JBeanXiaoHaoTradeDetail> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("tradeId", tradeId);
        String url = buildUrl("api/xiaohao/tradeItem", params);
        request(activity, callback, JBeanXiaoHaoTradeDetail.class, url);
    }

    // 小号-在售小号
    public void getXiaoHaoTradeList(Activity activity, int page, String isDone, String order, String deviceFrom,
                                    String cateType, String gameId, String tradeId, ApiCallback<JBeanXiaoHaoTrade> callback) {
        LinkedHashMap<String, String> params = newParams();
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
        params.put("tradeId", tradeId);
        String url = buildUrl("api/xiaohao/tradeStatus", params);
        request(activity, callback, JBeanXiaoHaoStatus.class, url);
    }

    // 小号-小号教学视频
    public void getXiaoHaoVideo(Activity activity, int page, String id, ApiCallback<JBeanXiaoHaoVideo> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("xhId", id);
        String url = buildUrl("api/xiaohao/getXiaoHaoVideo", params);
        request(activity, callback, JBeanXiaoHaoVideo.class, url);
    }

    // 租号游戏详情
    public void getZhGameDetail(Activity activity, String gameId, ApiCallback<ZhDetailData> callback) {
        LinkedHashMap<String, String> params = newParams();
        // gameId is already a String, so String.valueOf only matters for null, which it turns into
        // the text "null".
        params.put("id", String.valueOf(gameId));
        // This is the only call here that goes through buildSignedUrl; its false argument and the
        // signing it controls belong to BaseApi, so this endpoint must stay on that builder.
        String url = buildSignedUrl("api/Zhmjb/getGameDetails", params, false);
        request(activity, callback, ZhDetailData.class, url);
    }

    public void getTransFormBalance(Activity activity, ApiCallback<JBeanTransForm> callback) {
        String url = buildUrl("api/zhuanyou/getBal", newParams());
        request(activity, callback, JBeanTransForm.class, url);
    }

    // 金币转盘抽奖列表
    public void getGoldDialList(Activity activity, ApiCallback<JBeanGoldDial> callback) {
        String url = buildUrl("api/gold_dial/goldDialList", newParams());
        request(activity, callback, JBeanGoldDial.class, url);
    }

    // 抽奖
    public void raffleGoldDial(Activity activity, int type, ApiCallback<JBeanGoldRaffle> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("type", String.valueOf(type));
        String url = buildUrl("api/gold_dial/raffle", params);
        request(activity, callback, JBeanGoldRaffle.class, url);
    }

    // 我的中奖列表
    public void getGoldDialWonList(Activity activity, ApiCallback<JBeanGoldWon> callback) {
        String url = buildUrl("api/gold_dial/myWonList", newParams());
        request(activity, callback, JBeanGoldWon.class, url);
    }

    public void checkHasMobile(Activity activity, String keyword, ApiCallback<BeanCheckAccount> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("keyword", keyword);
        String url = buildUrl("api/user/hasMobile", params);
        request(activity, callback, BeanCheckAccount.class, url);
    }

    public void initHmyCloudSdk(Activity activity, String gameId, ApiCallback<HmyGameConfigBean> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("game_id", gameId);
        String url = buildUrl("cloud/sdk/init", params);
        requestWithOption(activity, callback, HmyGameConfigBean.class, url, false);
    }

    /**
     * once_token, game name and report type are forwarded as given; reportType is sent as its
     * decimal text, for example 2 becomes "2".
     */
    public void reportHmyPlayTime(Activity activity, String gameId, String once_token, String gameName, int reportType, ApiCallback<BeanHmyPlayTime> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("game_id", gameId);
        params.put("once_token", once_token);
        params.put("game_name", gameName);
        params.put("report_type", String.valueOf(reportType));
        String url = buildUrl("cloud/sdk/reportPlay", params);
        requestWithOption(activity, callback, BeanHmyPlayTime.class, url, false);
    }

    public void getPushAd(Activity activity, ApiCallback<JBeanPushAd> callback) {
        String url = buildUrl("api/index/ad", newParams());
        request(activity, callback, JBeanPushAd.class, url);
    }

    // 游戏内测 - 参与试玩
    public void participateInternalTest(Activity activity, String id, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", id);
        String url = buildUrl("api/internal_test/participateTest", params);
        request(activity, callback, JBeanBase.class, url);
    }

    // 购买开户方案
    public void purchaseOpeningAccount(Activity activity, int id, ApiCallback<OpenAccountPayResult> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", String.valueOf(id));
        String url = buildUrl("api/xiaohao/purchaseOpeningAccount", params);
        request(activity, callback, OpenAccountPayResult.class, url);
    }

    public void cancelPayOrder(Activity activity, String orderId, ApiCallback<JBeanBase> callback){
        LinkedHashMap<String, String> params = newParams();
        params.put("orderId", orderId);
        String url = buildUrl("pay/api/cancelOrder", params);
        request(activity, callback, JBeanBase.class, url);
    }

    // 添加游戏推荐
    public void addGameRecommend(Activity activity, String gameId, int status, String id, String content, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        params.put("status", String.valueOf(status));
        params.put("id", id);
        params.put("content", content);
        String url = buildUrl("api/game/addGameRecommend", params);
        request(activity, callback, JBeanBase.class, url);
    }

    // 获取我的游戏推荐草稿
    public void getRecommendDraft(Activity activity, ApiCallback<JBeanPlayerRecommendInfo> callback) {
        String url = buildUrl("api/game/getRecommendDraft", newParams());
        request(activity, callback, JBeanPlayerRecommendInfo.class, url);
    }

    // 获取游戏推荐详情
    public void getRecommendInfo(Activity activity, String gameId, String recommendId, ApiCallback<JBeanPlayerRecommendInfo> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        params.put("id", recommendId);
        String url = buildUrl("api/game/getRecommendInfo", params);
        request(activity, callback, JBeanPlayerRecommendInfo.class, url);
    }

    // 获取游戏推荐列表
    public void getRecommendList(Activity activity, int page, String gameId, ApiCallback<JBeanPlayerRecommendList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // Recommendation lists page by 10 rows, unlike the 20-row lists elsewhere in this class.
        params.put("listRows", LIST_ROWS_SMALL);
        params.put("gameId", gameId);
        String url = buildUrl("api/game/getRecommendList", params);
        request(activity, callback, JBeanPlayerRecommendList.class, url);
    }

    // 游戏推荐点赞
    public void thumbRecommend(Activity activity, String reId, int type, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("reId", reId);
        params.put("type", String.valueOf(type));
        String url = buildUrl("api/game/recommendThumb", params);
        request(activity, callback, JBeanBase.class, url);
    }

    // 打磨号详情
    public void polishXiaoHaoAccount(Activity activity, String gm_id, String xhId, ApiCallback<JBeanPolishSaleAccount> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The gm_id argument is sent under the key t_id.
        params.put("t_id", gm_id);
        params.put("xh_id", xhId);
        String url = buildUrl("api/xiaohao/polish", params);
        request(activity, callback, JBeanPolishSaleAccount.class, url);
    }

    // 弹窗关闭上报
    public void logPopClose(Activity activity, int type, String popId,
                            int popType, long invalidDays, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("type", String.valueOf(type));
        params.put("pop_id", popId);
        params.put("pop_type", String.valueOf(popType));
        // invalidDays is sent as no_tip_day in decimal, for example 7L becomes "7".
        params.put("no_tip_day", String.valueOf(invalidDays));
        String url = buildUrl("v2024/index/popcloseLog", params);
        requestWithOption(activity, callback, JBeanBase.class, url, false);
    }

    /**
     * Builds one submit request for both new and edited comments; beanComment decides which, and
     * gameInfo decides whether source and install fields are present.
     */
    public void submitComment(Activity activity, BeanGame gameInfo, BeanComment beanComment,
                              String title, String content, String content_type, boolean isShowPlayTime,
                              ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("title", title);
        params.put("content", content);
        params.put("content_type", content_type);
        // Show-playtime follows the caller's flag as "1" or "0", while is_show_model is always "0"
        // and classId is always "103".
        params.put("is_show_playtime", isShowPlayTime ? "1" : "0");
        params.put("is_show_model", "0");
        params.put("classId", String.valueOf(103));
        // Without gameInfo the request carries neither sourceId nor installed, so the server gets
        // no game reference.
        if (gameInfo != null) {
            params.put("sourceId", gameInfo.getId());
            // The installed flag comes from a utility check on the game's package name and is sent
            // as that result's text form.
            params.put("installed", String.valueOf(AppUtils.isAppInstalled(gameInfo.getPackageName())));
        }

        // Any non-null beanComment turns the request into an update of that comment id; with null,
        // is_update "0" marks a new comment and no comment_id is sent.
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
        params.put("page", String.valueOf(page));
        // Each index endpoint sends v=1 next to page; keep it when adding parameters, since the
        // server may choose the response shape from it.
        params.put("v", "1");
        String url = buildUrl("api/index/index", params);
        request(activity, callback, JBeanIndexIndex.class, url);
    }

    public void getIndexNew(Activity activity, String use_ewm, int page, ApiCallback<JBeanHomePage> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("v", "1");
        params.put("page", String.valueOf(page));
        // use_ewm is passed straight through here and in the settings init call, whether it is
        // null or empty.
        params.put("use_ewm", use_ewm);
        String url = buildUrl("api/index/indexNew", params);
        request(activity, callback, JBeanHomePage.class, url);
    }

    public void getIndexV2(Activity activity, int page, ApiCallback<JBeanHomePage> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("v", "1");
        params.put("page", String.valueOf(page));
        String url = buildUrl("api/index/indexV2", params);
        request(activity, callback, JBeanHomePage.class, url);
    }

    public void getOnlineList(Activity activity, int page, ApiCallback<JBeanOnline> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        String url = buildUrl("api/index/onlineList", params);
        request(activity, callback, JBeanOnline.class, url);
    }

    public void getRsaKey(Activity activity, ApiCallback<JBeanRsaKey> callback) {
        String url = buildUrl("api/index/rsaKey", newParams());
        request(activity, callback, JBeanRsaKey.class, url);
    }

    public void getTouTiao(Activity activity, int position, ApiCallback<JBeanTouTiao> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("position", String.valueOf(position));
        String url = buildUrl("api/index/toutiao", params);
        request(activity, callback, JBeanTouTiao.class, url);
    }

    public void getIntegralApps(Activity activity, int page, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        String url = buildUrl("api/integral/apps", params);
        request(activity, callback, JBeanGameList.class, url);
    }
}
