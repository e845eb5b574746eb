package app.api;

import android.app.Activity;
import android.text.TextUtils;

import app.promo.CollectionUtils;

import cn.luhaoming.libraries.bean.BeanApkInfo;

import com.a3733.cwbgamebox.bean.BeaSearchGuessLike;
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll;
import com.a3733.cwbgamebox.bean.BeanClassifyCateGames;
import com.a3733.cwbgamebox.bean.BeanMyGameData;
import com.a3733.cwbgamebox.bean.BeanMyGameWelfare;
import com.a3733.cwbgamebox.bean.BeanQuickRegister;
import com.a3733.cwbgamebox.bean.BeanSandboxSdkInfo;
import com.a3733.cwbgamebox.bean.BeanSimulatorPackage;
import com.a3733.cwbgamebox.bean.BeanWealth;
import com.a3733.cwbgamebox.bean.CloudTaskData;
import com.a3733.cwbgamebox.bean.CreateBuyGameOrder2;
import com.a3733.cwbgamebox.bean.RebateInfo;
import com.a3733.cwbgamebox.bean.SVIPCloseDialogData;
import com.a3733.cwbgamebox.bean.SearchBottomTabData;
import com.a3733.cwbgamebox.bean.SimulatorConfigBean;
import com.a3733.gamebox.bean.BeanGameList;
import com.a3733.gamebox.bean.BeanUpHomeTab;
import com.a3733.gamebox.bean.CouponCenterData;
import com.a3733.gamebox.bean.JBeanAllCoupon;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanCardList;
import com.a3733.gamebox.bean.JBeanGameCateNav;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.bean.JBeanMyBargain;
import com.a3733.gamebox.bean.JBeanMyFanli;
import com.a3733.gamebox.bean.JBeanMyOrder;
import com.a3733.gamebox.bean.JBeanPermissionList;
import com.a3733.gamebox.bean.JBeanPickUp;
import com.a3733.gamebox.bean.JBeanPickUpDetail;
import com.a3733.gamebox.bean.JBeanSelectStrategy;
import com.a3733.gamebox.bean.JBeanStrategyCate;
import com.a3733.gamebox.bean.JBeanXiaoHaoOrder;
import com.a3733.gamebox.bean.RandNickNameData;
import com.a3733.gamebox.bean.UpGameMoreData;
import com.a3733.gamebox.bean.UpHomeSelectIndex;
import com.a3733.gamebox.bean.pay.record.JBeanPayRecord;
import com.a3733.gamebox.vest.zuhao.bean.MyZhListData;
import com.a3733.gamebox.vest.zuhao.bean.ZhSearchData;
import java.util.LinkedHashMap;
import java.util.List;

public class GameApi extends BaseApi {

    /**
     * Page sizes are kept as strings because the params map holds String values only. "20" here is
     * used as listRows or list_rows by several list calls.
     */
    public static final String PAGE_SIZE = "20";
    /**
     * The smaller page size of 10 rows, used for account lists and screened game lists.
     */
    public static final String LIST_ROWS_SMALL = "10";

    public void getMyBargains(Activity activity, int page, int type,
                              ApiCallback<JBeanMyBargain> callback) {
        // Each call starts from newParams() and adds its own keys. A LinkedHashMap keeps keys in
        // the order they are put, and a second put of the same key replaces the first value.
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("type", String.valueOf(type));
        enqueue(activity, callback, JBeanMyBargain.class, buildRequest("api/xiaohao/myBargain", params));
    }

    //返利记录
    public void getMyRebateList(Activity activity, int status, int page,
                                ApiCallback<JBeanMyFanli> callback) {
        // This is a raw map, so values are not type-checked. Status is turned into a string by
        // concatenation, which gives the same text as String.valueOf.
        LinkedHashMap params = newParams();
        params.put("status", status + "");
        params.put("page", String.valueOf(page));
        enqueue(activity, callback, JBeanMyFanli.class, buildRequest("api/rebate/getList", params));
    }

    public void getMyGames(Activity activity, ApiCallback<BeanMyGameData> callback) {
        enqueue(activity, callback, BeanMyGameData.class, buildRequest("v2024/playing/myGame", newParams()));
    }

    public void getRecommendedGames(Activity activity, String tabId, String childrenId, ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("tab_id", tabId);
        params.put("children_id", childrenId);
        enqueue(activity, callback, JBeanGameList.class, buildRequest("v2024/playing/getRecommendedGames", params));
    }

    public void getTabSpList(Activity activity, String tabId, String childrenId, List<BeanApkInfo> gameList, int page, ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("tab_id", tabId);
        params.put("children_id", childrenId);
        params.put("page", String.valueOf(page));
        // Serialization errors are caught and only printed. The request is still sent, just
        // without "gameJson", so a bad list never stops the tab from loading.
        try {
            // An empty or absent list leaves the "gameJson" key out entirely rather than sending
            // an empty JSON array.
            if (!CollectionUtils.isEmpty(gameList)) {
                // The list is sent as one JSON string under "gameJson", made with the shared gson
                // instance.
                params.put("gameJson", gson.toJson(gameList));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        enqueue(activity, callback, UpHomeSelectIndex.class, buildRequest("v2024/playing/tabSpList", params));
    }

    public void getPlayingTabList(Activity activity, ApiCallback<BeanUpHomeTab> callback) {
        enqueue(activity, callback, BeanUpHomeTab.class, buildRequest("v2024/playing/tabList", newParams()));
    }

    public void getGameBenefits(Activity activity, String id,
                                ApiCallback<BeanMyGameWelfare> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", id);
        enqueue(activity, callback, BeanMyGameWelfare.class, buildRequest("api/game/getGameBenefits", params));
    }

    public void getMy648GameList(Activity activity, int page,
                                 ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        enqueue(activity, callback, BeanGameList.class, buildRequest("v2024/game/getMy648GameList", params));
    }

    //我的订单
    public void getMyOrders(Activity activity, int page, int status, String keyword,
                            ApiCallback<JBeanMyOrder> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("status", String.valueOf(status));
        params.put("keyword", keyword);
        // The page size is fixed at PAGE_SIZE (20). The keyword is put as given, even if it is
        // null or empty.
        params.put("listRows", PAGE_SIZE);
        enqueue(activity, callback, JBeanMyOrder.class, buildRequest("api/order/index", params));
    }

    //充值记录
    public void getPayRecords(Activity activity, int status, int page, ApiCallback<JBeanPayRecord> callback) {
        // This is a raw map like the one in getMyRebateList. Status is stringified by
        // concatenation.
        LinkedHashMap params = newParams();
        params.put("status", status + "");
        params.put("page", String.valueOf(page));
        enqueue(activity, callback, JBeanPayRecord.class, buildRequest("uapi/h5_sdk/payRecordList", params));
    }


    /**
     * 获取账号列表
     */
    public void getZuHaoList(Activity activity, int page, ApiCallback<MyZhListData> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("limit", LIST_ROWS_SMALL);
        // This goes through buildRequestWithOption with false rather than buildRequest, unlike
        // most calls here. Changing the builder changes how this request is built. The page size
        // comes from LIST_ROWS_SMALL, i.e. 10 rows.
        enqueue(activity, callback, MyZhListData.class, buildRequestWithOption("api/Zhmjb/getZuHaolList", params, false));
    }

    //手游列表
    public void getDownGameList(Activity activity, ApiCallback<BeanClassifyCateGames> callback) {
        LinkedHashMap<String, String> params = newParams();
        // This is queued with enqueueWithOption and false instead of plain enqueue. Keep that
        // variant if the call is edited.
        enqueueWithOption(activity, callback, BeanClassifyCateGames.class, buildRequest("api/game/getNDownGameList", params), false);
    }

    //游戏分类
    public void getAllGameCategories(Activity activity, ApiCallback<BeanClassifyCateAll> callback) {
        LinkedHashMap<String, String> params = newParams();
        enqueue(activity, callback, BeanClassifyCateAll.class, buildRequest("v2024/game_cate/getAllCate", params));
    }

    //获取主号子号选择游戏
    public void getMainGameSelect(Activity activity, int page, String gameIds, boolean isAdd,
                                  ApiCallback<JBeanSelectStrategy> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", "30");
        // Without any game ids the "gameIds" key is omitted, not sent empty. The page size of 30
        // is fixed here and does not use PAGE_SIZE.
        if (!TextUtils.isEmpty(gameIds))
            params.put("gameIds", gameIds);
        // The flag is encoded as "1" or "0", not as "true" or "false".
        params.put("isAdd", isAdd ? "1" : "0");
        enqueue(activity, callback, JBeanSelectStrategy.class, buildRequest("api/main_game/index", params));
    }

    //游戏分类下的游戏列表
    public void getCategoryGames(Activity activity, String id, int page,
                              ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", id);
        params.put("page", String.valueOf(page));
        enqueue(activity, callback, BeanGameList.class, buildRequest("v2024/simulator/getCateGameList", params));
    }


    public void getNewGames(Activity activity, int page, String listRows, String sort, String size,
                            ApiCallback<UpGameMoreData> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // Empty sort and size values are left out, so the server falls back to its own defaults.
        // listRows is always put, whatever its value.
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(size)) {
            params.put("size", size);
        }
        params.put("listRows", listRows);
        enqueue(activity, callback, UpGameMoreData.class, buildRequest("v2024/simulator/getNewGameList", params));
    }

    public void getSimulatorIndex(Activity activity, ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        enqueue(activity, callback, UpHomeSelectIndex.class, buildRequest("v2024/simulator/index", params));
    }


    /**
     * 获取财富值信息
     */
    public void getWealth(Activity activity, ApiCallback<BeanWealth> callback) {
        LinkedHashMap<String, String> params = newParams();
        enqueue(activity, callback, BeanWealth.class, buildRequest("api/user/getSingleWealth", params));
    }

    public void getSpIndexData2(Activity activity, String id, int page,
                                ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", id);
        params.put("page", String.valueOf(page));
        enqueue(activity, callback, UpHomeSelectIndex.class, buildRequest("cwb/index/getSpIndexData", params));
    }

    //获取页签专题
    public void getSpIndexDataV2(Activity activity, String id, int page,
                                 ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", id);
        params.put("page", String.valueOf(page));
        enqueue(activity, callback, UpHomeSelectIndex.class, buildRequest("cwb/index/getSpIndexData", params));
    }
    
    //特权订单代金券列表
    public void getSpecialOrderCoupons(Activity activity, int page, int isList, int type,
                                 ApiCallback<CouponCenterData> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // The page size is fixed at PAGE_SIZE (20). isList and type are sent as their decimal
        // text.
        params.put("listRows", GameApi.PAGE_SIZE);
        params.put("is_list", String.valueOf(isList));
        params.put("type", String.valueOf(type));
        enqueue(activity, callback, CouponCenterData.class, buildRequest("api/coupon/getSpecialOrderCouponList", params));
    }

    public void doNothing() {

    }

    //获取攻略分类
    public void getInfoPackageCates(Activity activity, ApiCallback<JBeanStrategyCate> callback) {
        enqueue(activity, callback, JBeanStrategyCate.class, buildRequest("api/info_package/cate", newParams()));
    }

    public void getOrderStatus(Activity activity, String orderId, String orderType, ApiCallback<CreateBuyGameOrder2> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("order_id", orderId);
        params.put("order_type", orderType);
        // The request is built with buildRequestWithOption and false. The order id and type are
        // passed through unchanged.
        enqueue(activity, callback, CreateBuyGameOrder2.class, buildRequestWithOption("web/game_pay/getOrderStatus", params, false));
    }

    public void getCloudHotGames(Activity activity, int page, String listRows, String sort, String size,
                            ApiCallback<UpGameMoreData> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // Same rule as getNewGames: sort and size are sent only when non-empty, and listRows is
        // always sent.
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(size)) {
            params.put("size", size);
        }
        params.put("listRows", listRows);
        enqueue(activity, callback, UpGameMoreData.class, buildRequest("cloud/game/getHotList", params));
    }

    public void getCloudTasks(Activity activity, int page, int type,
                                 ApiCallback<CloudTaskData> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        // Cloud tasks are paged with the fixed PAGE_SIZE of 20.
        params.put("listRows", PAGE_SIZE);
        enqueue(activity, callback, CloudTaskData.class, buildRequest("cloud/cloud_task/getIndex", params));
    }

    public void getCloudNewGames(Activity activity, int page, String listRows, String sort, String size,
                            ApiCallback<UpGameMoreData> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // Same rule as getNewGames: sort and size are sent only when non-empty, and listRows is
        // always sent.
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(size)) {
            params.put("size", size);
        }
        params.put("listRows", listRows);
        enqueue(activity, callback, UpGameMoreData.class, buildRequest("cloud/game/getNewList", params));
    }

    public void getPermissionInfo(Activity activity, String id,
                                 ApiCallback<JBeanPermissionList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", id);
        enqueue(activity, callback, JBeanPermissionList.class, buildRequest("api/game/getPermissionInfo", params));
    }

    public void changeXiaoHaoOrderStatus(Activity activity, String orderId, String status,
                                 ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("orderId", orderId);
        params.put("status", status);
        enqueue(activity, callback, JBeanBase.class, buildRequest("api/xiaohao/changeOrderStatusJL", params));
    }

    public void getJianlouItem(Activity activity, int recycleId,
                                 ApiCallback<JBeanPickUpDetail> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The integer id is sent as its decimal text.
        params.put("recycleId", String.valueOf(recycleId));
        enqueue(activity, callback, JBeanPickUpDetail.class, buildRequest("api/xiaohao/jianlouItem", params));
    }

    public void getJianlouList(Activity activity, int page, String isDone, String order, String deviceFrom,
                               String cateType, String noAbout, String gameId, String priceId, String recycleId,
                               ApiCallback<JBeanPickUp> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // All filter values are put as given, with no empty-check. An empty filter is therefore
        // sent as an empty value rather than omitted.
        params.put("isDone", isDone);
        params.put("order", order);
        params.put("deviceFrom", deviceFrom);
        params.put("cateType", cateType);
        params.put("noAbout", noAbout);
        params.put("gameId", gameId);
        params.put("priceId", priceId);
        params.put("recycleId", recycleId);
        enqueue(activity, callback, JBeanPickUp.class, buildRequest("api/xiaohao/jianlouList", params));
    }

    public void getXiaoHaoOrders(Activity activity, int page,
                                 String status, ApiCallback<JBeanXiaoHaoOrder> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("status", status);
        enqueue(activity, callback, JBeanXiaoHaoOrder.class, buildRequest("api/xiaohao/myOrderListJL", params));
    }

    public void getPlayedCards(Activity activity, int isH5, int page, ApiCallback<JBeanCardList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // isH5 is sent as its integer text, for example "1".
        params.put("is_h5", String.valueOf(isH5));
        params.put("page", String.valueOf(page));
        enqueue(activity, callback, JBeanCardList.class, buildRequest("api/card/getPlayedCardList", params));
    }

    public void getLastSimulatorAddon(Activity activity, String type, ApiCallback<BeanSimulatorPackage> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("type", type);
        enqueue(activity, callback, BeanSimulatorPackage.class, buildRequest("/v2024/index/getLastAddon", params));
    }

    public void getQqGameRecommend(Activity activity, String appId, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("app_id", appId);
        enqueue(activity, callback, BeanGameList.class, buildRequest("cwb/index/qqGameRecommend", params));
    }

    public void getQqGames(Activity activity, int page, ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        enqueue(activity, callback, UpHomeSelectIndex.class, buildRequest("cwb/index/qqGame", params));
    }

    public void getQuickRegisterInfo(Activity activity, ApiCallback<BeanQuickRegister> callback) {
        LinkedHashMap<String, String> params = newParams();
        enqueue(activity, callback, BeanQuickRegister.class, buildRequest("api/user/getUsername", params));
    }

    /**
     * 注册随机昵称
     */
    public void getRandomNickName(Activity activity, ApiCallback<RandNickNameData> callback) {
        LinkedHashMap<String, String> params = newParams();
        enqueue(activity, callback, RandNickNameData.class, buildRequest("api/user/getRandNickName", params));
    }
    
    public void getRebateInfo(Activity activity, String actId, String gameId,
                              ApiCallback<RebateInfo> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("act_id", actId);
        params.put("game_id", gameId);
        enqueue(activity, callback, RebateInfo.class, buildRequest("api/rebate/getRebateInfo", params));
    }

    public void getSvipCloseDialogData(Activity activity,
                                       ApiCallback<SVIPCloseDialogData> callback) {
        enqueue(activity, callback, SVIPCloseDialogData.class, buildRequest("web/svip/hideDiscounts", newParams()));
    }

    public void getFloatWindowSdk(Activity activity, String packageName, ApiCallback<BeanSandboxSdkInfo> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("package_name", packageName);
        enqueue(activity, callback, BeanSandboxSdkInfo.class, buildRequest("api/Sandbox/getFloatWindowSdk", params));
    }

    public void getLastSandboxSdk(Activity activity, String packageName, ApiCallback<BeanSandboxSdkInfo> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("package_name", packageName);
        enqueue(activity, callback, BeanSandboxSdkInfo.class, buildRequest("api/Sandbox/getLastSdk", params));
    }


    //获取模拟器脚本存档
    public void getSimulatorArchive(Activity activity, String id, ApiCallback<SimulatorConfigBean.SaveDataBean> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", id);
        enqueue(activity, callback, SimulatorConfigBean.SaveDataBean.class, buildRequest("/v2024/simulator/getSimulatorArchive", params));
    }

    public void getSearchHotList(Activity activity, ApiCallback<SearchBottomTabData> callback) {
        LinkedHashMap<String, String> params = newParams();
        enqueue(activity, callback, SearchBottomTabData.class, buildRequest("v2024/search/hotList", params));
    }
    
    public void getSearchGuessLikes(Activity activity, int page, ApiCallback<BeaSearchGuessLike> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        enqueue(activity, callback, BeaSearchGuessLike.class, buildRequest("v2024/search/youLike", params));
    }

    public void getSearchHotKeys(Activity activity,
                               ApiCallback<JBeanGameCateNav> callback) {
        LinkedHashMap<String, String> params = newParams();
        enqueue(activity, callback, JBeanGameCateNav.class, buildRequest("api/search/getHotKey", params));
    }
    //搜索账号
    public void searchZhHaos(Activity activity, int page, String keyword,ApiCallback<ZhSearchData> callback)
    {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // The search type is fixed at 1. Callers cannot choose another type.
        params.put("type", String.valueOf((1)));
        params.put("limit",  LIST_ROWS_SMALL);

        params.put("keyword", keyword);
        // Like getZuHaoList, this uses buildRequestWithOption with false, and the page size is
        // LIST_ROWS_SMALL (10).
        enqueue(activity, callback, ZhSearchData.class,  buildRequestWithOption("api/Zhmjb/search",params, false));
    }


    public void getCouponList(Activity activity, int page, String keyword,
                               ApiCallback<JBeanAllCoupon> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);
        // An empty or null keyword is sent as "", so the "keyword" key is always present for this
        // endpoint.
        params.put("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
        enqueue(activity, callback, JBeanAllCoupon.class, buildRequest("api/coupon/couponList", params));
    }


    public void getSearchSuggestions(Activity activity, String keyword,
                                   ApiCallback<JBeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // The keyword is passed through without an empty-check.
        params.put("keyword", keyword);
        enqueue(activity, callback, JBeanGameList.class, buildRequest("v2024/search/sug", params));
    }

    public void getUpGameList(Activity activity, String memId, int page,
                                   ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("memId", memId);
        params.put("page", String.valueOf(page));
        enqueue(activity, callback, BeanGameList.class, buildRequest("api/user/getUpGameList", params));
    }

    public void getGameList(Activity activity, int page, String nowTime,
                               ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("now_time", nowTime);
        params.put("page", String.valueOf(page));
        // The page size is PAGE_SIZE (20) under the key "list_rows", not "listRows".
        params.put("list_rows", PAGE_SIZE);
        enqueue(activity, callback, BeanGameList.class, buildRequest("cwb/index/gameList", params));
    }

    public void getGameListNew(Activity activity,
                                ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        enqueue(activity, callback, BeanGameList.class, buildRequest("cwb/index/gameListNew", params));
    }

    //新游
    public void getNewGameListSince(Activity activity, long firstTime, long nowTime,
                            ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Both times are longs sent as decimal text. For example, 1700000000 becomes "1700000000".
        params.put("first_time", String.valueOf(firstTime));
        params.put("now_time", String.valueOf(nowTime));
        enqueue(activity, callback, BeanGameList.class, buildRequest("cwb/index/newGameList", params));
    }

    public void getHomeIndex(Activity activity, int page, int isFirst, ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        // isFirst is sent as a number such as "1" or "0", not as a boolean.
        params.put("is_first", String.valueOf(isFirst));
        enqueue(activity, callback, UpHomeSelectIndex.class, buildRequest("cwb/index/index", params));
    }

    public void getTopTabs(Activity activity, ApiCallback<BeanUpHomeTab> callback) {
        LinkedHashMap<String, String> params = newParams();
        // This is queued with enqueueWithOption and false, the same as getDownGameList.
        enqueueWithOption(activity, callback, BeanUpHomeTab.class, buildRequest("v2024/index/getTopTab", params), false);
    }

    public void getItemSpGames(Activity activity, String id, int page,
                              ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("id", id);
        params.put("page", String.valueOf(page));
        enqueue(activity, callback, BeanGameList.class, buildRequest("cwb/index/getItemSp", params));
    }

    public void getOnlineGames(Activity activity, int page,
                               ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        enqueue(activity, callback, UpHomeSelectIndex.class, buildRequest("cwb/online_game/index", params));
    }

    // type 1 pages, type 0 uses first_time, type 3 uses both
    public void getScreenedGames(Activity activity, int page, int type, long firstTime, long nowTime,
                                   int newGame, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> params = newParams();
        // Only types 3 and 1 send the page number. For type 0 it is dropped even when page is
        // non-zero, so callers paging by time cannot also pass a page here.
        if (type == 3 || type == 1) {
            params.put("page", String.valueOf(page));
        }
        params.put("list_rows", LIST_ROWS_SMALL);
        // Only types 3 and 0 send first_time. For type 1 the firstTime argument is ignored
        // entirely.
        if (type == 3 || type == 0) {
            params.put("first_time", String.valueOf(firstTime));
        }
        params.put("now_time", String.valueOf(nowTime));
        params.put("type", String.valueOf(type));
        params.put("new_game", String.valueOf(newGame));
        enqueue(activity, callback, BeanGameList.class, buildRequest("cwb/index/gameScreenList", params));
    }

    /**
     * This shortcut always passes new_game as 0. Callers that need another new_game value must
     * call getScreenedGames directly.
     */
    public void getScreenedGamesDefault(Activity activity, int page, int type, long firstTime, long nowTime,
                                 ApiCallback<BeanGameList> callback) {
        getScreenedGames(activity, page, type, firstTime, nowTime, 0, callback);
    }


    public void getOnlineNewGames(Activity activity, int page,
                                ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("page", String.valueOf(page));
        enqueue(activity, callback, UpHomeSelectIndex.class, buildRequest("cwb/online_game/onlineNew", params));
    }

}
