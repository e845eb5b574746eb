/*
 * Runs the main screen's five bottom-bar destinations, each backed by a fragment that is created
 * on first use, cached in a field and swapped in by showFragment, which hides the previous
 * fragment instead of removing it. Bus events (strings, ActionItem positions, PositionInfo,
 * NodePosition) switch tabs through the select*Tab methods, which perform clicks on the tab views,
 * so they reach the same click handlers as a user tap. Every handler ends in resumeRouting, and
 * any skip flag has to be set before the click to take effect. RxBusBaseMessage codes toggle each
 * tab's back-up-to-top state, and postApplyTabBackUp clears that state on the tabs not chosen.
 * Intent data is routed from onPostCreate and again from onNewIntent, and every bus subscription
 * made in onCreate is disposed in onDestroy.
 */
package com.a3733.gamebox.ui;

import app.event.ActionItem;
import app.event.KefuUnreadEvent;
import app.event.NodePosition;
import app.event.PositionInfo;

import core.RouteStateManager;
import bus.RxBus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import util.ActivityUtil;
import util.LoadingDialogUtil;
import util.NetworkUtils2;
import util.ToastUtil;

import app.account.AnalyticsManager;
import app.account.ConfigManager;
import app.account.IndexConfig;
import app.account.PreferenceStore;
import app.account.PushAdCache;
import app.account.SimulatorPluginMagic;
import app.account.TaskManager;
import app.account.TrackingManager;
import app.account.UserManager;

import app.clone.SensorsDataMagic;

import app.api.ApiCallback;
import app.api.GameApi;

import app.promo.AdPopupManager;
import app.promo.AutoDownloadNotifier;
import app.promo.ChannelVisibility;
import app.promo.ChatManager;
import app.promo.DeviceManager;
import app.promo.GameBoxUtils;
import app.promo.GuideHelper;
import app.promo.HomeThemeManager;
import app.promo.Logger;
import app.promo.NotificationHelper;
import app.promo.VpnManager;

import me.leolin.shortcutbadger.ShortcutBadger;

import json.JsonUtil;

import butterknife.BindView;

import com.a3733.cwbgamebox.ui.classify.MainClassifyFragment;
import com.a3733.cwbgamebox.ui.gameLibrary.MainUpGameLibraryFragment;
import com.a3733.cwbgamebox.ui.home.MainUpHomeFragment;
import com.a3733.cwbgamebox.ui.sdk.ExternalLaunchActivity;
import com.a3733.cwbgamebox.ui.welfareCenter.MainH5WelfareCenterFragment;
import com.a3733.cwbgamebox.utils.SandboxMagic;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanPushAd;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.FloatingQuestionData;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanIndexExtra;
import com.a3733.gamebox.bean.JBeanReadPointStatus;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.bean.JBeanUserRegression;
import com.a3733.gamebox.bean.homepage.BeanUnReadCount;
import com.a3733.gamebox.bean.rxbus.LogoutEvent;
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage;
import com.a3733.gamebox.bean.rxbus.RxBusClassifyMessage;
import com.a3733.cwbgamebox.ui.home.ClassifyActivity;
import com.a3733.cwbgamebox.ui.home.UpOnlineClassifyListActivity;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.fanli.FanliMainActivity;
import com.a3733.gamebox.ui.game.newgame.GameNewGameActivity;
import com.a3733.gamebox.ui.gamehall.ClassifyFragment;
import com.a3733.gamebox.ui.gamehall.MainHomePageFragment;
import com.a3733.lib_hmycloud.utils.HandlerTool;
import com.a3733.gamebox.widget.HomeTabImageView;
import com.a3733.gamebox.widget.LottieTabView;
import com.a3733.lib_hmycloud.view.MyHmyCardView;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.qqminisdk.manager.QQMiniGameManager;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Hosts the bottom-bar tabs and swaps their fragments in one container. Tab clicks and bus events
 * both funnel through the same select/show/route steps, so the skip flags below decide whether a
 * switch is reported to AnalyticsManager.
 */
public class MainActivity extends BaseTabActivity {

    /**
     * Tab positions, also used as the ActionItem positions handled in onTabSwitchEvent, as the
     * cases of applyTabBackUp and as the values of currentNavigation.
     */
    public static final int NAVIGATION_HOME = 0;
    public static final int NAVIGATION_GAME = 1;
    public static final int NAVIGATION_CENTER = 2;
    public static final int NAVIGATION_WELFARE = 3;
    public static final int NAVIGATION_MY = 4;
    public static final int NAVIGATION_COUNT = 5;

    /**
     * Time in milliseconds of the last back press that only showed the exit toast; a second press
     * within 2000 ms of it exits.
     */
    public long lastBackPressTime;

    /**
     * Each bus subscription below is made in onCreate and disposed in onDestroy.
     */
    public Disposable stringEventSubscription;
    public Disposable classifyMessageSubscription;
    public Disposable logoutSubscription;

    public Disposable loginStateSubscription;
    public Disposable goldEventSubscription;
    public Disposable tabSwitchSubscription;
    public Disposable msgCountSubscription;

    public Disposable unreadCountSubscription;
    /**
     * The four RxBusBaseMessage subscriptions each receive every message of that type and act only
     * on their own code.
     */
    public Disposable homeBackUpSubscription;
    public Disposable rankBackUpSubscription;
    public Disposable resumeRoutingAlias;
    public Disposable fuliBackUpSubscription;


    /**
     * Position of the last selected tab, one of the NAVIGATION_* values. It starts at 0, the home
     * tab, and decides both whether a repeat tap scrolls to top and how back behaves.
     */
    public int currentNavigation;
    /**
     * Fragment most recently passed to showFragment; the next call hides it.
     */
    public Fragment currentFragment;
    /**
     * Read from the launch intent's serializable extra in parseIntent and shown in onPostCreate
     * when it is not null.
     */
    public BeanPushAd pushAd;
    public int screenWidth;
    /**
     * Last non-empty class index passed to setGameHallFragmentClassIndex.
     */
    public String gameHallClassIndex;
    /**
     * Home fragment, created lazily by getHomeFragment; the tab fragments below follow the same
     * create-on-first-use pattern.
     */
    public Fragment mTab1Fragment;

    public Fragment classifyFragment;
    public MainUpGameLibraryFragment gameLibraryFragment;
    /**
     * When set, a login result with a logged-in user opens FanliMainActivity once and clears this
     * flag.
     */
    public boolean fanliJumpPending;
    public Fragment welfareFragment;
    public Fragment mineFragment;
    public Fragment spareFragment;

    public Fragment pendingFragment;
    public Fragment gameHallFragment;

    /**
     * While true, onBackPressed returns at once, before both the orientation handling and the exit
     * timer.
     */
    public boolean dispatchBack;
    public boolean lockTab;
    /**
     * When set, the next onResume that finds a logged-in user shows the loading dialog and clears
     * this flag.
     */
    public boolean pendingFloatShow;

    @BindView(R.id.rootView)
    View rootView;

    @BindView(R.id.msgNum)
    public TextView msgNum;

    @BindView(R.id.msgNumCard)
    public MyHmyCardView msgNumCard;

    @BindView(R.id.rlMainGold)
    public View rlMainGold;

    @BindView(R.id.tabViewBg)
    public ImageView tabViewBg;

    @BindView(R.id.rlBottomBar)
    public RelativeLayout rlBottomBar;

    @BindView(R.id.rlBottomBarNew)
    public ConstraintLayout rlBottomBarNew;

    @BindView(R.id.vMask)
    View vMask;

    @BindView(R.id.viewMiddle)
    View viewMiddle;

    @BindView(R.id.layoutContainer)
    FrameLayout layoutContainer;

    @BindView(R.id.container)
    RelativeLayout container;


    @BindView(R.id.ivGoldIcon)
    ImageView ivGoldIcon;


    @BindView(R.id.tab_view_main)
    public LottieTabView mLottieHomeTab;

    @BindView(R.id.tab_view_mainNew)
    public HomeTabImageView homeTabNew;

    @BindView(R.id.tab_view_rank)
    public LottieTabView mLottieRankTab;

    @BindView(R.id.tab_view_rankNew)
    public HomeTabImageView rankTabNew;

    @BindView(R.id.ivGoldIconNew)
    public HomeTabImageView ivGoldIconNew;

    @BindView(R.id.tab_view_fuli)
    public LottieTabView mLottieFuliTab;

    @BindView(R.id.tab_view_fuliNew)
    public HomeTabImageView fuliTabNew;

    @BindView(R.id.tab_view_mine)
    public LottieTabView mLottieMineTab;

    @BindView(R.id.tab_view_mineNew)
    public HomeTabImageView mineTabNew;

    @BindView(R.id.tvTab4Tips)
    TextView tvTab4Tips;

    /**
     * The four lottie tabs in bottom-bar order: home, rank, fuli, mine. The gold entry is not in
     * this list, and selectTabView relies on that.
     */
    public final List<LottieTabView> tabViews = new ArrayList<>();
    /**
     * These flags hold the back-up states last applied to each tab; the setters compare against
     * them and skip repeats.
     */
    public boolean homeTabBackUpVisible;
    public boolean fuliBackUpVisible;
    /**
     * Cleared on the first onPostCreate, so the startup dialog is shown once per activity
     * instance.
     */
    public boolean firstPostCreate = true;
    public boolean rankTabBackUpVisible;
    public boolean goldIconBigVisible;

    /**
     * Tag that routeToUrl reports for the current tab. It stays empty until the first tab click,
     * and resumeRouting skips an empty tag.
     */
    public String currentTabTag = "";
    public boolean pendingTabSwitch;
    public boolean homeRefreshAllowed = true;
    /**
     * Set before a programmatic tab switch. While it is true, routeToUrl returns without reporting
     * and the home tap skips checkDefaultTab; resumeRouting clears it after its attempt.
     */
    public boolean skipUrlRouting = false;
    /**
     * Consumed by the first routeToUrl call that gets past skipUrlRouting: that call returns
     * without reporting and resets the flag, so it suppresses exactly one report.
     */
    public boolean skipNextRoute = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void parseIntent() {
        // A missing extra leaves pushAd null, which onPostCreate treats as no ad.
        Intent intent = getIntent();
        if (intent != null) {
            pushAd = (BeanPushAd) intent.getSerializableExtra("serializable");
        }
    }

    /**
     * Subscribes click streams for the five bottom-bar entries. throttleFirst keeps only the first
     * click in each 1000 ms window, so a second tap or performClick within that second is dropped,
     * including clicks from the select*Tab methods.
     */
    @SuppressLint("CheckResult")
    public final void initListener() {

        RxView.clicks(mLottieHomeTab).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // A tap on the home tab while home is already current and shows its
                        // back-up layout scrolls the home list to top instead of switching.
                        if (mLottieHomeTab.isBackUpShow() && currentNavigation == NAVIGATION_HOME) {
                            backToTopHome();
                        } else {
                            selectTabView(mLottieHomeTab);
                            showFragment(getHomeFragment());
                            // Status bar icons use light mode exactly when dark mode is off.
                            ActivityUtil.setStatusBarLightMode(mActivity, !ConfigManager.getInstance().isDarkMode());
                            if (getHomeFragment() instanceof MainUpHomeFragment) {
                                // On a programmatic switch with skipUrlRouting set, the home
                                // fragment keeps its current inner tab; a user tap resets it to
                                // the default.
                                if (!skipUrlRouting) {
                                    ((MainUpHomeFragment) getHomeFragment()).checkDefaultTab();
                                }
                            }
                            homeRefreshAllowed = false;
                            // The tag is set before resumeRouting because that call reports
                            // currentTabTag.
                            currentTabTag = "M1";
                            postApplyTabBackUp(NAVIGATION_HOME);
                            resumeRouting();

                            if (mTab1Fragment != null && mTab1Fragment instanceof MainHomePageFragment) {
                                if (homeRefreshAllowed) {
                                    ((MainHomePageFragment) mTab1Fragment).refresh();
                                } else {
                                    homeRefreshAllowed = true;
                                }
                            }
                        }
                        // Set after the branch, so a tap on home from another tab only switches,
                        // and only a later tap can scroll to top.
                        currentNavigation = NAVIGATION_HOME;
                    }
                });

        RxView.clicks(mLottieRankTab).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Same rule as home: a repeat tap on the rank tab with its back-up layout
                        // shown scrolls the classify fragment to top.
                        if (mLottieRankTab.isBackUpShow() && currentNavigation == NAVIGATION_GAME) {
                            backToTopClassify();
                        } else {
                            selectTabView(mLottieRankTab);
                            showFragment(getClassifyFragment());
                            ActivityUtil.setStatusBarLightMode(mActivity, !ConfigManager.getInstance().isDarkMode());
                            pendingTabSwitch = false;
                            currentTabTag = "M2";
                            postApplyTabBackUp(NAVIGATION_GAME);
                            resumeRouting();
                        }
                        currentNavigation = NAVIGATION_GAME;
                    }
                });

        // The gold entry has no scroll-to-top branch here; enterGoldLibrary both switches and,
        // while the big icon state is on, scrolls up.
        RxView.clicks(rlMainGold).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        enterGoldLibrary();
                    }
                });

        RxView.clicks(mLottieFuliTab).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (mLottieFuliTab.isBackUpShow() && currentNavigation == NAVIGATION_WELFARE) {
                            backToTopWelfare();
                        } else {
                            selectTabView(mLottieFuliTab);
                            showFragment(getWelfareFragment());
                            ActivityUtil.setStatusBarLightMode(mActivity, !ConfigManager.getInstance().isDarkMode());
                            // Opening the welfare tab hides its corner tip and marks it shown in
                            // PreferenceStore.
                            hideTab4Tips();
                            currentTabTag = "M4";
                            postApplyTabBackUp(NAVIGATION_WELFARE);
                            resumeRouting();
                        }
                        currentNavigation = NAVIGATION_WELFARE;
                    }
                });


        RxView.clicks(mLottieMineTab).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // The mine tab has no back-up branch. Every tap reselects it, reports M5
                        // and sends the profile click event, and the status bar is always in light
                        // mode.
                        selectTabView(mLottieMineTab);
                        showFragment(getMineFragment());
                        ActivityUtil.setStatusBarLightMode(mActivity, true);
                        currentTabTag = "M5";
                        postApplyTabBackUp(NAVIGATION_MY);
                        resumeRouting();
                        currentNavigation = NAVIGATION_MY;

                        SensorsDataMagic.INSTANCE.trackEvent("my_profile_page_click");

                    }
                });
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        DeviceManager.getInstance().attach(mActivity);
        NotificationHelper.getInstance().init(mActivity);

        PushAdCache.getInstance().onPrepare(mActivity);
        // The loadUserInfo callback runs checkUserRegression and checkReadPoints once the user is
        // saved.
        loadUserInfo();
        if (pushAd != null) {
            GameBoxUtils.showPushAd(mActivity, pushAd);
        }
        initFuliTab();
        updateBottomBarStyle();
        // Routes main_with_data or app_id from the launch intent; onNewIntent repeats this for
        // later intents.
        handleIntentData();
        updateNavAngleTips();
        GameBoxUtils.isSpecialUpPackage(mActivity);

        // Guarded so that a second onPostCreate on the same instance does not show the startup
        // dialog again.
        if (firstPostCreate) {
            firstPostCreate = false;
            AdPopupManager.getInstance().showStartupDialog(mActivity);
        }
        GuideHelper.getInstance().showFirstGuide(this, mLottieFuliTab);

        HomeThemeManager.getInstance().applyHomeTheme(this);

        // 延迟 1s 初始化 Sandbox
        HandlerTool.instance().postDelayed(() -> initSandbox(), 1000L);

        AutoDownloadNotifier.getInstance().scheduleWifiDownloads(mActivity);


    }

    public final void initFuliTab() {
        ChannelVisibility.hideViews(mActivity, mLottieFuliTab);
        ChannelVisibility.isHiddenChannel(mActivity);
    }

    public final void updateBottomBarStyle() {
        // One isHideJfq flag drives three views: when it is set, the gold entry and the middle
        // spacer leave the layout and the mask switches to the gradient drawable.
        rlMainGold.setVisibility(IndexConfig.getInstance().isHideJfq() ? View.GONE : View.VISIBLE);
        viewMiddle.setVisibility(IndexConfig.getInstance().isHideJfq() ? View.GONE : View.VISIBLE);
        vMask.setBackgroundResource(IndexConfig.getInstance().isHideJfq()
                ? R.drawable.shape_gradient_black_98_tran
                : R.drawable.ic_home_bottom_bar_mask);
    }

    public final void updateNavAngleTips() {
        // The corner tip appears only when the flavor is not 3, transaction display is on, the
        // nav-angle list is non-empty, an entry targets the welfare tab and the tip has not yet
        // been marked shown.
        if (PreferenceStore.getInstance().getFlavor() != 3 && IndexConfig.getInstance().isShowTransaction()) {
            List<JBeanIndexExtra.NavAngleBean> list = IndexConfig.getInstance().getNavAngleList();
            if (list != null && list.size() > 0) {
                screenWidth = getResources().getDisplayMetrics().widthPixels;
                for (JBeanIndexExtra.NavAngleBean bean : list) {
                    if (bean.getNavigation() == NAVIGATION_WELFARE && PreferenceStore.getInstance().isTabTipNotShown()) {
                        // Left margin of 3.5 fifths of the screen width, with the integer division
                        // done first: 1080 px gives 1080 / 5 = 216, times 3.5 = 756 px, and 1081
                        // px also gives 756.
                        int right = (int) ((screenWidth / 5) * 3.5);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvTab4Tips.getLayoutParams();
                        lp.setMargins(right, 0, 0, 0);
                        tvTab4Tips.setVisibility(View.VISIBLE);
                        // If several entries target the welfare tab, each overwrites the text, so
                        // the last one wins.
                        tvTab4Tips.setText(bean.getAngle());
                    }
                }
            }
        }
    }

    public final void hideTab4Tips() {
        tvTab4Tips.setVisibility(View.GONE);
        PreferenceStore.getInstance().markTabTipShown();
    }

    public final void backToTopHome() {
        // The instanceof checks in these back-to-top methods make them do nothing when a tab's
        // fragment is of another type.
        if (getHomeFragment() instanceof MainUpHomeFragment) {
            ((MainUpHomeFragment) getHomeFragment()).backToTop();
        }
    }

    public final void backToTopGameLibrary() {
        // Scrolls only while goldIconBigVisible is set, which is the state last applied by
        // setGoldIconState.
        if (goldIconBigVisible) {
            getGameLibraryFragment().backToTop();
        }
    }

    public final void backToTopClassify() {
        if (getClassifyFragment() instanceof MainClassifyFragment) {
            ((MainClassifyFragment) getClassifyFragment()).backToTop();
        }
    }

    public final void backToTopWelfare() {
        if (getWelfareFragment() instanceof MainH5WelfareCenterFragment) {
            ((MainH5WelfareCenterFragment) getWelfareFragment()).backToTop();
        }
    }

    public void setDispatchBack(boolean dispatchBack) {
        this.dispatchBack = dispatchBack;
    }

    public void setLockTab(boolean lockTab) {
        this.lockTab = lockTab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTabList fills the list that selectTabView walks and marks the home tab selected,
        // matching the home fragment shown below.
        ActivityUtil.setStatusBarLightMode(mActivity, true);
        initTabList();
        // After a restore, the fragments the fragment manager brought back into the container are
        // removed, because the cached fields are empty. Home is then shown as on a fresh start.
        if (savedInstanceState != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored != null && restored.getId() == R.id.layoutContainer) {
                    ft.remove(restored);
                }
            }
            ft.commitAllowingStateLoss();
        }
        // Home is shown directly rather than through its click handler, so nothing is reported and
        // currentTabTag stays empty until a tab is tapped.
        showFragment(getHomeFragment());

        // String commands from the bus; strings not listed are ignored.
        stringEventSubscription = RxBus.getDefault().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String s) throws Exception {
                switch (s) {
                    case "destroy_activity":
                        finish();
                        break;

                    case "tab_new_game":
                        ActivityUtil.startActivity(mActivity, GameNewGameActivity.class);
                        break;

                    case "show_notice":
                        refreshNotice();
                        break;
                    case "jump_make_gold":
                        // skipNextRoute is set even when flavor 3 skips the switch; in that case
                        // it suppresses the report of the next tab switch instead.
                        skipNextRoute = true;
                        if (PreferenceStore.getInstance().getFlavor() != 3) {
                            selectGoldTab();
                        }
                        break;

                    case "jump_xiao_hao_trans":
                        skipNextRoute = true;
                        selectFuliTab();
                        break;

                    case "home_tab_collect":
                        // Sets skipUrlRouting so the home switch is not reported and the home
                        // fragment keeps its inner tab.
                        skipUrlRouting = true;
                        selectHomeTab();
                        break;
                    case "restart_vpn":
                        // Restarts the VPN only when it is already running; a stopped VPN is left
                        // alone.
                        if (VpnManager.getInstance().isRunning(mActivity)) {
                            VpnManager.getInstance().restart(mActivity, null);
                        }
                        break;
                }
            }
        });

        classifyMessageSubscription = RxBus.getDefault().toObservable(RxBusClassifyMessage.class)
                .subscribe(new Consumer<RxBusClassifyMessage>() {
                    @Override
                    public void accept(@NonNull RxBusClassifyMessage message) throws Exception {
                        // A category's id follows in message 10004, posted right after this one: the
                        // type's list of that category opens, otherwise all categories.
                        rootView.post(() -> {
                            // The read is posted to rootView, so it runs on a later pass of the
                            // main looper rather than inside this bus callback.
                            RxBusBaseMessage cate = RxBus.getDefault().removeStickyEvent(RxBusBaseMessage.class);
                            if (cate != null && cate.getCode() == 10004) {
                                UpOnlineClassifyListActivity.Companion.start(mActivity, message.getClassId(), (String) cate.getObject(), null, 1);
                            } else {
                                ClassifyActivity.Companion.startDefault(mActivity);
                            }
                        });
                    }
                });

        logoutSubscription = RxBus.getDefault().toObservable(LogoutEvent.class).subscribe(this::onLogout);
        // NodePosition, PositionInfo, ActionItem and KefuUnreadEvent use sticky subscriptions.
        // onDestroy removes the ActionItem and KefuUnreadEvent sticky events by name and then
        // clears all sticky events.
        loginStateSubscription = RxBus.getDefault().toObservableSticky(NodePosition.class).subscribe(this::onLoginStateEvent);
        goldEventSubscription = RxBus.getDefault().toObservableSticky(PositionInfo.class).subscribe(this::onMainGoldEvent);
        tabSwitchSubscription = RxBus.getDefault().toObservableSticky(ActionItem.class).subscribe(this::onTabSwitchEvent);
        unreadCountSubscription = RxBus.getDefault().toObservable(BeanUnReadCount.DataBean.class).subscribe(this::onUnreadCountBean);
        msgCountSubscription = RxBus.getDefault().toObservableSticky(KefuUnreadEvent.class).subscribe(this::onMsgCountEvent);

        // Four subscriptions share the RxBusBaseMessage stream. Each handler checks its own code
        // (10008, 10009, 10010 or 10011), ignores the rest and takes the payload as a Boolean.
        homeBackUpSubscription = RxBus.getDefault().toObservable(RxBusBaseMessage.class).subscribe(this::onHomeBackUpMessage);
        rankBackUpSubscription = RxBus.getDefault().toObservable(RxBusBaseMessage.class).subscribe(this::onRankBackUpMessage);
        resumeRoutingAlias = RxBus.getDefault().toObservable(RxBusBaseMessage.class).subscribe(this::onGoldIconMessage);

        fuliBackUpSubscription = RxBus.getDefault().toObservable(RxBusBaseMessage.class).subscribe(this::onFuliBackUpMessage);
        initListener();
        //重置登录提示
        IndexConfig.getInstance().setShowLoginTip(false);

        parseNotificationIntent();

        // A logged-in user with an empty email is logged out when both IndexConfig flags, the
        // channel flag and the email-binding flag, are on.
        if (UserManager.getInstance().isLoggedIn() &&
                IndexConfig.getInstance().isHuaweiChannelEnabled() && IndexConfig.getInstance().isBangEmail() &&
                TextUtils.isEmpty(UserManager.getInstance().getEmail())) {
            UserManager.getInstance().logout(null);
        }

        VpnManager.getInstance().init();

        // Unmuting the video player is best effort: any exception is printed and onCreate
        // continues.
        try {
            JCMediaManager.instance().setVolumeMute(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Caches the floating question list as JSON under FLOATING_QUESTIONS. A null body or list
        // leaves the previous cache as it is, and failures are only logged.
        GameApi.getInstance().getProblemList(this, new ApiCallback<FloatingQuestionData>() {
            @Override
            public void onOk(FloatingQuestionData floatingQuestionData) {
                Logger.debug(MainActivity.class.getSimpleName(), "MainActivity onOk = " + floatingQuestionData);
                if (floatingQuestionData != null && floatingQuestionData.getFloatingQuestions() != null) {
                    PreferenceStore.getInstance().putString("FLOATING_QUESTIONS", JsonUtil.toJson(floatingQuestionData.getFloatingQuestions()));
                }
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                Logger.debug(MainActivity.class.getSimpleName(), "MainActivity onNg = " + errCode + "  errMsg = " + errMsg);
            }
        });

        // Marks the main screen alive for ChatManager; onDestroy sets it back to false.
        ChatManager.setMainAlive(true);
        ChatManager.setUserInfo(this, UserManager.getInstance().getCurrentUser());

        SimulatorPluginMagic simulator = SimulatorPluginMagic.INSTANCE;
        simulator.fetchSimulatorPlugin(this);

        // Catches Throwable rather than only Exception, so even an Error from starting the
        // simulator service does not end onCreate.
        try {
            Object result = simulator.startService(this);
            Logger.debug("simulatorService", "simulatorService = " + result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        AnalyticsManager.getInstance().init(mActivity);
        // pendingFloatShow stays set until a resume finds the user logged in; the loading dialog
        // is then shown once and the flag cleared.
        if (UserManager.getInstance().isLoggedIn() && pendingFloatShow) {
            LoadingDialogUtil.show(mActivity);
            pendingFloatShow = false;
        }
        refreshNotice();
        TaskManager.getInstance().checkTasks(mActivity);
        // When RouteStateManager asks to return home, the switch is made with skipUrlRouting set,
        // so it is not reported and home keeps its inner tab.
        if (RouteStateManager.getInstance().isBackToHome()) {
            skipUrlRouting = true;
            selectHomeTab();
        }
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // 获取阅读点
            checkReadPoints();
        }
    }

    public final void initTabList() {
        // Clearing first keeps the list at four entries if this runs again.
        tabViews.clear();
        tabViews.add(mLottieHomeTab);
        tabViews.add(mLottieRankTab);
        tabViews.add(mLottieFuliTab);
        tabViews.add(mLottieMineTab);
        mLottieHomeTab.selected();
    }


    public final void enterGoldLibrary() {
        // currentNavigation is set first. selectTabView gets rlMainGold, whose id matches none of
        // the four lottie tabs, so all four are unselected and the gold entry is marked selected
        // on its own.
        currentNavigation = NAVIGATION_CENTER;
        selectTabView(rlMainGold);
        rlMainGold.setSelected(true);
        currentTabTag = "M8";
        showFragment(getGameLibraryFragment());
        ActivityUtil.setStatusBarLightMode(mActivity, true);
        // Runs after showFragment, so a tap while the big icon state is on scrolls the library to
        // top.
        backToTopGameLibrary();
        postApplyTabBackUp(NAVIGATION_CENTER);
        resumeRouting();
    }

    public final void selectGoldTab() {
        // Clicks synchronously, unlike selectHomeTab and selectFuliTab, which post their click.
        // The new-style icon is selected on a posted runnable, and only while rlBottomBarNew is
        // not GONE.
        if (rlMainGold != null) {
            rlMainGold.performClick();
        }
        if (rlBottomBarNew != null && rlBottomBarNew.getVisibility() != View.GONE) {
            if (ivGoldIconNew != null) {
                ivGoldIconNew.post(this::selectGoldIconTab);
            }
        }
    }

    public final void selectFuliTab() {
        if (mLottieFuliTab != null) {
            // The click runs on a later looper pass, after the caller has returned and set any
            // flags it needs.
            mLottieFuliTab.post(new Runnable() {
                @Override
                public void run() {
                    mLottieFuliTab.performClick();
                }
            });
        }

        if (rlBottomBarNew != null && rlBottomBarNew.getVisibility() != View.GONE) {
            if (fuliTabNew != null) {
                fuliTabNew.post(this::selectFuliIconTab);
            }
        }
    }

    public final void selectHomeTab() {
        if (mLottieHomeTab != null) {
            mLottieHomeTab.post(new Runnable() {
                @Override
                public void run() {
                    mLottieHomeTab.performClick();
                }
            });
        }

        if (rlBottomBarNew != null && rlBottomBarNew.getVisibility() != View.GONE) {
            if (homeTabNew != null) {
                homeTabNew.post(this::selectHomeIconTab);
            }
        }
    }

    public final void selectMineTab() {
        if (mLottieMineTab != null) {
            mLottieMineTab.performClick();
        }
        if (rlBottomBarNew != null && rlBottomBarNew.getVisibility() != View.GONE) {
            if (mineTabNew != null) {
                mineTabNew.post(this::selectMineIconTab);
            }
        }
    }

    public final void selectRankTab() {
        if (mLottieRankTab != null) {
            mLottieRankTab.performClick();
        }
        if (rlBottomBarNew != null && rlBottomBarNew.getVisibility() != View.GONE) {
            if (rankTabNew != null) {
                rankTabNew.post(this::selectRankIconTab);
            }
        }
    }

    private void selectGoldIconTab() {
        ivGoldIconNew.setSelect(true);
    }

    private void selectFuliIconTab() {
        fuliTabNew.setSelect(true);
    }

    private void selectHomeIconTab() {
        homeTabNew.setSelect(true);
    }

    private void selectMineIconTab() {
        mineTabNew.setSelect(true);
    }

    private void selectRankIconTab() {
        rankTabNew.setSelect(true);
    }

    public final void checkUserRegression() {
        // Posts float_image_user_regression_show only for a logged-in user whose regression data
        // says so. A null data body or a failed request does nothing.
        if (UserManager.getInstance().isLoggedIn()) {
            GameApi.getInstance().checkRegressionV1(mActivity, new ApiCallback<JBeanUserRegression>() {
                @Override
                public void onOk(JBeanUserRegression bean) {
                    JBeanUserRegression.DataBean data = bean.getData();
                    if (data == null) {
                        return;
                    }
                    if (data.isRegression()) {
                        RxBus.getDefault().post("float_image_user_regression_show");
                    }
                }

                @Override
                public void onNg(int errCode, String errMsg) {

                }
            });
        }
    }


    public final void resumeRouting() {
        // Called at the end of every tab switch. skipUrlRouting is cleared after the routeToUrl
        // attempt, even when the tag is empty, so it covers only the switch during which it was
        // set; skipNextRoute is left for routeToUrl to consume.
        if (!TextUtils.isEmpty(currentTabTag)) {
            routeToUrl(currentTabTag);
        }
        skipUrlRouting = false;

    }

    public final void routeToUrl(String tag) {
        // Trace: an ActionItem event sets both flags, and the posted click reaches this method and
        // returns on skipUrlRouting, leaving skipNextRoute true. The next user tap returns on
        // skipNextRoute and clears it, so the tap after that is the first one reported.
        if (skipUrlRouting) {
            return;
        }
        if (skipNextRoute) {
            skipNextRoute = false;
            return;
        }
        AnalyticsManager.getInstance().onEvent(this, tag);
    }

    @Override
    public void onBackPressed() {
        // While dispatchBack is true, the press is ignored entirely.
        if (dispatchBack) {
            return;
        }

        // 判断横竖屏
        boolean isLandscape = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // In sensor landscape, back first returns to portrait and drops the translucent navigation
        // flag. If no view with id 33797 is found in the content root, the press carries on to the
        // tab logic below.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 移除全屏 View
            ViewGroup decor = findViewById(android.R.id.content);
            View fullscreenView = findViewById(33797);
            if (fullscreenView != null) {
                decor.removeView(fullscreenView);
                // 提示播放器取消全屏模式
                JCVideoPlayer.backPress();
                return;
            }
        }

        // Back can exit only from the home tab or while the guide is showing; on any other tab it
        // switches to home instead.
        if (GuideHelper.getInstance().isGuideShowing() || currentNavigation == NAVIGATION_HOME) {
            Fragment fragment = mTab1Fragment;
            if (fragment != null && currentNavigation == NAVIGATION_HOME) {
                if (fragment instanceof MainGameFragment) {
                    // A MainGameFragment that consumes back keeps the exit timer from starting.
                    if (((MainGameFragment) fragment).onBackPressed()) {
                        return;
                    }
                }
            }
            // Double-press exit: a first press at t shows the toast and stores t. A press at t +
            // 1500 ms exits, while one at t + 2500 ms shows the toast again and restarts the
            // window.
            if (System.currentTimeMillis() - lastBackPressTime < 2000L) {
                // Exit cleanup runs before super.onBackPressed finishes the activity.
                onExitApp();
                super.onBackPressed();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtil.show(mActivity, getString(R.string.exit_once_again));
            }
        } else {
            selectHomeTab();
        }
    }

    public final void onExitApp() {
        ConfigManager.getInstance().onExit();
        PreferenceStore.getInstance().setXiaoHaoCouponTipsExit(true);
        PreferenceStore.getInstance().setPickUpTipsExit(true);
        AdPopupManager.getInstance().reset();
    }

    public final Fragment getHomeFragment() {
        // Created once and cached. After a restore, onCreate removes the fragment manager's
        // restored copies, so this field and the container stay in step.
        if (mTab1Fragment == null) {
            mTab1Fragment = MainUpHomeFragment.Companion.create();
        }
        return mTab1Fragment;
    }

    public final Fragment getClassifyFragment() {
        if (classifyFragment == null) {
            classifyFragment = MainClassifyFragment.Companion.newInstance();
        }
        return classifyFragment;
    }

    public final MainUpGameLibraryFragment getGameLibraryFragment() {
        if (gameLibraryFragment == null) {
            gameLibraryFragment = MainUpGameLibraryFragment.Companion.newInstance();
        }
        return gameLibraryFragment;
    }

    public final Fragment getWelfareFragment() {
        if (welfareFragment == null) {
            // The welfare URL is read only on first creation; a later change in PreferenceStore
            // does not reach the existing fragment.
            String welfareUrl = PreferenceStore.getInstance().getWelfareUrl();
            welfareFragment = MainH5WelfareCenterFragment.Companion.newInstance(welfareUrl);
        }
        return welfareFragment;
    }

    public final Fragment getMineFragment() {
        if (mineFragment == null) {
            mineFragment = MainMySelfNewFragment.newInstance(tabParam);
        }
        return mineFragment;
    }


    public final void showFragment(Fragment fragment) {
        // Hides rather than removes the previous fragment, so every visited tab keeps its view and
        // state in the container. commitAllowingStateLoss lets a switch happen after state is
        // saved, at the risk of that switch being lost on restore. A null fragment throws inside
        // the try and is only printed, and currentFragment changes only after a commit that does
        // not throw.
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.layoutContainer, fragment);
            }
            transaction.commitAllowingStateLoss();
            currentFragment = fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Every start overload adds FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an
        // existing MainActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityUtil.startActivity(context, intent);
    }

    public static void start(Context context, BeanPushAd beanPushAd) {
        Intent intent = new Intent(context, MainActivity.class);
        if (beanPushAd != null) {
            intent.putExtra("serializable", beanPushAd);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityUtil.startActivity(context, intent);
    }

    public static void start(Context context, final BeanPushAd beanPushAd, final String routerDate) {
        start(context, beanPushAd, routerDate, null);
    }

    public static void start(Context context, final BeanPushAd beanPushAd, final String routerDate, Map<String, String> extra) {
        Intent intent = new Intent(context, MainActivity.class);
        if (beanPushAd != null) {
            intent.putExtra("serializable", beanPushAd);
        }

        // A null or empty routerDate adds no main_with_data extra. Each extra map entry becomes a
        // string extra, which is how keys such as app_id and source can reach handleIntentData.
        if (!TextUtils.isEmpty(routerDate)) {
            intent.putExtra("main_with_data", routerDate);
        }

        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityUtil.startActivity(context, intent);

    }

    public final void handleIntentData() {
        String routerData = getIntent().getStringExtra("main_with_data");
        String appId = getIntent().getStringExtra("app_id");
        String source = getIntent().getStringExtra("source");
        // main_with_data takes priority over app_id: a mini game starts only when no router data
        // is present.
        if (!TextUtils.isEmpty(routerData)) {
            // A missing inl counts as true, so routing requires login unless the URI sets it to
            // false, e.g. ?inl=false.
            boolean inLogin = Uri.parse(routerData).getBooleanQueryParameter("inl", true);

            // A logged-out user goes through one-key login first, and the URI opens only in
            // onLoggedIn. Launches whose source is ExternalLaunchActivity skip that step and open
            // the URI at once.
            if (!UserManager.getInstance().isLoggedIn() && inLogin && !ExternalLaunchActivity.class.getSimpleName().equals(source)) {
                UserManager.getInstance().oneKeyLogin(this, false, new UserManager.OnUserLoggedInListener() {
                    @Override
                    public void onLoggedIn(BeanUser user) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(routerData));
                        // setPackage limits the implicit intent to this app's own components.
                        intent.setPackage(MainActivity.this.getPackageName());
                        ActivityUtil.startActivity(MainActivity.this, intent);
                    }
                });
            } else {
                Intent intent = new Intent();
                intent.setData(Uri.parse(routerData));
                intent.setPackage(getPackageName());
                ActivityUtil.startActivity(this, intent);
            }
        } else {
            if (!TextUtils.isEmpty(appId)) { // 跳转到qq小游戏里面
                QQMiniGameManager.get().startMiniAppById(this, appId);
            }
        }
    }

    public final void loadUserInfo() {
        // On success, the returned user, possibly null, replaces the saved one before the
        // regression and read-point checks, which both test login state. On failure, the saved
        // user is cleared.
        GameApi.getInstance().getUserInfo(false, mActivity, new ApiCallback<JBeanUser>() {
            @Override
            public void onOk(JBeanUser bean) {
                BeanUser userBean = bean.getData();
                UserManager.getInstance().saveUser(userBean);
                checkUserRegression();
                checkReadPoints();
                if (userBean != null) {
                    // submitUserInfo runs only with a non-null user, and its result is ignored.
                    GameApi.getInstance().submitUserInfo(mActivity, new ApiCallback<JBeanBase>() {
                        @Override
                        public void onOk(JBeanBase bean) {

                        }

                        @Override
                        public void onNg(int errCode, String errMsg) {
                        }
                    });
                }
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                UserManager.getInstance().saveUser(null);
            }
        });
    }

    public final void checkReadPoints() {
        // Requires a logged-in user and a connection. Called after loadUserInfo succeeds and on
        // every window focus gain.
        if (UserManager.getInstance().isLoggedIn() &&
                NetworkUtils2.isConnected(this, false)) {
            GameApi.getInstance().getCommentReadStatus(mActivity, new ApiCallback<JBeanReadPointStatus>() {
                @Override
                public void onOk(JBeanReadPointStatus bean) {
                    if (bean.getData() == null) {
                        return;
                    }
                    // The four read flags from the response go to IndexConfig before the notice
                    // and the home red points are refreshed.
                    IndexConfig.getInstance().setShowBanner(bean.getData().isRead());
                    IndexConfig.getInstance().setShowPopup(bean.getData().isReply_read());
                    IndexConfig.getInstance().setShowRebateEntry(bean.getData().isFeedbackRead());
                    IndexConfig.getInstance().setShowRedPacket(bean.getData().isInformRead());
                    refreshNotice();
                    if (mTab1Fragment != null && mTab1Fragment instanceof MainHomePageFragment) {
                        ((MainHomePageFragment) mTab1Fragment).refreshRedPointView();
                    }

                }

                @Override
                public void onNg(int errCode, String errMsg) {

                }

                @Override
                public boolean isShowErrToast() {
                    return false;
                }
            });
        }
    }

    public final void refreshNotice() {
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent runs first so parseNotificationIntent and handleIntentData read the new intent, not the
        // launch one.
        parseNotificationIntent(); // 重新赋值后再处理
        handleIntentData();
    }

    public final void parseNotificationIntent() {
        // Replacing the intent with an empty one also drops main_with_data and app_id. The
        // handleIntentData that follows, in onPostCreate or onNewIntent, then finds nothing to
        // route, and a repeat call does not open the chat again.
        if (getIntent().hasExtra("com.qiyukf.nim.EXTRA.NOTIFY_CONTENT")) {
            ChatManager.openFromNotification(this);
            setIntent(new Intent());
        }
    }

    @Override
    public void onDestroy() {
        // Disposes all twelve bus subscriptions made in onCreate. The ActionItem and
        // KefuUnreadEvent sticky events are removed as well, and removeAllStickyEvents below
        // clears the rest.
        RxBus.dispose(stringEventSubscription);
        RxBus.dispose(classifyMessageSubscription);
        RxBus.dispose(logoutSubscription);
        RxBus.dispose(loginStateSubscription);
        RxBus.dispose(goldEventSubscription);
        RxBus.dispose(tabSwitchSubscription);
        RxBus.getDefault().removeStickyEvent(ActionItem.class);
        RxBus.getDefault().removeStickyEvent(KefuUnreadEvent.class);
        RxBus.dispose(unreadCountSubscription);
        RxBus.dispose(msgCountSubscription);

        RxBus.dispose(homeBackUpSubscription);
        RxBus.dispose(rankBackUpSubscription);
        RxBus.dispose(resumeRoutingAlias);
        RxBus.dispose(fuliBackUpSubscription);

        ToastUtil.cancel();
        DeviceManager.getInstance().setListener(null);
        super.onDestroy();
        TrackingManager.getInstance().release();

        RxBus.getDefault().removeAllStickyEvents();

        ChatManager.setMainAlive(false);
        AutoDownloadNotifier.getInstance().release();

    }

    private void onLogout(LogoutEvent event) throws Exception {
        // Logout zeroes the mine tab badge and the theme message count, but leaves the launcher
        // badge as it is.
        if (mLottieMineTab != null) {
            mLottieMineTab.showMsg(0);

        }
        HomeThemeManager.getInstance().showMessageCount(this, 0);
    }

    private void onLoginStateEvent(NodePosition event) throws Exception {
        // A NodePosition event switches to home without reporting; the event's content is not
        // read.
        skipUrlRouting = true;
        selectHomeTab();
    }

    private void onMainGoldEvent(PositionInfo event) throws Exception {
        // The switch is posted to rlMainGold's queue, and GoldJumpRunnable sets both skip flags
        // when it runs.
        if (rlMainGold != null) {

            rlMainGold.post(new GoldJumpRunnable(this));
        }
    }

    private void onTabSwitchEvent(ActionItem event) throws Exception {
        // Both flags are set before the switch. A position outside 0 to 4 matches no case and
        // leaves both flags set for the next switch.
        if (event == null) {
            return;
        }
        skipNextRoute = true;
        skipUrlRouting = true;
        int position = event.getPosition();
        switch (position) {
            case NAVIGATION_HOME:
                selectHomeTab();
                break;
            case NAVIGATION_GAME:
                selectRankTab();
                break;
            case NAVIGATION_CENTER:
                selectGoldTab();
                break;
            case NAVIGATION_WELFARE:
                selectFuliTab();
                break;
            case NAVIGATION_MY:
                selectMineTab();
                break;
        }
    }

    private void onUnreadCountBean(BeanUnReadCount.DataBean beanUnReadCount) throws Exception {
        if (beanUnReadCount != null) {
            // The unread total is the bean's sum plus the chat unread count, e.g. 4 + 1 = 5. The
            // launcher badge shows it only for a logged-in user with a positive count and is
            // removed otherwise.
            int count = beanUnReadCount.getSum() + ChatManager.unreadCount;
            if (mLottieMineTab != null) {
                mLottieMineTab.showMsg(count);

            }
            HomeThemeManager.getInstance().showMessageCount(this, count);
            //系统角标
            if (count > 0 && UserManager.getInstance().isLoggedIn()) {
                ShortcutBadger.applyCount(mActivity, count);
            } else {
                ShortcutBadger.removeCount(mActivity);
            }
        }
    }

    private void onMsgCountEvent(KefuUnreadEvent event) throws Exception {
        if (event != null) {
            int count = 0;
            if (mLottieMineTab != null) {
                // Adjusts the shown count by the chat delta: a badge of 5 with last 2 and now 3
                // becomes 5 - 2 + 3 = 6. Without the mine tab view, count stays 0 and the launcher
                // badge is removed.
                count = mLottieMineTab.getMsgCount() - event.getLastUnreadCount() + event.getUnreadCount();
                mLottieMineTab.showMsg(count);
                HomeThemeManager.getInstance().showMessageCount(this, count);
            }

            //系统角标
            if (count > 0 && UserManager.getInstance().isLoggedIn()) {
                ShortcutBadger.applyCount(mActivity, count);
            } else {
                ShortcutBadger.removeCount(mActivity);
            }
        }
    }


    private void onHomeBackUpMessage(RxBusBaseMessage rxBusBaseMessage) throws Exception {
        // Code 10008 carries the home tab's back-up visibility; other codes are left to the other
        // handlers.
        if (rxBusBaseMessage.getCode() == 10008) {
            setHomeTabBackUp((Boolean) rxBusBaseMessage.getObject());
        }

    }

    private void onFuliBackUpMessage(RxBusBaseMessage rxBusBaseMessage) throws Exception {
        // Code 10011 carries the fuli tab's back-up visibility.
        if (rxBusBaseMessage.getCode() == 10011) {
            setFuliBackUpLayoutVisible((Boolean) rxBusBaseMessage.getObject());
        }

    }


    private void onRankBackUpMessage(RxBusBaseMessage rxBusBaseMessage) throws Exception {
        // Code 10009 carries the rank tab's back-up visibility.
        if (rxBusBaseMessage.getCode() == 10009) {
            setRankTabBackUp((Boolean) rxBusBaseMessage.getObject());
        }

    }


    private void onGoldIconMessage(RxBusBaseMessage rxBusBaseMessage) throws Exception {
        // Code 10010 carries the gold icon state, which also decides whether a gold tap scrolls to
        // top.
        if (rxBusBaseMessage.getCode() == 10010) {
            setGoldIconState((Boolean) rxBusBaseMessage.getObject());
        }

    }

    public final void setHomeTabBackUp(boolean visible) {
        // Skips when the activity is finishing or destroyed, the view is unbound, or the state
        // already matches, so repeated messages with the same value touch the view once.
        if (mActivity == null || mActivity.isFinishing() || ActivityUtil.isDestroyed(mActivity)) return;
        if (mLottieHomeTab == null) return;
        if (visible == homeTabBackUpVisible) return;
        homeTabBackUpVisible = visible;
        mLottieHomeTab.setBackUpLayoutVisible(visible);
    }

    public final void setFuliBackUpLayoutVisible(boolean visible) {
        if (mActivity == null || mActivity.isFinishing() || ActivityUtil.isDestroyed(mActivity)) return;
        if (mLottieFuliTab == null) return;
        if (visible == fuliBackUpVisible) return;
        fuliBackUpVisible = visible;
        mLottieFuliTab.setBackUpLayoutVisible(visible);
    }

    public final void setGoldIconState(boolean isShowBigIcon) {
        if (mActivity == null || mActivity.isFinishing() || ActivityUtil.isDestroyed(mActivity)) return;
        if (ivGoldIcon == null) return;
        if (isShowBigIcon == goldIconBigVisible) return;
        goldIconBigVisible = isShowBigIcon;
        // true shows ic_main_big_game_lib_up and false shows ic_main_big_game_lib.
        ivGoldIcon.setImageResource(
                isShowBigIcon ? R.mipmap.ic_main_big_game_lib_up : R.mipmap.ic_main_big_game_lib
        );

    }


    public final void setRankTabBackUp(boolean visible) {
        // Same guards as the other setters, written as one nested check.
        if (mActivity != null && !mActivity.isFinishing() && !ActivityUtil.isDestroyed(mActivity)) {
            if (mLottieRankTab == null || visible == rankTabBackUpVisible) {
                return;
            }
            rankTabBackUpVisible = visible;
            mLottieRankTab.setBackUpLayoutVisible(visible);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The pending rebate jump runs only for the login request code, and only once the user is
        // actually logged in.
        if (requestCode == LoginActivity.REQUEST_CODE_LOGIN &&
                UserManager.getInstance().isLoggedIn()) {
            if (fanliJumpPending) {
                fanliJumpPending = false;
                ActivityUtil.startActivity(mActivity, FanliMainActivity.class);
            }
        }
    }

    public void setGameHallFragmentClassIndex(String gameHallClassIndex) {
        // Both rank-tab branches set skipNextRoute, so the switch they trigger is not reported.
        // The index is passed on only when gameHallFragment is a ClassifyFragment.
        if (!TextUtils.isEmpty(gameHallClassIndex)) {
            skipNextRoute = true;
            this.gameHallClassIndex = gameHallClassIndex;
            selectRankTab();
            if (gameHallFragment instanceof ClassifyFragment) {
                ((ClassifyFragment) gameHallFragment).setGameHallViewPagerClassIndex(gameHallClassIndex);
            }
        } else {
            // With no index, a special user gets the ClassifyActivity screen instead of the rank
            // tab.
            if (GameBoxUtils.isSpecialUser()) {
                ClassifyActivity.Companion.startDefault(mActivity);
            } else {
                skipNextRoute = true;
                selectRankTab();
            }
        }
    }

    private void initSandbox() {
        // The steps run in order inside one try, so if registering the observer throws, neither
        // plugin loads.
        try {
            SandboxMagic sandbox = SandboxMagic.INSTANCE;

            sandbox.registerPackageObserver();

            sandbox.loadTestPlugin(mActivity);

            sandbox.loadAdPlugin(mActivity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void postApplyTabBackUp(int navigation) {
        // Runs applyTabBackUp 100 ms later on the main thread; nothing happens if rootView is
        // unbound.
        if (rootView != null) {
            rootView.postDelayed(() -> applyTabBackUp(navigation), 100L);
        }
    }

    /**
     * 隐藏当前标签以外各标签的回到顶部状态
     *
     * @param navigation 导航索引（0:主页, 1:排行, 2:金币, 3:福利, 4:我的）
     */
    private void applyTabBackUp(int navigation) {
        // The welfare case also dismisses the guide and returns early, so the shared
        // setFuliBackUpLayoutVisible(false) at the end runs only for the other four tabs. An
        // unknown navigation value returns without changing anything.
        if (mActivity == null || mActivity.isFinishing() || ActivityUtil.isDestroyed(mActivity)) return;
        switch (navigation) {
            case NAVIGATION_HOME: // 主页
                setRankTabBackUp(false);
                setGoldIconState(false);
                break;
            case NAVIGATION_GAME: // 排行
                setHomeTabBackUp(false);
                setGoldIconState(false);
                break;
            case NAVIGATION_CENTER: // 金币
                setHomeTabBackUp(false);
                setRankTabBackUp(false);
                break;
            case NAVIGATION_WELFARE: // 福利
                GuideHelper.getInstance().dismissGuide();
                setHomeTabBackUp(false);
                setRankTabBackUp(false);
                setGoldIconState(false);
                return;
            case NAVIGATION_MY: // 我的
                setHomeTabBackUp(false);
                setRankTabBackUp(false);
                setGoldIconState(false);
                break;
            default:
                return;
        }
        setFuliBackUpLayoutVisible(false);

    }

    public final void selectTabView(View tabView) {
        // Matches by view id, so a view outside tabViews, such as rlMainGold, unselects all four
        // tabs. The matching tab is checked and the rest are unSelected.
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabView.getId() == tabViews.get(i).getId()) {
                tabViews.get(i).setChecked(true);
            } else {
                tabViews.get(i).unSelected();
            }
        }
    }
}
