package app.api;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import com.a3733.cwbgamebox.bean.BeanBadgeRecord;
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll;
import com.a3733.cwbgamebox.bean.BeanClassifyCateGames;
import com.a3733.cwbgamebox.bean.BeanCouponBag;
import com.a3733.cwbgamebox.bean.BeanGameClassName;
import com.a3733.cwbgamebox.bean.BeanGift648Log;
import com.a3733.cwbgamebox.bean.BeanHmyUserInfo;
import com.a3733.cwbgamebox.bean.BeanHotSearch;
import com.a3733.cwbgamebox.bean.BeanIndexAdPop;
import com.a3733.cwbgamebox.bean.BeanIndexDialog;
import com.a3733.cwbgamebox.bean.BeanNewMiniGameInfo;
import com.a3733.cwbgamebox.bean.BeanNewUserPop;
import com.a3733.cwbgamebox.bean.BeanSignIn;
import com.a3733.cwbgamebox.bean.BeanWelfare;
import com.a3733.cwbgamebox.bean.GameSignInHomeData;
import com.a3733.cwbgamebox.bean.HmyGameConfigBean;
import com.a3733.cwbgamebox.bean.JBeanGame;
import com.a3733.cwbgamebox.bean.JBeanToolBoxIndex;
import com.a3733.cwbgamebox.bean.OpenAccountClassicInfo;
import com.a3733.cwbgamebox.bean.OpenAccountInfo;
import com.a3733.cwbgamebox.bean.OpenAccountTransRecord;
import com.a3733.cwbgamebox.bean.SimulatorConfigBean;
import com.a3733.gamebox.bean.BeanGameClassId;
import com.a3733.gamebox.bean.BeanGameLibraryIndex;
import com.a3733.gamebox.bean.BeanGameLibraryMore;
import com.a3733.gamebox.bean.BeanGameList;
import com.a3733.gamebox.bean.BeanHomeCollectIndex;
import com.a3733.gamebox.bean.BeanPics;
import com.a3733.gamebox.bean.BeanUpDrafts;
import com.a3733.gamebox.bean.BeanUpLoader;
import com.a3733.gamebox.bean.BeanUpRes;
import com.a3733.gamebox.bean.FloatingQuestionData;
import com.a3733.gamebox.bean.JBeanActionList;
import com.a3733.gamebox.bean.JBeanActionNewList;
import com.a3733.gamebox.bean.JBeanCardList;
import com.a3733.gamebox.bean.JBeanClockIn;
import com.a3733.gamebox.bean.JBeanFastComment;
import com.a3733.gamebox.bean.JBeanFirstCoupon;
import com.a3733.gamebox.bean.JBeanGameInfo;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.bean.JBeanNewsList;
import com.a3733.gamebox.bean.JBeanStrategyTagSet;
import com.a3733.gamebox.bean.SGameInfo;
import com.a3733.gamebox.bean.UpGameMoreData;
import com.a3733.gamebox.bean.UpHomeSelectIndex;
import com.a3733.gamebox.vest.zuhao.bean.ZhHomeData;
import com.a3733.gamebox.vest.zuhao.bean.ZhListData;
import java.util.LinkedHashMap;
import java.util.Map;

public class GameApi extends BaseApi {
    /**
     * Page sizes are kept as strings because they go straight into the String-to-String parameter
     * map. PAGE_SIZE serves general game lists, and LIST_ROWS_SMALL serves the Zhmjb lists as
     * "limit".
     */
    public static final String PAGE_SIZE = "20";
    public static final String LIST_ROWS_SMALL = "10";

    /**
     * This is the simplest form of every call here: base parameters only, with the response parsed
     * into BeanHmyUserInfo.
     */
    public void getUserInfo(Activity activity, ApiCallback<BeanHmyUserInfo> callback) {
        String method = "cloud/user/info";
        LinkedHashMap<String, String> params = baseParams();

        request(activity, callback, BeanHmyUserInfo.class, buildUrl(method, params));
    }

    /**
     * The collection id is sent under "id" and the result is parsed into BeanHomeCollectIndex.
     */
    public void getCollectInfo(Activity activity, String id, ApiCallback<BeanHomeCollectIndex> callback) {
        String method = "api/collect/getUpCollectInfo";
        LinkedHashMap<String, String> params = baseParams();
        params.put("id", id);

        request(activity, callback, BeanHomeCollectIndex.class, buildUrl(method, params));
    }

    /**
     * orderType is put even when it is null or empty. page is sent as its decimal text.
     */
    public void getCollectList(Activity activity, int page, String orderType, ApiCallback<BeanHomeCollectIndex> callback) {
        String method = "api/collect/getUpCollectList";
        LinkedHashMap<String, String> params = baseParams();
        params.put("order_type", orderType);
        params.put("page", String.valueOf(page));

        request(activity, callback, BeanHomeCollectIndex.class, buildUrl(method, params));
    }

    public int cacheVersion;

    /**
     * The version argument is sent under the key "id", not "version".
     */
    public void getHomeSelectIndex(Activity activity, String version, int page, ApiCallback<UpHomeSelectIndex> callback) {
        String method = "cloud/Game/index";
        LinkedHashMap<String, String> params = baseParams();
        params.put("id", version);
        int po = 1;
        int p = 1;

        // Page 1 starts a fresh feed: cacheVersion goes up by one and is sent as tj_page. Later
        // pages reuse the same tj_page value, so every page of one pass carries the same number
        // until page 1 is requested again.
        if (page == 1) {
            // 每次请求第一页时递增，作为 tj_page 传递
            cacheVersion++;
        } else {
            // Later pages are sent one step behind: page=2 becomes page=1, and page=5 becomes
            // page=4.
            po = page - 1;
            // paging is capped at 3. Page 2 sends paging=2, page 3 sends paging=3, and page 4 and
            // above also send paging=3. Page 1 sends page=1 with paging=1, and page 2 sends page=1
            // with paging=2, so those two differ only in paging.
            p = 3;
            // A page of 0 or less also lands in this branch. Page 0 yields page=-1 with paging=0,
            // and nothing here rejects it.
            if (page <= 3) {
                p = page;
            }
        }
        // po and p keep their defaults of 1 and 1 only when page is 1.
        params.put("page", String.valueOf(po));
        params.put("paging", String.valueOf(p));
        params.put("tj_page", String.valueOf(cacheVersion));

        request(activity, callback, UpHomeSelectIndex.class, buildUrl(method, params));
    }

    public void getHotSearch(Activity activity, ApiCallback<BeanHotSearch> callback) {
        String method = "cwb/index/search";
        LinkedHashMap<String, String> params = baseParams();

        request(activity, callback, BeanHotSearch.class, buildUrl(method, params));
    }

    /**
     * The request carries the base parameters plus any extra popup filters the caller supplies.
     */
    public void getIndexAdPop(Activity activity, Map<String, String> extraParams, ApiCallback<BeanIndexAdPop> callback) {
        String method = "v2024/index/getPopUp";
        LinkedHashMap<String, String> params = baseParams();
        // Caller entries are added after the base parameters, so an entry with the same key
        // replaces the base value. A null map throws from putAll before any request is made.
        params.putAll(extraParams);

        request(activity, callback, BeanIndexAdPop.class, buildUrl(method, params));
    }

    public void getIndexDialog(Activity activity, ApiCallback<BeanIndexDialog> callback) {
        String method = "v2024/index/getPopOrder";
        LinkedHashMap<String, String> params = baseParams();

        request(activity, callback, BeanIndexDialog.class, buildUrl(method, params));
    }

    /**
     * This call goes straight to the public ipify service with a fixed JSON URL. It uses
     * HttpClient.Request instead of request/buildUrl, so no base parameters are attached and the
     * result arrives through IpCallback.
     */
    public void getPublicIp(Activity activity, HttpClient.IpCallback callback) {
        String url = "https://api64.ipify.org/?format=json";

        // The third argument is passed as null, and execute() starts the request.
        new HttpClient.Request(activity, url, null, callback).execute();
    }

    /**
     * This is the same as getItemSpList with listRows fixed to PAGE_SIZE ("20").
     */
    public void getItemSpPage(Activity activity, int page, String id, String sort, String size, ApiCallback<UpGameMoreData> callback) {
        getItemSpList(activity, page, PAGE_SIZE, id, sort, size, callback);
    }

    public void getItemSpList(Activity activity, int page, String listRows, String id, String sort, String size, ApiCallback<UpGameMoreData> callback) {
        String method = "cwb/index/getItemSp";
        LinkedHashMap<String, String> params = baseParams();
        params.put("id", id);
        params.put("page", String.valueOf(page));
        // sort and size are sent only when they are non-empty. A null or "" value leaves the key
        // out entirely instead of sending it blank.
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(size)) {
            params.put("size", size);
        }
        // listRows is put without a check, so a null listRows goes in as a null value.
        params.put("listRows", listRows);

        request(activity, callback, UpGameMoreData.class, buildUrl(method, params));
    }

    /**
     * classId is sent as its decimal text, and sourceId is passed unchanged. getDraftList below
     * sends the same pair to the list endpoint.
     */
    public void getDraftContent(Activity activity, int classId, String sourceId, ApiCallback<BeanUpDrafts> callback) {
        String method = "api/comment/getDraftContent";
        LinkedHashMap<String, String> params = baseParams();
        params.put("class_id", String.valueOf(classId));
        params.put("source_id", sourceId);

        request(activity, callback, BeanUpDrafts.class, buildUrl(method, params));
    }

    public void getDraftList(Activity activity, int classId, String sourceId, ApiCallback<BeanUpDrafts> callback) {
        String method = "api/comment/getDraftList";
        LinkedHashMap<String, String> params = baseParams();
        params.put("class_id", String.valueOf(classId));
        params.put("source_id", sourceId);

        request(activity, callback, BeanUpDrafts.class, buildUrl(method, params));
    }

    public void getFastCommentList(Activity activity, ApiCallback<JBeanFastComment> callback) {
        String method = "api/comment/getFastCommentList";
        LinkedHashMap<String, String> params = baseParams();

        request(activity, callback, JBeanFastComment.class, buildUrl(method, params));
    }

    public void getProblemList(Activity activity, ApiCallback<FloatingQuestionData> callback) {
        String method = "/v2024/Feedback/problems";
        LinkedHashMap<String, String> params = baseParams();

        request(activity, callback, FloatingQuestionData.class, buildUrl(method, params));
    }

    public void getFirstCoupon(Activity activity, ApiCallback<JBeanFirstCoupon> callback) {
        String method = "web/coupon/getFirstCouponAjax";
        LinkedHashMap<String, String> params = baseParams();

        request(activity, callback, JBeanFirstCoupon.class, buildUrl(method, params));
    }

    public void getFocusUpGames(Activity activity, int page, ApiCallback<BeanUpRes> callback) {
        String method = "api/user/getFocusUpGame";
        LinkedHashMap<String, String> params = baseParams();
        params.put("page", String.valueOf(page));

        request(activity, callback, BeanUpRes.class, buildUrl(method, params));
    }

    public void getFocusUpers(Activity activity, int page, ApiCallback<BeanUpLoader> callback) {
        String method = "api/user/getFocusUp";
        LinkedHashMap<String, String> params = baseParams();
        params.put("page", String.valueOf(page));

        request(activity, callback, BeanUpLoader.class, buildUrl(method, params));
    }

    public void getGameActivity(Activity activity, String id, ApiCallback<JBeanNewsList> callback) {
        String method = "api/game/getGameAct";
        LinkedHashMap<String, String> params = baseParams();
        params.put("id", id);

        request(activity, callback, JBeanNewsList.class, buildUrl(method, params));
    }

    public void getGameBenefitsList(Activity activity, ApiCallback<BeanGameList> callback) {
        String method = "api/game/getGameBenefitsList";
        LinkedHashMap<String, String> params = baseParams();

        request(activity, callback, BeanGameList.class, buildUrl(method, params));
    }

    public void getGameCardList(Activity activity, String id, ApiCallback<JBeanCardList> callback) {
        String method = "api/game/getGameCardList";
        LinkedHashMap<String, String> params = baseParams();
        params.put("id", id);

        request(activity, callback, JBeanCardList.class, buildUrl(method, params));
    }


    /**
     * The id argument is sent under the key "game_id".
     */
    public void getGameClassId(Activity activity, String id, ApiCallback<BeanGameClassId> callback) {
        String method = "api/game/getGameClassId";
        LinkedHashMap<String, String> params = baseParams();
        params.put("game_id", id);

        // This call and the other requestWithOption calls pass false, while most methods in this
        // class use plain request.
        requestWithOption(activity, callback, BeanGameClassId.class, buildUrl(method, params), false);
    }

    public void getGameClassName(Activity activity, ApiCallback<BeanGameClassName> callback) {
        String method = "v2025/setting/getGameClassName";
        LinkedHashMap<String, String> params = baseParams();

        requestWithOption(activity, callback, BeanGameClassName.class, buildUrl(method, params), false);
    }

    public void getGameCollect(Activity activity, int page, String theme, ApiCallback<BeanHomeCollectIndex> callback) {
        String method = "api/game/getGameCollect";
        LinkedHashMap<String, String> params = baseParams();
        // theme is optional, so an empty value leaves it out and only page is sent.
        if (!TextUtils.isEmpty(theme)) {
            params.put("theme", theme);
        }
        params.put("page", String.valueOf(page));

        request(activity, callback, BeanHomeCollectIndex.class, buildUrl(method, params));
    }


    public void getToolBox(Activity activity, String id, ApiCallback<JBeanToolBoxIndex> callback) {
        String method = "api/game/toolBox";
        LinkedHashMap<String, String> params = baseParams();
        params.put("id", id);

        request(activity, callback, JBeanToolBoxIndex.class, buildUrl(method, params));
    }

    /**
     * packageName may be null and is put as is. The version code is turned into text by string
     * concatenation, so 0 is sent as "0".
     */
    public void getToolBoxGameInfo(Activity activity, @Nullable String packageName, int versionCode, ApiCallback<SGameInfo> callback) {
        // Unlike most methods in this class, this path begins with "/". The same holds for
        // getProblemList, getSkillList and getLevelArchiveList.
        String method = "/api/tool_box/toolBox4BoxFzkj";
        LinkedHashMap<String, String> params = baseParams();
        params.put("game_package_name", packageName);
        params.put("game_version_code", "" + versionCode);

        request(activity, callback, SGameInfo.class, buildUrl(method, params));
    }

    public void getGameInfo(Activity activity, String id, ApiCallback<JBeanGameInfo> callback) {
        String method = "v2024/game/getGameInfo";
        LinkedHashMap<String, String> params = baseParams();
        params.put("id", id);

        requestWithOption(activity, callback, JBeanGameInfo.class, buildUrl(method, params), false);
    }

    public void getGameLibraryIndex(Activity activity, ApiCallback<BeanGameLibraryIndex> callback) {
        String method = "api/game/upGameIndex";
        LinkedHashMap<String, String> params = baseParams();

        request(activity, callback, BeanGameLibraryIndex.class, buildUrl(method, params));
    }

    public void getGameLibraryMore(Activity activity, String id, ApiCallback<BeanGameLibraryMore> callback) {
        String method = "api/game/upSpMore";
        LinkedHashMap<String, String> params = baseParams();
        params.put("id", id);

        request(activity, callback, BeanGameLibraryMore.class, buildUrl(method, params));
    }

    public void getGameAlbum(Activity activity, String id, int page, ApiCallback<BeanPics> callback) {
        String method = "api/game/getGameAlbum";
        LinkedHashMap<String, String> params = baseParams();
        params.put("id", id);
        params.put("page", String.valueOf(page));

        request(activity, callback, BeanPics.class, buildUrl(method, params));
    }

    /**
     * The page size is fixed at PAGE_SIZE ("20") through listRows.
     */
    public void getPlayingTimeList(Activity activity,int page , ApiCallback<JBeanGameList> callback) {
        String method = "v2024/playing/gamePlayTime";
        LinkedHashMap<String, String> params = baseParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", PAGE_SIZE);

        request(activity, callback, JBeanGameList.class, buildUrl(method, params));
    }


    public void getGameSignInHome(Activity activity, String gameId, ApiCallback<GameSignInHomeData> callback) {
        String method = "api/game_sign_in/index";
        LinkedHashMap<String, String> params = baseParams();
        params.put("game_id", gameId);

        request(activity, callback, GameSignInHomeData.class, buildUrl(method, params));
    }

    /**
     * openGame also goes through requestWithOption with false, like getGameInfo and
     * getGameClassId.
     */
    public void openGame(Activity activity, String gameId, ApiCallback<JBeanGame> callback) {
        String method = "v2024/playing/openGame";
        LinkedHashMap<String, String> params = baseParams();
        params.put("game_id", gameId);

        requestWithOption(activity, callback, JBeanGame.class, buildUrl(method, params), false);
    }

    /**
     * cate is put without an empty check, so it is always sent.
     */
    public void getGame648List(Activity activity, String cate, int page, ApiCallback<BeanWelfare> callback) {
        String method = "v2024/game/getGame648List";
        LinkedHashMap<String, String> params = baseParams();
        params.put("cate", cate);
        params.put("page", String.valueOf(page));

        request(activity, callback, BeanWelfare.class, buildUrl(method, params));
    }

    public void getGift648Log(Activity activity, ApiCallback<BeanGift648Log> callback) {
        String method = "api/card/getMemGet648CardLog";
        LinkedHashMap<String, String> params = baseParams();

        request(activity, callback, BeanGift648Log.class, buildUrl(method, params));
    }

    /**
     * signDate is passed through unchanged under "signDate", so the caller decides its format.
     */
    public void repairDeductGold(Activity activity, String signDate, ApiCallback<JBeanClockIn> callback) {
        String method = "api/user/repairDeductGold";
        LinkedHashMap<String, String> params = baseParams();
        params.put("signDate", signDate);

        request(activity, callback, JBeanClockIn.class, buildUrl(method, params));
    }

    /**
     * priority is sent as its decimal text next to game_id.
     */
    public void getPriorityList(Activity activity, String gameId, int priority, ApiCallback<HmyGameConfigBean> callback) {
        String method = "cloud/sdk/getPriorityList";
        LinkedHashMap<String, String> params = baseParams();
        params.put("game_id", gameId);
        params.put("priority", String.valueOf(priority));

        request(activity, callback, HmyGameConfigBean.class, buildUrl(method, params));
    }

    /**
     * Unlike getCateGameList, this sends sort and ids even when they are null or empty.
     */
    public void getNewCateGames(Activity activity, String sort, String ids, int page, ApiCallback<BeanClassifyCateGames> callback) {
        String method = "cwb/index/newCateGame";
        LinkedHashMap<String, String> params = baseParams();
        params.put("sort", sort);
        params.put("ids", ids);
        params.put("page", String.valueOf(page));

        request(activity, callback, BeanClassifyCateGames.class, buildUrl(method, params));
    }

    /**
     * All three filters are optional and are left out when empty. page and listRows ("20") are
     * always sent.
     */
    public void getCateGameList(Activity activity, String sort, String size, String ids, int page, ApiCallback<BeanClassifyCateGames> callback) {
        String method = "v2024/cate/getGameList";
        LinkedHashMap<String, String> params = baseParams();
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
        LinkedHashMap<String, String> params = baseParams();

        request(activity, callback, BeanNewMiniGameInfo.class, buildUrl(method, params));
    }

    // 以下是分类页面
    public void getGameListByKey(Activity activity, int page, String pageSize, String keyId, String sort, String size, ApiCallback<UpGameMoreData> callback) {
        String method = "cwb/index/getGameListByKey";

        LinkedHashMap<String, String> params = baseParams();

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

    /**
     * basis_id comes from classId and cate_id from cateId, and each is sent only when it is
     * non-empty. With both empty, only the base parameters go out.
     */
    public void getCateList(Activity activity,String classId, String cateId, int pageId, ApiCallback<BeanClassifyCateAll> callback) {
        String method = "v2024/cate/getCateList";

        LinkedHashMap<String, String> params = baseParams();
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

        LinkedHashMap<String, String> params = baseParams();

        request(activity, callback, BeanNewUserPop.class, buildUrl(method, params));
    }

    //新人充值福利
    public void getCouponBagPop(Activity activity, ApiCallback<BeanCouponBag> callback) {
        String method = "v2024/beginner/popUpCoupList";

        LinkedHashMap<String, String> params = baseParams();

        request(activity, callback, BeanCouponBag.class, buildUrl(method, params));
    }

    //模拟器技能列表
    public void getSkillList(Activity activity, int game_id, ApiCallback<SimulatorConfigBean.OneSkillDataBean> callback) {
        String method = "/v2024/simulator/getSkillList";

        LinkedHashMap<String, String> params = baseParams();
        params.put("game_id", String.valueOf(game_id));

        request(activity, callback, SimulatorConfigBean.OneSkillDataBean.class, buildUrl(method, params));
    }

    //开服账号分类
    public void getOpeningAccountCate(Activity activity, String gameId, ApiCallback<OpenAccountClassicInfo> callback) {
        String method = "api/xiaohao/getOpeningAccountCate";

        LinkedHashMap<String, String> params = baseParams();
        params.put("game_id", gameId);

        request(activity, callback, OpenAccountClassicInfo.class, buildUrl(method, params));
    }

    //开服账号列表
    public void getOpeningAccounts(Activity activity, int page, String gameId, String cate, String sub_cate, String area, ApiCallback<OpenAccountInfo> callback) {
        String method = "api/xiaohao/getOpeningAccount";

        LinkedHashMap<String, String> params = baseParams();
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

        LinkedHashMap<String, String> params = baseParams();
        params.put("page", String.valueOf(page));
        params.put("id",id);

        request(activity, callback, OpenAccountTransRecord.class, buildUrl(method, params));
    }
    /**
     * 关卡列表接口
     */
    public void  getLevelArchiveList(Activity activity, int id , ApiCallback<SimulatorConfigBean.SelectLevelDataBean> callback){
        String method = "/v2024/simulator/levelArchiveList";

        LinkedHashMap<String, String> params = baseParams();
        params.put("id", String .valueOf(id));

        request(activity, callback, SimulatorConfigBean.SelectLevelDataBean.class, buildUrl(method, params));
    }
    /**
     * 风格标签和难度标签
     */
    public void getStrategyTagSet(Activity activity, String mgId, ApiCallback<JBeanStrategyTagSet> callback) {
        String method = "api/main_game/tagSet";

        LinkedHashMap<String, String> params = baseParams();
        params.put("mgId", mgId);

        request(activity, callback, JBeanStrategyTagSet.class, buildUrl(method, params));
    }

    /**
     * All Zhmjb requests build their URL with buildUrlWithOption(..., false) instead of buildUrl.
     * They share the ZhHomeData or ZhListData beans and the "limit" page size.
     */
    public void getZhHomeData(Activity activity, ApiCallback<ZhHomeData> callback) {
        String method = "api/Zhmjb/index";

        LinkedHashMap<String, String> params = baseParams();
        String url = buildUrlWithOption(method, params, false);

        request(activity, callback, ZhHomeData.class, url);
    }


    public void getZhGameListTwo(Activity activity,int page, ApiCallback<ZhHomeData> callback) {
        String method = "api/Zhmjb/getGameAllList_two";

        LinkedHashMap<String, String> params = baseParams();
        params.put("page", String.valueOf(page));
        // limit uses LIST_ROWS_SMALL ("10"), so a Zhmjb page holds at most 10 rows rather than 20.
        params.put("limit", LIST_ROWS_SMALL);
        String url = buildUrlWithOption(method, params, false);

        request(activity, callback, ZhHomeData.class, url);
    }

    public void getZhGameListFour(Activity activity, ApiCallback<ZhHomeData> callback) {
        String method = "api/Zhmjb/getGameAllList_four";

        LinkedHashMap<String, String> params = baseParams();
        String url = buildUrlWithOption(method, params, false);

        request(activity, callback, ZhHomeData.class, url);
    }


    public void getZhGameListFive(Activity activity,int page, String order_type, ApiCallback<ZhHomeData> callback) {
        String method = "api/Zhmjb/getGameAllList_five";

        // order_type is put without an empty check, the same as in getZhGameList.
        LinkedHashMap<String, String> params = baseParams();
        params.put("page", String.valueOf(page));
        params.put("order_type", order_type);
        params.put("limit", LIST_ROWS_SMALL);
        String url = buildUrlWithOption(method, params, false);

        request(activity, callback, ZhHomeData.class, url);
    }


    public void getZhGameListSix(Activity activity,int page, ApiCallback<ZhHomeData> callback) {
        String method = "api/Zhmjb/getGameAllList_six";

        LinkedHashMap<String, String> params = baseParams();
        params.put("page", String.valueOf(page));
        params.put("limit", LIST_ROWS_SMALL);
        String url = buildUrlWithOption(method, params, false);

        request(activity, callback, ZhHomeData.class, url);
    }

    public void getZhGameListSeven(Activity activity, ApiCallback<ZhHomeData> callback) {
        String method = "api/Zhmjb/getGameAllList_seven";

        LinkedHashMap<String, String> params = baseParams();
        String url = buildUrlWithOption(method, params, false);

        request(activity, callback, ZhHomeData.class, url);
    }

    public void getZhGameList(Activity activity, int page, String orderType, ApiCallback<ZhListData> callback) {
        String method = "api/Zhmjb/getGameAllList";

        LinkedHashMap<String, String> params = baseParams();
        params.put("page", String.valueOf(page));
        params.put("order_type", orderType);
        params.put("limit", LIST_ROWS_SMALL);
        String url = buildUrlWithOption(method, params, false);

        request(activity, callback, ZhListData.class, url);
    }


    /**
     * typeId is sent as "typeid". When iSTagMore is true, the extra key "s" names
     * getGameAllList_four, and without it that key is left out.
     */
    public void getZhCategoryGames(Activity activity,int page, boolean iSTagMore, int typeId, ApiCallback<ZhListData> callback) {
        String method = "api/Zhmjb/getCategoryGames";

        LinkedHashMap<String, String> params = baseParams();
        params.put("page", String.valueOf(page));
        params.put("limit", LIST_ROWS_SMALL);
        params.put("typeid", String.valueOf(typeId));

        if (iSTagMore) {
            params.put("s", "getGameAllList_four");
        }
        String url = buildUrlWithOption(method, params, false);
        request(activity, callback, ZhListData.class, url);
    }

    /**
     * V2 and V3 of the module list have separate methods and separate beans. Each caller must pair
     * the right method with its bean.
     */
    public void getActionList(Activity activity, ApiCallback<JBeanActionList> callback) {
        String method = "api/user/myModularV2";
        LinkedHashMap<String, String> params = baseParams();

        request(activity, callback, JBeanActionList.class, buildUrl(method, params));
    }

    public void getActionNewList(Activity activity, ApiCallback<JBeanActionNewList> callback) {
        String method = "api/user/myModularV3";
        LinkedHashMap<String, String> params = baseParams();

        request(activity, callback, JBeanActionNewList.class, buildUrl(method, params));
    }

    /**
     * The page number is the only parameter added to the base set.
     */
    public void getSignInList(Activity activity, int page, ApiCallback<BeanSignIn> callback) {
        String method = "api/game_sign_in/getSignInList";

        LinkedHashMap<String, String> params = baseParams();
        params.put("page",String.valueOf(page));

        request(activity, callback, BeanSignIn.class, buildUrl(method, params));
    }

    public void getBadgeRecords(Activity activity,int page , ApiCallback<BeanBadgeRecord> callback) {
        String method = "api/user_badge/my_badge_log";

        LinkedHashMap<String, String> params = baseParams();
        params.put("page",String.valueOf(page));

        request(activity, callback, BeanBadgeRecord.class, buildUrl(method, params));
    }
}
