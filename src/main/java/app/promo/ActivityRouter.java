/*
 * Static helpers that build intents and open the app's screens: account-sale, bargain, coupon,
 * gift, rebate, new-game and simulator pages, plus several web pages. Callers pass a Context, or
 * an Activity where the call is made on an Activity (needed for startActivityForResult), together
 * with any id or bean the target screen needs. Extras go under the keys in IntentExtras. The
 * web-page helpers read their URLs from IndexConfig at call time. Two of them fall back to a
 * default from ApiPaths.H5Urls when the configured URL is empty, and one shows a toast instead of
 * opening anything.
 */
package app.promo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import util.ActivityUtil;
import util.ToastUtil;

import app.account.IndexConfig;

import app.api.ApiPaths;

import com.a3733.cwbgamebox.ui.home.simulator.SimulatorZoneActivity;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanAccountSaleChooseGameList;
import com.a3733.gamebox.ui.coupon.game.CouponGameActivity;
import com.a3733.gamebox.ui.coupon.mine.CouponListActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.game.GameDetailGiftActivity;
import com.a3733.gamebox.ui.game.PreviousRebateActivity;
import com.a3733.gamebox.ui.game.newgame.GameNewGameActivity;
import com.a3733.gamebox.ui.xiaohao.AccountSaleDetailActivity;
import com.a3733.gamebox.ui.xiaohao.AccountSaleIndexActivity;
import com.a3733.gamebox.ui.xiaohao.AccountSaleRolePlatformActivity;
import com.a3733.gamebox.ui.xiaohao.BargainListActivity;

public class ActivityRouter {

    /**
     * Keys under which the methods below put their intent extras; several keys are shared by more
     * than one target screen.
     */
    public static class IntentExtras {
        public static final String TRADE_ID = "trade_id";
        public static final String EXTRA_BEAN = "extra_bean";
        public static final String EXTRA_GAME = "extra_game";
        public static final String EXTRA_ID = "extra_id";
        public static final String EXTRA_TYPE = "extra_type";
        public static final String EXTRA_GAME_ID = "extra_game_id";
    }

    /**
     * 打开账号出售详情页面
     */
    public static void openAccountSaleDetail(Context context, int bargain) {
        // The trade id is stored as an int extra, so the receiving screen must read it with an int
        // getter.
        Intent intent = new Intent(context, AccountSaleDetailActivity.class);
        intent.putExtra(IntentExtras.TRADE_ID, bargain);
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * 打开账号出售角色平台页面
     */
    public static void openRolePlatformForResult(Activity activity, JBeanAccountSaleChooseGameList.PlayFrom from) {
        Intent intent = new Intent(activity, AccountSaleRolePlatformActivity.class);
        // A null platform adds no extra, so the target screen opens with no preselected value.
        if (from != null) intent.putExtra(IntentExtras.EXTRA_BEAN, from);
        // The chosen platform comes back to the caller's onActivityResult under
        // AccountSaleIndexActivity.REQUEST_PLAY_FROM.
        activity.startActivityForResult(intent, AccountSaleIndexActivity.REQUEST_PLAY_FROM);
    }

    /**
     * 打开砍价列表页面
     */
    public static void openBargainList(Activity activity, String saleId) {
        Intent intent = new Intent(activity, BargainListActivity.class);
        // Unlike the trade id above, the sale id travels as a String under EXTRA_ID.
        intent.putExtra(IntentExtras.EXTRA_ID, saleId);
        activity.startActivity(intent);
    }

    /**
     * 打开H5界面
     */
    public static void openWebViewNoToolBar(Context context, String url) {
        WebViewActivity.startNoToolBar(context, url);
    }

    public static void openCoinCenter(Context context) {
        // The gold-exchange URL is passed as configured, without the empty check that
        // openExchangeCenter performs.
        WebViewActivity.startNoToolBar(context, IndexConfig.getInstance().getGoldExchange());
    }


    /**
     * 打开优惠券列表
     */
    public static void openCouponList(Activity activity, BeanGame game) {
        // Only the game's id is passed on, so game must not be null.
        CouponListActivity.startWithCoupon(activity, game.getId(), true);
    }

    /**
     * 打开代金券游戏专区
     */
    public static void openVoucherPage(Activity activity) {
        ActivityUtil.startActivity(activity, CouponGameActivity.class);
    }

    public static void openRecharge(Activity activity) {
        String expHelpUrl = IndexConfig.getInstance().getExpHelpUrl();
        // TextUtils.isEmpty treats null and "" alike, so either one selects the ApiPaths default.
        // Unlike the other web helpers, this page opens with the toolbar.
        WebViewActivity.start(activity, TextUtils.isEmpty(expHelpUrl) ? ApiPaths.H5Urls.expHelpUrl() : expHelpUrl);
    }

    /**
     * 打开礼包
     */
    public static void openGameDetailGift(Context context, BeanGame game) {
        Intent intent = new Intent(context, GameDetailGiftActivity.class);
        // The whole BeanGame goes in as an extra, so it must be Serializable or Parcelable for
        // this putExtra call to compile.
        intent.putExtra(IntentExtras.EXTRA_GAME, game);
        context.startActivity(intent);
    }

    /**
     * 打开金币中心
     */
    public static void openExchangeCenter(Context context) {
        // With no coin-center URL configured, the user only sees a toast and no page opens.
        if (TextUtils.isEmpty(IndexConfig.getInstance().getGoldCoinCenterUrl())) {
            ToastUtil.show(context, "未获取到金币中心链接");
        } else {
            WebViewActivity.startNoToolBar(context, IndexConfig.getInstance().getGoldCoinCenterUrl());

        }
    }

    /**
     * 打开新游列表
     */
    public static void openNewGameList(Activity activity, int type) {
        Intent intent = new Intent(activity, GameNewGameActivity.class);
        // The list type is an int extra under EXTRA_TYPE.
        intent.putExtra(IntentExtras.EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    public static void openAccountSaleHelp(Activity activity) {
        String payHelpUrl =  IndexConfig.getInstance().getPayHelpUrl();
        // Same fallback as openRecharge, but the help page opens without a toolbar.
        WebViewActivity.startNoToolBar(activity, TextUtils.isEmpty(payHelpUrl) ? ApiPaths.H5Urls.payHelpUrl() : payHelpUrl);
    }

    /**
     * 打开往期返利页面
     */
    public static void openPreviousRebate(Context context, BeanGame game) {
        Intent intent = new Intent(context,PreviousRebateActivity.class);
        // Uses the same EXTRA_GAME key as openGameDetailGift, so both screens read the game the
        // same way.
        intent.putExtra(IntentExtras.EXTRA_GAME,game);
        context.startActivity(intent);
    }

    public static void openSimulatorZone(Context context) {
        // The start helper is declared in a Kotlin companion object, so Java reaches it through
        // Companion.
        SimulatorZoneActivity.Companion.start(context);

    }
}
