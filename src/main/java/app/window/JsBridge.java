/*
 * Exposes @JavascriptInterface methods to scripts in a WebView page, so the page can read app,
 * device and login data, open screens, start downloads, share, claim coupons and gifts, and
 * control the window. Most calls act on the held Activity. A few report back to the page by
 * evaluating JavaScript on the held WebView. RxBus subscriptions are created lazily and kept in
 * fields, so repeated calls do not subscribe twice. unsubscribeAll disposes all four and clears
 * the fields, and a later call subscribes again. closeCallback, receiveCallback and verifyListener
 * let the host screen take over closing, posted data and verification results.
 */
package app.window;

import app.event.ActionItem;
import app.event.ShareState;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import util.ActivityUtil;
import util.ClipboardUtil;
import util.DensityUtil;
import util.FastClickUtil;
import util.GsonHolder;
import util.LoadingDialogUtil;
import util.PackageUtils;
import util.ToastUtil;

import bus.RxBus;

import app.account.ChannelHelper;
import app.account.IndexConfig;
import app.account.PreferenceStore;
import app.account.TrackingManager;
import app.account.UpdateChecker;
import app.account.UserManager;

import app.clone.CachedStringProvider;
import app.clone.GameActionUtils;
import app.clone.SensorsDataMagic;

import app.api.GameApi;

import app.promo.AdPopupManager;
import app.promo.ChatManager;
import app.promo.ApkDownloader;
import app.promo.CollectionUtils;
import app.promo.FirstCouponManager;
import app.promo.JumpHelper;
import app.promo.NotificationHelper;
import app.promo.ShareUtils;
import app.promo.ShortcutHelper;

import callback.Callback2;

import share.ShareInfo;

import event.WxAuthEvent;

import com.blankj.utilcode.util.ScreenUtils;

import cn.luhaoming.libraries.base.BaseSensorsDataActivity;

import com.a3733.cwbgamebox.ui.home.SecondClassifyActivity;
import com.a3733.cwbgamebox.ui.play.VideoPlayActivity;
import com.a3733.cwbgamebox.ui.home.UpCouponCenterActivity;
import com.a3733.cwbgamebox.ui.mine.ForceBindEmailAndPasswordActivity;
import com.a3733.cwbgamebox.widget.dialog.BindMobileDialog;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanAllCoupon;
import com.a3733.gamebox.bean.JBeanShareInfo;
import com.a3733.gamebox.bean.JSBeanAuthInfo;
import com.a3733.gamebox.bean.SVIPWebReceiveData;
import com.a3733.gamebox.bean.WebDownInfo;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.download.DownloadInstallHelper;
import com.a3733.gamebox.okserver.download.DownloadInfo;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gamebox.ui.account.CertificationActivity;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.account.MyProfileActivity;
import com.a3733.gamebox.ui.closed_beta.ClosedBetaActivity;
import com.a3733.gamebox.ui.collect.GameZeroMainActivity;
import com.a3733.gamebox.ui.coupon.mine.MyCouponActivity;
import com.a3733.gamebox.ui.etc.FullScreenWebViewActivity;
import com.a3733.gamebox.ui.etc.GoldShopActivity;
import com.a3733.gamebox.ui.etc.GoldTurnTableActivity;
import com.a3733.gamebox.ui.etc.ImageViewerActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.fanli.FanliMainActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.index.BtnMakeGoldActivity;
import com.a3733.gamebox.ui.manage.AppManagerActivity;
import com.a3733.gamebox.ui.pickup.PickUpHomeActivity;
import com.a3733.gamebox.ui.player.PlayerRecommendActivity;
import com.a3733.gamebox.ui.trial_play.TrialPlayActivity;
import com.a3733.gamebox.ui.user.ClockInActivity;
import com.a3733.gamebox.ui.user.InviteFriendsActivity;
import com.a3733.gamebox.ui.xiaohao.AccountSaleDetailActivity;
import com.a3733.gamebox.ui.xiaohao.XiaoHaoRecycleActivity;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.alibaba.fastjson.JSON;
import com.juliang.yzb.R;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;

public class JsBridge {

    /**
     * Receives the outcome of a verification page. verifySuccess forwards the two strings and
     * closeVerifyDialog forwards onClose. Both calls are ignored when no listener was set, and
     * only the (Activity, VerifyListener) constructor sets one.
     */
    public interface VerifyListener {
        void onClose();

        void onVerifySuccess(String validate, String seccode);
    }

    /**
     * Target of every navigation, dialog and window call. Every constructor assigns it.
     */
    public Activity activity;
    /**
     * Used to push results back into the page. The (Activity) and (Activity, VerifyListener)
     * constructors leave it null. takeCoupon, takeGift and WxLoginConsumer check it for null
     * before using it.
     */
    public WebView webView;
    /**
     * Returned to the page by isInFragment. Only the three-argument constructor sets it; the
     * others leave it false.
     */
    public boolean inFragment; // 是否在Fragment中

    /**
     * Hidden DownloadButton, created on first use and shared by downloadGame and
     * startDownloadWithCallBack. Each call re-initialises it with a new game, so it only reflects
     * the game requested last.
     */
    public DownloadButton downloadButton;

    /**
     * Non-null once subscribeDownloadProgress has run. The null check there relies on it to avoid
     * a second subscription.
     */
    public Disposable downloadListSubscription;

    /**
     * Created by share and disposed by its own consumer after the first "share_success" event. The
     * field is then nulled so the next share subscribes again.
     */
    public Disposable shareSuccessSubscription;

    /**
     * Read once in each constructor and returned to the page in getAuthInfo.
     */
    public int versionCode;
    public String versionName;
    public UpdateChecker updateChecker;
    /**
     * Time in milliseconds of the last login() call that was let through. It starts at 0, so the
     * first call always passes the 200 ms check.
     */
    public long lastLoginTime;
    /**
     * When set, close() passes its flag here instead of finishing the activity.
     */
    public Callback2<Boolean> closeCallback;
    /**
     * Title from the latest share call, read only when the success event arrives. A second share
     * before that event replaces the title that gets reported.
     */
    public String shareTitle;
    /**
     * Created on the first mobShare that returns share info. It forwards every ShareState on the
     * bus to the page until unsubscribeAll clears it.
     */
    public Disposable shareSubscription;
    /**
     * Set by wxOAuth2. WxLoginConsumer clears it through the static accessors after handling one
     * event.
     */
    public Disposable wxLoginSubscription;
    public int dataVersion;
    /**
     * Last payload parsed by postMessage. It is kept even when no receiveCallback is set, so the
     * host can read it later.
     */
    public SVIPWebReceiveData lastReceivedData;
    public Callback2<SVIPWebReceiveData> receiveCallback;
    public VerifyListener verifyListener;

    /**
     * The only constructor that records inFragment. All constructors read the version code and
     * name from PackageUtils and create an UpdateChecker for checkUpdate.
     */
    public JsBridge(Activity activity, WebView webView, boolean inFragment) {
        this.activity = activity;
        this.webView = webView;
        this.versionCode = PackageUtils.getVersionCode(activity);
        this.versionName = PackageUtils.getVersionName(this.activity);
        updateChecker = new UpdateChecker(this.activity);
        this.inFragment = inFragment;
    }

    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        this.versionCode = PackageUtils.getVersionCode(activity);
        this.versionName = PackageUtils.getVersionName(this.activity);
        updateChecker = new UpdateChecker(this.activity);
    }

    /**
     * Leaves webView null and inFragment false.
     */
    public JsBridge(Activity activity) {
        this.activity = activity;
        this.versionCode = PackageUtils.getVersionCode(activity);
        this.versionName = PackageUtils.getVersionName(this.activity);
        updateChecker = new UpdateChecker(this.activity);
    }

    /**
     * Also leaves webView null, so this bridge only supports calls that do not write back to a
     * page.
     */
    public JsBridge(Activity activity, VerifyListener verifyListener) {
        this.verifyListener = verifyListener;
        this.activity = activity;
        this.versionCode = PackageUtils.getVersionCode(activity);
        this.versionName = PackageUtils.getVersionName(this.activity);
        updateChecker = new UpdateChecker(this.activity);
    }

    /**
     * Static accessors let WxLoginConsumer and WxUserInfoRunnable reach bridge state.
     */
    public static Activity getActivity(JsBridge bridge) {
        return bridge.activity;
    }

    public static WebView getWebView(JsBridge bridge) {
        return bridge.webView;
    }

    public static Disposable getWxLoginSubscription(JsBridge bridge) {
        return bridge.wxLoginSubscription;
    }

    /**
     * Lets WxLoginConsumer clear the subscription after its one event, so a later wxOAuth2
     * subscribes again.
     */
    public static void setWxLoginSubscription(JsBridge bridge, Disposable subscription) {
        bridge.wxLoginSubscription = subscription;
    }

    @JavascriptInterface
    public void createShortcut(String url, String description, String icon) {
        // All three arguments must be non-empty; otherwise the request is dropped with no message
        // to the page.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(description) && !TextUtils.isEmpty(icon)) {
            ShortcutHelper.createShortcut(activity, icon, description, url, true);
        }
    }

    @JavascriptInterface
    public void downloadApk(String url) {
        ApkDownloader.getInstance().download(activity, webView, url);
    }

    @JavascriptInterface
    public void downloadGame(String gameJson) {
        try {
            // Parsed with fastjson. Malformed JSON throws, the catch below absorbs it, and nothing
            // happens.
            BeanGame game = JSON.parseObject(gameJson, BeanGame.class);
            if (downloadButton == null) {
                downloadButton = new DownloadButton(activity);
            }
            downloadButton.init(activity, game);
            // The button is never shown. It is used only so its own click handling starts or
            // resumes the download.
            downloadButton.setVisibility(View.GONE);

            DownloadInfo downloadInfo = downloadButton.getDownloadInfo();
            // The click is skipped only when an existing download record is in state 3. With no
            // record, or any other state, it is clicked. Example: first request for a game →
            // getDownloadInfo returns null → the flag stays true → performClick runs.
            boolean uninstallAlready = true;
            if (downloadInfo != null && downloadInfo.getState() == 3) {
                uninstallAlready = false;
            }
            if (uninstallAlready) {
                downloadButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getAllDownloadInfo() {
        // The first call also starts push updates to JSBridge.receiveGameDownloadProgress. The
        // return value is a snapshot, and it is "" when there are no downloads.
        subscribeDownloadProgress();
        return getDownloadInfoJson();
    }

    @JavascriptInterface
    public String getAuthInfo() {
        // Collects channel, token, device identifiers and OS and app version into one bean, which
        // Gson serialises. Test and beta are always reported as false.
        JSBeanAuthInfo jsBeanAuthInfo = new JSBeanAuthInfo();
        jsBeanAuthInfo.setChannel(ChannelHelper.getInstance().getChannel());
        jsBeanAuthInfo.setTest(false);
        jsBeanAuthInfo.setToken(UserManager.getInstance().getToken());
        jsBeanAuthInfo.setUuid(PreferenceStore.getInstance().getUuid());
        jsBeanAuthInfo.setVersionCode(versionCode);
        jsBeanAuthInfo.setVersionName(versionName);

        jsBeanAuthInfo.setDeviceid(TrackingManager.getInstance().getDeviceId());
        jsBeanAuthInfo.setImei(PreferenceStore.getInstance().getImei());
        jsBeanAuthInfo.setOaid(PreferenceStore.getInstance().getOaid());
        jsBeanAuthInfo.setAndroidid(PreferenceStore.getInstance().getAndroidId());
        jsBeanAuthInfo.setSim_operator_name(CachedStringProvider.INSTANCE.getCached());
        jsBeanAuthInfo.setUseEwm(PreferenceStore.getInstance().getIsVirtualPhone());
        jsBeanAuthInfo.setSdkInt(Build.VERSION.SDK_INT + "");
        jsBeanAuthInfo.setAndroidVersion(Build.VERSION.RELEASE);
        jsBeanAuthInfo.setBeta(false);
        jsBeanAuthInfo.setCompany("examplecorp");
        // Label read from the application info through the PackageManager.
        jsBeanAuthInfo.setAppName(activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString());
        jsBeanAuthInfo.setAnonymousId(SensorsDataMagic.INSTANCE.getAnonymousId());

        return GsonHolder.getGson().toJson(jsBeanAuthInfo);
    }

    @JavascriptInterface
    public int getCurrentCloudPlatform() {
        // Returns the stored cloud type preference as is.
        return PreferenceStore.getInstance().getCloudType();
    }

    @JavascriptInterface
    public String getFrom() {
        return "6";
    }

    @JavascriptInterface
    public int getKefuUnreadCount() {
        // Reads ChatManager's static unread counter at the moment of the call.
        return ChatManager.unreadCount;
    }

    @JavascriptInterface
    public String getModel() {
        return Build.MODEL;
    }

    @JavascriptInterface
    public String getPackageName() {
        return activity.getPackageName();
    }

    @JavascriptInterface
    public String getProtocolKey() {
        return "wy3hl";
    }

    @JavascriptInterface
    public String getSourceModuleName() {
        // Pages hosted by any other activity type get an empty string.
        if (activity instanceof BaseSensorsDataActivity) {
            return ((BaseSensorsDataActivity) activity).getSourceModule();
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getSourceName() {
        if (activity instanceof BaseSensorsDataActivity) {
            return ((BaseSensorsDataActivity) activity).getSourceName();
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getStatusBarHeight() {
        // Status bar height from DensityUtil for these resources, returned as a decimal string.
        return String.valueOf(DensityUtil.getStatusBarHeight(activity.getResources()));
    }

    @JavascriptInterface
    public String getToken() {
        return UserManager.getInstance().getToken();
    }

    @JavascriptInterface
    public void goToBoxRoleDetail(String tradeId) {
        // Empty ids are ignored. A non-numeric id throws NumberFormatException in parseInt, which
        // is caught, so no screen opens.
        if (!TextUtils.isEmpty(tradeId)) {
            try {
                AccountSaleDetailActivity.startByTradeId(activity, Integer.parseInt(tradeId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void goToFanliDetails(String gameId, String freeCount, String gameName, int type) {
        // Only types 1 and 2 show the buy toolbar. Example: type 0 or 3 → hideBuyToolbar stays
        // true.
        boolean hideBuyToolbar = true;
        if (type == 1 || type == 2) {
            hideBuyToolbar = false;
        }

        WebViewActivity.startByGameActive(activity, gameId, true, freeCount, gameName, hideBuyToolbar);

    }

    /**
     * One-argument overloads forward an empty source string, so the page can call either form.
     */
    @JavascriptInterface
    public void goToGame(String gameId) {
        goToGame(gameId, "");
    }

    @JavascriptInterface
    public void goToGame(String gameId, String source) {
        GameDetailActivity.start(activity, gameId, source);
    }

    @JavascriptInterface
    public void goToGameCoupon(String gameId) {
        goToGameCoupon(gameId, "");
    }

    @JavascriptInterface
    public void goToGameCoupon(String gameId, String source) {
        GameDetailActivity.startDetailAndCoupon(activity, gameId, source);
    }

    @JavascriptInterface
    public void goToGameFanli(String gameId, String source) {
        GameDetailActivity.startDetailAndFanli(activity, gameId, source);
    }

    @JavascriptInterface
    public void goToGameGift(String gameId) {
        goToGameGift(gameId, "");
    }

    @JavascriptInterface
    public void goToGameGift(String gameId, String source) {
        GameDetailActivity.startDetailAndGift(activity, gameId, source);
    }

    @JavascriptInterface
    public void goToUpCouponCenter(int type) {
        UpCouponCenterActivity.Companion.start(activity, type);
    }

    @JavascriptInterface
    public boolean isInFragment() {
        return inFragment;
    }

    @JavascriptInterface
    public boolean isMinimization() {
        // Reports whether the host activity is currently in picture-in-picture mode.
        return activity.isInPictureInPictureMode();
    }

    @JavascriptInterface
    public boolean isSupportMinimization() {
        // Picture-in-picture is only queried from API 26 (O). Earlier versions return false
        // without asking the PackageManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        } else {
            return false;
        }
    }

    @JavascriptInterface
    public void login() {
        long currentTime = System.currentTimeMillis();
        // Debounce: calls less than 200 ms after the last accepted one are dropped. Example:
        // accepted at 1000, a call at 1150 is ignored, and a call at 1250 opens login again.
        if (currentTime - lastLoginTime < 200) {
            return;
        }
        lastLoginTime = currentTime;
        LoginActivity.startForResult(activity);
    }

    @JavascriptInterface
    public void makeGold() {
        ActivityUtil.startActivity(activity, BtnMakeGoldActivity.class);
    }

    @JavascriptInterface
    public void memAuth() {
        ActivityUtil.startActivity(activity, CertificationActivity.class);
    }

    @JavascriptInterface
    public void minimization() {
        // Only activities implementing Minimizable react; elsewhere the call does nothing.
        if (activity instanceof Minimizable) {
            ((Minimizable) activity).minimization();
        }
    }

    @JavascriptInterface
    public void mobShare(String title, String text) {
        // Share data is fetched through FirstCouponManager. A null result shows no dialog and
        // creates no subscription.
        FirstCouponManager.getInstance().shareGameWithCallback(activity, false, title, text, new Callback2<JBeanShareInfo>() {
            @Override
            public void onResult(JBeanShareInfo jBeanShareInfo) {
                if (jBeanShareInfo != null) {
                    // Subscribes once. After that, every ShareState on the bus goes to the page,
                    // whichever share caused it.
                    if (shareSubscription == null) {
                        shareSubscription = RxBus.getDefault().toObservable(ShareState.class)
                                .subscribe(new Consumer<ShareState>() {
                                    @Override
                                    public void accept(ShareState share) throws Exception {
                                        sendShareCallback(share);
                                    }
                                });
                    }

                    ShareInfo shareInfo = jBeanShareInfo.getData().getShareInfo(title, text);
                    ShareUtils.showShareDialog(activity, shareInfo);
                }
            }

            private void sendShareCallback(ShareState state) throws Exception {
                // Type and status are inserted into the script as they are, without quotes.
                // Example: type 1, status 0 → "JSBridge.getMobShareCallback(1,0)".
                webView.evaluateJavascript("JSBridge.getMobShareCallback(" + state.getShareType() + "," +
                        state.getShareStatus() + ")", null);
            }

        });
    }

    @JavascriptInterface
    public void onUserLogin(String ticket) {
        // An empty or null ticket only shows a toast; no loading dialog appears.
        if (TextUtils.isEmpty(ticket)) {
            ToastUtil.show(activity, activity.getString(R.string.token_cannot_be_empty));
        } else {
            // The dialog is shown before the asynchronous login, and both callbacks dismiss it.
            LoadingDialogUtil.show(activity);
            UserManager.getInstance().loginWithTicket(activity, ticket,
                    new UserManager.LoginCallback() {
                        @Override
                        public void onSuccess(BeanUser beanUser) {
                            LoadingDialogUtil.dismiss();
                            // On success the user is saved; the page gets no direct reply from
                            // this method.
                            UserManager.getInstance().saveUser(beanUser);
                        }

                        @Override
                        public void onFailure(String message) {
                            LoadingDialogUtil.dismiss();
                            ToastUtil.show(activity, message);
                        }
                    });
        }
    }

    @JavascriptInterface
    public void openApp(String packageName) {
        // Installation is checked first, so a missing package gives a toast instead of a launch
        // attempt.
        if (!PackageUtils.isInstalled(activity, packageName)) {
            ToastUtil.show(activity, activity.getString(R.string.the_app_is_not_installed));
        } else {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            activity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void openInBrowser(String url) {
        // Passes a null alert message, so openUrl gets true as its third argument.
        openInBrowser(url, null);
    }

    @JavascriptInterface
    public boolean openInBrowser(String url, String alertMsg) {
        // The third argument is true only when no alert message was given. The result says whether
        // the URL was opened.
        boolean isOpenInBrowser = ActivityUtil.openUrl(activity, url, TextUtils.isEmpty(alertMsg));

        // The dialog appears only for a non-empty URL that failed to open when a message was
        // supplied. Example: open fails with alertMsg "hint" → a dialog titled with R.string.tips
        // shows "hint".
        if (!TextUtils.isEmpty(url) && !isOpenInBrowser && !TextUtils.isEmpty(alertMsg)) {
            // Skips the dialog when the activity is already destroyed.
            if (!ActivityUtil.isDestroyed(activity)) {
                CommonDialog dialog = new CommonDialog(activity);
                dialog.setTitle(activity.getString(R.string.tips));
                dialog.setMsg(alertMsg);
                dialog.show();
            }
        }

        return isOpenInBrowser;
    }

    @JavascriptInterface
    public void openInNewFullScreenWindow(String url) {
        // FastClickUtil drops calls that come too soon after the previous one, so a double tap
        // opens only one window.
        if (FastClickUtil.isFastClick()) {
            return;
        }


        FullScreenWebViewActivity.start(activity, url);
    }

    @JavascriptInterface
    public void openInNewFullScreenWindow(String url, String title) {
        if (FastClickUtil.isFastClick()) {
            return;
        }

        FullScreenWebViewActivity.start(activity, url, title);
    }

    @JavascriptInterface
    public void openInNewWindow(String url) {
        if (FastClickUtil.isFastClick()) {
            return;
        }

        WebViewActivity.start(activity, url);
    }

    @JavascriptInterface
    public void openInNewWindowHiddenToolBar(String url) {
        // Unlike the other openInNewWindow variants, this one is not guarded by isFastClick.
        WebViewActivity.startNoToolBar(activity, url);
    }

    @JavascriptInterface
    public void openInNewWindowRefresh(String url) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // Started for a result with request code REQUEST_REFRESH.
        WebViewActivity.startForResult(activity, url, true, WebViewActivity.REQUEST_REFRESH);
    }

    @JavascriptInterface
    public void openQQ(String qqNumber) {
        ClipboardUtil.openQq(activity, qqNumber);
    }

    @JavascriptInterface
    public void popToRecommend() {
        PlayerRecommendActivity.start(activity);
    }

    @JavascriptInterface
    public void postMessage(String dataSourceJson) {
        try {
            // Gson parse. If parsing throws, the field keeps its old value and the callback is not
            // called.
            lastReceivedData = GsonHolder.getGson().fromJson(dataSourceJson, SVIPWebReceiveData.class);
            if (this.receiveCallback != null) {
                // Runs on the thread that delivered the JavaScript call, not on the UI thread.
                receiveCallback.onResult(lastReceivedData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void receiveFirstChargeSuccess() {
        // @JavascriptInterface calls arrive on a WebView background thread, so the bus post is
        // moved onto the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RxBus.getDefault().post("float_image_first_coupon_hide");
            }
        });
    }

    @JavascriptInterface
    public void sendEmail(String email){
        // Opens with the given address and an empty subject and body.
        ClipboardUtil.sendEmail(activity,email,"","");
    }

    @JavascriptInterface
    public void setCanScreenShots(boolean canScreenShots) {
        // FLAG_SECURE blocks screenshots and screen recording of the window; clearing it allows
        // them again.
        if (canScreenShots) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @JavascriptInterface
    public void setMaxFileCount(int maxFileCount) {
        // Logs every call at error level.
        Log.e("setMaxFileCount", "" + maxFileCount);
        // Only a WebViewActivity host takes the limit; other hosts ignore it.
        if (activity instanceof WebViewActivity) {
            ((WebViewActivity) activity).setMaxFileCount(maxFileCount);
        }
    }

    @JavascriptInterface
    public void setScreenOrientation(int type) {
        // 0 means portrait and 1 means landscape. Any other number is ignored.
        if (type == 0) {
            ScreenUtils.setPortrait(activity);
        } else if (type == 1) {
            ScreenUtils.setLandscape(activity);
        }
    }

    @JavascriptInterface
    public void setScreenOrientation(String type) {
        // On API 26 (O) exactly, this overload does nothing.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            int ori;
            // Only "0" gives portrait. Any other string, including null, gives landscape.
            if ("0".equals(type)) {
                ori = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                ori = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            activity.setRequestedOrientation(ori);
        }

    }

    @JavascriptInterface
    public void setShowRedPoint(boolean showRedPoint) {
        IndexConfig.getInstance().setShowLoginTip(showRedPoint);
    }

    @JavascriptInterface
    public void setStatusBarVisibility(boolean isVisibility) {
        // Only hosts implementing StatusBarController respond.
        if (activity instanceof StatusBarController) {
            ((StatusBarController) activity).setStatusBarVisibility(isVisibility);
        }
    }

    @JavascriptInterface
    public void share(String shareInfoJson, String shareTitle) {
        // Checked before posting; the runnable itself does not check again.
        if (!ActivityUtil.isDestroyed(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Stored in the field so the success consumer reports the latest title.
                        JsBridge.this.shareTitle = shareTitle;
                        ShareInfo shareInfo = GsonHolder.getGson().fromJson(shareInfoJson, ShareInfo.class);
                        ShareUtils.showShareDialog(activity, shareInfo);

                        if (shareSuccessSubscription == null) {
                            // Listens to every String event but acts only on "share_success". It
                            // reports the activity once, then disposes itself and clears the
                            // field, so the next share subscribes again.
                            shareSuccessSubscription = RxBus.getDefault().toObservable(String.class)
                                    .subscribe(new Consumer<String>() {
                                        @Override
                                        public void accept(String s) throws Exception {
                                            if ("share_success".equals(s)) {
                                                GameApi.getInstance().reportActivity(activity, JsBridge.this.shareTitle);
                                                RxBus.dispose(shareSuccessSubscription);
                                                shareSuccessSubscription = null;
                                            }
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void showActivity(String json) {
        // Maps short screen codes to destinations. A code that matches no case is tried as a class
        // name in the default branch.
        switch (json) {
            case "fl":
                // Claims mission reward "1" before opening the Fanli screen.
                GameApi.getInstance().claimMissionReward(activity, "1");
                FanliMainActivity.start(activity, 0);
                break;
            case "fx":
                ActivityUtil.startActivity(activity, InviteFriendsActivity.class);
                break;
            case "jl":
                PickUpHomeActivity.start(activity);
                break;
            case "jy":
                // Finishes this screen, then jumpToMainAndXiaoHao opens the main screen after 100
                // ms.
                activity.finish();
                jumpToMainAndXiaoHao();
                break;
            case "qd":
                ActivityUtil.startActivity(activity, ClockInActivity.class);
                break;
            case "zjb":
                makeGold();
                break;
            case "bdyx":
                ForceBindEmailAndPasswordActivity.Companion.start(activity, false);
                break;
            case "flzx":
                // Posts ActionItem(3) on the bus and finishes the screen, both on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.getDefault().post(new ActionItem(3));
                        activity.finish();
                    }
                });
                break;
            case "grzx":
                ActivityUtil.startActivity(activity, MyProfileActivity.class);
                break;
            case "jbsc":
                ActivityUtil.startActivity(activity, GoldShopActivity.class);
                break;
            case "jbzp":
                ActivityUtil.startActivity(activity, GoldTurnTableActivity.class);
                break;
            case "lycw":
                GameZeroMainActivity.start(activity);
                break;
            case "qbyx":
                SecondClassifyActivity.start(activity, "", "26");
                break;
            case "tjyx":
                PlayerRecommendActivity.start(activity);
                break;
            case "xhhs":
                ActivityUtil.startActivity(activity, XiaoHaoRecycleActivity.class);
                break;
            case "yxsw":
                // Sends logged-out users to login instead of the trial play screen; "yxncy" below
                // does the same check.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(activity);
                } else {
                    TrialPlayActivity.start(activity);
                }
                break;
            case "yygl":
                AppManagerActivity.start(activity, 2, true);
                break;
            case "index":
                // Finishes this screen and starts MainActivity from the finishing activity.
                activity.finish();
                ActivityUtil.startActivity(activity, MainActivity.class);
                break;
            case "wddjq":
                MyCouponActivity.start(activity);
                break;
            case "yxncy":
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(activity);
                } else {
                    ClosedBetaActivity.start(activity);
                }
                break;
            default:
                // 完整路径（含包名）
                try {
                    // Class.forName fails on unknown names. The exception is caught and printed,
                    // and nothing opens.
                    Intent intent = new Intent(activity, Class.forName(json));
                    ActivityUtil.startActivity(activity, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @JavascriptInterface
    public void showActivityAd(int which) {
        AdPopupManager.getInstance().showBoxPopup(activity, which);
    }

    @JavascriptInterface
    public void showActivityByAction(String actionJson) {
        // Parsing and the jump run on the main looper, because handleAction starts activities and
        // may show a toast.
        new Handler(Looper.getMainLooper()).post(() -> handleAction(actionJson));
    }

    @JavascriptInterface
    public void showPlatformIntroduced(String videoUrl) {
        VideoPlayActivity.VideoPlayActivityFactory.start(activity, videoUrl, null);
    }

    @JavascriptInterface
    public void showVideoAd(int which) {

    }

    @JavascriptInterface
    public void startDownload(String gameJson) {
        try {
            // Passes the game straight to DownloadInstallHelper, with no hidden button and no
            // progress updates to the page.
            BeanGame beanGame = GsonHolder.getGson().fromJson(gameJson, BeanGame.class);
            DownloadInstallHelper.getInstance().downloadGame(activity, beanGame);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void startDownloadWithCallBack(String gameJson) {
        try {
            // Subscribes before starting, so progress events from this download reach the page.
            subscribeDownloadProgress();

            BeanGame beanGame = GsonHolder.getGson().fromJson(gameJson, BeanGame.class);

            if (downloadButton == null) {
                downloadButton = new DownloadButton(activity);
            }
            downloadButton.init(activity, beanGame);
            downloadButton.setVisibility(View.GONE);
            // Clicks whatever the download state, unlike downloadGame, which skips state 3.
            downloadButton.performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void submitTrackingPayment(String eventId, String value, String currency, float revenue) {
        // Payments are forwarded only when IndexConfig enables tracking.
        if (IndexConfig.getInstance().isAccessTrackingIo()) {
            TrackingManager.getInstance().onPayment(eventId, value, currency, revenue);
        }
    }

    @JavascriptInterface
    public void takeCoupon(final String couponJson, int position) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Parsed with fastjson. A parse failure is caught below, and no claim is sent.
                    JBeanAllCoupon.DataBean.BeanAllCoupon beanAllCoupon = JSON.parseObject(couponJson,
                            JBeanAllCoupon.DataBean.BeanAllCoupon.class);
                    GameActionUtils.INSTANCE.claimCouponByGame(activity, beanAllCoupon,
                            position, false, true, new GameActionUtils.CouponCallback() {
                                @Override
                                public void onFail(int errorCode, @Nullable String errorMessage) {
                                }

                                @Override
                                public void onSuccess(@Nullable JBeanAllCoupon.DataBean.BeanAllCoupon datas,
                                                      @Nullable String msg) {
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtil.show(activity, msg);
                                    }
                                    if (datas != null) {
                                        // After a successful claim, calls the page's onResume() so
                                        // it can refresh its data.
                                        if (webView != null) {
                                            JSHookAop.loadUrl(webView, "javascript:onResume()");
                                            webView.loadUrl("javascript:onResume()");
                                        }
                                        String errMsg = "";
                                        FirstCouponManager.getInstance().showUpCouponCenterTip(activity,
                                                4, datas.getGame(), errMsg, true);
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @JavascriptInterface
    public void takeGift(final String cardJson, int position) {
        // Works like takeCoupon, but does not show a toast with the success message.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    BeanCard beanCard = JSON.parseObject(cardJson, BeanCard.class);
                    GameActionUtils.INSTANCE.claimCardByGame(activity, beanCard,
                            position, new GameActionUtils.CardCallback() {
                                @Override
                                public void onFail(int errorCode, @Nullable String errorMessage) {
                                }

                                @Override
                                public void onSuccess(@Nullable BeanCard datas,
                                                      @Nullable String msg) {
                                    if (datas != null) {
                                        if (webView != null) {
                                            JSHookAop.loadUrl(webView, "javascript:onResume()");
                                            webView.loadUrl("javascript:onResume()");
                                        }
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void track(String eventName, String properties) {
        try {
            // properties must be a JSON object string. Null or invalid text throws a
            // JSONException, which is caught here along with any other Throwable, so nothing is
            // passed back to the JavaScript caller.
            SensorsDataMagic.INSTANCE.trackEventWithProperties(eventName, new JSONObject(properties));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("JsBridge track error", throwable.getMessage());
        }
    }

    @JavascriptInterface
    public void verifySuccess(String validate, String seccode) {
        // Ignored when the bridge was built without a VerifyListener.
        if (verifyListener != null) {
            verifyListener.onVerifySuccess(validate, seccode);
        }
    }

    @JavascriptInterface
    public void viewImage(String imageUrl) {
        ImageViewerActivity.start(activity, null, imageUrl);
    }

    @JavascriptInterface
    public void wxOAuth2() {
        // Starts WeChat authorization, then subscribes to WxAuthEvent if no subscription is
        // pending. WxLoginConsumer handles one event and clears it, so each flow gets a fresh
        // subscription.
        NotificationHelper.getInstance().startWxOAuth(activity);

        if (wxLoginSubscription == null) {
            wxLoginSubscription = RxBus.getDefault().toObservable(WxAuthEvent.class)
                    .subscribe(new WxLoginConsumer(this));

        }
    }

    /**
     * Ignores the event's own info and resends the whole download list. Example: two active
     * downloads → every progress event sends an array of both. With no downloads the JSON is "",
     * so the script becomes "JSBridge.receiveGameDownloadProgress()".
     */
    private void onDownloadProgress(DownloadInfo downloadInfo) throws Exception {
        try {
            String json = getDownloadInfoJson();
            webView.evaluateJavascript("JSBridge.receiveGameDownloadProgress(" + json + ")", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getDownloadInfoJson() {
        List<DownloadInfo> downloads = DownloadInstallHelper.getInstance().getAllDownloads();
        // Returns "" for no downloads, not an empty JSON array.
        if (CollectionUtils.isEmpty(downloads)) {
            return "";
        } else {
            List<WebDownInfo> list = new ArrayList<>();
            for (DownloadInfo downloadInfo : downloads) {
                // Only game id, state and progress are sent to the page.
                WebDownInfo webDownInfo = new WebDownInfo(downloadInfo.getGameId(),
                        downloadInfo.getState(), downloadInfo.getProgress());
                list.add(webDownInfo);
            }
            return GsonHolder.getGson().toJson(list);
        }
    }

    private void handleAction(String json) {
        // Empty input is ignored. Any Throwable from parsing or jumping is caught and shows a
        // fixed error toast.
        if (!TextUtils.isEmpty(json)) {
            try {
                BeanAction action = GsonHolder.getGson().fromJson(json, BeanAction.class);
                JumpHelper.handleAction(activity, action);
            } catch (Throwable e) {
                e.printStackTrace();
                ToastUtil.show(activity, "跳转出错了");
            }
        }
    }

    public final void jumpToMainAndXiaoHao() {
        // Waits 100 ms and then starts MainActivity. "jump_xiao_hao_trans" is posted after that
        // start call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.start(activity, null);
                RxBus.getDefault().post("jump_xiao_hao_trans");
            }
        }, 100);
    }

    public final void subscribeDownloadProgress() {
        // One subscription per bridge. Each DownloadInfo event on the bus pushes the full list
        // through onDownloadProgress.
        if (downloadListSubscription == null) {
            downloadListSubscription = RxBus.getDefault().toObservable(DownloadInfo.class)
                    .subscribe(new Consumer<DownloadInfo>() {
                        @Override
                        public void accept(DownloadInfo o) throws Exception {
                            onDownloadProgress(o);
                        }
                    });
        }
    }

    @JavascriptInterface
    public void bindPhone() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog's result callback ignores success and only returns Unit.
                BindMobileDialog dialog = new BindMobileDialog(activity, success -> Unit.INSTANCE);
                dialog.show();
            }
        });
    }

    @JavascriptInterface
    public void changeStatusBarColor(String color) {
        if (activity instanceof StatusBarController) {
            ((StatusBarController) activity).changeStatusBarColor(color);
        }
    }

    @JavascriptInterface
    public boolean checkInstall(String packageName) {
        return PackageUtils.isInstalled(activity, packageName);
    }

    @JavascriptInterface
    public void checkUpdate() {
        updateChecker.check();
    }

    @JavascriptInterface
    public void close() {
        // A plain close counts as unsuccessful.
        close(false);
    }

    @JavascriptInterface
    public void close(boolean isSuccess) {
        // With a callback set, the activity is neither finished nor given a result; the callback
        // decides.
        if (closeCallback != null) {
            closeCallback.onResult(isSuccess);
        } else {
            // Without a callback, RESULT_OK is set only on success. Otherwise the activity
            // finishes with whatever result it already had, which is RESULT_CANCELED by default.
            if (isSuccess) {
                activity.setResult(Activity.RESULT_OK);
            }
            activity.finish();
        }
    }

    @JavascriptInterface
    public void closeVerifyDialog() {
        if (verifyListener != null) {
            verifyListener.onClose();
        }
    }

    @JavascriptInterface
    public void consultService(final String title, final String content, final boolean hideBack) {
        try {
            // Opens the chat 100 ms later on the main looper, and checks again that the activity
            // still exists, because it may have closed during the delay.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ActivityUtil.isDestroyed(activity)) {
                        ChatManager.openService(activity, title, content
                                , null, hideBack);
                    }
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until postMessage has parsed a payload.
     */
    public SVIPWebReceiveData getLastReceivedData() {
        return lastReceivedData;
    }

    public void setCloseCallback(Callback2<Boolean> closeCallback) {
        this.closeCallback = closeCallback;
    }

    /**
     * Called for each postMessage from then on. Earlier payloads are not replayed;
     * getLastReceivedData returns the latest one.
     */
    public void setReceiveCallback(Callback2<SVIPWebReceiveData> receiveCallback) {
        this.receiveCallback = receiveCallback;
    }

    /**
     * Disposes the four bus subscriptions and nulls them, so any later call that needs one creates
     * it again.
     */
    public void unsubscribeAll() {
        RxBus.dispose(shareSuccessSubscription);
        shareSuccessSubscription = null;
        RxBus.dispose(wxLoginSubscription);
        wxLoginSubscription = null;
        RxBus.dispose(shareSubscription);
        shareSubscription = null;
        RxBus.dispose(downloadListSubscription);
        downloadListSubscription = null;
    }

}
