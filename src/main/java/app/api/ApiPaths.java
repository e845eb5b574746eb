/*
 * Holds the relative request paths for the app's server API as string constants, plus four nested
 * helper classes that build full page addresses or runtime-dependent paths. The constant paths
 * carry no host. Code that sends a request must join one with a base address, and that joining
 * code is not part of this interface. ActivityUrls, H5Urls and FloatUrls each read a base from the
 * ApiConfig singleton on every call and append a fixed route. ActivityUrls.serviceUrl can return
 * an address supplied by IndexConfig instead. CloudPhonePaths puts the value of
 * CloudMagic.INSTANCE.getCloudType() into the second path segment each time one of its methods
 * runs.
 */
package app.api;

import android.text.TextUtils;

import app.account.IndexConfig;
import app.clone.CloudMagic;

/**
 * Every field here is implicitly public static final and is set from a string literal, so each is
 * a compile-time constant. Java copies such constants into the classes that reference them at
 * compile time. After changing a value, recompile every class that uses it, or those classes keep
 * sending the old path. Classes that implement this interface can also use the names without the
 * ApiPaths prefix.
 */
public interface ApiPaths {
    /**
     * Most entries have no leading slash and start with a segment such as api, v2024, v2025, cwb,
     * cloud, web, pay, uapi or h5. The joining code must supply the host and any separator. Each
     * value must be kept exactly as written, including letter case, because the strings are sent
     * as they are.
     */
    String shareInfo = "api/common/shareInfo";
    String adminDelAvatar = "api/admin/delAvatar";
    String gameRanking = "api/game/ranking";
    String gameSpList = "api/game/getGameSp";
    String gameRecommend = "api/game/recommend";
    String gameNewList = "api/game/newList";
    String gameRead = "api/game/read";
    /**
     * This endpoint lives under the v2024 prefix rather than api. It is a separate path tree from
     * gameRead and gameRecommend above, so switching a caller between them means switching
     * servers' route sets, not just renaming.
     */
    String gameDetailV2024 = "v2024/game/detail";
    String gameDetailRecommend = "v2024/game/detailRecommendGame";
    /**
     * The segment Game has a capital G here and in cloudGameIndex. cloudGameHotList and
     * cloudGameNewList further down use lowercase game. Both spellings appear, so do not normalise
     * the case of any one of them.
     */
    String cloudGameDetail = "cloud/Game/detail";
    String gameUpRead = "api/game/upRead";
    String gameSpeedUpList = "api/game/speedUpList";
    /**
     * The same string is also declared as gameSubmitCrackWish further down. Either constant sends
     * the request to the same path, so changing one without the other makes callers of the two
     * names diverge.
     */
    String submitCrackWish = "api/game/submitCrackWish";
    String putTaobaoIpInfo = "api/common/putTaobaoIpInfo";
    String couponCoupon = "api/coupon/coupon";
    String couponTake = "api/coupon/take";
    String couponTakeByGameId = "api/coupon/takeByGameId";
    String cardAllGameCard = "api/card/getGameAllCard";
    String couponMine = "api/coupon/mine";
    String couponPush = "api/coupon/push";
    String couponGetPush = "api/coupon/getPush";
    String couponList = "api/coupon/couponList";
    String couponIsReceiveFirst = "api/coupon/isReceiveFirstC";
    String couponGameCoupons = "api/coupon/gameCoupons";
    String couponSpecialOrderList = "api/coupon/getSpecialOrderCouponList";
    String couponCheck = "api/coupon/checkCoupon";
    String gameCheckDown = "api/game/checkDown";
    String dynamicDetail = "api/dynamic/detail";
    String dynamicFind = "api/dynamic/find";
    String dynamicSubmit = "api/dynamic/submit";
    String eventDebug = "api/event/debug";
    String gameCate = "api/game/cate";
    String gameClassList = "api/game/getGameClassList";
    String gameCateTheme = "api/game/getCateTheme";
    String gameDownloadAdded = "api/game/downloadAdded";
    String gameDownloadDone = "api/game/downloadDone";
    String gameH5Games = "api/game/h5Games";
    /**
     * gameIndex and gameIndexV1 are two distinct paths that differ only by the _v1 suffix. Choose
     * between them per caller; neither value is derived from the other.
     */
    String gameIndex = "api/game/index";
    /**
     * Like the V2 and V3 user modular paths, this versioned variant is its own constant. Nothing
     * here picks one variant automatically.
     */
    String gameIndexV1 = "api/game/index_v1";
    String adminDelComment = "api/admin/delComment";
    String indexRsaKey = "api/index/rsaKey";
    String indexOnlineList = "api/index/onlineList";
    String indexAdAndCoupon = "api/index/adAndCoupon";
    String indexNew = "api/index/indexNew";
    String indexV2 = "api/index/indexV2";
    String indexToutiao = "api/index/toutiao";
    String indexDownActivity = "api/index/getDownActivity";
    String indexDownActivityInfo = "api/index/getDownActivityInfo";
    String indexAd = "api/index/getAd";
    String weekWelfareIndex = "api/week_welfare/index";
    String weekWelfareItem = "api/week_welfare/item";
    String gameSubscribe = "api/game/subscribe";
    String gameBatchUnsubscribe = "api/game/batchUnsubscribe";
    String gameSubscribeGames = "api/game/subscribeGames";
    String gameTitleHints = "api/game/titleHints";
    String gameTpList = "api/game/tpList";
    String gameTuijian = "api/game/tuijian";
    String gameUpgrade = "api/game/upgrade";
    String gameClickHotWord = "api/game/clickHotWord";
    String gameTweets = "api/game/tweetsGame";
    String gameCateForTrade = "api/game/cateForTrade";
    String gameNewGameList = "api/game/newGameList";
    String gameNewGameListV2 = "api/game/newGameListV2";
    String gameAddQa = "api/game/addGameQA";
    String gameQaList = "api/game/gameQaList";
    String gameQaDetail = "api/game/gameQaDetail";
    String gameMyQa = "api/game/myGameQa";
    String gameCateBySearch = "api/game/getCateBySearch";
    String gameModList = "api/game/modGameList";
    String gameBtUpList = "api/game/btUpList";
    String gamePermissionInfo = "api/game/getPermissionInfo";
    String indexAdPage = "api/index/ad";
    String indexAdInfo = "api/index/adInfo";
    /**
     * The v2025 prefix opens a third route tree next to api and v2024. Setting is capitalised here
     * and in settingExtra. settingGameClassName later uses lowercase setting, so the case must
     * stay exactly as written in each.
     */
    String settingInit = "v2025/Setting/init";
    String settingExtra = "v2025/Setting/extra";
    String indexIndex = "api/index/index";
    String cardGet = "api/card/get";
    String gameCateAll = "v2024/game_cate/getAllCate";
    String gameVideoList = "api/game/getVideoList";
    String gameVideos = "api/game/videoList";
    String serverIndex = "api/server/index";
    String serverRemind = "api/server/remind";
    String serverMyList = "api/server/myList";
    String smsSend = "api/sms/send";
    String mailSend = "api/mail/send";
    String subjectIndex = "api/subject/index";
    String subjectItems = "api/subject/items";
    String updateCheck = "api/update/check";
    String weekWelfareTake = "api/week_welfare/take";
    String indexReceiveRrize = "api/index/receiveRrize";
    String integralApps = "api/integral/apps";
    String integralInstalledApps = "api/integral/installedApps";
    String missionReward = "api/mission/reward";
    String newsHotList = "api/news/hotList";
    String newsIndex = "api/news/index";
    String newsMessage = "api/news/message";
    String newsRead = "api/news/read";
    String newsGameList = "api/news/gameNewsList";
    String rebateMyDayPay = "api/rebate/myDayPay";
    String rebateGameList = "api/rebate/gameList";
    String rebateMine = "api/rebate/mine";
    String rebateSubmit = "api/rebate/submit";
    String rebateObtainAward = "api/rebate/obtainAward";
    String rebateList = "api/rebate/getList";
    String rebateInfo = "api/rebate/getRebateInfo";
    String rebateUserPaySum = "api/rebate/getUserPaySum";
    String rebateSubmitRebate = "api/rebate/submitRebate";
    String feedbackSubmit = "v2024/Feedback/submit";
    /**
     * This path begins with uapi, and payCancelOrder on the next line begins with pay. Both sit
     * outside the api tree, so neither can be built by prefixing "api/".
     */
    String payRecordList = "uapi/h5_sdk/payRecordList";
    String payCancelOrder = "pay/api/cancelOrder";
    String resourceSupport = "api/resource/support";
    String searchIndex = "v2024/search/index";
    String searchSug = "v2024/search/sug";
    String searchYouLike = "v2024/search/youLike";
    String cardIndex = "api/card/index";
    String userFollowed = "api/user/followed";
    String userGoldRecord = "api/user/goldRecord";
    String userHomepage = "api/user/homepage";
    String userInfo = "api/user/info";
    String userDayGoldTotal = "api/user/getUserDayGoldTotal";
    String userSubmitInfo = "api/user/submitUserInfo";
    String userMyModular = "api/user/myModular";
    /**
     * userMyModular, userMyModularV2 and userMyModularV3 are three separate endpoints that
     * coexist. The suffix is part of the path string, not a parameter.
     */
    String userMyModularV2 = "api/user/myModularV2";
    String userMyModularV3 = "api/user/myModularV3";
    /**
     * This value differs from userInfoExt further down by a single letter (infoEx versus infoExt).
     * The two are distinct paths and are easy to swap by mistake.
     */
    String userInfoEx = "api/user/infoEx";
    String userGoldTask = "api/user/goldTask";
    String updateLogDownload = "api/update/logDownload";
    String updateLogInstall = "api/update/logInstall";
    String userBalance = "api/user/balance";
    String userBindPhone = "api/user/bindPhone";
    String userCertification = "api/user/certification";
    String userChangeAvatar = "api/user/changeAvatar";
    String userChangeInfo = "api/user/changeInfo";
    String userChangeInfoEx = "api/user/changeInfoEx";
    String userChangePassword = "api/user/changePassword";
    String userClockIn = "api/user/clockIn";
    String userActiveSign = "api/user/activeSign";
    String userCheckBirthday = "api/user/checkBirthday";
    String userRepairDeductGold = "api/user/repairDeductGold";
    String userRepairSign = "api/user/repairSign";
    String userDownloadedGame = "api/user/downloadedGame";
    String userExpRecord = "api/user/expRecord";
    String userFavoriteGame = "api/user/favoriteGame";
    String gameVideoViewRecord = "api/game/videoViewRecord";
    String resourceGameRecordList = "api/resource/gameRecordList";
    String resourceGameRecordDel = "api/resource/gameRecordDel";
    String resourceCollStatus = "api/resource/collStatus";
    String resourceCollect = "api/resource/collect";
    String userFavoriteGameList = "api/user/favoriteGameList";
    String resourceCollection = "api/resource/collection";
    String cardLogToRecovery = "api/card/logToRecovery";
    String userFollow = "api/user/follow";
    String cardMine = "api/card/mine";
    String userWxLoginBindMob = "api/user/wxLoginBindMob";
    String userWxBind = "api/user/wxBind";
    String userWxUnbind = "api/user/wxUnbind";
    String userHasPwd = "api/user/hasPwd";
    String userImgCertification = "api/user/imgCertification";
    String gameUserSearchLike = "api/game/userSearchLike";
    String searchHotKey = "api/search/getHotKey";
    String gameIsPlayGame = "api/game/isPlayGame";
    String xiaohaoCreate = "api/xiaohao/create";
    String xiaohaoTradeIndex = "api/xiaohao/tradeIndex";
    String xiaohaoAllPayerList = "api/xiaohao/allPayerList";
    String userMemIsSvip = "api/user/memIsSvip";
    String commentReadStatus = "api/comment/commentReadStatus";
    String userInviteCount = "api/user/inviteCount";
    String userInviteList = "api/user/inviteList";
    String userInviteUsers = "api/user/inviteUsers";
    String userLogin = "api/user/login";
    String userRegisterNew = "api/user/registerNew";
    String userGetUsername = "api/user/getUsername";
    String userMessage = "api/user/message";
    String userPayRecord = "api/user/payRecord";
    String userPtbRecord = "api/user/ptbRecord";
    String userRatingGame = "api/user/ratingGame";
    String userGoldBox = "api/user/getGoldBox";
    String userSetPassword = "api/user/setPassword";
    String userRegister = "api/user/register";
    String userResetPassword = "api/user/resetPassword";
    String userHasMobile = "api/user/hasMobile";
    String userRestPasswordBySecurity = "api/user/restPasswordBySecurity";
    String userSubscribeGames = "api/user/subscribeGames";
    String userUnbindPhone = "api/user/unbindPhone";
    String userUploadAvatar = "api/user/uploadAvatar";
    /**
     * Unlike most entries, this value and userPushMsgRead start with "/". When a path is resolved
     * as a relative reference under the URL standard, a leading slash resolves against the host
     * root and drops any path part of the base. The two forms therefore do not behave the same if
     * the base carries a path.
     */
    String userInform = "/api/user/inform";
    String userPushMsgRead = "/api/user/pushMsgRead";
    String userCancelTip = "api/user/cancelTip";
    String userCancelUser = "api/user/cancelUser";
    String userWxLogin = "api/user/wxLogin";
    String cardRead = "api/card/read";
    String orderClose = "api/order/close";
    String orderDel = "api/order/delOrder";
    String xiaohaoManage = "api/xiaohao/manage";
    String xiaohaoChangeNickName = "api/xiaohao/changeNickName";
    String xiaohaoBargainList = "api/xiaohao/bargainList";
    String xiaohaoSubmitBargain = "api/xiaohao/submitBargain";
    String xiaohaoAppointUser = "api/xiaohao/appointUser";
    String xiaohaoCancelBargain = "api/xiaohao/cancelBargain";
    String xiaohaoMyBargain = "api/xiaohao/myBargain";
    String xiaohaoCheckBargain = "api/xiaohao/checkBargain";
    String xiaohaoJianlouList = "api/xiaohao/jianlouList";
    String xiaohaoChangeRecycleStatus = "api/xiaohao/changeRecycleStatus";
    String xiaohaoChangeTradeStatus = "api/xiaohao/changeTradeStatus";
    String xiaohaoCreateOrder = "api/xiaohao/createOrder";
    String xiaohaoCreateTrade = "api/xiaohao/createTrade";
    String xiaohaoEditTrade = "api/xiaohao/editTrade";
    String xiaohaoEditTradePrice = "api/xiaohao/editTradePrice";
    String xiaohaoGameList = "api/xiaohao/gameList";
    String xiaohaoGetGameList = "api/xiaohao/getGameList";
    String xiaohaoGetXhList = "api/xiaohao/getXhList";
    String xiaohaoMyList = "api/xiaohao/myList";
    String xiaohaoMyOrderList = "api/xiaohao/myOrderList";
    String xiaohaoPayUrl = "api/xiaohao/payUrl";
    String xiaohaoMyRecycleList = "api/xiaohao/myRecycleList";
    String xiaohaoMyTradeList = "api/xiaohao/myTradeList";
    String xiaohaoChangeOrderStatus = "api/xiaohao/changeOrderStatus";
    String xiaohaoPaySum = "api/xiaohao/paySum";
    String userCheckUserInfo = "api/user/checkUserInfo";
    String xiaohaoRecycle = "api/xiaohao/recycle";
    String xiaohaoRedeem = "api/xiaohao/redeem";
    String xiaohaoTradeList = "api/xiaohao/tradeList";
    String xiaohaoTradeItem = "api/xiaohao/tradeItem";
    String xiaohaoTradeStatus = "api/xiaohao/tradeStatus";
    String xiaohaoMyListByCard = "api/xiaohao/myListByCard";
    String xiaohaoMyListByGameId = "api/xiaohao/myListByGameId";
    String xiaohaoVideo = "api/xiaohao/getXiaoHaoVideo";
    String orderIndex = "api/order/index";
    String cardTaohao = "api/card/taohao";
    String gameRecommendList = "api/game/getRecommendList";
    String gameAddRecommend = "api/game/addGameRecommend";
    String gameRecommendInfo = "api/game/getRecommendInfo";
    String gameRecommendDraft = "api/game/getRecommendDraft";
    String gameRecommendThumb = "api/game/recommendThumb";
    String internalTestList = "api/internal_test/getList";
    String internalTestMemList = "api/internal_test/getTestMemList";
    String internalTestParticipate = "api/internal_test/participateTest";
    String internalTestCoupon = "api/internal_test/getTextCoupon";
    String trialPlayIndex = "api/trial_play/index";
    String trialPlayDetail = "api/trial_play/detail";
    String xiaohaoJianlouItem = "api/xiaohao/jianlouItem";
    String xiaohaoCreateOrderJL = "api/xiaohao/createOrderJL";
    String xiaohaoMyOrderListJL = "api/xiaohao/myOrderListJL";
    String xiaohaoChangeOrderStatusJL = "api/xiaohao/changeOrderStatusJL";
    String zhuanyouGetBalance = "api/zhuanyou/getBalance";
    String zhuanyouGameList = "api/zhuanyou/gameList";
    String zhuanyouGameListNew = "api/zhuanyou/gameListNew";
    String zhuanyouGetBal = "api/zhuanyou/getBal";
    String zhuanyouIndex = "api/zhuanyou/index";
    String zhuanyouRecord = "api/zhuanyou/record";
    String zhuanyouRecordRmb = "api/zhuanyou/recordRmb";
    String zhuanyouRules = "api/zhuanyou/rules";
    String zhuanyouSubmit = "api/zhuanyou/submit";
    String zhuanyouZyCoupon = "api/zhuanyou/zyCoupon";
    String zhuanyouZydExchange = "api/zhuanyou/zydExchange";
    String zhuanyouGameCard = "api/zhuanyou/GameCard";
    String watchLogAdd = "api/watch_log/addWatchLog";
    String watchLogSignAddPoints = "api/watch_log/signWatchAddPoints";
    String goldDialList = "api/gold_dial/goldDialList";
    String goldDialRaffle = "api/gold_dial/raffle";
    String goldDialMyWonList = "api/gold_dial/myWonList";
    String goldExchangeList = "api/gold_exchange/exchangeList";
    String goldExchangeRaffle = "api/gold_exchange/raffle";
    String userQqLogin = "api/user/qqLogin";
    String collectGameCollect = "api/collect/gameCollect";
    String gameZeroGame = "api/game/zeroGame";
    String cardList = "api/card/cardList";
    String userUpGameList = "api/user/getUpGameList";
    String userFocusUser = "api/user/focusUser";
    String userFocusUp = "api/user/getFocusUp";
    String userFocusUpGame = "api/user/getFocusUpGame";
    String userChangeOpenIndex = "api/user/changeOpenIndex";
    /**
     * Same string as submitCrackWish above; the two names point to the same endpoint.
     */
    String gameSubmitCrackWish = "api/game/submitCrackWish";
    /**
     * This upload path starts with h5/apk rather than api. The page address apkIndexUrl in H5Urls
     * shares the same h5/apk prefix but is built on the H5 base instead.
     */
    String apkUpload = "h5/apk/upAPk";
    String userUpGame = "api/user/upGame";
    String gameCollectionUpGame = "api/game/collectionUpGame";
    String userSelfUpGame = "api/user/getSelfUpGame";
    String gameUpCate = "api/game/getUpCate";
    String trialPlayTake = "api/trial_play/take";
    String trialPlayTakeReward = "api/trial_play/takeReward";
    String statisticsBanner = "api/statistics/banner";
    String statisticsToutiao = "api/statistics/toutiao";
    String userNewUser = "api/user/newUser";
    String xiaohaoPolish = "api/xiaohao/polish";
    /**
     * Paths under web/ form their own tree. webFeedbackNewInform two lines down also starts with
     * "/", unlike its neighbours.
     */
    String webCouponFirstCouponAjax = "web/coupon/getFirstCouponAjax";
    String webCouponTakeByFirstCoupon = "web/coupon/takeByFirstCoupon";
    String webFeedbackNewInform = "/web/feedback/newInform";
    String webFeedbackRead = "web/feedback/feedbackRead";
    String userIsRegressionV1 = "api/user/isRegressionV1";
    String userTakeRegressionV1 = "api/user/takeRegressionV1";
    String userIndexInfo = "api/user/indexInfo";
    String userUpComment = "api/user/getUpComment";
    String gameCardGameList = "api/game/getCardGameList";
    /**
     * This is one of the many cwb/ entries spread through the list. They share the prefix but sit
     * next to unrelated paths, so scan the whole interface when looking for every cwb path.
     */
    String cwbGameList = "cwb/index/gameList";
    String cwbGameListNew = "cwb/index/gameListNew";
    String cwbGameScreenList = "cwb/index/gameScreenList";
    String cwbOnlineSubscribeGames = "cwb/online_game/subscribeGames";
    String cwbZxwTopList = "cwb/zxw/topList";
    String cardPlayedCardList = "api/card/getPlayedCardList";
    String cwbOnlineCard = "cwb/online_game/card";
    String cwbOnlineCardList = "cwb/online_game/cardList";
    String cwbOnlineCoupon = "cwb/online_game/coupon";
    String collectGameList = "api/collect/getGameList";
    String cwbGameLibrary = "cwb/index/gameLibrary";
    String gameUpGameEvaluate = "api/game/upGameEvaluate";
    String gameUpGameIndex = "api/game/upGameIndex";
    String collectUpCollectList = "api/collect/getUpCollectList";
    String collectUpCollectInfo = "api/collect/getUpCollectInfo";
    String gameUpSpMore = "api/game/upSpMore";
    String gameTabUpRanking = "api/game/tabUpRanking";
    /**
     * The same tabUpRanking action exists under api/game and under v2024/game. Both constants are
     * kept, and each caller chooses its tree. The v2024 variant of webRanking below also carries a
     * leading slash, while its api counterpart does not.
     */
    String v2024TabUpRanking = "v2024/game/tabUpRanking";
    String gameWebRanking = "api/game/webRanking";
    String v2024WebRanking = "/v2024/game/webRanking";
    String commentUnreadCount = "api/comment/getUnreadCount";
    String commentSetRead = "api/comment/setCommentRead";
    String gameBenefitsList = "api/game/getGameBenefitsList";
    String indexTopTab = "v2024/index/getTopTab";
    String cwbIndex = "cwb/index/index";
    String cwbItemSp = "cwb/index/getItemSp";
    String cwbBtGameIndex = "cwb/bt_game/index";
    String cwbFeaturedCollect = "cwb/index/getFeaturedCollect";
    String collectCollectionGame = "api/collect/collectionGame";
    String cwbSpeedGameIndex = "cwb/speed_game/index";
    String cwbZxwIndex = "cwb/zxw/index";
    String cwbBtRankTab = "cwb/bt_game/rankTab";
    String cwbBtRankList = "cwb/bt_game/rankList";
    String cwbOnlineIndex = "cwb/online_game/index";
    String cwbOnlineNew = "cwb/online_game/onlineNew";
    String cwbNewGameList = "cwb/index/newGameList";
    String gameCardList = "api/game/getGameCardList";
    String cwbNewCateGame = "cwb/index/newCateGame";
    String v2024CateGameList = "v2024/cate/getGameList";
    String cwbSearch = "cwb/index/search";
    String searchHotList = "v2024/search/hotList";
    String playingGamePlayTime = "v2024/playing/gamePlayTime";
    String v2024CateList = "v2024/cate/getCateList";
    String gameCpOtherGame = "api/game/getCPOtherGame";
    String gameCollect = "api/game/getGameCollect";
    String gameAlbum = "api/game/getGameAlbum";
    String gameBuyGameInfo = "api/game/buyGameInfo";
    String gameCreateBuyOrder = "api/game/createBuyGameOrder";
    String cwbUpTabList = "cwb/up/tabList";
    String cwbUpList = "cwb/up/upList";
    String gameUpOwnerGame = "api/game/getUpOwnerGame";
    String gameSameNameGame = "api/game/getSameNameGame";
    String cwbFrequentGames = "cwb/index/getFrequentGames";
    String userBlockUser = "api/user/blockUser";
    String commentSaveDraft = "api/comment/saveDraft";
    String commentDraftList = "api/comment/getDraftList";
    String commentDraftContent = "api/comment/getDraftContent";
    String commentDelDraft = "api/comment/delDraft";
    String cwbWelfareCenter = "cwb/index/welfareCenter";
    /**
     * Sandbox is capitalised in this segment and in sandboxFloatWindowSdk. The string is sent as
     * written.
     */
    String sandboxLastSdk = "api/Sandbox/getLastSdk";
    String sandboxFloatWindowSdk = "api/Sandbox/getFloatWindowSdk";
    /**
     * This value and indexLastAddon begin with "/", while the other v2024/index paths such as
     * indexTopTab and indexPopOrder do not.
     */
    String indexAdPackage = "/v2024/index/getAdPackage";
    String indexLastAddon = "/v2024/index/getLastAddon";
    String cwbQqGame = "cwb/index/qqGame";
    String gameQqGameFcm = "api/game/qqGameFCM";
    String cwbQqGameRecommend = "cwb/index/qqGameRecommend";
    String gameUpQqMiniGameAuthKey = "api/game/upQQMiniGameAuthKey";
    String cwbBoutiqueOnlineGames = "cwb/index/boutiqueOnlineGames";
    String userSubmitTrackingDevice = "api/user/submitTrackingDevice";
    String cwbCateClass = "cwb/index/getCateClass";
    String cwbCateList = "cwb/index/getCateList";
    String cwbAllCate = "cwb/index/getAllCate";
    String cwbCateOtherCate = "cwb/index/getCateOtherCate";
    String cwbCateGame = "cwb/index/getCateGame";
    String commentAction = "api/comment/action";
    String updateRepeatCheck = "api/update/repeatCheck";
    String userRegByEmailInfo = "api/user/regByEmailInfo";
    String gameWeChatGameReportClick = "api/game/getWeChatGameReportClick";
    String gameToolBox = "api/game/toolBox";
    String indexPopOrder = "v2024/index/getPopOrder";
    String beginnerPopUpIndex = "v2024/beginner/popUpIndex";
    String beginnerPopUpCoupList = "v2024/beginner/popUpCoupList";
    String beginnerPopUpExpansion = "v2024/beginner/popUpExpansion";
    String beginnerReceiveNewCoupon = "v2024/beginner/receiveNewCoupon";
    String beginnerActiveSign = "v2024/beginner/activeSign";
    String beginnerActiveSignSeven = "v2024/beginner/activeSignSeven";

    /**
     * Nested classes declared inside an interface are implicitly public and static, so these
     * helpers are called as ApiPaths.ActivityUrls.feedbackUrl() with no instance. Unlike the
     * constants above, their results are computed at call time.
     */
    class ActivityUrls {
        /**
         * ApiConfig.getInstance() is consulted on every call and nothing is cached. A base change
         * in ApiConfig therefore shows up in the next address built by any method of this class.
         */
        public static String baseUrl() {
            return ApiConfig.getInstance().getActivityBaseUrl();
        }
        /**
         * Each route is appended after "#/", which makes it a URL fragment. A fragment is not sent
         * to the server in the HTTP request, so the page loaded from the base address has to read
         * it and choose the view. With a base B, this yields B#/feedback.
         */
        public static String feedbackUrl() { return baseUrl() + "#/feedback"; }
        public static String welfareUrl() { return baseUrl() + "#/welfare"; }
        /**
         * The activity base is used as returned, followed directly by "#/". Any trailing slash or
         * file name in the base therefore stays in front of the fragment.
         */
        public static String goldCoinUrl() { return baseUrl() + "#/gold_coin"; }
        public static String complaintUrl() { return baseUrl() + "#/my_complaint"; }
        /**
         * A support URL supplied by IndexConfig takes priority over the built-in route.
         * TextUtils.isEmpty treats both null and "" as absent, so either one falls back to the
         * "#/kefu" page. Any non-empty value is returned as is, without the activity base.
         */
        public static String serviceUrl() {
            String boxKefuUrl = IndexConfig.getInstance().getBoxKefuUrl();
            if (!TextUtils.isEmpty(boxKefuUrl)) return boxKefuUrl;
            return baseUrl() + "#/kefu";
        }
        /**
         * This address is built from the static host, not the activity base, and has no fragment.
         * The path is appended directly, so a host value without a trailing "/" would run into the
         * "h5" segment.
         */
        public static String captchaUrl() { return ApiConfig.getInstance().getStaticHost() + "h5/html/captcha"; }
    }
    /**
     * These page addresses use ApiConfig's main base, read on each call, followed by a path with
     * no leading slash. The pages sit under several prefixes: h5/html, h5/mission, api/html and
     * plain html.
     */
    class H5Urls {
        public static String baseUrl() {
            return ApiConfig.getInstance().getBaseUrl();
        }
        public static String achievementUrl() { return baseUrl() + "h5/mission/achievement"; }
        /**
         * This method, hjgfUrl and checklistUrl start from the static host rather than this
         * class's baseUrl(). Changing the main base does not move them.
         */
        public static String agreementUpdateUrl() { return ApiConfig.getInstance().getStaticHost() + "h5/apk/upAgreement"; }
        public static String apkIndexUrl() { return baseUrl() + "h5/apk/index"; }
        /**
         * A fixed literal that begins with "/". It is appended after six page paths: custody,
         * disclaimer, license, privacy, user agreement and weixin. Changing it moves all six
         * addresses at once.
         */
        public static String channelSuffix() {
            return "/c/wy3hl";
        }
        public static String complainFeedbackUrl() { return baseUrl() + "h5/html/complainfeedback"; }
        public static String couponExplainUrl() { return baseUrl() + "h5/html/couponExplain"; }
        /**
         * The result is built in three parts: base, then "html/custody", then the channel suffix.
         * The path therefore ends with html/custody followed directly by the suffix's own leading
         * slash, so no extra separator is needed.
         */
        public static String custodyUrl() { return baseUrl() + "html/custody" + channelSuffix(); }
        public static String disclaimerUrl() { return baseUrl() + "html/disclaimer" + channelSuffix(); }
        public static String dailyUrl() { return baseUrl() + "h5/mission/daily"; }
        /**
         * The help pages expHelpUrl, goldHelpUrl, payHelpUrl and ptbHelpUrl live under api/html.
         * The other text pages here use h5/html or html, so these prefixes cannot be merged.
         */
        public static String expHelpUrl() { return baseUrl() + "api/html/expHelp" ; }
        public static String feedbackPageUrl() { return baseUrl() + "h5/html/feedback"; }
        public static String firstChargeUrl() { return baseUrl() + "h5/firstcharge/index"; }
        public static String gameCardUrl() { return baseUrl() + "h5/game_card/index"; }
        public static String gameQuestionUrl() { return baseUrl() + "h5/html/gameQuestion"; }
        public static String recommendUrl() { return baseUrl() + "h5/game_recommend/index"; }
        public static String goldHelpUrl() { return baseUrl() + "api/html/gold_help"; }
        public static String hjgfUrl() { return ApiConfig.getInstance().getStaticHost() + "html/hjgf"; }
        public static String licenseUrl() { return baseUrl() + "html/license" + channelSuffix(); }
        public static String missionIndexUrl() { return baseUrl() + "h5/mission/index"; }
        public static String newcomerUrl() { return baseUrl() + "h5/mission/newcomer"; }
        public static String payHelpUrl() { return baseUrl() + "api/html/payHelp"; }
        public static String privacyUrl() { return baseUrl() + "html/privacy" + channelSuffix(); }
        public static String reportUrl() { return baseUrl() + "h5/comment/report"; }
        public static String standardUrl() { return baseUrl() + "h5/comment/standard"; }
        public static String requiteUrl() { return baseUrl() + "h5/requite/index"; }
        public static String shareActivityUrl() { return baseUrl() + "h5/html/shareActivity"; }
        /**
         * Returns a fixed absolute address and does not read ApiConfig. Unlike every other method
         * in this class, it does not follow a change of base.
         */
        public static String thirdSdkUrl() {
            return "https://h5.gamebox.example/html/thirdSdk";
        }
        public static String tradeExplainUrl() { return baseUrl() + "h5/html/tradeexplain"; }
        public static String useGuideUrl() { return baseUrl() + "h5/html/useGuide"; }
        public static String userAgreementUrl() { return baseUrl() + "html/agreement" + channelSuffix(); }
        /**
         * This is the only h5/ page in the class that also takes the channel suffix. The other h5
         * paths end at their own last segment.
         */
        public static String weixinUrl() { return baseUrl() + "h5/weixin/index" + channelSuffix(); }
        public static String ptbHelpUrl() { return baseUrl() + "api/html/ptb_help"; }
        public static String zyDetailUrl() { return baseUrl() + "h5/zhuanyou/zyDetail"; }
        public static String zyExplainUrl() { return baseUrl() + "h5/zhuanyou/zyExplain"; }
        public static String zyShowUrl() { return baseUrl() + "h5/zhuanyou/zyShow"; }
        public static String checklistUrl() {
            return ApiConfig.getInstance().getStaticHost() + "/h5/Protocol/gatherInformationChecklists";
        }
    }
    /**
     * These addresses use getBaseUrlAlt(), a different base from H5Urls, again read on every call.
     * Each path goes through the float.php entry followed by float/box.
     */
    class FloatUrls {
        public static String baseUrl() {
            return ApiConfig.getInstance().getBaseUrlAlt();
        }
        public static String goldcoinDetailUrl() { return baseUrl() + "float.php/float/box/goldcoin_detail.html"; }
        /**
         * Most addresses in this class end in .html. This one has no extension, so it must not be
         * rebuilt by a rule that appends .html.
         */
        public static String inviteRegisterUrl() { return baseUrl() + "float.php/float/box/app_invite_register"; }
        /**
         * This address already carries the query isNew=1. Extra parameters added by a caller must
         * be joined with "&" rather than "?".
         */
        public static String platcoinUrl() { return baseUrl() + "float.php/float/box/platcoin.html?isNew=1"; }
        public static String platcoinDetailUrl() { return baseUrl() + "float.php/float/box/platcoin_detail.html"; }
        public static String rebateGuideUrl() { return baseUrl() + "float.php/float/box/rebate_guide.html"; }
        public static String svipUrl() { return baseUrl() + "float.php/float/box/svip.html"; }
        public static String svipPayUrl() { return baseUrl() + "float.php/float/box/svipPay.html"; }
        public static String renewUrl() { return baseUrl() + "float.php/float/box/renew.html"; }
    }
    // Paths whose controller segment is chosen at runtime
    class CloudPhonePaths {
        /**
         * The cloud type is read from CloudMagic.INSTANCE on each call and placed between "api/"
         * and the action. If getCloudType() returns "abc", the result is "api/abc/buyFree". If it
         * returns null, Java string concatenation produces "api/null/buyFree".
         */
        public static String buyFreePath() { return "api/" + CloudMagic.INSTANCE.getCloudType() + "/buyFree"; }
        public static String equipDetailPath() { return "api/" + CloudMagic.INSTANCE.getCloudType() + "/equipDetail"; }
        public static String equipListPath() { return "api/" + CloudMagic.INSTANCE.getCloudType() + "/equipList"; }
        public static String faqPath() { return "api/" + CloudMagic.INSTANCE.getCloudType() + "/faq"; }
        /**
         * Every method in this class follows the same pattern with a different final segment. Two
         * calls made before and after the cloud type changes can therefore return different paths.
         */
        public static String listPath() { return "api/" + CloudMagic.INSTANCE.getCloudType() + "/list"; }
        public static String outLinePath() { return "api/" + CloudMagic.INSTANCE.getCloudType() + "/outLine"; }
        public static String screenshotPath() { return "api/" + CloudMagic.INSTANCE.getCloudType() + "/screenshot"; }
        public static String loadPagePath() { return "api/" + CloudMagic.INSTANCE.getCloudType() + "/loadPage"; }
        public static String appOperatePath() { return "api/" + CloudMagic.INSTANCE.getCloudType() + "/appOperate"; }
        public static String chooseGamePath() { return "api/" + CloudMagic.INSTANCE.getCloudType() + "/chooseGame"; }
        public static String uninstallAppPath() { return "api/" + CloudMagic.INSTANCE.getCloudType() + "/uninstallApp"; }
        public static String updateGameVerPath() { return "api/" + CloudMagic.INSTANCE.getCloudType() + "/updateGameVer"; }
        public static String updateNamePath() { return "api/" + CloudMagic.INSTANCE.getCloudType() + "/updateName"; }
    }
    /**
     * These constants resume the plain path list after the nested classes. Being interface fields,
     * they are used exactly like the ones above.
     */
    String payGetPayUrl = "pay/api/getPayUrl";
    /**
     * The tab characters before some of these literals are outside the strings and do not affect
     * their values.
     */
    String webGamePayOrderStatus =	"web/game_pay/getOrderStatus";
    String xiaohaoOpeningAccountCate =	"api/xiaohao/getOpeningAccountCate";
    String xiaohaoOpeningAccount =	"api/xiaohao/getOpeningAccount";
    String bountyTaskGet =	"api/bounty_task/getTask";
    String bountyTaskReward =	"api/bounty_task/getTaskReward";
    String xiaohaoOpeningAccountLog =	"api/xiaohao/getOpeningAccountLog";
    String xiaohaoPurchaseOpeningAccount =	"api/xiaohao/purchaseOpeningAccount";
    /**
     * The game_sign_in paths use an underscore-separated segment, like bounty_task above. The
     * segment must be kept as written.
     */
    String gameSignInList =	"api/game_sign_in/getSignInList";
    String gameSignInIndex =	"api/game_sign_in/index";
    String cardMemGet648Log = "api/card/getMemGet648CardLog";
    String v2024Game648List = "v2024/game/getGame648List";
    String v2024My648GameList =	"v2024/game/getMy648GameList";
    String v2024Game648 = "v2024/game/getGame648";
    String gameSignInPrize = "api/game_sign_in/getSignInPrize";
    String gameSignInSupply = "api/game_sign_in/supplySign";
    String userSetSecurity = "api/user/setSecurity";
    String mediumSubmitActivity = "api/medium/submitMediumActivity";
    String mediumSubmitHw = "api/medium/submitHwMedium";
    String cwbOnlineToolCate = "cwb/online_game/getToolCate";
    String cwbIndexMiniGame = "cwb/index/getMiniGame";
    String cwbIndexSpIndexData = "cwb/index/getSpIndexData";
    String webSvipHideDiscounts = "web/svip/hideDiscounts";
    String userBindEmail = "api/user/bindEmail";
    String userReplaceEmail = "api/user/replaceEmail";
    String gameGetAct = "api/game/getGameAct";
    String commentsNew = "api/comment/commentsNew";
    String infoPackageCate = "api/info_package/cate";
    String infoPackageNewsList = "api/info_package/newsList";
    String infoPackageInfoList = "api/info_package/infoList";
    String infoPackageInfoDetail = "api/info_package/infoDetail";
    String infoPackageNewsDetail = "api/info_package/newsDetail";
    /**
     * The cloud/cloud_task paths here sit under the cloud prefix. cloudTaskIndex and
     * cloudTaskDaySign further down share the same tree.
     */
    String cloudTaskTake = "cloud/cloud_task/take";
    String cloudTaskReward = "cloud/cloud_task/reward";
    String mainGameIndex = "api/main_game/index";
    String mainGameInfo = "api/main_game/gameInfo";
    String mainGameDetail = "api/main_game/detail";
    String mainGameTagSet = "api/main_game/tagSet";
    String mainGameNewsList = "api/main_game/newsList";
    String mainGameWelfare = "api/main_game/welfare";
    String mainGameAddGold = "api/main_game/addGold";
    String playingTabList = "v2024/playing/tabList";
    String playingMyGame = "v2024/playing/myGame";
    String playingTabSpList = "v2024/playing/tabSpList";
    String playingRecommendedGames = "v2024/playing/getRecommendedGames";
    String gameBenefits =   "api/game/getGameBenefits";
    String playingGameDelete = "v2024/playing/gameDelete";
    String indexPopcloseLog = "v2024/index/popcloseLog";
    String beginnerPopUp648Game = "v2024/beginner/popUp648Game";
    String beginnerTaskCollection = "v2024/beginner/taskCollection";
    /**
     * The simulator paths on these lines have no leading slash. The archive and skill paths that
     * follow start with "/", so the two groups join differently with a base that carries its own
     * path.
     */
    String simulatorIndex = "v2024/simulator/index";
    String simulatorCateGameList = "v2024/simulator/getCateGameList";
    String simulatorNewGameList = "v2024/simulator/getNewGameList";
    String simulatorInit = "v2024/simulator/init";
    String v2024GameInfo = "v2024/game/getGameInfo";
    String couponSplitLog = "api/coupon/getSplitCouponLog";
    String simulatorSaveCheatCode = "v2024/simulator/saveCheatCode";
    String simulatorDelCheatCode = "v2024/simulator/delCheatCode";

    /**
     * From this line to simulatorDeleteArchive, each value begins with "/v2024/simulator/". This
     * differs in form from simulatorInit and simulatorSaveCheatCode above, even though the segment
     * names match.
     */
    String simulatorArchive = "/v2024/simulator/getSimulatorArchive";
    String simulatorLevelArchiveList = "/v2024/simulator/levelArchiveList";
    String simulatorSkillList = "/v2024/simulator/getSkillList";
    String simulatorUploadArchive = "/v2024/simulator/uploadSimulatorArchive";
    String simulatorSaveArchive = "/v2024/simulator/saveSimulatorArchive";
    String simulatorDeleteArchive = "/v2024/simulator/deleteSimulatorArchive";

    String playingRecodePlayTime = "v2024/playing/recodePlayTime";
    String gameClassId = "api/game/getGameClassId";

    /**
     * This path has a leading slash, while the other v2024/playing paths such as playingTabList
     * and playingRecodePlayTime do not.
     */
    String playingPopUp = "/v2024/playing/popUp";

    /**
     * These paths start with cloud/sdk and cloud/user and share the cloud prefix with the cloud
     * game and task paths. They are not built through CloudPhonePaths and do not depend on the
     * cloud type.
     */
    String cloudSdkInit = "cloud/sdk/init";
    String cloudSdkPriorityList = "cloud/sdk/getPriorityList";
    String cloudSdkReportPlay = "cloud/sdk/reportPlay";
    String cloudUserInfo = "cloud/user/info";

    String cloudTaskIndex = "cloud/cloud_task/getIndex";
    String cloudTaskDaySign = "cloud/cloud_task/daySign";

    /**
     * cloud/Game/index uses a capital G, and the two cloud/game list paths after it use lowercase.
     * All three are kept exactly as written.
     */
    String cloudGameIndex = "cloud/Game/index";
    String cloudGameHotList = "cloud/game/getHotList";
    String cloudGameNewList = "cloud/game/getNewList";

    String commentHots = "api/comment/hots";

    String gameNDownList = "api/game/getNDownGameList";

    String resourceOneClickDeleteCollection = "api/resource/oneClickDeleteCollection";

    String playingCloudDeviceList = "v2024/playing/cloudDeviceList";
    String playingOpenGame = "v2024/playing/openGame";
    String indexRecordedCid = "v2024/index/recordedCid";
    String xiaohaoSetDefault = "api/xiaohao/setXhDefault";
    /**
     * Among these mixed entries, this one and toolBox4Box and feedbackProblems begin with "/".
     * Their neighbours indexTopic and feedbackAncillarySubmit do not.
     */
    String v2024NewGame = "/v2024/game/newGame";
    String indexTopic = "v2024/index/getTopic";
    String cwbIndexGameListByKey = "cwb/index/getGameListByKey";
    String userSingleWealth = "api/user/getSingleWealth";
    String toolBox4Box = "/api/tool_box/toolBox4BoxFzkj";
    String feedbackProblems = "/v2024/Feedback/problems";
    String feedbackAncillarySubmit = "v2024/Feedback/ancillarySpaceSubmit";
    String userSdkLogin = "api/user/sdkUserLogin";
    String transactionCenter = "v2024/Transaction/center";
    String indexPopUp = "v2024/index/getPopUp";


    /**
     * The user_badge entries use underscore segments such as my_badge_log and badge_info. These
     * differ in style from the camelCase segments elsewhere and must be sent unchanged.
     */
    String userBadge = "api/user_badge/badge";
    String userBadgeLog = "api/user_badge/my_badge_log";
    String userBadgeInfo = "api/user_badge/badge_info";
    String userBadgeWear = "api/user_badge/wear";
    String userBadgeShare = "api/user_badge/share";
    String userInfoExt = "api/user/infoExt";
    String settingGameClassName = "v2025/setting/getGameClassName";
    /**
     * This path is api/comment/delComment. The similar adminDelComment near the top is
     * api/admin/delComment, so the two are separate endpoints with the same final segment.
     */
    String commentDelete = "api/comment/delComment";
    String userRandNickName = "api/user/getRandNickName";
    String commentChildComment = "api/comment/getChildComment";
    String wechatUserBindInfo = "v2025/Wechat/getUserBindInfo";
    String gameYyPush = "api/game/yyPush";

    /**
     * The comment paths from here share the api/comment prefix with commentsNew, commentHots and
     * the draft paths declared earlier. They are spread across the interface rather than grouped.
     */
    String commentMine = "api/comment/mine";
    String commentQuickList = "api/comment/quickList";
    String commentRepliesNew = "api/comment/repliesNew";
    String commentReplyMe = "api/comment/replyMe";
    String commentRead = "api/comment/commentRead";
    String commentSomeone = "api/comment/someone";
    String commentSubmit = "api/comment/submit";
    String commentClick = "api/comment/clickComment";
    String commentFastList = "api/comment/getFastCommentList";
    /**
     * The api/common entries here share a prefix with shareInfo and putTaobaoIpInfo near the top
     * of the list.
     */
    String commonExurl = "api/common/exurl";
    String commonAboutUs = "api/common/aboutUs";
    String commonReport = "api/common/report";
    String commonReportCate = "api/common/reportCate";
}
