package app.api;

import android.app.Activity;
import android.text.TextUtils;
import com.a3733.cwbgamebox.bean.BeanClassify;
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll;
import com.a3733.cwbgamebox.bean.BeanToolbox;
import com.a3733.cwbgamebox.bean.BeanTransactionCenter;
import com.a3733.cwbgamebox.bean.BeanUserInfoExt;
import com.a3733.cwbgamebox.bean.UserPaySumData;
import com.a3733.gamebox.bean.BeanGameList;
import com.a3733.gamebox.bean.BeanHomeCollectIndex;
import com.a3733.gamebox.bean.BeanUpDynamic;
import com.a3733.gamebox.bean.BeanUpRankingTab;
import com.a3733.gamebox.bean.BeanUpTab;
import com.a3733.gamebox.bean.BeanWelfareCenter;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.bean.JBeanGameStars;
import com.a3733.gamebox.bean.JBeanGameSubscribe;
import com.a3733.gamebox.bean.JBeanStrategyCpsDetail;
import com.a3733.gamebox.bean.JBeanStrategyDetail;
import com.a3733.gamebox.bean.JBeanStrategyGame;
import com.a3733.gamebox.bean.JBeanStrategyList;
import com.a3733.gamebox.bean.JBeanStrategyNewsList;
import com.a3733.gamebox.bean.JBeanVideoRecommendById;
import com.a3733.gamebox.bean.JBeanWelfare;
import com.a3733.gamebox.bean.JBeanXiaoHaoAllPlayer;
import com.a3733.gamebox.bean.JBeanXiaoHaoCreateOrder;
import com.a3733.gamebox.bean.UpHomeSelectIndex;
import com.a3733.gamebox.bean.cy.JBeanCommentList;
import com.a3733.gamebox.bean.homepage.BeanUnReadCount;
import com.a3733.gamebox.bean.trial_play.JBeanTrialPlayDetail;
import com.a3733.gamebox.bean.trial_play.JBeanTrialPlayList;
import com.a3733.gamebox.bean.uc.JBeantTotalDayGold;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Thin wrappers over BaseApi. Each method starts from newParams(), adds its fields and sends the
 * request to one endpoint path with the response class the callback expects. Parameters are kept
 * in a LinkedHashMap, so they reach buildRequest in the order they are put.
 */
public class GameApi extends BaseApi {

    /**
     * Kept as a String because every parameter value in the map is a String. Only the methods that
     * put "listRows" from this constant use it; the others leave the page size to the server.
     */
    public static final String PAGE_SIZE = "20";
    
    /**
     * 重磅攻略 详情
     *
     * @param activity 请求窗口
     * @param isInfo 是否是资讯
     * @param id 重磅id
     * @param callback 回调
     */
    public void getStrategyDetail(Activity activity, long id, boolean isInfo, ApiCallback<JBeanStrategyDetail> callback) {
        // The long id becomes text by string concatenation, so 123L is sent as "123".
        LinkedHashMap<String, String> map = newParams();
        map.put("id", id + "");

        // isInfo only switches the endpoint: true requests infoDetail and false requests
        // newsDetail. The parameters are the same either way.
        String key = isInfo ? "api/info_package/infoDetail" : "api/info_package/newsDetail";
        sendRequest(activity, callback, JBeanStrategyDetail.class, buildRequest(key, map));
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
        sendRequest(activity, callback, JBeanStrategyCpsDetail.class, buildRequest("api/main_game/detail", map));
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
        map.put("page", String.valueOf(page));
        sendRequest(activity, callback, JBeanStrategyGame.class, buildRequest("api/main_game/gameInfo", map));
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
        map.put("tagId", tagId);
        sendRequest(activity, callback, JBeanStrategyNewsList.class, buildRequest("api/main_game/newsList", map));
    }
    
    /**
     * 重磅攻略 列表
     */
    public void getStrategyList(Activity activity, boolean isInfo,
                                String id, String keyword, int page, int listRows,
                               ApiCallback<JBeanStrategyList> callback) {
        // id and keyword are left out entirely when they are null or empty, rather than sent as
        // empty values. page and listRows are always sent.
        LinkedHashMap<String, String> map = newParams();
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        map.put("page", "" + page);
        map.put("listRows", "" + listRows);

        // The same isInfo switch as getStrategyDetail, here choosing between infoList and
        // newsList.
        String key = isInfo ? "api/info_package/infoList" : "api/info_package/newsList";
        sendRequest(activity, callback, JBeanStrategyList.class, buildRequest(key, map));
    }

    // 福利列表
    public void getWelfare(Activity activity, ApiCallback<JBeanWelfare> callback) {
        LinkedHashMap<String, String> map = newParams();
        sendRequest(activity, callback, JBeanWelfare.class, buildRequest("api/main_game/welfare", map));
    }

    /**
     * 百宝箱-游戏
     */
    public void getToolbox(Activity activity, ApiCallback<BeanToolbox> callback) {
        LinkedHashMap<String, String> map = newParams();
        sendRequest(activity, callback, BeanToolbox.class, buildRequest("cwb/online_game/getToolCate", map));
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
        map.put("page", String.valueOf(page));
        //是否是第一页
        map.put("is_first", String.valueOf(is_first));
        sendRequest(activity, callback, UpHomeSelectIndex.class, buildRequest("v2024/index/getTopic", map));
    }



    // 交易中心
    public void getTransactionCenter(Activity activity,
                                     ApiCallback<BeanTransactionCenter> callback) {
        LinkedHashMap<String, String> map = newParams();
        sendRequest(activity, callback, BeanTransactionCenter.class,
                buildRequest("v2024/Transaction/center", map));
    }

    /* 试玩专区 */
    public void getTrialPlayDetail(Activity activity,
                                   String trialId,
                                   ApiCallback<JBeanTrialPlayDetail> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("trial_id", trialId);
        sendRequest(activity, callback, JBeanTrialPlayDetail.class, buildRequest("api/trial_play/detail", map));
    }
    // 试玩专区-游戏列表
    public void getTrialPlayList(Activity activity,int page,
                                   ApiCallback<JBeanTrialPlayList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page",String.valueOf(page));
        // The page size is fixed at PAGE_SIZE, so each call asks for 20 items.
        map.put("listRows",PAGE_SIZE);
        sendRequest(activity, callback, JBeanTrialPlayList.class, buildRequest("api/trial_play/index", map));
    }
    /**
     * 获取未读消息数
     */
    public void getUnreadCount(Activity activity, ApiCallback<BeanUnReadCount> callback) {
        LinkedHashMap<String, String> map = newParams();
        // Sent with the extra option set to false, unlike plain sendRequest. Keep the flag when
        // changing this call.
        sendRequestWithOption(activity, callback, BeanUnReadCount.class, buildRequest("api/comment/getUnreadCount", map), false);
    }

    /**
     * 所有分类数据
     */
    public void getAllCategories(Activity activity, String from, String id, ApiCallback<BeanClassifyCateAll> callback) {
        LinkedHashMap<String, String> map = newParams();
        // These checks are null-only: an empty string for from or id is still sent. The comment
        // and strategy methods use TextUtils.isEmpty and drop empty strings.
        if (from != null) {
            map.put("from", from);
        }
        if (id != null) {
            map.put("id", id);
        }
        sendRequest(activity, callback, BeanClassifyCateAll.class, buildRequest("cwb/index/getAllCate", map));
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
        sendRequest(activity, callback, UpHomeSelectIndex.class, buildRequest("cwb/bt_game/index", map));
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
        sendRequest(activity, callback, BeanGameList.class, buildRequest("cwb/bt_game/rankList", map));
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
        sendRequest(activity, callback, BeanClassify.class, buildRequest("cwb/index/getCateClass", map));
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
        sendRequest(activity, callback, BeanGameList.class, buildRequest("api/collect/getGameList", map));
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
        sendRequest(activity, callback, UpHomeSelectIndex.class, buildRequest("cwb/index/getFeaturedCollect", map));
    }

    /**
     * 动态
     */
    public void getUpComments(Activity activity, String memId, int page, ApiCallback<BeanUpDynamic> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("memId", memId);
        map.put("page", String.valueOf(page));
        sendRequest(activity, callback, BeanUpDynamic.class, buildRequest("api/user/getUpComment", map));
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
        // Passes an empty content_type. getCommentsNew then leaves that key out, so the request
        // carries no content_type at all.
        getCommentsNew(activity, classId, sourceId, "", order, type, equipment, page, callback);
    }

    public void getCommentsNew(Activity activity, int classId, String sourceId,
                               String content_type, int order, int type, String equipment, int page,
                               ApiCallback<JBeanCommentList> callback) {
        // classId, sourceId, page, type and order are always sent. sourceId is put as given, even
        // when null.
        LinkedHashMap<String, String> map = newParams();
        map.put("classId", String.valueOf(classId));
        map.put("sourceId", sourceId);
        map.put("page", String.valueOf(page));
        map.put("type",String.valueOf(type));
        map.put("order",String.valueOf(order));
        // content_type and equipment are added only when non-empty. A null or "" value means the
        // key is absent rather than blank.
        if (!TextUtils.isEmpty(content_type)) {
            map.put("content_type", content_type);
        }
        if (!TextUtils.isEmpty(equipment)) {
            map.put("equipment", equipment);
        }
        // justSum is always "0" here, and callers cannot change it.
        map.put("justSum","0");
        sendRequest(activity, callback, JBeanCommentList.class, buildRequest("api/comment/commentsNew", map));
    }

    /**
     * 增加评论
     */
    public void postComment(Activity activity,  int classId, String sourceId, String text,
                            int page, ApiCallback<JBeanCommentList> callback) {
        // Uses the same path as getCommentsNew but sends text in place of the type, order and
        // justSum fields.
        LinkedHashMap<String, String> map = newParams();
        map.put("classId", String.valueOf(classId));
        map.put("sourceId", sourceId);
        map.put("text", text);
        map.put("page", String.valueOf(page));
        sendRequest(activity, callback, JBeanCommentList.class, buildRequest("api/comment/commentsNew", map));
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
        map.put("order_type", String.valueOf(orderType));
        map.put("page", String.valueOf(page));
        sendRequest(activity, callback, JBeanGameList.class, buildRequest("api/game/index_v1", map));
    }

    /**
     * 按分类获取游戏
     */
    public void getGameListByClass(Activity activity, String id, int page, ApiCallback<BeanGameList> callback) {
        // Same endpoint as getGameListV1 but without order_type, so the server's default ordering
        // applies.
        LinkedHashMap<String, String> map = newParams();
        map.put("classId", id);
        map.put("page", String.valueOf(page));
        sendRequest(activity, callback, BeanGameList.class, buildRequest("api/game/index_v1", map));
    }

    public void getGameLibrary(Activity activity, int page, ApiCallback<UpHomeSelectIndex> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page", String.valueOf(page));
        sendRequest(activity, callback, UpHomeSelectIndex.class, buildRequest("cwb/index/gameLibrary", map));
    }
    
    public void getVideoList(String gameId, int page, Activity activity, ApiCallback<JBeanVideoRecommendById> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page", String.valueOf(page));
        // The page size is fixed at PAGE_SIZE alongside the requested page.
        map.put("listRows", PAGE_SIZE);
        map.put("gameId", gameId);
        sendRequest(activity, callback, JBeanVideoRecommendById.class, buildRequest("api/game/videoList", map));
    }

    //点击微信游戏需要上报的接口
    public void reportWeChatGameClick(Activity activity, String gameId,
                                      ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("game_id", gameId);
        // Sent with the extra option set to false, like getUnreadCount. The callback receives only
        // the base response.
        sendRequestWithOption(activity, callback, JBeanBase.class, buildRequest("api/game/getWeChatGameReportClick", map), false);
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
        sendRequest(activity, onCallback, JBeanBase.class, buildRequest("api/week_welfare/take", map));
    }

    /**
     * 福利中心
     * @param activity
     * @param callback
     */
    public void getWelfareCenter(Activity activity,ApiCallback<BeanWelfareCenter> callback){
        LinkedHashMap<String, String> map = newParams();
        sendRequest(activity, callback, BeanWelfareCenter.class, buildRequest("cwb/index/welfareCenter", map));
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
        // type and keyword are put even when null or empty, unlike getStrategyList, which drops an
        // empty keyword.
        map.put("keyword",keyword);
        sendRequest(activity, callback,JBeanXiaoHaoAllPlayer.class, buildRequest("api/xiaohao/allPayerList", map));
    }

    /**
     * 修改小号订单状态
     */
    public void changeOrderStatus(Activity activity, String orderId, String status, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("orderId", orderId);
        map.put("status", status);
        sendRequest(activity, callback, JBeanBase.class, buildRequest("api/xiaohao/changeOrderStatus", map));
    }

    /**
     * 修改小号回收状态
     */
    public void changeRecycleStatus(Activity activity, String recycleId, String status, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("recycleId", recycleId);
        map.put("status", status);
        sendRequest(activity, callback, JBeanBase.class, buildRequest("api/xiaohao/changeRecycleStatus", map));
    }

    /**
     * 修改小号交易状态
     */
    public void changeTradeStatus(Activity activity, String tradeId, String status, ApiCallback<JBeanBase> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("tradeId", tradeId);
        map.put("status", status);
        sendRequest(activity, callback, JBeanBase.class, buildRequest("api/xiaohao/changeTradeStatus", map));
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
        sendRequest(activity, callback,JBeanXiaoHaoCreateOrder.class, buildRequest("api/xiaohao/createOrder", map));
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
        // The secret is passed through encryptSecret before it is put. The raw value from the
        // caller is never placed in the map.
        map.put("secret",encryptSecret(secret));
        // Images are sent as one JSON array string built by gson. For example, a list of "a.png"
        // and "b.png" becomes ["a.png","b.png"]. The key is omitted when the list is null or
        // empty.
        if (images != null && !images.isEmpty()) {
            map.put("images", gson.toJson(images));
        }
        // smsCode, videoUrl and specifyUser are put unconditionally, so a null reaches the map as
        // null. Only roleName and playFrom are dropped when empty.
        map.put("smsCode",smsCode);
        map.put("videoUrl",videoUrl);
        map.put("specifyUser",specifyUser);
        if(!TextUtils.isEmpty(roleName)) {
            map.put("roleName",roleName);
        }
        if (!TextUtils.isEmpty(playFrom)){
            map.put("playFrom",playFrom);
        }
        sendRequest(activity, callback,JBeanBase.class, buildRequest("api/xiaohao/editTrade", map));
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
        // Only the price and the SMS code are sent here. The other trade fields stay as editTrade
        // last set them.
        map.put("ssId",ssId);
        map.put("price",price);
        map.put("smsCode",smsCode);
        sendRequest(activity, callback,JBeanBase.class, buildRequest("api/xiaohao/editTradePrice", map));
    }

    // 领券中心获取游戏列表
    public void getCoupon(Activity activity,  int page, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page", String.valueOf(page));
        sendRequest(activity, callback, BeanGameList.class, buildRequest("cwb/online_game/coupon", map));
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
        sendRequest(activity, callback, UpHomeSelectIndex.class, buildRequest("cwb/online_game/card", map));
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
        sendRequest(activity, callback, BeanGameList.class, buildRequest("cwb/online_game/cardList", map));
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
        sendRequest(activity, callback, UpHomeSelectIndex.class, buildRequest("cwb/zxw/index", map));
    }

    //订阅游戏
    public void getSubscribeGames(Activity activity, int page,
                                    ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page", String.valueOf(page));
        // is_h5 is always "1" and listRows is always PAGE_SIZE for this list.
        // getOnlineSubscribeGames sends neither.
        map.put("is_h5","1");
        map.put("listRows",PAGE_SIZE);
        sendRequest(activity, callback, BeanGameList.class, buildRequest("api/game/subscribeGames", map));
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
        sendRequest(activity, callback, BeanGameList.class, buildRequest("cwb/zxw/topList", map));
    }
    /**
     * UP主游戏
     */
    public void getUpOwnerGames(Activity activity, String gameId, int page, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page", String.valueOf(page));
        map.put("game_id", gameId);
        sendRequest(activity, callback, BeanGameList.class, buildRequest("api/game/getUpOwnerGame", map));
    }
    public void getUpRankingTab(Activity activity,
                                ApiCallback<BeanUpRankingTab> callback) {
        LinkedHashMap<String, String> map = newParams();
        sendRequest(activity, callback, BeanUpRankingTab.class, buildRequest("cwb/bt_game/rankTab", map));
    }

    public void getWebRanking(Activity activity, String type,
                       int page, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("type", type);
        map.put("page",String.valueOf(page));
        sendRequest(activity, callback, BeanGameList.class, buildRequest("api/game/webRanking", map));
    }
    /**
     * 分模块游戏列表，sonId 为 0 时不传
     */
    public void getWebRankingWithSon(Activity activity, String type,
                                     int sonId, int page, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("type", type);
        // A sonId of 0 means the son_id key is left out, so 0 cannot be sent as a real id.
        if(sonId != 0)
            map.put("son_id",String.valueOf(sonId));
        map.put("page",String.valueOf(page));
        // This path starts with "/", unlike the other paths in this class. Whatever buildRequest
        // does with it applies to this call only.
        sendRequest(activity, callback, BeanGameList.class, buildRequest("/v2024/game/webRanking", map));
    }

    public void getWebRankingDefault(Activity activity, String type,
                                int page, ApiCallback<BeanGameList> callback) {
        // Always passes 0, so son_id is never sent from this method.
        getWebRankingWithSon(
        activity, type,0, page,callback);
    }
    public void getUpList(Activity activity,String tabId, int page, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page", String.valueOf(page));
        map.put("tab_id", tabId);
        sendRequest(activity, callback, BeanGameList.class, buildRequest("cwb/up/upList", map));
    }

    public void getUpTabList(Activity activity, ApiCallback<BeanUpTab> callback) {
        LinkedHashMap<String, String> map = newParams();
        sendRequest(activity, callback, BeanUpTab.class, buildRequest("cwb/up/tabList", map));
    }

    public void getSameNameGames(Activity activity, String gameId, int page,
                                  ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String, String> map = newParams();
        map.put("page", String.valueOf(page));
        map.put("game_id", gameId);
        sendRequest(activity, callback, BeanGameList.class, buildRequest("api/game/getSameNameGame", map));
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
        sendRequest(activity, callback, UpHomeSelectIndex.class, buildRequest("cwb/speed_game/index", map));
    }


    // 订阅游戏
    public void getOnlineSubscribeGames(Activity activity, int page, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String,String> map = newParams();
        map.put("page",String.valueOf(page));
        sendRequest(activity,callback,BeanGameList.class,buildRequest("cwb/online_game/subscribeGames",map));
    }

    public void getTabUpRanking(Activity activity,ApiCallback<BeanUpRankingTab> callback){
        LinkedHashMap<String,String> map = newParams();
        sendRequest(activity,callback,BeanUpRankingTab.class,buildRequest("api/game/tabUpRanking",map));
    }

    /**
     * Same response type as getTabUpRanking, but requested from the v2024 path.
     */
    public void getTabUpRankingV2024(Activity activity,ApiCallback<BeanUpRankingTab> callback){
        LinkedHashMap<String,String> map = newParams();
        sendRequest(activity,callback,BeanUpRankingTab.class,buildRequest("v2024/game/tabUpRanking",map));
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
        sendRequest(activity, callback, BeanHomeCollectIndex.class, buildRequest("api/collect/getUpCollectList", map));
    }
    /**
     * 高频游戏
     */
    public void getFrequentGames(Activity activity,String userId, int page, ApiCallback<BeanGameList> callback) {
        LinkedHashMap<String,String > map = newParams();
        map.put("page",String.valueOf(page));
        map.put("user_id",userId);
        sendRequest(activity,callback,BeanGameList.class,buildRequest("cwb/index/getFrequentGames",map));
    }

    /**
     * 获取微信绑定信息
     * @param activity
     * @param callback
     */
    public void getWeChatBindInfo(Activity activity, ApiCallback<JBeanGameSubscribe> callback) {
        LinkedHashMap<String, String> map = newParams();
        // Sent with the extra option set to false, like the other quiet calls above. The bind info
        // arrives as JBeanGameSubscribe.
        sendRequestWithOption(activity, callback, JBeanGameSubscribe.class, buildRequest("v2025/Wechat/getUserBindInfo", map), false);
    }
    // 获取当日金币总数
    public void getTotalDayGold(Activity activity, ApiCallback<JBeantTotalDayGold> callback) {
        LinkedHashMap<String,String> map = newParams();
        sendRequest(activity,callback,JBeantTotalDayGold.class,buildRequest("api/user/getUserDayGoldTotal",map));
    }
    /**
     * 用户扩展信息
     */
    public void getUserInfoExt(Activity activity,ApiCallback<BeanUserInfoExt> callback){
        LinkedHashMap<String,String> map = newParams();
        sendRequest(activity,callback,BeanUserInfoExt.class,buildRequest("api/user/infoExt",map));
    }

    /**
     * 获取游戏收藏
     * @param classId
     * @param sourceId
     */
    public void getCollStatus(String classId, String sourceId, Activity context,
                              ApiCallback<JBeanGameStars> callback) {
        // classId and sourceId are sent as the strings given. The Activity comes after them here,
        // unlike most methods in this class.
        LinkedHashMap<String, String> map = newParams();
        map.put("classId", classId);
        map.put("sourceId", sourceId);
        sendRequest(context, callback, JBeanGameStars.class, buildRequest("api/resource/collStatus", map));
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

        // All five keys are put unconditionally, so null arguments reach the map as nulls. date
        // and role are passed through without formatting.
        map.put("act_id",actId);
        map.put("game_id",gameId);
        map.put("xh_id",xhId);
        map.put("date",date);
        map.put("role",role);

        sendRequest(context, callback, UserPaySumData.class, buildRequest("api/rebate/getUserPaySum", map));
    }

}
