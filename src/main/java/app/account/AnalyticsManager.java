/*
 * Wraps the Umeng analytics SDK behind one shared instance and gates every reporting call on
 * whether init has run for a usable channel. preInit, submitPolicyGrant and init each read the
 * channel from ChannelHelper and skip the Umeng call when it is empty or equals "empty" in any
 * letter case. init also starts the share SDK through initPlatform, whatever the channel. The
 * enabled flag is set only by init and is read by the lifecycle, page, event and profile methods,
 * which all return without calling MobclickAgent while it is false. AnalyticsEvent holds the event
 * id strings passed to onEvent.
 */
package app.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.promo.ShareUtils;
import app.channel.ChannelConfig;

import com.a3733.gamebox.bean.BeanUser;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class AnalyticsManager {

    public static final String TAG = "ai";
    /**
     * Created eagerly and left public and non-final, so getInstance returns whatever object is
     * currently assigned here.
     */
    public static AnalyticsManager INSTANCE = new AnalyticsManager();

    /**
     * Constant-only interface whose values are the raw ids handed to MobclickAgent.onEvent, so
     * editing a value changes the id that gets reported, not just a code name.
     */
    public interface AnalyticsEvent {
        public static final String DOWNLOAD_ADDED = "download_added";
        //下载完成
        public static final String DOWNLOAD_DONE = "download_done";
        //APK 验证错误
        public static final String APK_VERIFY_ERROR = "apk_verify_err";
        //证书信息不匹配
        public static final String CERT_VERIFY_ERROR = "cert_verify_err";

        //开屏广告位点击
        public static final String AD_CLICK_SPLASH = "ad_click_splash";
        //轮播广告位点击
        public static final String AD_CLICK_BANNER = "ad_click_banner";
        //列表页广告位点击
        public static final String AD_CLICK_LIST_BANNER = "ad_click_list_banner";

        //登录
        public static final String LOGIN = "login";
        //退出登录
        public static final String LOGOUT = "logout";

        //Token错误
        public static final String TOKEN_ERROR = "token_error";
        //进入GM游戏申请列表页
        public static final String INTO_GM_FORM_LIST = "into_gm_form_list";
        //进入GM游戏申请表单页
        public static final String INTO_GM_FORM_DETAIL = "into_gm_form_detail";
        //点击专题
        public static final String CLICK_SPECIAL_TOPIC = "click_zhuanti";

        //卸载事件
        public static final String UNINSTALL = "uninstall";

        public static final String ON_SLIDE_CLOSED = "on_slide_closed";

        // "开服表"开服提醒
        public static final String ADD_REMIND_SERVER = "add_remind_server";

        // "开服表"页面下载
        public static final String DOWNLOAD_FROM_SERVER_LIST = "download_from_server_list";


        /**
         * Ids are case-sensitive and kept exactly as written, including the mixed capitalisation
         * in this group.
         */
        public static final String SIGN_IN_POPUP_RECHARGE = "Sign_in_popup_recharge";   // 签到弹窗点击立即充值
        public static final String CLICK_FUN_CARD = "click_fun_card";   // 点击乐小卡
        public static final String PLATFORM_CURRENCY = "Platform_currency"; // 平台币页埋点

        public static final String RECHARGE_SVIP = "Recharge_SVIP"; // 开通SVIP充值页埋点
        public static final String BOTTOM_SALES_PAGE_SVIP = "Bottom_sales_page_SVIP";
        // 我的-功能
        public static final String MINE_CONTACT_SUPPORT = "wode_gongneng_lianxikefu";
        /**
         * Every id in this group shares one fixed prefix, and each constant maps one-to-one to the
         * id string it reports.
         */
        public static final String MINE_HOME_PAGE = "wode_gongneng_wodezhuye";
        public static final String MINE_6X_REBATE = "wode_gongneng_6beifanhuan";
        public static final String MINE_GOLD_TURNTABLE = "wode_gongneng_jinbizhuanpan";
        public static final String MINE_CONSUMPTION_RECYCLE = "wode_gongneng_xiaohaohuishou";
        public static final String MINE_REBATE_APPLY = "wode_gongneng_fanlishenqing";
        public static final String MINE_INVITE_REWARD = "wode_gongneng_yaoqingzhuanjin";
        public static final String MINE_PRIVILEGE_CENTER = "wode_gongneng_zhuanyouzhongxin";
        public static final String MINE_MY_QA = "wode_gongneng_wodewenda";
        public static final String MINE_OPEN_SERVER_LIST = "wode_gongneng_kaifubiao";
        public static final String MINE_MY_GAMES = "wode_gongneng_wodeyouxi";
        public static final String MINE_MY_GIFTS = "wode_gongneng_wodelibao";
        public static final String MINE_MY_POSTS = "wode_gongneng_wodefabu";
        public static final String MINE_MY_FAVORITES = "wode_gongneng_wodeshoucang";
        public static final String MINE_USER_GUIDE = "wode_gongneng_shiyongzhinan";
        public static final String MINE_FEEDBACK = "wode_gongneng_tousufankui";
        public static final String MINE_WECHAT_REMINDER = "wode_gongneng_weixintixing";
        public static final String MINE_PLATFORM_INTRO = "wode_gongneng_pingtaijieshao";
        public static final String MINE_CONSUMPTION_MANAGE = "wode_gongneng_xiaohaoguanli";
        public static final String MINE_WANT_UP = "wode_gongneng_woyaoup";
        public static final String MINE_FOLLOW_UP = "wode_gongneng_guanzhuupzhu";
    }

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    // 友盟是否已初始化
    public boolean enabled = false;

    /**
     * Sends the channel's Umeng key and the channel name to preInit. A missing channel or the
     * literal "empty" skips the call, and enabled is left untouched here.
     */
    public void preInit(Context context) {
        final String channel = ChannelHelper.getInstance().getChannel();
        if (!TextUtils.isEmpty(channel) && !"empty".equalsIgnoreCase(channel)) {
            UMConfigure.preInit(context, ChannelConfig.getUmengKey(context), channel);
        }
    }

    /**
     * Reports the policy grant result as a fixed true. It uses the same channel guard as preInit
     * and does not change enabled.
     */
    public void submitPolicyGrant(Context context) {
        final String channel = ChannelHelper.getInstance().getChannel();
        if (!TextUtils.isEmpty(channel) && !"empty".equalsIgnoreCase(channel)) {
            UMConfigure.submitPolicyGrantResult(context, true);
        }
    }

    /**
     * initPlatform runs before the channel check, so the share SDK is set up even on builds where
     * analytics stays disabled.
     */
    public void init(Context context) {
        initPlatform(context);

        Log.i("Ghunt", "context.getPackageName(): " + context.getPackageName());
        final String channel = ChannelHelper.getInstance().getChannel();
        if (!TextUtils.isEmpty(channel) && !"empty".equalsIgnoreCase(channel)) {
            // The enabled check sits inside the channel guard, so repeated init calls on a valid
            // channel initialise Umeng only once.
            if (enabled) return;
            enabled = true;
            // Passes the application context instead of the caller's context, takes the key from
            // ChannelConfig, and leaves the last argument null.
            UMConfigure.init(context.getApplicationContext(), ChannelConfig.getUmengKey(context),
                    channel, UMConfigure.DEVICE_TYPE_PHONE, null);
            // Manual legacy page mode pairs with onPageStart and onPageEnd below, which report
            // pages explicitly.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        }
    }

    /**
     * Final, and called from init before the channel gate, so share initialisation does not depend
     * on analytics being enabled.
     */
    public final void initPlatform(Context context) {
        ShareUtils.initMobSdk(context);
    }

    /**
     * Like every forwarder below, this returns silently while enabled is false, so calls made
     * before init, or on an "empty" channel, are dropped rather than queued.
     */
    public void onResume(Context context) {
        if (!enabled) return;
        MobclickAgent.onResume(context);
    }

    public void onPause(Context context) {
        if (!enabled) return;
        MobclickAgent.onPause(context);
    }

    public void onPageStart(String pageName) {
        if (!enabled) return;
        MobclickAgent.onPageStart(pageName);
    }

    public void onPageEnd(String pageName) {
        if (!enabled) return;
        MobclickAgent.onPageEnd(pageName);
    }

    public void onEvent(Context context, String id) {
        if (!enabled) return;
        MobclickAgent.onEvent(context, id);
    }

    /**
     * Sends the LOGIN event first, then signs the profile in under the user's username. Once
     * analytics is enabled, info must be non-null because getUsername is called on it.
     */
    public void onLogin(Context context, BeanUser info) {
        if (!enabled) return;
        onEvent(context, AnalyticsEvent.LOGIN);
        MobclickAgent.onProfileSignIn(info.getUsername());
    }

    /**
     * Signs the Umeng profile off. The info argument is not read.
     */
    public void onLogout(BeanUser info) {
        if (!enabled) return;
        MobclickAgent.onProfileSignOff();
    }
}
