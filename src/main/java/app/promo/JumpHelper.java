/*
 * Routes navigation requests to screens, web pages and game launchers. handleAction is the central
 * switch. It maps the numeric action code on a BeanAction to one of three things: starting an
 * activity, posting an RxBus event for the main screen, or opening a web page. Some codes first
 * require a login. handleMineFunction covers the personal-center function ids and passes any id it
 * has no case for to handleAction as a newly built BeanAction. dispatchAction puts a channel check
 * in front of handleAction. Games are started through launchGame, which loadGameAndLaunch also
 * calls once the game data has been fetched; the smaller helpers open URLs configured in
 * PreferenceStore or IndexConfig.
 */
package app.promo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import util.ActivityUtil;
import aq.ChannelChecker;
import util.FastClickUtil;
import util.LoadingDialogUtil;
import util.PackageUtils;
import util.ToastUtil;

import bus.RxBus;

import app.event.ActionItem;
import app.event.NodePosition;
import app.event.PositionInfo;

import app.account.AnalyticsManager;
import app.account.IndexConfig;
import app.account.PreferenceStore;
import app.account.SimulatorPluginMagic;
import app.account.UserManager;


import app.api.ApiCallback;
import app.api.ApiPaths.ActivityUrls;
import app.api.ApiPaths.H5Urls;
import app.api.GameApi;

import cn.luhaoming.libraries.base.BaseSensorsDataActivity;

import com.a3733.cwbgamebox.bean.JBeanGame;
import com.a3733.cwbgamebox.ui.gamedetail.GameAccelerateActivity;
import com.a3733.cwbgamebox.ui.gamedetail.GameDetailOpenAccountActivity;
import com.a3733.cwbgamebox.ui.gamedetail.GameDetailSignDetailActivity;
import com.a3733.cwbgamebox.ui.home.CommonSpActivity;
import com.a3733.cwbgamebox.ui.home.GameCommentDetailsActivity;
import com.a3733.cwbgamebox.ui.home.MoreCollectListActivity;
import com.a3733.cwbgamebox.ui.home.NewGameFilterActivity;
import com.a3733.cwbgamebox.ui.home.OnlinePlaySynthesisActivity;
import com.a3733.cwbgamebox.ui.home.SecondClassifyActivity;
import com.a3733.cwbgamebox.ui.home.ToolBoxActivity;
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity;
import com.a3733.cwbgamebox.ui.home.UpCouponCenterActivity;
import com.a3733.cwbgamebox.ui.home.UpGameTabActivity;
import com.a3733.cwbgamebox.ui.home.UpGiftBagActivity;
import com.a3733.cwbgamebox.ui.home.UpIndexActivity;
import com.a3733.cwbgamebox.ui.home.UpOnlineClassifyActivity;
import com.a3733.cwbgamebox.ui.home.UpSubscribeGameListActivity;
import com.a3733.cwbgamebox.ui.home.upRes.UpResourcesActivity;
import com.a3733.cwbgamebox.ui.home.upRes.UpUserPageActivity;
import com.a3733.cwbgamebox.ui.login.HwForgetPwdCheckAccountActivity;
import com.a3733.cwbgamebox.ui.mine.BindEmailActivity;
import com.a3733.cwbgamebox.ui.mine.MyVideoActivity;
import com.a3733.cwbgamebox.ui.mine.QuickResetPasswordActivity;
import com.a3733.cwbgamebox.ui.mine.RebateApplyActivity;
import com.a3733.cwbgamebox.ui.mine.badge.BadgeActivity;
import com.a3733.cwbgamebox.ui.mine.cloudOnHook.CloudOnHookActivity;
import com.a3733.cwbgamebox.ui.sdk.ExternalLaunchActivity;
import com.a3733.cwbgamebox.ui.welfareCenter.Gift648Activity;
import com.a3733.cwbgamebox.ui.welfareCenter.MoreGameSignInActivity;
import com.a3733.cwbgamebox.utils.HmyCloudMagic;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanMySelfFunction;
import com.a3733.gamebox.bean.BeanPushAd;
import com.a3733.gamebox.bean.JBeanIndexExtra;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage;
import com.a3733.gamebox.bean.rxbus.RxBusClassifyMessage;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gamebox.ui.account.BindPhoneActivity;
import com.a3733.gamebox.ui.account.CertificationActivity;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.closed_beta.ClosedBetaActivity;
import com.a3733.gamebox.ui.collect.GameCollectMainActivity;
import com.a3733.gamebox.ui.collect.GameZeroMainActivity;
import com.a3733.gamebox.ui.coupon.mine.CouponListActivity;
import com.a3733.gamebox.ui.coupon.mine.MyCouponActivity;
import com.a3733.gamebox.ui.etc.GoldShopActivity;
import com.a3733.gamebox.ui.etc.GoldTurnTableActivity;
import com.a3733.gamebox.ui.etc.H5GamePipActivity;
import com.a3733.gamebox.ui.etc.ServiceCenterActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.fanli.FanliMainActivity;
import com.a3733.gamebox.ui.fanli.MyFanliActivity;
import com.a3733.gamebox.ui.game.CwbGameGiftDetailActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.game.newgame.GameNewGameActivity;
import com.a3733.gamebox.ui.game.rank.GameRankMainActivity;
import com.a3733.gamebox.ui.gift.GiftCenterHomeActivity;
import com.a3733.gamebox.ui.index.BtnBtGameListActivity;
import com.a3733.gamebox.ui.index.BtnCrackGameListActivity;
import com.a3733.gamebox.ui.index.BtnGMListActivity;
import com.a3733.gamebox.ui.index.BtnSpeedupGameListActivity;
import com.a3733.gamebox.ui.index.BtnSubscribeGameActivity;
import com.a3733.gamebox.ui.index.DynamicMainActivity;
import com.a3733.gamebox.ui.index.OnlineGameActivity;
import com.a3733.gamebox.ui.index.OtherGameActivity;
import com.a3733.gamebox.ui.index.mod.ModGameListActivity;
import com.a3733.gamebox.ui.index.up.BtUpGameListActivity;
import com.a3733.gamebox.ui.manage.AppManagerActivity;
import com.a3733.gamebox.ui.order.MyPayRecordActivity;
import com.a3733.gamebox.ui.pickup.PickUpHomeActivity;
import com.a3733.gamebox.ui.player.PlayerRecommendActivity;
import com.a3733.gamebox.ui.question.mine.MyQuestionActivity;
import com.a3733.gamebox.ui.trial_play.TrialPlayActivity;
import com.a3733.gamebox.ui.up.FocusUpActivity;
import com.a3733.gamebox.ui.up.GoToUpActivity;
import com.a3733.gamebox.ui.user.ClockInActivity;
import com.a3733.gamebox.ui.user.InviteFriendsActivity;
import com.a3733.gamebox.ui.user.MessageCenterActivity;
import com.a3733.gamebox.ui.user.MyGiftActivity;
import com.a3733.gamebox.ui.user.MyRecommendListActivity;
import com.a3733.gamebox.ui.user.MyStarsActivity;
import com.a3733.gamebox.ui.video.VideoRecommendActivity;
import com.a3733.gamebox.ui.xiaohao.XiaoHaoRecycleActivity;
import com.a3733.gamebox.ui.xiaohao.manage.XiaoHaoManageHomeActivity;
import com.a3733.gamebox.ui.xiaohao.trade.AccountTransactionActivity;
import com.a3733.gamebox.ui.xiaohao.trade.TransactionActivity;
import com.a3733.gamebox.ui.zhuanyou.tab.GameTransformMainActivity;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.juliang.yzb.R;
import com.tencent.qqminisdk.manager.QQMiniGameManager;
import com.tencent.wxgame.WeChatGameManager;

import java.net.URLDecoder;
import com.blankj.utilcode.util.AppUtils;

/**
 * Holds only static helpers and no fields. Every method reads shared singletons such as
 * UserManager, PreferenceStore, IndexConfig and AnalyticsManager, so results depend on their state
 * at the moment of the call.
 */
public class JumpHelper {

    /**
     * 打开玩家助手网页
     * @param context 上下文
     */
    public static void openHelpPage(Context context) {
        // The URL is read from PreferenceStore on every call, so a changed setting takes effect
        // the next time the page opens.
        WebViewActivity.startNoToolBar(context, PreferenceStore.getInstance().getPtbDetailsUrl());
    }

    /**
     * 打开意见反馈网页
     * @param context 上下文
     */
    public static void openFeedbackPage(Context context) {
        // handleAction code 5005 and handleMineFunction id 33 reach this only after their own
        // login check; this method itself checks nothing.
        WebViewActivity.startNoToolBar(context, PreferenceStore.getInstance().getBlankKeyDefaultUrl());
    }

    /**
     * 打开充值页面（带URL参数）
     * @param context 上下文
     * @param url 充值页面URL
     */
    public static void openRechargeUrl(Context context, String url) {
        // Logs the same "Recharge_SVIP" event as openVipRecharge and openVipRechargeForResult, so
        // all three entry points count as one event in analytics.
        AnalyticsManager.getInstance().onEvent(context, "Recharge_SVIP");
        WebViewActivity.startNoToolBar(context, url);
    }

    /**
     * 打开VIP充值页面
     * @param context 上下文
     */
    public static void openVipRecharge(Context context) {
        AnalyticsManager.getInstance().onEvent(context, "Recharge_SVIP");
        // handleMineFunction id 28 calls this only after ensureLoggedIn has passed.
        WebViewActivity.startNoToolBar(context,
                PreferenceStore.getInstance().getVipChargeUrl());
    }

    /**
     * 打开VIP充值页面（带返回结果）
     * @param activity 当前Activity
     * @param requestCode 请求码
     */
    public static void openVipRechargeForResult(Activity activity, int requestCode) {
        AnalyticsManager.getInstance().onEvent(activity, "Recharge_SVIP");
        // Started for a result, so the calling activity gets the outcome back in onActivityResult
        // under the given requestCode.
        WebViewActivity.startNoToolBarForResult(activity,
                PreferenceStore.getInstance().getVipChargeUrl(), true, requestCode);
    }

    /**
     * 打开用户协议页面
     * @param context 上下文
     */
    public static void openAgreementPage(Context context) {
        // Reached from handleMineFunction id 29 after a login check; the URL comes straight from
        // PreferenceStore.getBlankKeyValue.
        WebViewActivity.startNoToolBar(context, PreferenceStore.getInstance().getBlankKeyValue());
    }

    /**
     * 打开周/月卡购买页面
     * @param context 上下文
     */
    public static void openCardPage(Context context) {
        // Delegates to openCardWebView, so the click event and the toolbar color handling work the
        // same as when a URL is given; handleAction code 1018 falls back here when its action has
        // no web URL.
        openCardWebView(context, PreferenceStore.getInstance().getWeekMonthCardUrl());
    }

    /**
     * 打开周/月卡购买页面（带URL参数）
     * @param context 上下文
     * @param url 购卡页面URL
     */
    public static void openCardWebView(Context context, String url) {
        // The event is logged before any branching, so it is counted even when the color strings
        // are bad and the fallback view opens.
        AnalyticsManager.getInstance().onEvent(context, "click_fun_card");
        String topColor = PreferenceStore.getInstance().getWeekMonthCardTopColor();
        String barColor = PreferenceStore.getInstance().getWeekMonthCardBarColor();
        // Both colors must be non-empty to use the colored toolbar. For example, top "#FF0000"
        // with an empty bar color takes this plain card branch.
        if (TextUtils.isEmpty(topColor) || TextUtils.isEmpty(barColor)) {
            WebViewActivity.startByWeekMonthCard(context, url, true);
        } else {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such
            // as "red1". The catch then opens the default card view instead, so the page still
            // opens; it also does this for any exception thrown by startColorToolbar itself.
            try {
                WebViewActivity.startColorToolbar(context, url,
                        Color.parseColor(topColor), Color.parseColor(barColor));
            } catch (Exception e) {
                WebViewActivity.startByWeekMonthCard(context, url, true);
            }
        }
    }

    /**
     * 判断是否已登录，未登录时可选择跳转登录页
     *
     * @param activity     当前Activity
     * @param autoJumpLogin 未登录时是否自动跳转登录页（仅autoJumpLogin=true时生效）
     * @return 是否已登录
     */
    public static boolean ensureLoggedIn(Activity activity, boolean autoJumpLogin) {
        // The returned value is the login state read before any jump. Starting the login screen
        // does not change it, so a caller passing autoJumpLogin=true still gets false and must
        // stop there.
        boolean loggedIn = UserManager.getInstance().isLoggedIn();
        if (!loggedIn && autoJumpLogin) {
            // Started for a result, unlike the plain LoginActivity.start used in many handleAction
            // cases, so the calling activity is told when login returns.
            LoginActivity.startForResult(activity);
        }
        return loggedIn;
    }

    /**
     * 打开客服页面，若未配置微信绑定地址则使用默认H5地址
     *
     * @param activity 当前Activity
     */
    public static void openServicePage(Activity activity) {
        // TextUtils.isEmpty treats null as empty. A missing bind URL therefore opens the default
        // H5 page with a toolbar, while a configured one opens without a toolbar.
        if (TextUtils.isEmpty(IndexConfig.getInstance().getWechatBindUrl())) {
            WebViewActivity.start(activity, H5Urls.weixinUrl());
        } else {
            WebViewActivity.startNoToolBar(activity, IndexConfig.getInstance().getWechatBindUrl());
        }
    }

    /**
     * 统一处理所有类型的 Action 跳转
     *
     * @param activity     当前Activity
     * @param beanAction   跳转配置对象
     */
    public static void handleAction(Activity activity, BeanAction beanAction) {
        // Every branch runs inside a catch of Throwable. Any exception is printed and swallowed
        // and the action simply does nothing visible: a null beanAction failing at the title
        // lookup, a non-numeric extraId in code 12, or a decoding error in code 59.
        try {
            // The analytics module name is set before navigating, and only when a section name is
            // present; otherwise the activity keeps its previous module.
            if (activity instanceof BaseSensorsDataActivity) {
                String section_name = beanAction.getSection_name();
                if (!TextUtils.isEmpty(section_name)) {
                    ((BaseSensorsDataActivity) activity).setCurrentModule(section_name);
                }
            }
            // Prefers the next page title and falls back to text1. For example, nextPageTitle ""
            // with text1 "Hot" gives "Hot". Codes 3/4/43/53/1049, 1041, 52 and 60 use this value.
            String tab_name = !TextUtils.isEmpty(beanAction.getNextPageTitle()) ?
                    beanAction.getNextPageTitle() : beanAction.getText1();
            // Codes without a case fall to default and do nothing. Login-guarded cases return
            // rather than break, but since nothing runs after the switch, return and break have
            // the same effect here.
            switch (beanAction.getActionCode()) {
                case 42:
                    ActivityRouter.openVoucherPage(activity);
                    break;
                case 3:
                case 4:
                case 43:
                case 53:
                case 1049:
                    // The action code itself is passed along, so one tab screen serves all five
                    // codes and tells them apart by that value.
                    UpGameTabActivity.Companion.start(activity, beanAction.getActionCode(),
                            beanAction.getExtraId(), tab_name);
                    break;
                case 1004:
                    // Only a string event is posted and no screen is started, so the effect
                    // depends on whichever RxBus subscriber handles "tab_gift".
                    RxBus.getDefault().post("tab_gift");
                    break;
                case 1005:
                    WebViewActivity.start(activity, beanAction.getWebUrl());
                    break;
                case 1:
                case 10:
                case 18:
                case 19:
                case 1042:
                case 1043:
                    // Six codes share UpIndexActivity, each distinguished by the action code
                    // passed in, with text1 used as the title.
                    UpIndexActivity.Companion.start(activity, beanAction.getActionCode(), beanAction.getText1());
                    break;
                case 2:
                    ToastUtil.show(activity, "暂未开放");
                    break;
                case 5:
                case 1047:
                    // The event is posted first. MainActivity is then started only when the caller
                    // is some other screen; when the caller already is MainActivity, the event
                    // alone carries the request.
                    RxBus.getDefault().post(new ActionItem(1));
                    if (!(activity instanceof MainActivity)) {
                        MainActivity.start(activity);
                    }
                    break;
                case 6:
                    UpOnlineClassifyActivity.Companion.start(activity, beanAction.getExtraId(),
                            beanAction.getText1());
                    break;
                case 7:
                    // Login guards differ by case. Codes 7, 20, 21, 29, 58, 60, 1014, 5000, 5001
                    // and 5005 call LoginActivity.start and return. Code 1033 calls
                    // startForResult. Codes 1048, 5002, 5003, 5004, 5009 and 5010 go through
                    // ensureLoggedIn(activity, true), which also uses startForResult.
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity.start(activity);
                        return;
                    }
                    UpGiftBagActivity.Companion.start(activity);
                    break;
                case 9:
                    UpSubscribeGameListActivity.Companion.launch(activity);
                    break;
                case 11:
                case 1023:
                    // Codes 11 and 1023 both open the coupon center with the fixed argument 0.
                    UpCouponCenterActivity.Companion.start(activity, 0);
                    break;
                case 12: // extra_id 为 tab 下标
                    // The tab index is -1 when extraId is empty; extraId "2" gives 2. A
                    // non-numeric value such as "a" throws NumberFormatException here, which the
                    // outer catch swallows, so neither the event nor MainActivity follows.
                    int tab = -1;
                    if (!TextUtils.isEmpty(beanAction.getExtraId())) {
                        tab = Integer.parseInt(beanAction.getExtraId());
                    }
                    // Besides the tab index, the event carries the action's tab id and cate id as
                    // they stand.
                    RxBus.getDefault().post(new NodePosition(tab, beanAction.getTabId(), beanAction.getCateId()));
                    if (!(activity instanceof MainActivity)) {
                        MainActivity.start(activity);
                    }
                    break;
                case 13:
                    WebViewActivity.startNoToolBar(activity, beanAction.getWebUrl());
                    break;
                case 14:
                case 1030:
                    GameZeroMainActivity.start(activity);
                    break;
                case 15:
                    ClosedBetaActivity.start(activity);
                    break;
                case 16:
                    TrialPlayActivity.start(activity);
                    break;
                case 17:
                    // Uses fixed arguments only; nothing from beanAction goes into this event.
                    RxBus.getDefault().post(new PositionInfo(-1, "2", null));
                    if (!(activity instanceof MainActivity)) {
                        MainActivity.start(activity);
                    }
                    break;
                case 20:
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity.start(activity);
                        return;
                    }
                    Gift648Activity.Companion.start(activity);
                    break;
                case 21:
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity.start(activity);
                        return;
                    }
                    GameDetailOpenAccountActivity.Companion.start(activity, beanAction.getExtraId());
                    break;
                case 1000:
                    // The whole action object is handed over, so the detail screen reads whichever
                    // of its fields it needs.
                    GameDetailActivity.startDetailTabIndex2(activity, beanAction);
                    break;
                case 1002:
                    // extraId chooses among three list screens. "43" opens the GM list, "40" opens
                    // the crack list, and any other value opens the BT list with extraId and
                    // text1. A null extraId fails both equals checks, so it also ends up in the BT
                    // list.
                    String scoreId1002 = beanAction.getExtraId();
                    if ("43".equals(scoreId1002)) {
                        ActivityUtil.startActivity(activity, BtnGMListActivity.class);
                    } else if ("40".equals(scoreId1002)) {
                        BtnCrackGameListActivity.start(activity, scoreId1002, beanAction.getText1());
                    } else {
                        BtnBtGameListActivity.start(activity, scoreId1002, beanAction.getText1());
                    }
                    break;
                case 1007:
                    ActivityUtil.startActivity(activity, OtherGameActivity.class);
                    break;
                case 1009:
                    BtnSpeedupGameListActivity.start(activity);
                    break;
                case 1010:
                    ActivityUtil.startActivity(activity, DynamicMainActivity.class);
                    break;
                case 1011:
                    ActivityUtil.startActivity(activity, BtnSubscribeGameActivity.class);
                    break;
                case 1013:
                    ActivityUtil.startActivity(activity, OnlineGameActivity.class);
                    break;
                case 1014:
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity.start(activity);
                        return;
                    }
                    ActivityUtil.startActivity(activity, ClockInActivity.class);
                    break;
                case 1015:
                case 1032:
                    ActivityUtil.startActivity(activity, GoldShopActivity.class);
                    break;
                case 1016:
                    // Posts a string event only; no screen is started from here.
                    RxBus.getDefault().post("jump_make_gold");
                    break;
                case 1017:
                    ActivityUtil.startActivity(activity, AccountTransactionActivity.class);
                    break;
                case 1018:
                    // A non-empty web URL on the action overrides the configured card URL. Both
                    // paths end in openCardWebView, so the toolbar colors and the analytics event
                    // are the same either way.
                    String webUrl1018 = beanAction.getWebUrl();
                    if (!TextUtils.isEmpty(webUrl1018)) {
                        openCardWebView(activity, webUrl1018);
                    } else {
                        openCardPage(activity);
                    }
                    break;
                case 1019:
                    ModGameListActivity.start(activity, beanAction);
                    break;
                case 1020:
                    PlayerRecommendActivity.start(activity, beanAction.getText1());
                    break;
                case 1021:
                    VideoRecommendActivity.start(activity);
                    break;
                case 1022:
                    PickUpHomeActivity.start(activity, beanAction.getText1());
                    break;
                case 1026:
                    ActivityUtil.startActivity(activity, GameNewGameActivity.class);
                    break;
                case 1027:
                    ActivityUtil.startActivity(activity, GameRankMainActivity.class);
                    break;
                case 1028:
                    GiftCenterHomeActivity.start(activity);
                    break;
                case 1029:
                    ActivityUtil.startActivity(activity, GoldTurnTableActivity.class);
                    break;
                case 1031:
                    ActivityUtil.startActivity(activity, GameTransformMainActivity.class);
                    break;
                case 1033:
                    if (!UserManager.getInstance().isLoggedIn()) {
                        // Unlike most guarded codes here, this one starts login for a result, so
                        // the caller is told when login returns.
                        LoginActivity.startForResult(activity);
                        return;
                    }
                    // The URL is chosen in three steps: the action's own web URL, then the
                    // configured gold gamble URL, then a "coming soon" toast. For example, an
                    // empty action URL with a configured URL opens that page; both empty shows the
                    // toast.
                    String webUrl1033 = beanAction.getWebUrl();
                    if (!TextUtils.isEmpty(webUrl1033)) {
                        WebViewActivity.startNoToolBar(activity, webUrl1033);
                    } else {
                        webUrl1033 = PreferenceStore.getInstance().getGoldGambleUrl();
                        if (!TextUtils.isEmpty(webUrl1033)) {
                            WebViewActivity.startNoToolBar(activity, webUrl1033);
                        } else {
                            String tips1033 = activity.getString(R.string.coming_soon);
                            ToastUtil.show(activity, tips1033);
                        }
                    }
                    break;
                case 1034:
                    // The collection id is passed as it stands, with null as the second argument.
                    GameCollectMainActivity.start(activity, beanAction.getHejiId(), null);
                    break;
                case 1035:
                    // Two events are posted in this order: a classify message "40", then a base
                    // message with code 10004 and a null payload. No screen is started.
                    RxBus.getDefault().post(new RxBusClassifyMessage("40"));
                    RxBus.getDefault().post(new RxBusBaseMessage(10004, null));
                    break;
                case 1036:
                    TransactionActivity.start(activity);
                    break;
                case 1038:
                    BtUpGameListActivity.start(activity, beanAction);
                    break;
                case 1040:
                    RxBus.getDefault().post(new RxBusClassifyMessage("1"));
                    break;
                case 1041:
                    // isFilter is passed twice: once raw, and once as the boolean isFilter == 0.
                    // For example, isFilter 0 makes the last argument true, and 1 makes it false.
                    SecondClassifyActivity.Companion.start(activity, beanAction.getBasisId(),
                            beanAction.getExtraId(), beanAction.getIsFilter(), tab_name, beanAction.getIsFilter() == 0);
                    break;
                case 1044:
                    UpResourcesActivity.Companion.start(activity);
                    break;
                case 1045:
                    UpCollectionDetailsActivity.Companion.start(activity, beanAction.getExtraId(), beanAction.getText1());
                    break;
                case 140: // the emulator games' zone (emulator games are class 140)
                    ActivityRouter.openSimulatorZone(activity);
                    break;
                case 1048:
                    // When the user is logged out, ensureLoggedIn has already started login, and
                    // returning here skips both the screen and the analytics event. The pair
                    // matches handleMineFunction id 2.
                    if (!ensureLoggedIn(activity, true)) return;
                    ActivityUtil.startActivity(activity, XiaoHaoRecycleActivity.class);
                    AnalyticsManager.getInstance().onEvent(activity, "wode_gongneng_xiaohaohuishou");
                    break;
                case 5000:
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity.start(activity);
                        return;
                    }
                    ActivityRouter.openWebViewNoToolBar(activity, PreferenceStore.getInstance().getGoldUrl());
                    break;
                case 5001:
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity.start(activity);
                        return;
                    }
                    // Unlike 1033, the configured URL is opened directly, with no action URL
                    // override and no toast fallback.
                    WebViewActivity.startNoToolBar(activity, PreferenceStore.getInstance().getGoldGambleUrl());
                    break;
                case 5002:
                    if (!ensureLoggedIn(activity, true)) return;
                    // Login is required before the service page; openServicePage alone decides
                    // between the bind URL and the default H5 page.
                    openServicePage(activity);
                    break;
                case 5003:
                    if (!ensureLoggedIn(activity, true)) return;
                    ActivityUtil.startActivity(activity, BindPhoneActivity.class);
                    break;
                case 5004:
                    if (!ensureLoggedIn(activity, true)) return;
                    ActivityUtil.startActivity(activity, CertificationActivity.class);
                    break;
                case 5005:
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity.start(activity);
                        return;
                    }
                    openFeedbackPage(activity);
                    break;
                case 5006: // extraId 为两个逗号分隔的参数
                    // extraId must split into exactly two parts; "a,b" opens the detail, while "a"
                    // or "a,b,c" does nothing. String.split drops trailing empty strings, so "a,"
                    // also yields one part and is ignored.
                    if (!TextUtils.isEmpty(beanAction.getExtraId())){
                        try {
                            String[] strs = beanAction.getExtraId().split(",");
                            if (strs.length == 2){
                                CwbGameGiftDetailActivity.start(activity, strs[0], strs[1]);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
                case 5007:
                    if (!TextUtils.isEmpty(beanAction.getExtraId())){
                        // An empty or null extraId opens nothing.
                        CouponListActivity.start(activity, beanAction.getExtraId());
                    }
                    break;
                case 5008: // extraId 为两个逗号分隔的参数
                    if (!TextUtils.isEmpty(beanAction.getExtraId())){
                        try {
                            String[] strs = beanAction.getExtraId().split(",");
                            if (strs.length == 2){
                                // Follows the same two-part rule as 5006; for example, "12,34"
                                // passes "12" and "34" to the game detail screen.
                                GameDetailActivity.start(activity, strs[0], strs[1]);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
                case 5009: // extraId 为三个逗号分隔的参数，最后一个是布尔值
                    // Login is checked before extraId is parsed. For "x,y,true" the third part
                    // becomes true. Boolean.parseBoolean is true only for "true" in any letter
                    // case and never throws, so "1" gives false.
                    if (!ensureLoggedIn(activity, true)) return;
                    if (!TextUtils.isEmpty(beanAction.getExtraId())){
                        try {
                            String[] strs = beanAction.getExtraId().split(",");
                            if (strs.length == 3){
                                RebateApplyActivity.Companion.start(activity, strs[0], strs[1], Boolean.parseBoolean(strs[2]));
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
                case 5010:
                    if (!ensureLoggedIn(activity, true)) return;
                    BindEmailActivity.Companion.start(activity);
                    break;
                case 5011:
                    MyCouponActivity.start(activity);
                    break;
                case 5012:
                    // Builds a minimal comment holding only the comment id and source id from the
                    // action; the 103 and false arguments are passed as they stand.
                    BeanComment beanComment = new BeanComment();
                    beanComment.setCommentId(beanAction.getExtraId());
                    beanComment.setSourceId(beanAction.getSourceId());
                    GameCommentDetailsActivity.Companion.start(activity, beanComment, 103, false);
                    break;
                case 23:
                    GameDetailSignDetailActivity.Launcher.start(activity, beanAction.getExtraId());
                    break;
                case 24:
                    MoreGameSignInActivity.Companion.start(activity);
                    break;
                case 25:
                    ToolBoxActivity.Companion.start(activity, beanAction.getText1());
                    break;
                case 26:
                    OnlinePlaySynthesisActivity.Companion.start(activity);
                    break;
                case 28:
                    MoreCollectListActivity.Companion.start(activity, beanAction.getExtraId(), beanAction.getText1());
                    break;
                case 29:
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity.start(activity);
                        return;
                    }
                    CloudOnHookActivity.Companion.start(activity);
                    break;
                case 30:
                    // Unlike codes 5 and 46, the event carries the whole beanAction, so the
                    // receiver sees every field of the action.
                    RxBus.getDefault().post(new ActionItem(3, beanAction));
                    if (!(activity instanceof MainActivity)) {
                        MainActivity.start(activity);
                    }
                    break;
                case 46:
                    RxBus.getDefault().post(new ActionItem(0));
                    if (!(activity instanceof MainActivity)) {
                        MainActivity.start(activity);
                    }
                    break;
                case 47:
                    MessageCenterActivity.start(activity, true);
                    break;
                case 48:
                    // Only the event is posted; unlike similar codes, MainActivity is not started.
                    RxBus.getDefault().post(new NodePosition(-1, "2"));
                    return;
                case 50:
                    NewGameFilterActivity.start(activity);
                    break;
                case 51:
                    // The title prefers text1 over nextPageTitle, the reverse of the order used
                    // for tab_name.
                    CommonSpActivity.Companion.start(activity, beanAction.getExtraId(),
                            !TextUtils.isEmpty(beanAction.getText1()) ? beanAction.getText1()
                                    : beanAction.getNextPageTitle());
                    break;
                case 52:
                    CommonSpActivity.Companion.startTopic(activity, beanAction.getExtraId(),
                            tab_name);
                    break;
                case 58:
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity.start(activity);
                        return;
                    }
                    // The game comes from the action. launchGame shows a failure toast when it is
                    // null.
                    launchGame(activity, beanAction.getGame());
                    break;
                case 59:
                    // 应用未安装且有说明时弹窗提示，否则打开链接
                    if (!TextUtils.isEmpty(beanAction.getAppPackageName()) && !TextUtils.isEmpty(beanAction.getDescribe())) {
                        // The dialog appears only when a package name and a description are both
                        // set and that package is not installed. It has no negative button, and
                        // the break below skips opening the URL.
                        if (!PackageUtils.isInstalled(activity, beanAction.getAppPackageName())) {
                            CommonDialog commonDialog = new CommonDialog(activity);
                            commonDialog.setShowNegativeBtn(false);
                            commonDialog.setTitle(beanAction.getText1());
                            commonDialog.setMsg(beanAction.getDescribe());
                            commonDialog.setTips(beanAction.getText2());
                            commonDialog.show();
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(beanAction.getWebUrl())) {
                        // The URL is decoded as UTF-8 and written back into beanAction, so the
                        // caller's object changes. A second call on the same object decodes it
                        // again; for example, "%2520" becomes "%20" and then " ".
                        beanAction.setWebUrl(URLDecoder.decode(beanAction.getWebUrl(), "UTF-8"));
                    }
                    ActivityUtil.openAppOrUrl(activity, beanAction.getWebUrl(),
                            beanAction.getAppPackageName(), true);
                    break;
                case 60:
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity.start(activity);
                        return;
                    }
                    BadgeActivity.Companion.start(activity, tab_name);
                    break;
                case 102:
                    // Like code 48, this posts the event and returns without starting
                    // MainActivity.
                    RxBus.getDefault().post(new NodePosition(-1, "20"));
                    return;
                case 103:
                    // Builds a game from the action fields with a fixed section name. A detailid
                    // of 1 shows the offline notice; any other value fetches the game by id and
                    // launches it through loadGameAndLaunch.
                    BeanGame beanGame = new BeanGame();

                    beanGame.setId(beanAction.getExtraId());
                    beanGame.setClassid(beanAction.getCateId());
                    beanGame.setTitle(beanAction.getName());
                    beanGame.setDetailid(beanAction.getDetailid());
                    beanGame.setSection_name("云游戏桌面图标");

                    if (beanGame.getDetailid() == 1){
                        HmyCloudMagic.INSTANCE.showOfflineNotice(activity, beanGame);
                    }
                    else {
                        loadGameAndLaunch(activity, beanGame.getId());
                    }
                    break;
                case 104:
                    BeanGame cloudGame = new BeanGame();
                    cloudGame.setId(beanAction.getExtraId());
                    cloudGame.setClassid(beanAction.getCateId());
                    cloudGame.setTitle(beanAction.getName());
                    cloudGame.setDetailid(beanAction.getDetailid());
                    cloudGame.setSection_name("云游戏排队通知栏");

                    // This path checks whether cloud magic is enabled and, unlike code 103,
                    // ignores detailid; when enabled it opens the game detail, otherwise it shows
                    // the offline notice.
                    if (HmyCloudMagic.INSTANCE.isCloudMagicEnabled()) {
                        GameDetailActivity.start(activity, cloudGame);
                    } else {
                        HmyCloudMagic.INSTANCE.showOfflineNotice(activity, cloudGame);
                    }
                    break;
                default:
                    break;
            }
        }catch (Throwable e) {
            // Failures are only printed; the user sees no message.
            e.printStackTrace();
        }
    }


    //我的功能id跳转
    public static void handleMineFunction(final Activity activity, final BeanMySelfFunction function) {
        // A null function is ignored. The fast-click check comes next and drops taps that
        // FastClickUtil reports as too quick, before any login check or navigation.
        if (function == null){
            return;
        }
        if (FastClickUtil.isFastClick()){
            return;
        }
        switch (function.getAction()){
            case 1001:
                // The page opens when the user is logged in or the function does not need login.
                // ensureLoggedIn gets false here, so login is started explicitly only in the else
                // branch. For example, a logged-out user with is_need_login true goes to login.
                if (ensureLoggedIn(activity, false) || !function.is_need_login()){
                    WebViewActivity.startByMySelfFunction(activity, function);
                }else{
                    LoginActivity.startForResult(activity);
                }
                return;
            case 1:
                // No login is needed. The function's URL wins and the H5Urls default is used only
                // when it is empty; the analytics event follows the navigation.
                WebViewActivity.start(activity, !TextUtils.isEmpty(function.getUrl()) ? function.getUrl() : H5Urls.requiteUrl());
                AnalyticsManager.getInstance().onEvent(activity, "wode_gongneng_6beifanhuan");
                break;
            case 2:
                if (!ensureLoggedIn(activity, true)) return;
                ActivityUtil.startActivity(activity, XiaoHaoRecycleActivity.class);
                AnalyticsManager.getInstance().onEvent(activity, "wode_gongneng_xiaohaohuishou");
                break;
            case 3:
                if (!ensureLoggedIn(activity, true)) return;
                ActivityUtil.startActivity(activity, FanliMainActivity.class);
                AnalyticsManager.getInstance().onEvent(activity, "wode_gongneng_fanlishenqing");
                break;
            case 4:
                if (!ensureLoggedIn(activity, true)) return;
                ActivityUtil.startActivity(activity, MyGiftActivity.class);
                AnalyticsManager.getInstance().onEvent(activity, "wode_gongneng_wodelibao");
                break;
            case 5:
                ActivityUtil.startActivity(activity, GoldTurnTableActivity.class);
                AnalyticsManager.getInstance().onEvent(activity, "wode_gongneng_jinbizhuanpan");
                break;
            case 6:
                if (!ensureLoggedIn(activity, true)) return;
                ActivityUtil.startActivity(activity, InviteFriendsActivity.class);
                AnalyticsManager.getInstance().onEvent(activity, "wode_gongneng_yaoqingzhuanjin");
                break;
            case 7:
                // Unlike its neighbours, this id logs no analytics event.
                ActivityUtil.startActivity(activity, GoldShopActivity.class);
                return;
            case 8:
                ActivityUtil.startActivity(activity, GameTransformMainActivity.class);
                AnalyticsManager.getInstance().onEvent(activity, "wode_gongneng_zhuanyouzhongxin");
                break;
            case 9:
                if (!ensureLoggedIn(activity, true)) return;
                AppManagerActivity.start(activity, 0);
                AnalyticsManager.getInstance().onEvent(activity, "wode_gongneng_wodeyouxi");
                break;
            case 10:
                if (!ensureLoggedIn(activity, true)) return;
                XiaoHaoManageHomeActivity.start(activity);
                AnalyticsManager.getInstance().onEvent(activity, "wode_gongneng_xiaohaoguanli");
                break;
            case 11:
                ServiceCenterActivity.start(activity, function.getUrl());
                AnalyticsManager.getInstance().onEvent(activity, "wode_gongneng_lianxikefu");
                break;
            case 12:
                if (!ensureLoggedIn(activity, true)) return;
                MyStarsActivity.start(activity);
                AnalyticsManager.getInstance().onEvent(activity, "wode_gongneng_wodeshoucang");
                break;
            case 13:
                WebViewActivity.start(activity, !TextUtils.isEmpty(function.getUrl()) ? function.getUrl() : H5Urls.useGuideUrl());
                AnalyticsManager.getInstance().onEvent(activity, "wode_gongneng_shiyongzhinan");
                break;
            case 14:
                if (!ensureLoggedIn(activity, true)) return;
                ActivityUtil.startActivity(activity, MyQuestionActivity.class);
                AnalyticsManager.getInstance().onEvent(activity, "wode_gongneng_wodewenda");
                break;
            case 15:
                if (!ensureLoggedIn(activity, true)) return;
                MyRecommendListActivity.start(activity);
                AnalyticsManager.getInstance().onEvent(activity, "wode_gongneng_wodefabu");
                break;
            case 16:
                if (!ensureLoggedIn(activity, true)) return;
                // When the function has no URL, the feedback URL from ActivityUrls is used, and
                // the extra true flag is passed through.
                WebViewActivity.startNoToolBar(activity, !TextUtils.isEmpty(function.getUrl()) ? function.getUrl() : ActivityUrls.feedbackUrl(), true);
                AnalyticsManager.getInstance().onEvent(activity, "wode_gongneng_tousufankui");
                break;
            case 17:
                if (!ensureLoggedIn(activity, true)) return;
                WebViewActivity.start(activity, !TextUtils.isEmpty(function.getUrl()) ? function.getUrl() : H5Urls.weixinUrl());
                AnalyticsManager.getInstance().onEvent(activity, "wode_gongneng_weixintixing");
                break;
            case 18:
                // Ids 18, 32, 33 and 34 guard with LoginActivity.start, while most other ids here
                // use ensureLoggedIn, which starts login for a result.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(activity);
                    return;
                }
                TransactionActivity.start(activity);
                return;
            case 19:
                if (!ensureLoggedIn(activity, true)) return;
                ActivityUtil.startActivity(activity, MyFanliActivity.class);
                return;
            case 20:
            case 21:
                if (!ensureLoggedIn(activity, true)) return;
                // After login passes, an empty URL means nothing opens.
                if (!TextUtils.isEmpty(function.getUrl())){
                    WebViewActivity.startNoToolBar(activity, function.getUrl());
                }
                return;
            case 22:
                if (!ensureLoggedIn(activity, true)) return;
                ActivityUtil.startActivity(activity, GoToUpActivity.class);
                AnalyticsManager.getInstance().onEvent(activity, "wode_gongneng_woyaoup");
                break;
            case 23:
                if (!ensureLoggedIn(activity, true)) return;
                ActivityUtil.startActivity(activity, FocusUpActivity.class);
                AnalyticsManager.getInstance().onEvent(activity, "wode_gongneng_guanzhuupzhu");
                break;
            case 24:
                if (!ensureLoggedIn(activity, true)) return;
                // Opens the page of the current user, identified by UserManager's user id.
                UpUserPageActivity.Companion.startActivity(activity, UserManager.getInstance().getUserId());
                AnalyticsManager.getInstance().onEvent(activity, "wode_gongneng_wodezhuye");
                break;
            case 26:
                if (!ensureLoggedIn(activity, true)) return;
                MyPayRecordActivity.start(activity);
                break;
            case 27:
                if (!ensureLoggedIn(activity, true)) return;
                MyVideoActivity.Companion.start(activity);
                break;
            case 28:
                if (!ensureLoggedIn(activity, true)) return;
                openVipRecharge(activity);
                break;
            case 29:
                if (!ensureLoggedIn(activity, true)) return;
                openAgreementPage(activity);
                break;
            case 31:
                if (!ensureLoggedIn(activity, true)) return;
                ChatManager.openChat(activity);
                break;
            case 32:
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(activity);
                    return;
                }
                CloudOnHookActivity.Companion.start(activity);
                break;
            case 33:
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(activity);
                    return;
                }
                openFeedbackPage(activity);
                break;
            case 34:
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(activity);
                    return;
                }
                BadgeActivity.Companion.start(activity, function.getTitle());
                break;
                default:
                    // 其余功能转为 BeanAction 统一处理
                    BeanAction beanAction = new BeanAction();
                    beanAction.setActionCode(function.getAction());
                    beanAction.setText1(function.getTitle());
                    beanAction.setWebUrl(function.getUrl());
                    handleAction(activity, beanAction);
                    break;
        }
    }

    /**
     * A null action is ignored. When the channel check passes, the action is handled in place;
     * otherwise the whole action goes to ExternalLaunchActivity.
     */
    public static void dispatchAction(Activity activity, BeanAction beanAction) {
        if (beanAction == null) return;
        if (ChannelChecker.getInstance().isChannelAllowed(activity)) {
            handleAction(activity, beanAction);
        } else {
            ExternalLaunchActivity.Companion.start(activity, beanAction);
        }
    }

    /**
     * bean must be non-null. showType 0 shows a push ad whose type is showExtra and which gets the
     * collection id only when showExtra is "31". Type 1 opens the game detail with showExtra as
     * the id, type 4 opens showExtra as a web page, and any other value does nothing.
     */
    public static void handleChannelAd(Activity activity, JBeanIndexExtra.ChannelAdInfoBean bean) {
        if (bean.getShowType() == 0) {
            BeanPushAd beanPushAd = new BeanPushAd();
            beanPushAd.setTuiType(bean.getShowExtra());
            if ("31".equals(bean.getShowExtra())) {
                beanPushAd.setId(bean.getHejiId());
            }
            GameBoxUtils.showPushAd(activity, beanPushAd);
        } else if (bean.getShowType() == 1) {
            BeanGame beanGame = new BeanGame();
            beanGame.setId(bean.getShowExtra());
            beanGame.setClassid(bean.getClassId());
            GameDetailActivity.start(activity, beanGame);
        } else if (bean.getShowType() == 4){
            WebViewActivity.start(activity, bean.getShowExtra());
        }
    }

    // 启动游戏
    public static void launchGame(Activity activity, BeanGame beanGame) {
        if (beanGame != null) {
            try {
                // The checks run in a fixed order and each one returns. First, detailid 1 shows
                // the offline notice. Class "120" starts a mini app by appId, "130" goes to
                // WeChatGameManager and "140" to the simulator plugin. Only other games reach the
                // installed-package check.
                if (beanGame.getDetailid() == 1){
                    HmyCloudMagic.INSTANCE.showOfflineNotice(activity, beanGame);
                    return;
                }
                if("120".equals(beanGame.getClassid())){
                    // The numeric appId is turned into a string with String.valueOf before it is
                    // passed on.
                    QQMiniGameManager.get().startMiniAppById(activity, String.valueOf(beanGame.getAppId()));
                    return;
                }
                if("130".equals(beanGame.getClassid())){// 微信小游戏
                    WeChatGameManager.INSTANCE.startWxGame(activity, beanGame);
                    return;
                }
                if("140".equals(beanGame.getClassid())){// 模拟器游戏
                    SimulatorPluginMagic.INSTANCE.launchGameWithKill(activity, beanGame);
                    return;
                }
                if (PackageUtils.isInstalled(activity, beanGame.getPackageName())) {
                    // The accelerate screen is used only when useVpn is 1 and
                    // isHuaweiChannelEnabled is true; any other combination launches the package
                    // directly through AppUtils.
                    if(IndexConfig.getInstance().getUseVpn() == 1 && IndexConfig.getInstance().isHuaweiChannelEnabled()) {
                    GameAccelerateActivity.Companion.start(activity, beanGame);
                    } else {
                        AppUtils.launchApp(beanGame.getPackageName());
                    }
                } else {
                    if (!TextUtils.isEmpty(beanGame.getH5Url())) {
                        H5GamePipActivity.start(activity, beanGame.getH5Url(),
                                beanGame.getScreenOrientation()==1, beanGame.getTitle());
                    }
                }
                // Reached whether or not anything was launched. A game that is neither installed
                // nor has an H5 URL returns here silently, without the toast.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The failure toast shows only for a null game or after an exception in one of the launch
        // paths.
        ToastUtil.show(activity, "启动失败");
    }

    public static void loadGameAndLaunch(Activity activity, String gameId) {
        // The loading dialog is shown before the request, and both callbacks dismiss it. An error
        // or a null result closes the dialog with no further message.
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().openGame(activity, gameId, new ApiCallback<JBeanGame>() {
            @Override
            public void onOk(JBeanGame result) {
                LoadingDialogUtil.dismiss();
                if (result != null) {
                    // If the result carries null data, launchGame shows its failure toast.
                    JumpHelper.launchGame(activity, result.getData());
                }
            }

            @Override
            public void onNg(int code, String errorMessage) {
                LoadingDialogUtil.dismiss();
            }
        });
    }

    public static void openResetPassword(Context context, String userPhone) {
        // When isHuaweiChannelEnabled is false, context is cast to Activity, so callers must pass
        // an Activity in that case or get a ClassCastException.
        if (IndexConfig.getInstance().isHuaweiChannelEnabled()) {
            HwForgetPwdCheckAccountActivity.Launcher.start(context);
        } else {
            QuickResetPasswordActivity.Companion.start((Activity) context, userPhone);
        }
    }
}
