package app.api;

import android.app.Activity;
import android.text.TextUtils;
import com.a3733.cwbgamebox.bean.BeanBadge;
import com.a3733.cwbgamebox.bean.BeanBadgeData;
import com.a3733.cwbgamebox.bean.BeanBadgeRecord;
import com.a3733.cwbgamebox.bean.BeanBountyTaskGet;
import com.a3733.cwbgamebox.bean.BeanClassifyCate;
import com.a3733.cwbgamebox.bean.BeanClassifyCateGames;
import com.a3733.cwbgamebox.bean.BeanCloudEquipment;
import com.a3733.cwbgamebox.bean.BeanCloudFeedback;
import com.a3733.cwbgamebox.bean.BeanCloudOnHook;
import com.a3733.cwbgamebox.bean.BeanCouponDilate;
import com.a3733.cwbgamebox.bean.BeanCouponUsageDetails;
import com.a3733.cwbgamebox.bean.BeanSandboxSdkInfo;
import com.a3733.cwbgamebox.bean.BeanWelfareDetails;
import com.a3733.cwbgamebox.bean.BuyGameInfo;
import com.a3733.gamebox.bean.BeanGameList;
import com.a3733.gamebox.bean.CateOtherCateData;
import com.a3733.gamebox.bean.ClockInDataIndex;
import com.a3733.gamebox.bean.CouponCenterData;
import com.a3733.gamebox.bean.JBeanAccountSaleChooseGameList;
import com.a3733.gamebox.bean.JBeanAccountSaleChooseXiaohaoList;
import com.a3733.gamebox.bean.JBeanActionList;
import com.a3733.gamebox.bean.JBeanBargain;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.bean.JBeanGameStars;
import com.a3733.gamebox.bean.JBeanH5Game;
import com.a3733.gamebox.bean.UpGameMoreData;
import com.a3733.gamebox.bean.UpHomeSelectIndex;
import com.a3733.gamebox.bean.closed_beta.JBeanClosedBetaList;
import com.a3733.gamebox.bean.closed_beta.JBeanClosedBetaMemberList;
import com.a3733.gamebox.bean.cy.JBeanComment;
import com.a3733.gamebox.bean.homepage.JBeanGameCollect;
import com.a3733.gamebox.bean.homepage.JGameNewGame;
import com.a3733.gamebox.bean.question.JBeanGameQuestion;
import com.a3733.gamebox.bean.question.JBeanGameQuestionDetail;
import com.a3733.gamebox.vest.zuhao.bean.ZhSearchData;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Game-related request methods; each builds its parameter map and dispatches
 * it through the shared base request helpers.
 */
public class GameApi extends BaseApi {
    /**
     * Kept as a string because every request parameter is a string. With "20", a page holds up to
     * 20 items on the endpoints that send it.
     */
    public static final String PAGE_SIZE = "20";
    /**
     * Smaller page size, used for the listRows of child comments and the limit of the collection
     * list.
     */
    public static final String LIST_ROWS_SMALL = "10";

    public void setDefaultAccount(Activity context, int appId, int xh_id, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The int ids are sent as decimal strings under appId and xhId.
        params.put("appId", String.valueOf(appId));
        params.put("xhId", String.valueOf(xh_id));
        enqueue(context, callback, JBeanBase.class, buildRequest("api/xiaohao/setXhDefault", params));
    }

    /**
     * Looks a game up by id or, failing that, by package name. It also sends this app's own
     * package name as boxPackageName.
     */
    public void getGameDetail2(String id, String packageName, Activity activity, ApiCallback<JBeanGameDetail> callback) {
        LinkedHashMap<String, String> params = newParams();
        // A non-empty id wins and packageName is not sent. A null or "" id falls back to
        // packageName, which is put as-is, even when null.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        } else {
            params.put("packageName", packageName);
        }
        params.put("boxPackageName", activity.getPackageName());
        enqueue(activity, callback, JBeanGameDetail.class, buildRequest("api/game/read", params));
    }

    /**
     * Builds the same parameters as getGameDetail2 but sends them to the v2024 detail endpoint.
     * Keep both methods in step if the lookup rule changes.
     */
    public void getGameDetailV2(String id, String packageName, Activity activity, ApiCallback<JBeanGameDetail> callback) {
        LinkedHashMap<String, String> params = newParams();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        } else {
            params.put("packageName", packageName);
        }
        params.put("boxPackageName", activity.getPackageName());
        enqueue(activity, callback, JBeanGameDetail.class, buildRequest("v2024/game/detail", params));
    }

    public void reportDownloadStart(String gameId, String classId, String type) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        params.put("classId", classId);
        params.put("type", type);
        // Fire-and-forget report: with no Activity and no callback, the response is not delivered
        // to any caller.
        enqueueWithOption(null, null, JBeanBase.class, buildRequest("api/game/downloadAdded", params), false);
    }

    public void reportDownloadDone(String gameId, String classId) {
        LinkedHashMap<String, String> params = newParams();
        params.put("gameId", gameId);
        params.put("classId", classId);
        // Same fire-and-forget dispatch as reportDownloadStart, without the type field.
        enqueueWithOption(null, null, JBeanBase.class, buildRequest("api/game/downloadDone", params), false);
    }

    public void getGameQaDetail(Activity context, String pid, int page,
                                ApiCallback<JBeanGameQuestionDetail> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("pid", pid);
        params.put("page", String.valueOf(page));
        enqueue(context, callback, JBeanGameQuestionDetail.class, buildRequest("api/game/gameQaDetail", params));
    }

    public void getGameQaList(Activity context, String game_id, int page,
                              ApiCallback<JBeanGameQuestion> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("game_id", game_id);
        params.put("page", String.valueOf(page));

        enqueue(context, callback, JBeanGameQuestion.class, buildRequest("api/game/gameQaList", params));
    }

    public void getH5Games(int page, Activity context, ApiCallback<JBeanH5Game> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        enqueue(context, callback, JBeanH5Game.class, buildRequest("api/game/h5Games", params));
    }

    public void getGameIndex(String type, String order, String classs,
                             int page, Activity context, ApiCallback<JBeanGameList> callback) {
        // Delegates with a null size. The chain ends in getGameIndexByTheme, which still puts the
        // sizeId key with a null value.
        getGameIndexBySize(type, order, classs, null, page, context, callback);
    }

    public void getGameIndexBySize(String type, String order, String classs, String size,
                                   int page, Activity context, ApiCallback<JBeanGameList> callback) {
        // An empty theme is passed rather than null, so the theme key is always present with "".
        getGameIndexByTheme(type, "", order, classs, size, page, context, callback);
    }

    /**
     * Every filter key is put even when its argument is null or empty. Callers that want a filter
     * left out must handle that themselves, as this method does not drop keys.
     */
    public void getGameIndexByTheme(String type, String theme, String order, String classs, String size,
                                    int page, Activity context, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("type", type);
        params.put("theme", theme);
        params.put("order", order);
        params.put("classId", classs);
        params.put("sizeId", size);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        enqueue(context, callback, JBeanGameList.class, buildRequest("api/game/index", params));
    }

    public void getModGameList(Activity context, int page, String mod, String tag,
                               ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Mod is sent as the order parameter.
        params.put("order", mod);
        params.put("sizeId", tag);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        enqueue(context, callback, JBeanGameList.class, buildRequest("api/game/modGameList", params));
    }

    public void getGameSpList(int sp, int page, Activity context,
                              ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The int sp is sent under the view_type key.
        params.put("view_type", String.valueOf(sp));
        params.put("page", String.valueOf(page));
        enqueue(context, callback, JBeanGameList.class, buildRequest("api/game/getGameSp", params));
    }

    public void getMyGameQuestions(Activity context, int type, int page,
                                   ApiCallback<JBeanGameQuestion> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        enqueue(context, callback, JBeanGameQuestion.class, buildRequest("api/game/myGameQa", params));
    }

    public void getNewGameList(Activity context, int type, int page, ApiCallback<JGameNewGame> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        enqueue(context, callback, JGameNewGame.class, buildRequest("api/game/newGameList", params));
    }

    public void getNewGameListV2(Activity context, int type, int page, ApiCallback<JGameNewGame> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        enqueue(context, callback, JGameNewGame.class, buildRequest("api/game/newGameListV2", params));
    }

    public void getNewGames(int page, Activity context, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        enqueue(context, callback, JBeanGameList.class, buildRequest("api/game/newList", params));
    }

    public void getRankingGames(String type, int page, Activity context,
                                ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        enqueue(context, callback, JBeanGameList.class, buildRequest("api/game/ranking", params));
    }

    public void getRecommendGames(int page, String type, Activity context,
                                  ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("classId", type);
        enqueue(context, callback, JBeanGameList.class, buildRequest("api/game/recommend", params));
    }

    /**
     * 删除玩过游戏记录
     */
    public void deleteGameRecords(String ids, Activity context,
                                  ApiCallback<JBeanGameStars> callback) {
        LinkedHashMap<String, String> params = newParams();
        // ids is passed through as a single string, so its format is up to the caller.
        params.put("gameIds", ids);
        enqueue(context, callback, JBeanGameStars.class, buildRequest("api/resource/gameRecordDel", params));
    }

    /**
     * 获取玩过游戏记录
     */
    public void getGameRecordList(int page, Activity context,
                                  ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        enqueue(context, callback, JBeanGameList.class, buildRequest("api/resource/gameRecordList", params));
    }

    public void getCloudOnHookList(Activity context, ApiCallback<BeanCloudOnHook> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The endpoint path comes from UrlConfig.Cloud rather than a literal. No parameters are
        // added beyond the defaults from newParams().
        enqueue(context, callback, BeanCloudOnHook.class, buildRequest(UrlConfig.Cloud.listUrl(), params));
    }

    public void getCloudFeedback(Activity context, ApiCallback<BeanCloudFeedback> callback) {
        LinkedHashMap<String, String> params = newParams();
        enqueue(context, callback, BeanCloudFeedback.class, buildRequest(UrlConfig.Cloud.faqUrl(), params));
    }

    public void getCloudOnHookStatus(Activity context, ApiCallback<BeanCloudOnHook> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Uses the same response type as getCloudOnHookList but a different Cloud URL.
        enqueue(context, callback, BeanCloudOnHook.class, buildRequest(UrlConfig.Cloud.equipListUrl(), params));
    }

    /**
     * 搜索游戏
     */
    public void searchEquipGames(Activity context, String equipId, int isSelf, String keyword, int page, int rows,
                                 ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // equip_id is sent only when non-empty. Keyword, is_self and listRows are always sent, and
        // the page size comes from the caller instead of PAGE_SIZE.
        if (!TextUtils.isEmpty(equipId)) {
            params.put("equip_id", equipId);
        }
        params.put("keyword", keyword);
        params.put("is_self", String.valueOf(isSelf));
        params.put("listRows", String.valueOf(rows));
        enqueue(context, callback, JBeanGameList.class, buildRequest(UrlConfig.Cloud.chooseGameUrl(), params));
    }

    public void getZhMyCollect(Activity context, int page, ApiCallback<ZhSearchData> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // type and limit are fixed here, and versionCode is always sent as an empty string.
        params.put("type", String.valueOf(1));
        params.put("limit", LIST_ROWS_SMALL);
        params.put("versionCode", "");
        // Built with buildRequestWithOption and a false flag, unlike the other requests here,
        // which use buildRequest.
        enqueue(context, callback, ZhSearchData.class, buildRequestWithOption("api/Zhmjb/myCollect", params, false));
    }

    public void getSpecialOrderCoupons(Activity context, ApiCallback<CouponCenterData> callback) {
        LinkedHashMap<String, String> params = newParams();
        // All three flags are fixed, so this call always asks for the same coupon list.
        params.put("is_648", "1");
        params.put("is_list", "1");
        params.put("type", "0");
        enqueue(context, callback, CouponCenterData.class, buildRequest("api/coupon/getSpecialOrderCouponList", params));
    }

    public void getBeginnerPopUp(Activity context, ApiCallback<BeanCouponDilate> callback) {
        LinkedHashMap<String, String> params = newParams();
        enqueue(context, callback, BeanCouponDilate.class, buildRequest("v2024/beginner/popUpExpansion", params));
    }

    // 获取优惠券
    public void getTextCoupon(Activity context, String id, String xh_id, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", id);
        params.put("xh_id", xh_id);
        enqueue(context, callback, JBeanBase.class, buildRequest("api/internal_test/getTextCoupon", params));
    }

    public void getCouponUsageLog(Activity context, String id, int page, ApiCallback<BeanCouponUsageDetails> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("coupon_record_id", id);
        params.put("page", String.valueOf(page));
        enqueue(context, callback, BeanCouponUsageDetails.class, buildRequest("api/coupon/getSplitCouponLog", params));
    }

    /**
     * Same endpoint as getCpOtherGamesMore, parsed into BeanGameList and without sort, size or
     * listRows.
     */
    public void getCpOtherGames(Activity context, String id, int page, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("id", id);
        enqueue(context, callback, BeanGameList.class, buildRequest("api/game/getCPOtherGame", params));
    }

    /**
     * Shares its endpoint with getCpOtherGames but parses the reply as UpGameMoreData.
     */
    public void getCpOtherGamesMore(Activity context, String id, int page, String listRows, String sort, String size, ApiCallback<UpGameMoreData> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("id", id);
        // Optional filters are left out when empty. listRows is always sent, and the caller
        // supplies it as a string.
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(size)) {
            params.put("size", size);
        }
        params.put("listRows", listRows);
        enqueue(context, callback, UpGameMoreData.class, buildRequest("api/game/getCPOtherGame", params));
    }

    public void getGame648Welfare(Activity context, String gameId, String xhId, ApiCallback<BeanWelfareDetails> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("game_id", gameId);
        params.put("xh_id", xhId);
        enqueue(context, callback, BeanWelfareDetails.class, buildRequest("v2024/game/getGame648", params));
    }

    /**
     * 我要寄售-获取游戏列表
     */
    public void getAccountSaleGameList(Activity context, int page, String keyword,
                                       ApiCallback<JBeanAccountSaleChooseGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // The keyword is sent only when non-empty, so an empty search lists without a keyword
        // filter.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        enqueue(context, callback, JBeanAccountSaleChooseGameList.class, buildRequest("api/xiaohao/getGameList", params));
    }

    /**
     * 我要寄售-某个游戏下的小号列表
     */
    public void getAccountSaleXiaohaoList(Activity context, String gameId, int page,
                                          ApiCallback<JBeanAccountSaleChooseXiaohaoList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // The game id is sent under the appId key.
        params.put("appId", gameId);
        enqueue(context, callback, JBeanAccountSaleChooseXiaohaoList.class, buildRequest("api/xiaohao/getXhList", params));
    }

    /**
     * 我的_模块
     */
    public void getMyModularActions(Activity context, ApiCallback<JBeanActionList> callback) {
        LinkedHashMap<String, String> params = newParams();
        enqueue(context, callback, JBeanActionList.class, buildRequest("api/user/myModular", params));
    }

    /**
     * 获取广告SDK信息
     */
    public void getSandboxSdkInfo(Activity context, ApiCallback<BeanSandboxSdkInfo> callback) {
        LinkedHashMap<String, String> params = newParams();
        // This path starts with a slash, unlike the other literal paths in this class.
        enqueue(context, callback, BeanSandboxSdkInfo.class, buildRequest("/v2024/index/getAdPackage", params));
    }

    /**
     * 徽章相关
     */
    // 获取徽章记录
    public void getBadgeRecord(Activity context, String badgeId, String userBadgeId,
                               ApiCallback<BeanBadgeRecord> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("type_id", badgeId);
        // A missing user badge id is sent as "0" rather than left out, so record_id is always
        // present.
        params.put("record_id", TextUtils.isEmpty(userBadgeId) ? "0" : userBadgeId);
        enqueue(context, callback, BeanBadgeRecord.class, buildRequest("api/user_badge/badge_info", params));
    }

    // 徽章列表信息
    public void getBadge(Activity context, ApiCallback<BeanBadge> callback) {
        LinkedHashMap<String, String> params = newParams();
        enqueue(context, callback, BeanBadge.class, buildRequest("api/user_badge/badge", params));
    }

    // 分享徽章
    public void shareBadge(Activity context, String badgeId, String userBadgeId, String memId,
                           ApiCallback<BeanBadgeData> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", badgeId);
        // Same "0" fallback as getBadgeRecord, so both badge calls send record_id the same way.
        params.put("record_id", TextUtils.isEmpty(userBadgeId) ? "0" : userBadgeId);
        // share_type is fixed at "14" for badge shares.
        params.put("share_type", "14");
        params.put("mem_id", memId);
        enqueue(context, callback, BeanBadgeData.class, buildRequest("api/user_badge/share", params));
    }

    /**
     * 根据交易id获取议价列表
     */
    public void getBargainList(Activity context, String tradeId, ApiCallback<JBeanBargain> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("tradeId", tradeId);
        enqueue(context, callback, JBeanBargain.class, buildRequest("api/xiaohao/bargainList", params));
    }

    /**
     * 悬赏任务获取任务
     */
    public void getBountyTask(Activity context, String id, ApiCallback<BeanBountyTaskGet> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", id);
        enqueue(context, callback, BeanBountyTaskGet.class, buildRequest("api/bounty_task/getTask", params));
    }

    /**
     * 悬赏任务获取悬赏
     */
    public void getBountyTaskReward(Activity context, String id, ApiCallback<BeanBountyTaskGet> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", id);
        enqueue(context, callback, BeanBountyTaskGet.class, buildRequest("api/bounty_task/getTaskReward", params));
    }

    public void getBoutiqueOnlineGames(Activity context, int page, ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // No listRows is sent, so the page size is whatever the endpoint uses by default.
        enqueue(context, callback, UpHomeSelectIndex.class, buildRequest("cwb/index/boutiqueOnlineGames", params));
    }

    //获取bt游戏列表
    public void getBtUpGames(Activity context, int page, String order, String tag, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Same key mapping as getModGameList: order and tag go out as order and sizeId, with
        // PAGE_SIZE rows.
        params.put("order", order);
        params.put("sizeId", tag);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        enqueue(context, callback, JBeanGameList.class, buildRequest("api/game/btUpList", params));
    }

    /**
     * 获取购买游戏
     */
    public void getBuyGameInfo(Activity context, String gameId, ApiCallback<BuyGameInfo> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("game_id", gameId);
        enqueue(context, callback, BuyGameInfo.class, buildRequest("api/game/buyGameInfo", params));
    }

    public void getCardGames(Activity context, String keyword, int page, ApiCallback<JBeanGameCollect> callback) {
        LinkedHashMap<String, String> params = newParams();
        // A null keyword is normalised to "", so the keyword key is always sent and never null.
        params.put("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        enqueue(context, callback, JBeanGameCollect.class, buildRequest("api/game/getCardGameList", params));
    }

    /**
     * 获取筛选的游戏列表
     */
    public void getCateGames(Activity context, HashMap<String, String> sparams, int page, ApiCallback<BeanClassifyCateGames> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The caller's filters are copied over the defaults from newParams(). Any key they share
        // is replaced by the caller's value. Because this is a LinkedHashMap, a replaced key keeps
        // its original position. "page" is put afterwards, so a "page" entry in sparams is always
        // overridden by the page argument.
        params.putAll(sparams);
        params.put("page", String.valueOf(page));
        // This is the same endpoint as getCateGamesFiltered. That method builds sort, size and ids
        // itself instead of taking a map.
        enqueue(context, callback, BeanClassifyCateGames.class, buildRequest("cwb/index/getCateGame", params));
    }

    public void getCateGamesFiltered(Activity context, String sort, String size, String ids, int page,
                                     ApiCallback<BeanClassifyCateGames> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Sort and size are left out entirely when empty, but ids is always sent, even when null.
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(size)) {
            params.put("size", size);
        }
        params.put("ids", ids);
        params.put("page", String.valueOf(page));
        enqueue(context, callback, BeanClassifyCateGames.class, buildRequest("cwb/index/getCateGame", params));
    }

    public void getCateList(Activity context, String id, int page,
                            ApiCallback<BeanClassifyCate> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        params.put("id", id);
        enqueue(context, callback, BeanClassifyCate.class, buildRequest("cwb/index/getCateList", params));
    }

    public void getCateOtherCate(Activity context, String id, ApiCallback<CateOtherCateData> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The single id is sent under the plural ids key.
        params.put("ids", id);
        enqueue(context, callback, CateOtherCateData.class, buildRequest("cwb/index/getCateOtherCate", params));
    }

    public void getChildComments(Activity context, int type, String game_id, int page,
                                 int order, String pidCids, ApiCallback<JBeanComment> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The comment type is sent under the classId key.
        params.put("classId", String.valueOf(type));
        params.put("sourceId", game_id);
        params.put("page", String.valueOf(page));
        params.put("listRows", LIST_ROWS_SMALL);
        params.put("order", String.valueOf(order));
        // pidCids goes to the server as commentId. The int type and order are sent as their
        // decimal strings.
        params.put("commentId", pidCids);
        enqueue(context, callback, JBeanComment.class, buildRequest("api/comment/getChildComment", params));
    }

    public void getSpIndexData(Activity context, String sp_cate_id, int page, ApiCallback<ClockInDataIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", sp_cate_id);
        params.put("page", String.valueOf(page));
        enqueue(context, callback, ClockInDataIndex.class, buildRequest("cwb/index/getSpIndexData", params));
    }

    public void getClosedBetaList(Activity context, ApiCallback<JBeanClosedBetaList> callback) {
        LinkedHashMap<String, String> params = newParams();
        enqueue(context, callback, JBeanClosedBetaList.class, buildRequest("api/internal_test/getList", params));
    }

    public void getClosedBetaMemberList(Activity context, ApiCallback<JBeanClosedBetaMemberList> callback) {
        LinkedHashMap<String, String> params = newParams();
        enqueue(context, callback, JBeanClosedBetaMemberList.class, buildRequest("api/internal_test/getTestMemList", params));
    }

    public void getBaseInfo(Activity context, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Parsed only as JBeanBase, so callers see just the base response fields.
        enqueue(context, callback, JBeanBase.class, buildRequest(UrlConfig.Cloud.buyFreeUrl(), params));
    }

    public void getCloudDeviceList(Activity context, String game_id, ApiCallback<BeanCloudOnHook> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("game_id", game_id);
        // Unlike the download reports, this optioned dispatch still has an Activity and callback,
        // so its result reaches the caller.
        enqueueWithOption(context, callback, BeanCloudOnHook.class, buildRequest("v2024/playing/cloudDeviceList", params), false);
    }

    /**
     * 已挂机设备详情
     */
    public void getCloudEquipment(Activity context, String equipId, ApiCallback<BeanCloudEquipment> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("equip_id", equipId);
        enqueue(context, callback, BeanCloudEquipment.class, buildRequest(UrlConfig.Cloud.equipDetailUrl(), params));
    }
}
