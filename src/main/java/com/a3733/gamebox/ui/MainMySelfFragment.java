/*
 * Builds the user's personal page: a profile header, balance counters, SVIP and support-day text,
 * a server-driven list of function groups, an optional ad banner, a drag-reorderable function grid
 * and a rotating banner pager. ButterKnife binds the views in onCreateView. onViewCreated then
 * sets up the views, the click handlers, the first page load and the RxBus subscriptions, in that
 * order. Each time the page becomes visible, onShownChanged rebinds the cached user from
 * UserManager and, when a user is logged in, refetches user info, balance and the page list.
 * Network callbacks guard view updates with the closed flag, isShown or a null-view check, and
 * onDestroyView unbinds the views and disposes the bus subscriptions.
 */
package com.a3733.gamebox.ui;

import track.ClickTracker;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import util.ActivityUtil;
import util.DateUtil;
import util.DensityUtil;
import util.ToastUtil;
import util.ViewUtils;

import banner.BannerHolder;
import banner.HolderCreator;

import bus.RxBus;

import image.ImageLoader;

import app.account.AnalyticsManager;
import app.account.IndexConfig;
import app.account.PreferenceStore;
import app.account.TaskManager;
import app.account.UserManager;

import app.api.ApiCallback;
import app.api.GameApi;

import app.promo.ActivityRouter;
import app.promo.GameBoxUtils;
import app.promo.JumpHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;
import cn.luhaoming.libraries.widget.convenientbanner.ConvenientBanner;

import com.a3733.cwbgamebox.widget.dialog.TodayCoinUnclaimedDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.myself.MySelfFunctionHelper;
import com.a3733.gamebox.adapter.myself.MySelfGridAdapter;
import com.a3733.gamebox.adapter.myself.MySelfLinearAdapter;
import com.a3733.gamebox.adapter.myself.OnRecyclerItemClickListener;
import com.a3733.gamebox.adapter.myself.RecyItemTouchHelperCallback;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanMySelfFunction;
import com.a3733.gamebox.bean.BeanPushAd;
import com.a3733.gamebox.bean.BeanToutiao;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanActionList;
import com.a3733.gamebox.bean.JBeanBalance;
import com.a3733.gamebox.bean.JBeanTouTiao;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.bean.homepage.BeanUnReadCount;
import com.a3733.gamebox.bean.rxbus.LogoutEvent;
import com.a3733.gamebox.bean.uc.JBeantTotalDayGold;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.account.MyProfileActivity;
import com.a3733.gamebox.ui.coupon.mine.MyCouponActivity;
import com.a3733.gamebox.ui.etc.AccountSafeActivity;
import com.a3733.gamebox.ui.etc.DebugActivity;
import com.a3733.gamebox.ui.etc.ServiceCenterActivity;
import com.a3733.gamebox.ui.etc.SettingsActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.game.rank.GameRankMainActivity;
import com.a3733.gamebox.ui.user.ClockInActivity;
import com.a3733.gamebox.ui.user.MessageCenterActivity;
import com.a3733.gamebox.widget.ExpIcon;
import com.a3733.gamebox.widget.RichIcon;
import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.sprite.SpriteContainer;
import com.github.ybq.android.spinkit.style.Circle;
import com.jakewharton.rxbinding2.view.RxView;

import com.bumptech.glide.load.model.GlideUrl;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.request.RequestOptions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

@SuppressLint("NonConstantResourceId")
@Deprecated
public class MainMySelfFragment extends BaseFragment {

    /**
     * Its background alpha follows the scroll position in initScrollListener and starts at 0, so
     * the toolbar is fully transparent at the top of the page.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rlSvipLayout)
    RelativeLayout rlSvipLayout;
    @BindView(R.id.tvOpenSvipAction)
    TextView tvOpenSvipAction;
    @BindView(R.id.tvSvipTips)
    TextView tvSvipTips;
    @BindView(R.id.rlSupportLayout)
    RelativeLayout rlSupportLayout;
    /**
     * Pull-to-refresh reloads user info. The spinner is stopped right away when no user is logged
     * in, and otherwise in both callbacks of refreshUserInfo unless the fragment is closed.
     */
    @BindView(R.id.refreshLayout)
    HMSwipeRefreshLayout refreshLayout;
    @BindView(R.id.btnDebug)
    TextView btnDebug;
    @BindView(R.id.llLoginStatus)
    LinearLayout llLoginStatus;

    @BindView(R.id.layoutContainer)
    LinearLayout layoutContainer;
    @BindView(R.id.tvSupportDay)
    TextView tvSupportDay;
    @BindView(R.id.layoutTopAction)
    RelativeLayout layoutTopAction;
    @BindView(R.id.layoutTop)
    View layoutTop;
    @BindView(R.id.viewStatusBar)
    View viewStatusBar;
    @BindView(R.id.tvLjNum)
    TextView tvLjNum;
    @BindView(R.id.tvCouponSum)
    TextView tvCouponSum;
    @BindView(R.id.layoutCoupon)
    LinearLayout layoutCoupon;
    @BindView(R.id.layoutPtb)
    View layoutPtb;
    @BindView(R.id.tvPtbNum)
    TextView tvPtbNum;
    @BindView(R.id.tvPtbNumBind)
    TextView tvPtbNumBind;
    @BindView(R.id.tvCoinDetail)
    View tvCoinDetail;
    @BindView(R.id.layoutLj)
    LinearLayout layoutLj;
    @BindView(R.id.layoutGold)
    LinearLayout layoutGold;

    @BindView(R.id.tvGoldCenter)
    TextView tvGoldCenter;
    @BindView(R.id.llClockIn)
    LinearLayout llClockIn;
    @BindView(R.id.ivSignIn)
    ImageView ivSignIn;
    @BindView(R.id.flMessage)
    View flMessage;
    @BindView(R.id.redMessagePoint)
    View redMessagePoint;
    @BindView(R.id.ivSetting)
    ImageView ivSetting;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.ivVisitorTag)
    ImageView ivVisitorTag;
    @BindView(R.id.ivTopService)
    ImageView ivTopService;
    @BindView(R.id.redPoint)
    View redPoint;
    @BindView(R.id.llUserItemLayout)
    LinearLayout llUserItemLayout;
    /**
     * This compact header is hidden until the scroll view passes 1.5 times the toolbar's bottom
     * edge, and then it stays visible together with the opaque toolbar.
     */
    @BindView(R.id.llUserItemLayoutMini)
    LinearLayout llUserItemLayoutMini;
    @BindView(R.id.tvUserMobile)
    TextView tvUserMobile;
    @BindView(R.id.tvUserCertificationStatus)
    TextView tvUserCertificationStatus;
    @BindView(R.id.ivAvatarMini)
    ImageView ivAvatarMini;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.tvNicknameMini)
    TextView tvNicknameMini;
    @BindView(R.id.tvUsername)
    TextView tvUsername;
    @BindView(R.id.llExpIcon)
    LinearLayout llExpIcon;
    @BindView(R.id.llRichIcon)
    LinearLayout llRichIcon;
    @BindView(R.id.expIcon)
    ExpIcon expIcon;
    @BindView(R.id.richIcon)
    RichIcon richIcon;
    @BindView(R.id.llExpAndRich)
    LinearLayout llExpAndRich;

    /**
     * Shows the grouped function rows from getListV2. It is hidden when that list is empty or when
     * the request fails.
     */
    @BindView(R.id.recyclerViewLinear)
    RecyclerView mRecyclerViewLinear;

    @BindView(R.id.tvEdit)
    TextView tvEdit;
    @BindView(R.id.mScrollView)
    NestedScrollView mScrollView;

    @BindView(R.id.tvGoldNum)
    TextView tvGoldNum;
    @BindView(R.id.ivDktz)
    ImageView ivDktz;
    @BindView(R.id.bannerImage)
    ImageView bannerImage;

    @BindView(R.id.tvGameTip)
    TextView tvGameTip;
    /**
     * Shown at the start of loadMySelfPage and hidden by either of its callbacks, provided the
     * fragment is not closed by then.
     */
    @BindView(R.id.mProgressBar)
    ProgressBar mProgressBar;
    /**
     * adjustStatusBar posts its work through this view's message queue, so that work runs after
     * the current layout pass has been queued.
     */
    @BindView(R.id.empty)
    View empty;

    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.tvLoginTips)
    TextView tvLoginTips;

    /**
     * Read from the fragment arguments. When true, adjustStatusBar pads the top action bar and
     * sizes the status bar spacer by the system status bar height.
     */
    public boolean transStatusBar;
    /**
     * Reset to false in initView, so a freshly created view gets its top padding once, even though
     * the fragment instance is reused.
     */
    private boolean statusBarPadded;
    /**
     * Subscriptions made in initRxBus. They are disposed in onDestroyView so that bus events no
     * longer reach views that have been unbound.
     */
    public Disposable refreshDisposable;
    public Disposable logoutDisposable;
    public Disposable unreadDisposable;

    /**
     * True while the function grid is in edit mode. Item clicks are ignored then, and the flag is
     * passed on to touchCallback and gridAdapter so they enable drag editing.
     */
    public boolean editMode;
    /**
     * Replaced with a new adapter on every successful page load whose grouped list is not empty.
     */
    public MySelfLinearAdapter linearAdapter;

    public Unbinder unbinder;

    public MySelfGridAdapter gridAdapter;
    public RecyItemTouchHelperCallback touchCallback;
    /**
     * Shared with gridAdapter as its data. setupFunctionGrid refills this same list in place
     * instead of assigning a new one, which keeps the field final.
     */
    public final List<BeanMySelfFunction> functions = new ArrayList<>();

    @BindView(R.id.recyclerViewGrid)
    RecyclerView mRecyclerViewGrid;
    /**
     * Height of one grid row in pixels, converted from 86 dp when the fragment is constructed.
     */
    public final int itemHeight = DensityUtil.dp2px(86);
    /**
     * Used in initGridLayout as the number of rows visible when collapsed. 2 rows times 4 columns
     * means the arrow only appears above 8 functions.
     */
    public final int spanCount = 2;
    /**
     * Two rows of grid height. For example, at a density of 3, 86 dp is 258 px, so the collapsed
     * grid is 516 px tall.
     */
    public final int collapsedHeight = itemHeight * 2;
    @BindView(R.id.ivArrow)
    ImageView ivArrow;
    /**
     * A new animator is assigned on every animateGridHeight call that gets past its current-height
     * checks.
     */
    public ValueAnimator heightAnimator;
    @BindView(R.id.cardView)
    View cardView;
    @BindView(R.id.cardViewGame)
    View cardViewGame;

    /**
     * Stores the flag under "trans_status_bar", the key readArguments reads back.
     */
    public static MainMySelfFragment newInstance(boolean transStatusBar) {
        MainMySelfFragment fragment = new MainMySelfFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("trans_status_bar", transStatusBar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_my_self;
    }

    @Override
    public void readArguments() {
        // Without arguments, or without the key, the flag stays false, so no status bar padding is
        // applied.
        if (getArguments() != null) {
            transStatusBar = getArguments().getBoolean("trans_status_bar", false);
        }
    }

    @Override
    public void onViewCreated(View rootView, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. initView and initListener work on bound views, the scroll listener
        // needs the toolbar background, loadMySelfPage shows the progress bar, and the bus
        // subscriptions start last.
        initView();
        initListener();
        loadMySelfPage();
        initRxBus();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment to receive options menu callbacks from its host activity.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding here makes every @BindView field usable by the time onViewCreated runs. The
        // Unbinder is kept so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    public final void initView() {
        // Replaces the progress bar's default indeterminate drawable with a SpinKit Circle tinted
        // with colorPrimary.
        SpriteContainer progressBar = new Circle();
        progressBar.setColor(getResources().getColor(R.color.colorPrimary));
        mProgressBar.setIndeterminateDrawable(progressBar);

        // Caps the nickname at a fraction of the screen width. For example, a 1080 px wide screen
        // gives 1080 / 2.3 ≈ 469.6, which the cast truncates to 469 px.
        tvNickname.setMaxWidth((int) (getResources().getDisplayMetrics().widthPixels / 2.3));

        int toolbarHeight = DensityUtil.dp2px(56);
        int statusBarHeight = DensityUtil.getStatusBarHeight(getResources());

        statusBarPadded = false;
        adjustStatusBar();
    }

    public final void adjustStatusBar() {
        // Posting defers the work to the UI thread's queue. The runnable skips everything when the
        // host activity is already finishing.
        empty.post(new Runnable() {
            @Override
            public void run() {
                if (mActivity.isFinishing()) { // Activity会销毁时不执行
                    return;
                }
                if (transStatusBar) {
                    if (toolbar != null) {
                        if (layoutTopAction != null && !statusBarPadded) {
                            // This adds status bar height to the top padding. onShownChanged calls
                            // adjustStatusBar each time the page is shown, so the padding is
                            // added only once per created view.
                            ViewUtils.addPaddingTop(layoutTopAction, DensityUtil.getStatusBarHeight(getResources()));
                            statusBarPadded = true;
                        }
                        if (viewStatusBar != null) {
                            // Sizes the spacer view to exactly the system status bar height, so
                            // content below it starts under the status bar area.
                            viewStatusBar.getLayoutParams().height = DensityUtil.getStatusBarHeight(getResources());
                        }
                    }
                }
                if (rlSvipLayout != null) {
                    View top = layoutTop;
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public final void initListener() {
        initScrollListener();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A logged-out pull stops the spinner at once, shows a toast and opens login for a
                // result, so no request is made without a user.
                if (!UserManager.getInstance().isLoggedIn()) {
                    refreshLayout.setRefreshing(false);
                    ToastUtil.show(mActivity, getString(R.string.please_login2));
                    LoginActivity.startForResult(mActivity);
                    return;
                }
                refreshUserInfo();
            }
        });

        // ClickTracker.bindClick takes the view, an event id, a flag, the activity and a callback
        // typed to return kotlin Unit, which is why these Java lambdas return null. Login-gated
        // handlers return early once checkLogin(true) has opened the login screen.
        ClickTracker.bindClick(llClockIn, getEventId("SIGNIN"), true, mActivity, ()->{
            if (!checkLogin(true)) {
                return null;
            }
            ActivityUtil.startActivity(mActivity, ClockInActivity.class);
            return null;
        });

        ClickTracker.bindClick(ivSignIn, getEventId("SIGNIN"), true, mActivity, ()->{
            if (!checkLogin(true)) {
                return null;
            }
            ActivityRouter.openExchangeCenter(mActivity);
            return null;
        });

        ClickTracker.bindClick(flMessage, getEventId("MSG"), true, mActivity, ()->{
            if (!checkLogin(true)) {
                return null;
            }
            MessageCenterActivity.start(mActivity, true);
            return null;
        });

        ClickTracker.bindClick(ivSetting, getEventId("SETTING"), false, mActivity, ()->{
            ActivityUtil.startActivity(mActivity, SettingsActivity.class);
            return null;
        });

        // throttleFirst lets the first click in each 1000 ms window through and drops any further
        // clicks in that window, which keeps double taps from opening the profile twice.
        RxView.clicks(llUserItemLayout).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // When logged out, checkLogin has already started login, so only the "M5_LOGIN"
                // event is recorded. A logged-in click opens the profile and records "M5_SELF".
                if (!checkLogin(true)) {
                    AnalyticsManager.getInstance().onEvent(mActivity, getEventId("LOGIN"));
                    return;
                }
                ActivityUtil.startActivity(mActivity, MyProfileActivity.class);
                AnalyticsManager.getInstance().onEvent(mActivity, getEventId("SELF"));
            }
        });

        RxView.clicks(llUserItemLayoutMini).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!checkLogin(true)) {
                    AnalyticsManager.getInstance().onEvent(mActivity, getEventId("LOGIN"));
                    return;
                }
                ActivityUtil.startActivity(mActivity, MyProfileActivity.class);
                AnalyticsManager.getInstance().onEvent(mActivity, getEventId("SELF"));
            }
        });

        // Opens the account safety page without a login check. updateVisitorTag makes this tag
        // visible only for a non-null visitor user.
        RxView.clicks(ivVisitorTag).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ActivityUtil.startActivity(mActivity, AccountSafeActivity.class);
            }
        });

        ClickTracker.bindClick(llExpIcon, getEventId("LEVEL"), true, mActivity, ()->{
            if (!checkLogin(true)) {
                return null;
            }
            ActivityRouter.openRecharge(mActivity);
            return null;
        });

        ClickTracker.bindClick(llRichIcon, getEventId("MONEY"), true, mActivity, ()->{
            if (!checkLogin(true)) {
                return null;
            }
            ActivityRouter.openAccountSaleHelp(mActivity);
            return null;
        });

        ClickTracker.bindClick(layoutGold, getEventId("GOLDDTL"), true, mActivity, ()->{
            if (!checkLogin(true)) {
                return null;
            }
            ActivityRouter.openExchangeCenter(mActivity);
            return null;
        });

        ClickTracker.bindClick(tvGoldCenter, getEventId("USEGOLD"), true, mActivity, ()->{
            if (!checkLogin(true)) {
                return null;
            }
            ActivityRouter.openCoinCenter(mActivity);
            return null;
        });

        ClickTracker.bindClick(layoutCoupon, getEventId("COUPON"), true, mActivity, ()->{
            if (!checkLogin(true)) {
                return null;
            }
            MyCouponActivity.start(mActivity);
            return null;
        });

        ClickTracker.bindClick(layoutPtb, getEventId("PAYPTB"), true, mActivity, ()->{
            if (!checkLogin(true)) {
                return null;
            }
            JumpHelper.openFeedbackPage(mActivity);
            // Records a second analytics event in addition to the "M5_PAYPTB" event that
            // ClickTracker handles.
            AnalyticsManager.getInstance().onEvent(mActivity, "Platform_currency");
            return null;
        });

        ClickTracker.bindClick(tvCoinDetail, getEventId("PTBDTL"), true, mActivity, ()->{
            if (!checkLogin(true)) {
                return null;
            }
            JumpHelper.openHelpPage(mActivity);
            return null;
        });

        ClickTracker.bindClick(layoutLj, getEventId("CASHGIFT"), true, mActivity, ()->{
            if (!checkLogin(true)) {
                return null;
            }
            return null;
        });

        RxView.clicks(ivDktz).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!checkLogin(true)) {
                    return;
                }
            }
        });

        ClickTracker.bindClick(rlSvipLayout, getEventId("SVIP"), true, mActivity, ()->{
            if (!checkLogin(true)) {
                return null;
            }
            JumpHelper.openVipRecharge(mActivity);
            return null;
        });

        // The service center opens for logged-out users too, and a fixed analytics event name is
        // recorded alongside.
        RxView.clicks(ivTopService).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ServiceCenterActivity.start(mActivity);
                AnalyticsManager.getInstance().onEvent(mActivity, "wode_gongneng_lianxikefu");
            }
        });

        // Opens the debug screen. onShownChanged shows this button only for a logged-in official
        // user.
        RxView.clicks(btnDebug).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ActivityUtil.startActivity(mActivity, DebugActivity.class);
            }
        });

        ClickTracker.bindClick(rlSupportLayout, getEventId("SAVING"), true, mActivity, ()->{
            if (!checkLogin(true)) {
                return null;
            }
            JumpHelper.openAgreementPage(mActivity);
            return null;
        });


        // ------------------------------------------ 以下为老代码 start ------------------------------------------
        RxView.clicks(ivArrow).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                setFunctionsExpanded(ivArrow.isSelected());
            }
        });

        RxView.clicks(tvEdit).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                toggleEditMode();
            }
        });

        RxView.clicks(tvGameTip).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!checkLogin(true))
                    return;

                ActivityUtil.startActivity(mActivity, GameRankMainActivity.class);
            }
        });
        // ------------------------------------------ 以上为老代码 end ------------------------------------------
    }

    /**
     * Prefixes tracking ids, so "COUPON" becomes "M5_COUPON".
     */
    public final String getEventId(String id) {
        return "M5_" + id;
    }

    /**
     * Returns the current login state. With jump true, a logged-out call also opens LoginActivity
     * for a result. With false, as in bindFrequentGames, it only queries.
     */
    public final boolean checkLogin(boolean jump) {
        boolean isLogin = UserManager.getInstance().isLoggedIn();
        if (!isLogin) {
            if (jump) {
                LoginActivity.startForResult(mActivity);
            }
        }
        return isLogin;
    }

    public final void initRxBus() {
        refreshDisposable = RxBus.getDefault().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Only the exact string "refresh_user_info" triggers a refetch, and other String
                // events on the bus are ignored.
                if ("refresh_user_info".equals(s)) {
                    refreshUserInfo();
                }
            }
        });
        logoutDisposable = RxBus.getDefault().toObservable(LogoutEvent.class).subscribe(new Consumer<LogoutEvent>() {
            @Override
            public void accept(LogoutEvent logoutEvent) throws Exception {
                // A logout only hides the message dot here. The rest of the header is rebuilt on
                // the next onShownChanged.
                redMessagePoint.setVisibility(View.GONE);
            }
        });

        unreadDisposable = RxBus.getDefault().toObservable(BeanUnReadCount.DataBean.class).subscribe(new Consumer<BeanUnReadCount.DataBean>() {
            @Override
            public void accept(BeanUnReadCount.DataBean bean) throws Exception {
                // Events arriving while the page is hidden are dropped, so the dot keeps its old
                // state until the next event that arrives while the page is shown.
                if (bean == null  || !isShown()) {
                    return;
                }
                String strUnread = String.valueOf(bean.getSum() <= 99 ? bean.getSum() : "99+");
                // A sum of 0 hides the dot, and any other value, for example 150, shows it.
                redMessagePoint.setVisibility(bean.getSum() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onShownChanged(boolean shown, boolean isChildOfHome) {
        super.onShownChanged(shown, isChildOfHome);
        if (shown) {
            // The debug entry requires both a logged-in user and isOfficial, and it is
            // re-evaluated each time the page is shown.
            if (UserManager.getInstance().isLoggedIn() && UserManager.getInstance().isOfficial()) {
                btnDebug.setVisibility(View.VISIBLE);
            } else {
                btnDebug.setVisibility(View.GONE);
            }

            // Coupon visibility follows IndexConfig and is re-read on every show, so a config
            // change applies the next time the page appears.
            layoutCoupon.setVisibility(IndexConfig.getInstance().isShowCoupon() ? View.VISIBLE : View.GONE);
            // Binds the cached user first, so the header is correct immediately. The network
            // refresh below then overwrites it when it returns.
            bindUserInfo();
            adjustStatusBar();
            if (UserManager.getInstance().isLoggedIn()) {
                refreshUserInfo();
                loadMySelfPage();
            }
        }

        // TaskManager.check runs on both show and hide transitions, not only when the page becomes
        // visible.
        TaskManager.getInstance().check(mActivity);

        if (convenientBanner != null) {
            if (shown) {
                // The banner advances every 5000 ms while the page is visible and stops turning
                // when it is hidden.
                convenientBanner.startTurning(5000);
            } else {
                convenientBanner.stopTurning();
            }
        }
    }

    public MainMySelfFragment() {
    }

    public final void loadMySelfPage() {
        mProgressBar.setVisibility(View.VISIBLE);
        GameApi.getInstance().getActionList(mActivity, new ApiCallback<JBeanActionList>() {

            @Override
            public void onOk(JBeanActionList jBeanActionList) {
                // A detached fragment skips touching the progress bar and list views.
                if (closed) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);

                // A null data object leaves the list and the ad banner exactly as they were from
                // the previous load.
                if (jBeanActionList.getData() != null) {
                    List<List<BeanMySelfFunction>> list = jBeanActionList.getData().getListV2();
                    if (!list.isEmpty()) {
                        mRecyclerViewLinear.setVisibility(View.VISIBLE);
                        setupLinearList(list);
                    } else {
                        mRecyclerViewLinear.setVisibility(View.GONE);
                    }
                    JBeanActionList.Data.UserAdBean userAd = jBeanActionList.getData().getUserAd();
                    // The banner appears only when the ad exists and has a non-empty URL. Its
                    // click handler is bound again on every successful load.
                    if (userAd != null && !TextUtils.isEmpty(userAd.getBanner_url())) {
                        bannerImage.setVisibility(View.VISIBLE);
                        ImageLoader.load(mActivity, userAd.getBanner_url(), bannerImage);
                        ClickTracker.bindClick(bannerImage, getEventId("GOLDADV"), true, mActivity, () -> buildUserAdAction(userAd));

                    } else {
                        bannerImage.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNg(int code, String msg) {
                if (closed) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);

                mRecyclerViewLinear.setVisibility(View.GONE);
            }

            // Requires login, then builds a BeanAction from the ad's action code and web URL and
            // hands it to JumpHelper.handleAction. The null return satisfies the Unit-typed
            // callback.
            private Unit buildUserAdAction(JBeanActionList.Data.UserAdBean bean) {
                if (!checkLogin(true)) {
                    return null;
                }
                BeanAction actionBean = new BeanAction();
                actionBean.setActionCode(bean.getAction_code());
                actionBean.setWebUrl(bean.getWeb_url());

                JumpHelper.handleAction(mActivity, actionBean);
                return null;
            }
        });
    }

    /**
     * Creates a new adapter and layout manager on each call, so a reload replaces the previous
     * rows rather than appending to them.
     */
    public final void setupLinearList(List<List<BeanMySelfFunction>> list) {
        linearAdapter = new MySelfLinearAdapter(mActivity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerViewLinear.setLayoutManager(layoutManager);
        mRecyclerViewLinear.setAdapter(linearAdapter);
        linearAdapter.setEnableFooter(false);
        linearAdapter.addItems(list, true);
    }

    public final void refreshBalance() {
        GameApi.getInstance().getBalance(mActivity, new ApiCallback<JBeanBalance>() {
            @Override
            public void onOk(JBeanBalance result) {
                // UserManager is updated before the closed check, so the stored user receives the
                // new balance even if the fragment has gone. Only the display is skipped.
                BeanUser user = UserManager.getInstance().updateBalance(result.getData());
                if (closed) {
                    return;
                }
                showBalance(user);
            }

            // A failed balance request changes nothing, so the previously shown numbers stay on
            // screen.
            @Override
            public void onNg(int code, String msg) {
            }
        });
    }

    public final void showBalance(BeanUser user) {
        // With no user, the four counters show "0" and the bound-amount note is hidden.
        if (user == null) {
            tvGoldNum.setText("0");
            tvPtbNum.setText("0");
            tvLjNum.setText("0");
            tvCouponSum.setText("0");
            tvPtbNumBind.setVisibility(View.GONE);
            return;
        }

        tvGoldNum.setText(String.valueOf(user.getGold()));
        // getPtb is set as text directly, while the other counters are converted with
        // String.valueOf.
        tvPtbNum.setText(user.getPtb());
        tvCouponSum.setText(String.valueOf(user.getCoupon()));
        tvLjNum.setText(String.valueOf(user.getLijin()));
        // The bound amount is hidden for an empty value, "0" or "0.0". Any other value, for
        // example "5", shows "(含5绑定)".
        if (TextUtils.isEmpty(user.getPtb_fake()) ||
                user.getPtb_fake().equals("0") || user.getPtb_fake().equals("0.0")) {
            tvPtbNumBind.setVisibility(View.GONE);
        } else {
            tvPtbNumBind.setVisibility(View.VISIBLE);
            tvPtbNumBind.setText("(含" + user.getPtb_fake() + "绑定)");
        }
    }


    public final void showTodayGold(BeanUser user) {
        GameApi.getInstance().getTotalDayGold(mActivity, new ApiCallback<JBeantTotalDayGold>() {
            @Override
            public void onOk(JBeantTotalDayGold result) {
                // Uses isShown instead of closed, so a result that arrives after the page is
                // hidden shows no dialog.
                if (!isShown()) {
                    return;
                }
                // The dialog needs a positive result code and a total other than an empty string,
                // "0", "0.0" or "0.00".
                if (result.getCode() > 0) {
                    if (result.getData() != null &&
                            !TextUtils.isEmpty(result.getData().getTotal_day_gold()) &&
                            !result.getData().getTotal_day_gold().equals("0") &&
                            !result.getData().getTotal_day_gold().equals("0.0") &&
                            !result.getData().getTotal_day_gold().equals("0.00")
                    ) {
                        // The user is marked as shown before the dialog opens, so later refreshes
                        // for the same user id fail shouldShowTodayCoin and skip the request.
                        PreferenceStore.getInstance().setTodayCoinShown(user.getUserId());
                        new TodayCoinUnclaimedDialog(mActivity,
                                result.getData().getTotal_day_gold()).show();
                    }
                }
            }

            @Override
            public void onNg(int code, String msg) {
            }
        });
    }

    public final void refreshUserInfo() {
        GameApi.getInstance().getUserInfo(true, mActivity, new ApiCallback<JBeanUser>() {
            @Override
            public void onOk(JBeanUser result) {
                if (closed) {
                    return;
                }

                refreshLayout.setRefreshing(false);
                BeanUser user = result.getData();
                // The user is saved first because bindUserInfo reads from UserManager, not from
                // this result.
                UserManager.getInstance().saveUser(user);
                bindUserInfo();
                // Balance comes from a separate request, so the counters update after the header
                // does.
                refreshBalance();

                // The daily gold prompt is checked only while the page is visible and a user is
                // logged in, and only once per user as tracked by PreferenceStore.
                if (isShown() && UserManager.getInstance().isLoggedIn()) {
                    if (PreferenceStore.getInstance().shouldShowTodayCoin(user.getUserId())) {
                        showTodayGold(user);
                    }
                }
            }

            @Override
            public void onNg(int code, String msg) {
                if (closed) {
                    return;
                }

                refreshLayout.setRefreshing(false);
            }
        });
    }

    public final void bindUserInfo() {
        // Reads the current user from UserManager, so this method works both logged in and logged
        // out, and it can run before any network result.
        BeanUser user = UserManager.getInstance().getCurrentUser();
        updateVisitorTag(user);

        if (user == null) {
            loadAvatar(null);
            redPoint.setVisibility(View.GONE);

            showGameTip(getString(R.string.please_log_in_and_check));
            tvNickname.setText(R.string.login_register);
            tvNicknameMini.setText(R.string.login_register);
        } else {
            redPoint.setVisibility(IndexConfig.getInstance().isRedPointEnabled() ? View.VISIBLE : View.GONE);

            loadAvatar(user.getAvatar());
            String nickname = user.getNickname();
            // Only an exact empty nickname is replaced by the edit hint. Any other value,
            // including null, is passed to the text views as it is.
            String userOrNickName = "".equals(nickname) ? getString(R.string.click_Modify_nickname) : nickname;

            tvNickname.setText(userOrNickName);
            tvNicknameMini.setText(userOrNickName);
        }

        showSvipTime(user);
        showSupportDays(user);

        // Both icons receive the user even when it is null, and their text size is set to 10 after
        // setData.
        expIcon.setData(mActivity, user);
        expIcon.setTextSize(10);
        richIcon.setData(mActivity, user);
        richIcon.setTextSize(10);

        // The login tip and the exp/rich row are mutually exclusive: the tip shows when no user is
        // logged in, the row when one is.
        tvLoginTips.setVisibility(user == null ? View.VISIBLE : View.GONE);
        llExpAndRich.setVisibility(user == null ? View.GONE : View.VISIBLE);
        bindAccountInfo(user);
        showBalance(user);
    }

    public final void updateVisitorTag(BeanUser user) {
        // Restricted mode hides the tag regardless of user or config. Otherwise it needs the
        // config switch, a non-null user and getIsVisitor to be true.
        if (IndexConfig.getInstance().isRestrictedMode()) {
            ivVisitorTag.setVisibility(View.GONE);
            return;
        }
        if (IndexConfig.getInstance().isVisitorTagEnabled() && user != null) {
            ivVisitorTag.setVisibility(user.getIsVisitor() ? View.VISIBLE : View.GONE);
        } else {
            ivVisitorTag.setVisibility(View.GONE);
        }
    }

    public final void loadAvatar(String avatarUrl) {
        // While loading, a gray oval placeholder is shown, and on error the default user image.
        // Both results are circle-cropped.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.shape_oval_gray)
                .error(R.mipmap.img_user_default).transform(new CircleCrop());
        GlideUrl imageRequest = ImageLoader.buildUrl(avatarUrl, "?x-oss-process=style/square_middle");
        // The same request is loaded into both the full and the mini avatar, so the two headers
        // always show the same image.
        Glide.with(mActivity).load(imageRequest).apply(options).into(ivAvatar);
        Glide.with(mActivity).load(imageRequest).apply(options).into(ivAvatarMini);
    }


    public final void bindAccountInfo(BeanUser user) {
        // Without a user, the whole account status row is hidden and nothing else is bound.
        llLoginStatus.setVisibility(user == null ? View.GONE : View.VISIBLE);
        if (user == null) {
            return;
        }

        String userName = user.getUsername();
        String mobile = user.getMobile();
        String beLinkedPhone = isEmpty(mobile) ? getString(R.string.phone_not_bound) : getString(R.string.phone_bound);
        int authStatus = user.getAuthStatus();
        String valueAuthStatus = null;
        // Maps getAuthStatus: 1 is under review, 2 is certified, 3 is failed, and any other value,
        // for example 0, is not certified.
        switch (authStatus) {
            case 1:
                valueAuthStatus = getString(R.string.under_review);
                break;
            case 2:
                valueAuthStatus = getString(R.string.certified);
                break;
            case 3:
                valueAuthStatus = getString(R.string.authentication_failed);
                break;
            default:
                valueAuthStatus = getString(R.string.not_certified);
                break;
        }
        // userName now holds the account label. The username line shows the label followed by the
        // username, or the label alone when the username is empty.
        userName = getString(R.string.account_number);

        tvUsername.setText(isEmpty(user.getUsername()) ? "" + userName : userName + user.getUsername());
        tvUserMobile.setText(beLinkedPhone);
        tvUserMobile.setVisibility(View.VISIBLE);

        String authStatusTips = getString(R.string.real_name);
        // The status text is inserted into the real_name format string with String.format.
        tvUserCertificationStatus.setText(String.format(authStatusTips, valueAuthStatus));
        // Restricted mode hides the certification line even though its text has been set.
        tvUserCertificationStatus.setVisibility(IndexConfig.getInstance().isRestrictedMode() ? View.GONE : View.VISIBLE);
    }

    @Deprecated
    public final void showGameTip(String text) {
        if (tvGameTip != null) {
            if (isEmpty(text)) {
                tvGameTip.setVisibility(View.GONE);
            } else {
                tvGameTip.setVisibility(View.VISIBLE);
                tvGameTip.setText(text);
                if (layoutContainer != null) {
                    // Clears the container, so a shown tip replaces any frequent-game views added
                    // earlier.
                    layoutContainer.removeAllViews();
                }
            }
        }
    }

    public final void showSvipTime(BeanUser user) {
        // The valid-until date is shown only for SVIP users, formatted with DateUtil.DATE_PATTERN.
        // Otherwise the text is cleared.
        if (user != null && user.getIsSvip()) {
            tvOpenSvipAction.setText(getString(R.string.valid_until) +
                    DateUtil.format(user.getSvipTime(), DateUtil.DATE_PATTERN));
        } else {
            tvOpenSvipAction.setText("");
        }
    }

    public final void showSupportDays(BeanUser user) {
        // A positive remaining day count is formatted into surplus_day. Zero, a negative count or
        // no user falls back to the daily-vouchers text.
        if (user != null && user.getSqkRemainDays() > 0) {
            tvSupportDay.setText(String.format(getString(R.string.surplus_day), user.getSqkRemainDays()));
        } else {
            tvSupportDay.setText(R.string.vouchers_are_given_every_day);
        }
    }

    @Deprecated
    public final void bindFrequentGames(BeanUser user) {
        // With jump false, a logged-out call only shows the tip and does not open the login
        // screen.
        if (!checkLogin(false)) {
            showGameTip(getString(R.string.please_log_in_and_check));
            return;
        }

        if (user.getFrequentGames() == null) {
            showGameTip(getString(R.string.find_the_game));
            return;
        }

        List<BeanGame> frequentGames = user.getFrequentGames();
        if (frequentGames.isEmpty()) {
            showGameTip(getString(R.string.find_the_game));
            return;
        }

        showGameTip(null);
        // subList returns a view of the first three entries. For example, 5 games yield 3 views.
        if (frequentGames.size() > 3) {
            frequentGames = frequentGames.subList(0, 3);
        }

        showFrequentGames(layoutContainer, frequentGames);
    }

    public final void showCwkDays(BeanUser user) {
        // Needs both the member flag and the remaining days to be positive. It writes to the same
        // tvSupportDay as showSupportDays, so whichever runs last decides the text.
        if (user != null && user.getIsCwkMember() > 0 && user.getCwkRemainDays() > 0) {
            tvSupportDay.setText(String.format(getString(R.string.surplus_day), user.getCwkRemainDays()));
        } else {
            tvSupportDay.setText(R.string.vouchers_are_given_every_day);
        }
    }

    @Deprecated
    public final int getFunctionCount() {
        // Returns the number of entries in functions, which is 0 for an empty list.
        return functions.isEmpty() ? 0 : functions.size();
    }

    @Deprecated
    public final void setFunctionsExpanded(boolean show) {
        animateGridHeight(show);
        if (ivArrow != null) {
            ivArrow.setSelected(!show);
        }
        // Collapsing also leaves edit mode. There is no loop, because toggleEditMode calls back
        // here only with true, when it enters edit mode.
        if (!show && editMode) {
            toggleEditMode();
        }
    }

    @Deprecated
    public final void animateGridHeight(boolean show) {
        int functionSize = getFunctionCount();

        int row;
        if (functionSize > 0) {
            // Rows are rounded up over 4 columns. For example, 10 functions give 10 / 4 = 2 plus 1
            // for the remainder, so 3 rows or 3 × itemHeight. An empty list assumes 5 rows.
            row = functionSize / 4 + (functionSize % 4 == 0 ? 0 : 1);
        } else {
            row = 5;
        }
        int totalItemHeight = row * itemHeight;
        int curHeight = mRecyclerViewGrid.getHeight();
        if (show) {
            // Expanding proceeds only while the grid is at or below the collapsed height, and
            // collapsing only while it is at or above it, so a repeated request in the same
            // direction is skipped.
            if (curHeight > collapsedHeight) {
                return;
            }
            heightAnimator = ValueAnimator.ofInt(collapsedHeight, totalItemHeight);
        } else {
            if (curHeight < collapsedHeight) {
                return;
            }
            heightAnimator = ValueAnimator.ofInt(totalItemHeight, collapsedHeight);
        }

        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every animation frame writes the new height into the layout params and requests
                // layout. The null check covers frames that arrive after the views are unbound.
                int h = (int) animation.getAnimatedValue();
                if (mRecyclerViewGrid != null) {
                    mRecyclerViewGrid.getLayoutParams().height = h;
                    mRecyclerViewGrid.requestLayout();
                }
            }
        });

        heightAnimator.setDuration(300);
        if (heightAnimator.isRunning()) {
            return;
        }
        heightAnimator.start();
    }

    @Deprecated
    public final void loadToutiao() {
        GameApi.getInstance().getTouTiao(mActivity, 2, new ApiCallback<JBeanTouTiao>() {
            @Override
            public void onOk(JBeanTouTiao result) {
                // A null banner means the views are unbound, so the result is dropped.
                if (null == convenientBanner) {
                    return;
                }

                List<BeanToutiao> list = result.getData().getList();
                if (list == null || list.isEmpty()) {
                    convenientBanner.setVisibility(View.GONE);
                    return;
                }

                convenientBanner.setVisibility(View.VISIBLE);
                convenientBanner.setPageIndicator(
                        R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused)
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                // Keeps up to 5 pages on each side of the current one alive instead of recreating
                // them.
                convenientBanner.setOffscreenPageLimit(5);

                convenientBanner.setPages(new HolderCreator<BeanToutiao>() {
                    @Override
                    public ToutiaoBannerHolder createHolder() {
                        return new ToutiaoBannerHolder();
                    }
                }, list).startTurning(5000);

                // The banner height is derived from the first item's scale when that scale is
                // positive, and is otherwise left as the layout defines it.
                if (list.get(0).getScale() > 0) {
                    convenientBanner.setHeight(mActivity, list.get(0).getScale());
                }
                // Indicators and looping are enabled only for two or more pages. A single page
                // stays still.
                if (list.size() > 1) {
                    convenientBanner.setIndicatorVisible(true);
                    convenientBanner.setCanLoop(true);
                } else {
                    convenientBanner.setIndicatorVisible(false);
                    convenientBanner.setCanLoop(false);
                }
            }

            @Override
            public void onNg(int code, String msg) {
            }
        });
    }

    @Deprecated
    public final void setupFunctionGrid() {
        // removeAll with the list itself empties it in place, so gridAdapter keeps the same list
        // object.
        functions.removeAll(functions);
        functions.addAll(MySelfFunctionHelper.getFunctions());
        gridAdapter = new MySelfGridAdapter(mActivity, functions);
        // Four columns, the same divisor animateGridHeight uses to count rows.
        mRecyclerViewGrid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRecyclerViewGrid.setHasFixedSize(true);

        touchCallback = new RecyItemTouchHelperCallback(gridAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(mRecyclerViewGrid);
        mRecyclerViewGrid.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerViewGrid) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                if (editMode) {
                    return;
                }
                // If the clicked position cannot be read from the adapter data, the stored
                // function list is cleared and reloaded through resetFunctions.
                try {
                    int position = vh.getLayoutPosition();
                    BeanMySelfFunction function = gridAdapter.getDataList().get(position);
                    JumpHelper.handleMineFunction(mActivity, function);
                } catch (Exception e) {
                    resetFunctions();
                }
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // A long press starts a drag through the ItemTouchHelper attached above.
                touchHelper.startDrag(vh);
            }
        });
        touchCallback.setListener(new RecyItemTouchHelperCallback.Listener() {
            @Override
            public void onItemMoved() {
                // Each move saves the adapter's current order through MySelfFunctionHelper, so the
                // new order persists.
                MySelfFunctionHelper.saveFunctions(gridAdapter.getDataList());
            }

            @Override
            public List getList() {
                return gridAdapter.getDataList();
            }
        });
        mRecyclerViewGrid.setAdapter(gridAdapter);

        // Runs after the adapter is set, so the grid starts collapsed at two rows with the arrow
        // state reset.
        initGridLayout();
    }

    @Deprecated
    public final void initGridLayout() {
        if (mRecyclerViewGrid != null) {
            LinearLayout.LayoutParams gridLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Starts at collapsedHeight. animateGridHeight then changes this height.
            gridLayoutParams.height = collapsedHeight;
            mRecyclerViewGrid.setLayoutParams(gridLayoutParams);
            // Turns off nested scrolling, so the grid does not scroll inside the outer
            // NestedScrollView and the page scrolls as one.
            mRecyclerViewGrid.setNestedScrollingEnabled(false);
        }

        if (ivArrow != null) {
            ivArrow.setSelected(true);
            int functionSize = getFunctionCount();
            // The arrow appears only when there are more functions than the two collapsed rows of
            // four can hold. For example, 8 hides it and 9 shows it.
            ivArrow.setVisibility(functionSize <= spanCount * 4 ? View.GONE : View.VISIBLE);
        }
    }

    @Deprecated
    public final void showFrequentGames(LinearLayout layoutContainer, List<BeanGame> games) {
        // This parameter hides the field with the same name. A null or empty list hides whichever
        // container is passed in.
        if (games == null || games.size() == 0) {
            layoutContainer.setVisibility(View.GONE);
            return;
        }
        layoutContainer.setVisibility(View.VISIBLE);
        layoutContainer.removeAllViews();

        // One child view per game, added in list order after the old children are removed.
        for (int i = 0; i < games.size(); i++) {
            BeanGame game = games.get(i);
            View childView = createGameView(game);
            layoutContainer.addView(childView);
        }
    }

    @Deprecated
    public final View createGameView(BeanGame game) {
        // Inflated without a parent, so the container decides the layout params when the view is
        // added.
        View view = View.inflate(mActivity, R.layout.item_my_self_play_game_child, null);
        View itemView = view.findViewById(R.id.itemView);
        ImageView ivGameIcon = view.findViewById(R.id.ivGameIcon);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        DownloadButton downloadButton = view.findViewById(R.id.downloadButton);

        // The game icon is loaded with rounded corners of 6 and a placeholder shape while it
        // loads.
        ImageLoader.loadRounded(mActivity, game.getTitlepic(), ivGameIcon,
                6, R.drawable.shape_place_holder);
        tvTitle.setText(game.getTitle());

        downloadButton.init(mActivity, game);

        // A 500 ms throttle keeps a double tap from opening the game detail twice.
        RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                GameDetailActivity.start(mActivity, game);
            }
        });

        return view;
    }

    @Deprecated
    public final void toggleEditMode() {
        // Entering edit mode switches the button to a completed label with white text on orange
        // and expands the grid. Leaving restores the edit label in gray.
        if (!editMode) {
            editMode = true;
            tvEdit.setText(R.string.complete);
            tvEdit.setTextColor(0xffffFFFF);
            tvEdit.setBackgroundResource(R.drawable.shape_orange_radius12);
            setFunctionsExpanded(true);
        } else {
            editMode = false;
            tvEdit.setText(R.string.edit);
            tvEdit.setTextColor(0xff616470);
            tvEdit.setBackgroundResource(R.drawable.shape_gray_white_radius12);
        }
        // These null checks allow toggling before setupFunctionGrid has created the callback and
        // the adapter.
        if (touchCallback != null)
            touchCallback.setEdit(editMode);
        if (gridAdapter != null)
            gridAdapter.setEdit(editMode);
    }

    public final void initScrollListener() {
        // mutate gives the toolbar its own drawable state, so changing its alpha does not affect
        // other users of the same background resource.
        toolbar.getBackground().mutate().setAlpha(0);
        // The cast selects View's scroll listener overload. As an example with a toolbar bottom of
        // 200 px: the limit is 300, a scrollY of 150 gives an alpha of 127, and anything past 300
        // is fully opaque with the mini header shown.
        mScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // 初始状态为透明，滑动距离未超过 toolbar 底部位置的 1.5 倍时，透明度按 255*滑动距离/(toolbar底部 * 1.5) 变化
            float varBase = toolbar.getBottom() * 1.5f;
            if (scrollY <= varBase) {
                llUserItemLayoutMini.setVisibility(View.GONE);
                float alpha = 255 * (scrollY / varBase);
                toolbar.getBackground().mutate().setAlpha((int) alpha);
            } else {
                toolbar.getBackground().mutate().setAlpha(255);
                llUserItemLayoutMini.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound first, then the bus subscriptions are disposed, so later bus events
        // cannot call into null view fields.
        unbinder.unbind();
        RxBus.dispose(refreshDisposable);
        RxBus.dispose(logoutDisposable);
        RxBus.dispose(unreadDisposable);
    }

    @Deprecated
    public class ToutiaoBannerHolder implements BannerHolder<BeanToutiao> {
        /**
         * Holds the view made by this holder's createView. createHolder returns a new holder per
         * page, so each holder binds its own item.
         */
        public PagerItemView pagerItem;

        @Override
        public View createView(Context context) {
            pagerItem = new PagerItemView(context);
            return pagerItem;
        }

        @Override
        public void bindView(Context context, int position, BeanToutiao bean) {
            // A null bean leaves the page as it was and binds nothing.
            if (bean == null) return;
            pagerItem.bindItem(bean);
        }
    }

    @Deprecated
    public class PagerItemView extends LinearLayout {
        public View itemView;
        public ImageView thumbView;

        public PagerItemView(Context context) {
            super(context);
            setOrientation(VERTICAL);

            itemView = View.inflate(mActivity, R.layout.item_view_pager_tou_tiao, null);
            thumbView = itemView.findViewById(R.id.ivThumb);
            // The inflated layout fills this wrapper in both directions.
            addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        public void bindItem(BeanToutiao bean) {
            String pic = bean.getBanner();

            // Loads the banner image into the thumbnail with 95 as an argument.
            ImageLoader.load(mActivity, pic, 95, thumbView);
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // With no type, the id is treated as a game id and opens its detail with the
                    // thumbnail for the transition, and an empty id ends the click early. With a
                    // type, the item is routed as a push ad.
                    if (TextUtils.isEmpty(bean.getType())) {
                        if (TextUtils.isEmpty(bean.getId())) {
                            return;
                        }
                        AnalyticsManager.getInstance().onEvent(mActivity, "ad_click_banner");

                        BeanGame beanGame = new BeanGame();
                        beanGame.setId(bean.getId());
                        GameDetailActivity.start(mActivity, beanGame, null, thumbView, pic);
                    } else {
                        BeanPushAd pushAd = new BeanPushAd();
                        pushAd.setTitle(bean.getTitle());
                        // The title is used as both the ad's title and its description, and extra
                        // becomes the tui type id.
                        pushAd.setDesc(bean.getTitle());
                        pushAd.setTuiType(bean.getType());
                        pushAd.setTuiTypeId(bean.getExtra());
                        pushAd.setUrl(bean.getUrl());
                        GameBoxUtils.dispatchPushAd(mActivity, pushAd, null, null, thumbView, pic);
                    }

                    // Reached only when the click was routed. reportClick then skips items with an
                    // empty id.
                    reportClick(bean.getId());
                }
            });
        }

        public final void reportClick(String id) {
            if (TextUtils.isEmpty(id)) {
                return;
            }

            // Reports the click with a null callback, so the result and any failure are ignored.
            GameApi.getInstance().reportToutiaoStat(mActivity, id, null);
        }
    }

    @Deprecated
    public final void resetFunctions() {
        // Clears the stored function list and refetches it, which rebuilds the grid from the
        // server response.
        PreferenceStore.getInstance().clearMySelfFunctionList();
        loadFunctionList();
    }

    @Deprecated
    public final void loadFunctionList() {
        // A pending clear flag is consumed here: it is reset first and then the stored list is
        // cleared, so the clear happens once.
        if (PreferenceStore.getInstance().isMySelfFunctionListClear()) {
            PreferenceStore.getInstance().setMySelfFunctionListClear(false);
            PreferenceStore.getInstance().clearMySelfFunctionList();
        }
        GameApi.getInstance().getMyModularActions(mActivity, new ApiCallback<JBeanActionList>() {
            @Override
            public void onOk(JBeanActionList jBeanActionList) {
                if (closed) {
                    return;
                }

                if (jBeanActionList.getData() != null) {
                    List<BeanMySelfFunction> buttonList = jBeanActionList.getData().getList();
                    if (!buttonList.isEmpty()) {
                        int modularVersion = jBeanActionList.getData().getModularVersion();
                        // A newer server version than the stored one discards the saved list and
                        // its order, and records the new version.
                        if (modularVersion > PreferenceStore.getInstance().getMySelfFunctionListVersion()) {
                            PreferenceStore.getInstance().clearMySelfFunctionList();
                            PreferenceStore.getInstance().setMySelfFunctionListVersion(modularVersion);
                        }

                        // Saves the server list when nothing is stored or when
                        // MySelfFunctionHelper reports that the list needs an update. Otherwise
                        // the user's stored order is kept.
                        if (TextUtils.isEmpty(PreferenceStore.getInstance().getMySelfFunctionList()) ||
                                MySelfFunctionHelper.needsUpdate(buttonList)) {
                            MySelfFunctionHelper.saveFunctions(buttonList);
                        }
                        cardView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty server list clears the stored list and hides the card that
                        // holds the grid.
                        PreferenceStore.getInstance().clearMySelfFunctionList();
                        cardView.setVisibility(View.GONE);
                    }
                }

                // Both success and failure build the grid, which reads its entries through
                // MySelfFunctionHelper.getFunctions.
                setupFunctionGrid();
            }

            @Override
            public void onNg(int code, String msg) {
                if (closed) {
                    return;
                }

                setupFunctionGrid();
            }
        });
    }
}
