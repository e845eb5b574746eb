/*
 * Shows the game hall recommend tab: a header with a banner that cannot be swiped, a tinted
 * background behind it, a paged game list and floating promo icons. onRefresh binds cached
 * page-one JSON first, then getIndexV2 results pass through loadHomePage into bindHomePage, which
 * fills the adapter, sets up the banner and, on page one, loads extra index config. A banner's
 * background comes from a cached gradient, a server color string, or a Palette swatch found by
 * BannerBitmapTarget and PaletteColorListener, and each of these paths ends in
 * applyGradientBackground. The floating icons are toggled by clicks, by RxBus string events and by
 * login, SVIP and coupon checks when the tab is shown. The header's scroll offset is reported to
 * the ScrollListener as progress from 0 to 1.
 */
package com.a3733.gamebox.ui.gamehall;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ActivityUtil;
import util.DensityUtil;
import util.GsonHolder;
import util.LoadingDialogUtil;
import util.ToastUtil;

import app.account.ConfigManager;
import app.account.IndexConfig;
import app.account.PreferenceStore;
import app.account.UserManager;

import butterknife.BindView;

import app.api.ApiCallback;
import app.api.GameApi;

import scroll.ScrollHeader;
import scroll.ScrollListener;

import app.promo.ChannelVisibility;
import app.promo.GameBoxUtils;
import app.promo.GameContactHelper;
import app.promo.FirstCouponManager;
import app.promo.JumpHelper;

import cn.luhaoming.libraries.widget.RecyclerViewHeader;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.homepage.BannerRecommendImageAdapter;
import com.a3733.gamebox.adapter.homepage.MainHomeAdapter;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.BeanCommon;
import com.a3733.gamebox.bean.BeanUserEx;
import com.a3733.gamebox.bean.JBeanCouponFisrtReceive;
import com.a3733.gamebox.bean.JBeanFirstCoupon;
import com.a3733.gamebox.bean.JBeanIndexExtra;
import com.a3733.gamebox.bean.JBeanIndexIndex;
import com.a3733.gamebox.bean.JBeanUserEx;
import com.a3733.gamebox.bean.JBeanUserRegression;
import com.a3733.gamebox.bean.homepage.BeanHomeCollect;
import com.a3733.gamebox.bean.homepage.BeanHomeSubscribeGame;
import com.a3733.gamebox.bean.homepage.JBeanHomePage;
import com.a3733.gamebox.ui.BaseRecyclerFragment;
import com.a3733.cwbgamebox.ui.home.MainUpHomeFragment;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.user.MyGameTabActivity;
import com.a3733.gamebox.widget.AutoHeightBanner;
import com.a3733.gamebox.widget.RecentDlSwitcher;
import com.a3733.gamebox.widget.dialog.CertificationCheckDialog;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.a3733.gamebox.widget.dialog.OldUserComeBackDialog;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.transformer.AlphaPageTransformer;

import bus.RxBus;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.request.RequestOptions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 描述：游戏大厅-推荐界面
 */
public class MainHomeRecommendFragment extends BaseRecyclerFragment implements ScrollHeader {
    @BindView(R.id.rootLayout)
    FrameLayout rootLayout;
    @BindView(R.id.header)
    RecyclerViewHeader header;
    /**
     * Background behind the banner. Its drawable is the gradient for the current banner, and
     * setupBanner sets its height from the banner width, scale and top bar height.
     */
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.banner)
    AutoHeightBanner mBanner;
    @BindView(R.id.fabService)
    View fabService;
    @BindView(R.id.ivUserRegression)
    ImageView ivUserRegression;
    @BindView(R.id.ivLimitWelfareCertification)
    ImageView ivLimitWelfareCertification; // 实名认证图标
    @BindView(R.id.ivFirstReceiveCoupon)
    ImageView ivFirstReceiveCoupon; // 首充优惠券图标
    @BindView(R.id.ivSvip)
    ImageView ivSvipBtn;
    @BindView(R.id.llWelfareEnter)
    LinearLayout llWelfareEnter;

    public MainHomeAdapter homeAdapter;
    /**
     * Rows shown by homeAdapter. On page one it is replaced by the server list, with a tab-action
     * row at the head; on page two new games are appended.
     */
    public List<BeanCommon> gameList = new ArrayList<>();

    /**
     * Banners from the last page-one response. The runnables that setupBanner posts read this
     * field together with bannerIndex when they run.
     */
    public List<JBeanIndexIndex.BannerBean> bannerList;
    /**
     * Background drawables keyed by banner title image URL, so a banner's gradient is built once
     * and reused when that page is selected again.
     */
    public Map<String, Drawable> drawableCache = new HashMap<>();

    /**
     * MainActivity's top tab fragment, or null. It supplies the height the banner is pushed down
     * by.
     */
    public MainUpHomeFragment tabFragment;
    public Disposable busSubscription; // 订阅
    public CommonDialog subscribeDialog;

    /**
     * Receives header scroll progress; set by setOnScrollListener. While it is null, no progress
     * is reported.
     */
    public ScrollListener scrollListener;
    /**
     * True until the first page-one network response. While it is true, onRefresh binds the cached
     * JSON first and no refresh-succeeded toast is shown.
     */
    public boolean firstLoad = true;
    public Random random;
    /**
     * -1 means no banner has been picked yet. Otherwise it is the list index of the banner in use,
     * advanced on each page-one bind.
     */
    public int bannerIndex = -1;
    /**
     * Last value of getTopHeight. It is used as the banner's top margin and is added to the
     * background height.
     */
    public int topHeight;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_home_recommend;
    }

    @Override
    public boolean isAutoRefreshFirstTime() {
        return false;
    }

    @Override
    public void initData() {
    }

    public static MainHomeRecommendFragment newInstance() {
        MainHomeRecommendFragment fragment = new MainHomeRecommendFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        ActivityUtil.setStatusBarLightMode(mActivity, true);

        int statusHeight = DensityUtil.getStatusBarHeight(getResources());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = statusHeight;

        // 获取首页顶部Tab Fragment
        tabFragment = getHomeTabFragment();

        homeAdapter = new MainHomeAdapter(mActivity);
        homeAdapter.setFloatingBtn(ivUserRegression, ivLimitWelfareCertification, ivFirstReceiveCoupon, ivSvipBtn);
        recyclerView.setAdapter(homeAdapter);
        recyclerView.setAutoScrollToTop(false);
        // Needs tabFragment set above, because the runnable posted here calls getTopHeight for the
        // banner's top margin. Passing true also attaches the header to the list.
        layoutBanner(true);
        adjustWelfareMargin();
        initListener();
    }

    /**
     * Returns 0 when the host activity has no MainUpHomeFragment, so the banner then gets no top
     * margin.
     */
    public final int getTopHeight() {
        return tabFragment != null ? tabFragment.getTopHeight() : 0;
    }

    /**
     * 动态调整福利入口的边距
     */
    public final void adjustWelfareMargin() {
        if (llWelfareEnter != null) {
            // Posted so the margin change runs after layout. The view is checked again inside the
            // runnable because it may be null by the time it runs.
            llWelfareEnter.post(new Runnable() {
                @Override
                public void run() {
                    if (llWelfareEnter != null) {
                        FrameLayout.LayoutParams mlps = (FrameLayout.LayoutParams) llWelfareEnter.getLayoutParams();
                        mlps.setMargins(0, 0, DensityUtil.dp2px(10.0F), DensityUtil.dp2px(10.0F));
                        llWelfareEnter.setLayoutParams(mlps);
                    }
                }
            });

        }
    }

    /**
     * Wires each floating icon to a throttled click stream and subscribes to RxBus string events
     * that show or hide the icons. throttleFirst passes the first tap and drops further taps
     * within the window (1000 ms or 500 ms), so a double tap starts only one request. Only the
     * RxBus subscription is kept, so that onDestroyView can dispose of it.
     */
    public final void initListener() {
        // 联系客服
        RxView.clicks(fabService)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        GameContactHelper.openCustomerService(mActivity);
                    }
                });

        // 实名认证
        RxView.clicks(ivLimitWelfareCertification)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Logged-out users get no request. In both cases the icon is hidden after
                        // the tap.
                        if (UserManager.getInstance().isLoggedIn()) {
                            LoadingDialogUtil.show(mActivity);
                            GameApi.getInstance().getUserInfoEx(mActivity, new ApiCallback<JBeanUserEx>() {
                                @Override
                                public void onOk(JBeanUserEx bean) {
                                    LoadingDialogUtil.dismiss();
                                    BeanUserEx data = bean.getData();
                                    // A response without data is replaced by an empty BeanUserEx,
                                    // so the status check still runs. It reaches the dialog unless
                                    // that default status is 2.
                                    if (data == null) {
                                        data = new BeanUserEx();
                                    }

                                    if (data.getAuthStatus() == 2) { // 已认证用户不能参与活动
                                        // The toast is skipped if the activity was destroyed while
                                        // the request ran.
                                        if (!ActivityUtil.isDestroyed(mActivity)) {
                                            ToastUtil.show(mActivity, getString(R.string.authenticated_users_cannot_participate_in_activities));
                                        }
                                    } else {
                                        new CertificationCheckDialog(mActivity).show();
                                    }
                                }

                                @Override
                                public void onNg(int code, String msg) {
                                    LoadingDialogUtil.dismiss();
                                }
                            });
                        }
                        if (ivLimitWelfareCertification != null) {
                            ivLimitWelfareCertification.setVisibility(View.GONE);
                        }
                    }
                });

        // 首充优惠券领取
        RxView.clicks(ivFirstReceiveCoupon)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The icon is hidden before the request. requestFirstCoupon shows it again
                        // on failure or when the response has no data.
                        if (ivFirstReceiveCoupon != null) {
                            ivFirstReceiveCoupon.setVisibility(View.GONE);
                        }
                        requestFirstCoupon();
                    }
                });

        // 老用户回归
        RxView.clicks(ivUserRegression)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (UserManager.getInstance().isLoggedIn()) {
                            LoadingDialogUtil.show(mActivity);
                            GameApi.getInstance().checkRegressionV1(mActivity, new ApiCallback<JBeanUserRegression>() {
                                @Override
                                public void onOk(JBeanUserRegression bean) {
                                    LoadingDialogUtil.dismiss();
                                    JBeanUserRegression.DataBean data = bean.getData();
                                    // The come-back dialog appears only when the server marks the
                                    // user as returning. Otherwise the tap ends once the loading
                                    // dialog closes.
                                    if (data != null && data.isRegression()) {
                                        OldUserComeBackDialog oldUserComeBackDialog = new OldUserComeBackDialog(mActivity);
                                        oldUserComeBackDialog.initData(data);
                                        oldUserComeBackDialog.show();
                                    }
                                }

                                @Override
                                public void onNg(int code, String msg) {
                                    LoadingDialogUtil.dismiss();
                                }
                            });
                        }
                    }
                });

        // svip按钮
        RxView.clicks(ivSvipBtn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Logged-out users are sent to login instead of the recharge page.
                        if (!UserManager.getInstance().isLoggedIn()) {
                            LoginActivity.startForResult(mActivity);
                        } else {
                            JumpHelper.openVipRecharge(mActivity);
                        }
                    }
                });

        // Strings not listed below are ignored. This subscription lives until onDestroyView
        // disposes of it.
        busSubscription = RxBus.getDefault().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                if ("float_image_certification_show".equals(s)) { // 实名认证
                    if (ivLimitWelfareCertification != null) {
                        ivLimitWelfareCertification.setVisibility(View.VISIBLE);
                    }
                } else if ("float_image_certification_hide".equals(s)) {
                    if (ivLimitWelfareCertification != null) {
                        ivLimitWelfareCertification.setVisibility(View.GONE);
                    }
                } else if ("float_image_first_coupon_show".equals(s)) { // 首充优惠券
                    // On hidden channels the coupon icon stays hidden even when a show event
                    // arrives.
                    if (!ChannelVisibility.isHiddenChannel(mActivity) && ivFirstReceiveCoupon != null) {
                        ivFirstReceiveCoupon.setVisibility(View.VISIBLE);
                    }
                } else if ("float_image_first_coupon_hide".equals(s)) {
                    if (ivFirstReceiveCoupon != null) {
                        ivFirstReceiveCoupon.setVisibility(View.GONE);
                    }
                } else if ("float_image_user_regression_show".equals(s)) { // 老用户回归
                    if (ivUserRegression != null) {
                        ivUserRegression.setVisibility(View.VISIBLE);
                    }
                } else if ("float_image_user_regression_hide".equals(s)) {
                    if (ivUserRegression != null) {
                        ivUserRegression.setVisibility(View.GONE);
                    }
                } else if ("float_image_svip_show".equals(s)) {
                    if (ivSvipBtn != null) {
                        ivSvipBtn.setVisibility(View.VISIBLE);
                    }
                } else if ("float_image_svip_hide".equals(s)) {
                    if (ivSvipBtn != null) {
                        ivSvipBtn.setVisibility(View.GONE);
                    }

                }
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts here, since isAutoRefreshFirstTime returns false.
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        // Stops RxBus events before the views are released, so no show or hide event reaches them
        // afterwards.
        RxBus.dispose(busSubscription);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        String dataJson = PreferenceStore.getInstance().getMainHomeData();
        // On the first load, cached page-one JSON is bound at once so the list is not empty while
        // the network request runs. fromLoad is false, so the server time check is skipped for
        // this old data.
        if (firstLoad && !TextUtils.isEmpty(dataJson)) {
            try {
                JBeanHomePage jBeanHomePage = GsonHolder.getGson().fromJson(dataJson, JBeanHomePage.class);
                bindHomePage(jBeanHomePage, 1, false);
            } catch (Exception e) {
                // 缓存解析失败时忽略，继续从网络加载
            }
        }
        // A refresh always restarts at page one. A successful page-one bind moves page to 2 for
        // onLoadMore.
        page = 1;
        loadHomePage(page);
    }

    @Override
    public void onLoadMore() {
        // page stays 2 after the first load, so every load-more request asks for page two and
        // appends the result.
        loadHomePage(page);
    }

    /**
     * The page parameter shadows the field. It decides whether the response replaces the list (1)
     * or is appended to it (2).
     */
    public final void loadHomePage(final int page) {
        GameApi.getInstance().getIndexV2(mActivity, page, new ApiCallback<JBeanHomePage>() {
            @Override
            public void onOk(final JBeanHomePage jBeanHomePage) {
                // A response without data is reported to the list as an error with code 0.
                if (jBeanHomePage.getData() == null) {
                    recyclerView.onNg(0, "");
                    return;
                }
                if (page == 1) { // 第一页时缓存数据
                    // The whole response is stored as JSON, so the first onRefresh of a new
                    // instance can bind it before the network answers.
                    String json = GsonHolder.getGson().toJson(jBeanHomePage);
                    PreferenceStore.getInstance().setMainHomeData(json); // 保存首页推荐列表数据
                    // The success toast appears only on refreshes after the first network load.
                    if (!firstLoad) {
                        ToastUtil.show(mActivity, getString(R.string.refresh_succeeded));
                    }
                    firstLoad = false;

                    // The booking notice is delayed by 500 ms. isAdded guards against the fragment
                    // being detached in the meantime, because the notice calls getString.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            showSubscribeNotice(jBeanHomePage.getData().getFirstServiceAlert());
                        }
                    }, 500);
                }
                // Binding after toJson matters. bindHomePage inserts a tab-action row into this
                // same list, so saving afterwards would store that row, and the next cached bind
                // would insert it a second time.
                bindHomePage(jBeanHomePage, page, true);
            }

            @Override
            public void onNg(int code, String msg) {
                recyclerView.onNg(code, msg);
            }
        });
    }

    /**
     * Shared by the cache path (fromLoad false) and the network path. Page one replaces the list,
     * the banner and the header state; page two appends games and turns on the more-games tip. Any
     * other page value only makes the header visible.
     */
    public final void bindHomePage(JBeanHomePage jBeanHomePage, int page, boolean fromLoad) {
        if (header != null) {
            header.setVisibility(View.VISIBLE);
        }
        
        JBeanHomePage.DataBean data = jBeanHomePage.getData();

        if (page == 1) {
            // gameList becomes the response's own list, so rows inserted below also go into that
            // response object.
            gameList = data.getGameList();
            bannerList = data.getBanner();
            // The banner keeps its previous setup when the response has no banners.
            if (bannerList != null && !bannerList.isEmpty() && mBanner != null) {
                setupBanner(bannerList);
            }
            attachScrollListener();

            // insertTabAction puts one row holding the tab actions at the head of the list, but
            // only when there are any.
            insertTabAction(data, gameList, 0);

            // Only the first row with view type 2 gets its collect data bound.
            attachCollectByType(gameList, 2);

            homeAdapter.setItems(gameList);

            // The field page is moved to 2, not the parameter, so the next onLoadMore asks for
            // page two.
            this.page = 2;
            recyclerView.onOk(true, jBeanHomePage.getMsg());

            if (fromLoad) {
                // The server time check runs only for network data, because cached JSON carries an
                // old time.
                GameBoxUtils.checkTimeDifference(mActivity, jBeanHomePage.getTime());
            }
            // Extra index config is fetched after every page-one bind, including the cached one.
            loadIndexExtra();
        } else if (page == 2) {
            List<BeanCommon> moreGames = data.getGameList();
            // An empty or missing second page leaves the list unchanged, but the more-games tip is
            // still shown.
            if (moreGames != null && !moreGames.isEmpty()) {
                gameList.addAll(moreGames);

                // Only the newly added games are scanned: the first row of type 4 and the first
                // row of type 5 get their collect data.
                attachCollectByType(moreGames, 4);
                attachCollectByType(moreGames, 5);
            }
            homeAdapter.setItems(gameList);
            homeAdapter.setMoreGameTip(true);
            recyclerView.onOk(false, jBeanHomePage.getMsg());
        }
    }

    public final void loadIndexExtra() {
        // The stored value read here is passed as the request's last-visit-time argument.
        String lastVisitTime = PreferenceStore.getInstance().getIsVirtualPhone();
        GameApi.getInstance().getIndexExtra(mActivity, false, false, lastVisitTime, new ApiCallback<JBeanIndexExtra>() {
            @Override
            public void onOk(JBeanIndexExtra bean) {
                JBeanIndexExtra.DataBean data = bean.getData();
                if (data != null) {
                    // The response is applied to IndexConfig and ConfigManager before the one-time
                    // game jump is checked. A failed request changes nothing.
                    IndexConfig.getInstance().applyData(mActivity, data, false, true);
                    ConfigManager.getInstance().setConfigs(data.getConfigs());

                    handleJumpGame(data);
                }
            }

            @Override
            public void onNg(int code, String msg) {
            }
        });
    }

    /**
     * 处理跳转游戏
     */
    public final void handleJumpGame(JBeanIndexExtra.DataBean bean) {
        if (bean.getJumpGameBean() == null) {
            return;
        }
        // Only an isOpen value of 1 enables the jump.
        if (bean.getJumpGameBean().getIsOpen() != 1) {
            return;
        }
        String gameId = bean.getJumpGameBean().getGameId();
        if (isEmpty(gameId)) {
            return;
        }
        // The detail page opens only while the stored flag is set. The flag is cleared after the
        // first jump, so later responses with the same game do nothing.
        if (PreferenceStore.getInstance().isFirstJumpGameDetail()) {
            GameDetailActivity.start(mActivity, gameId, bean.getJumpGameBean().getClassId());
            PreferenceStore.getInstance().setFirstJumpGameDetail(false);
        }
    }

    public final void handleCouponList(List<JBeanFirstCoupon.CouponBean> couponList) {
        // Shows the first-charge ad through FirstCouponManager once coupon data has arrived.
        FirstCouponManager.getInstance().showFirstChargeAd(mActivity);
    }

    /**
     * Shows the booking launch notice only to logged-in users, only when the notice word is not
     * empty, and never in flavor 2.
     */
    public final void showSubscribeNotice(BeanHomeSubscribeGame serviceAlert) {
        if (serviceAlert == null) return;
        if (!UserManager.getInstance().isLoggedIn()) return;
        String noticeWord = serviceAlert.getNoticeWord();
        if (isEmpty(noticeWord)) return;
        // Flavor 2 (the official build) shows no notice, as on the home page.
        boolean shouldNotice = (PreferenceStore.getInstance().getFlavor() == 2);
        if (shouldNotice) return;

        // The dialog is built on the first call only and kept in subscribeDialog. Later calls
        // reuse it and show it only if it is not already showing, so repeated page-one loads never
        // stack two dialogs.
        if (subscribeDialog == null) {
            subscribeDialog = new CommonDialog(mActivity, true);
            subscribeDialog.setTitle(getString(R.string.booking_game_launch_notice));
            subscribeDialog.setMsg(noticeWord);
            subscribeDialog.setPositiveBtn(getString(R.string.view_now), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens MyGameTabActivity at tab index 3, but only if the user is still logged
                    // in when the button is tapped.
                    if (!UserManager.getInstance().isLoggedIn()) return;
                    MyGameTabActivity.start(mActivity, 3);
                }
            });
            subscribeDialog.setCancelBtn(getString(R.string.i_got_it), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        if (subscribeDialog != null && !subscribeDialog.isShowing()) {
            subscribeDialog.show();
        }
    }

    /**
     * Shows the refresh spinner, reloads page one and returns the list to the top. It scrolls
     * smoothly when the first row is already visible and jumps instantly otherwise, so a long list
     * does not animate through every row.
     */
    public void refresh() {
        refreshLayout.setRefreshing(true);
        page = 1;
        loadHomePage(page);
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            if (firstPosition == 0) {
                recyclerView.smoothScrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void backToTop() {
        if (recyclerView != null) {
            recyclerView.backToTop();
        }
    }

    /**
     * Turns a server color string into a top-to-bottom gradient from that color to fully
     * transparent. Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB; for example,
     * "#3366FF" gives the colors {0xFF3366FF, 0}. A string that parseColor rejects falls back to
     * sampling the banner image.
     */
    public final void applyBannerColor(JBeanIndexIndex.BannerBean bannerBean) {
        String titleColor = bannerBean.getColorValue();
        if (isEmpty(titleColor)) {
            return;
        }
        try {
            int color = Color.parseColor(titleColor);
            int[] colors = new int[]{color, 0x00000000};
            applyGradientBackground(bannerBean, colors);
        } catch (Exception e) {
            loadBannerImage(bannerBean);
        }
    }

    /**
     * Loads the banner's title image as a Bitmap. BannerBitmapTarget runs Palette on it and
     * PaletteColorListener ends in applyGradientBackground, so the background is updated
     * asynchronously.
     */
    public final void loadBannerImage(JBeanIndexIndex.BannerBean bannerBean) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        Glide.with(mActivity)
                .asBitmap()
                .load(bannerBean.getTitleimg())
                .apply(options)
                .into(new BannerBitmapTarget(this, bannerBean));
    }

    /**
     * Caches the gradient under the title image URL before showing it. The next
     * updateBannerBackground for that banner then uses the cache and skips the color parsing or
     * Palette work. The cache entry is kept even when ivBg is null.
     */
    public final void applyGradientBackground(JBeanIndexIndex.BannerBean bannerBean, int[] colors) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        drawableCache.put(bannerBean.getTitleimg(), gradientDrawable);
        if (ivBg != null) {
            ivBg.setBackgroundDrawable(gradientDrawable);
        }
    }

    @Override
    public void setOnScrollListener(ScrollListener l) {
        this.scrollListener = l;
    }

    /**
     * Returns MainActivity's first tab fragment only when it is a MainUpHomeFragment. Any other
     * host activity or tab type gives null.
     */
    public final MainUpHomeFragment getHomeTabFragment() {
        FragmentActivity activity = this.mActivity;
        if (activity instanceof MainActivity) {
            if (((MainActivity) activity).mTab1Fragment != null
                    && ((MainActivity) activity).mTab1Fragment instanceof MainUpHomeFragment) {
                return (MainUpHomeFragment) ((MainActivity) activity).mTab1Fragment;
            }
        }

        return null;
    }

    /**
     * Called on each page-one bind that has a non-empty banner list. It sets the adapter, sizes
     * the banner and the background, and paints the background for the chosen banner.
     */
    public final void setupBanner(final List<JBeanIndexIndex.BannerBean> list) {
        // 首次随机选取起始轮播图，之后依次切换
        if (random == null) {
            random = new Random();
        }
        // With 3 banners, an index of 1 moves to 2 and an index of 2 wraps to 0. If the new list
        // is shorter, any index that reaches its size also restarts at 0.
        if (bannerIndex == -1) {
            bannerIndex = random.nextInt(list.size());
        } else {
            bannerIndex += 1;
            if (bannerIndex >= list.size()) {
                bannerIndex = 0;
            }
        }

        mBanner.addBannerLifecycleObserver(this);
        BannerRecommendImageAdapter bannerAdapter = new BannerRecommendImageAdapter(getActivity(), list);
        //加载适配器
        mBanner.setAdapter(bannerAdapter);

        int[] size = DensityUtil.getScreenSize(mActivity);
        final int bannerWidth = size[0] - DensityUtil.dp2px(0);

        // Posted so the height is set after layout. The runnable reads bannerList and bannerIndex
        // when it runs, not when it is posted.
        mBanner.post(new Runnable() {
            @Override
            public void run() {
                mBanner.setGameHeight(bannerWidth, bannerList.get(bannerIndex).getScale());
            }
        });

        mBanner.addPageTransformer(new AlphaPageTransformer());
        mBanner.isAutoLoop(false);
        mBanner.setUserInputEnabled(false);
        mBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each selected page repaints the background from its own banner.
                updateBannerBackground(list.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Read now for the posted runnables below, which use the field topHeight.
        topHeight = getTopHeight();
        if (ivBg != null) {
            ivBg.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
                    // The background height is the width divided by the banner's scale, plus the
                    // top height, plus 10 dp. For example, a width of 1080 px, a scale of 2.0 and
                    // a top height of 200 px give 540 + 200 px + 10 dp.
                    params.height = (int) (bannerWidth / bannerList.get(bannerIndex).getScale()) + topHeight
                            + DensityUtil.dp2px(10.0F);
                    ivBg.setLayoutParams(params);
                }
            });
        }
        // banner顶部留出顶部栏的高度
        if (mBanner != null) {
            mBanner.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBanner.getLayoutParams();
                    params.setMargins(0, topHeight, 0, 0);
                    mBanner.setLayoutParams(params);
                }
            });
        }
        updateBannerBackground(list.get(bannerIndex));
        mBanner.setCurrentItem(bannerIndex + 1, false);
    }

    /**
     * Returns the index after the inserted row, or the same index when there are no tab actions.
     * For example, index 0 with actions puts the row first and returns 1.
     */
    public final int insertTabAction(JBeanHomePage.DataBean dataBean, List<BeanCommon> dataList, int index) {
        List<BeanAction> tabAction = dataBean.getTabAction();
        if (tabAction != null && !tabAction.isEmpty()) {
            BeanCommon beanCommon = new BeanCommon();
            beanCommon.setTabAction(tabAction);

            dataList.add(index, beanCommon);
            index++;
        }
        return index;
    }

    public final void attachScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Header progress is recomputed on scroll only while the fragment is shown.
                if (isShown()) {
                    setMainHeaderViewAlpha();
                }
            }
        });
    }

    @Override
    public void onShownChanged(boolean hiddenChanged, boolean isShown) {
        super.onShownChanged(hiddenChanged, isShown);
        if (mBanner != null) {
            RxBus.getDefault().post(new RecentDlSwitcher.ShownEvent(hiddenChanged));
        }
        if (hiddenChanged) {
            layoutBanner(false);
            checkFirstCouponStatus();
            updateSvipVisibility();
        }
    }

    /**
     * 根据登录和svip状态显示或隐藏svip按钮
     */
    public final void updateSvipVisibility() {
        // Logged-out users see the button, and tapping it leads to login. Logged-in users see it
        // only if they do not have SVIP.
        if (!UserManager.getInstance().isLoggedIn()) {
            if (ivSvipBtn != null) {
                ivSvipBtn.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (ivSvipBtn != null) {
            if (UserManager.getInstance().isSvip()) {
                ivSvipBtn.setVisibility(View.GONE);
            } else {
                ivSvipBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * bindHeader is true only on the call from onViewCreated. It attaches the header to the list
     * and gives the banner a default height from the screen width and scale 1.0 until setupBanner
     * sets the real one. topHeight is read inside the posted runnable, after the pending layout
     * pass.
     */
    public final void layoutBanner(boolean bindHeader) {
        if (header != null && bindHeader) {
            header.attachTo(recyclerView);
        }
        if (mBanner != null) {
            mBanner.post(new Runnable() {
                @Override
                public void run() {
                    topHeight = getTopHeight();
                    if (mBanner != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBanner.getLayoutParams();
                        params.setMargins(0, topHeight, 0, 0);
                        mBanner.setLayoutParams(params);
                    }
                    if (bindHeader) { // 初次布局时设置banner默认高度
                        int[] screenSize = DensityUtil.getScreenSize(mActivity);
                        mBanner.setGameHeight(screenSize[0], 1.0);
                    }
                }
            });
        }
    }

    /**
     * 更新上方背景
     */
    public final void updateBannerBackground(JBeanIndexIndex.BannerBean imgBean) {
        if (mBanner == null) {
            return;
        }
        // Does nothing while the banner is off screen. isShown is false if the banner or any of
        // its ancestors is not visible.
        if (!mBanner.isShown()) {
            return;
        }
        // Lookup order: the cached drawable first, then the server color, then colors sampled from
        // the title image.
        Drawable drawable = drawableCache.get(imgBean.getTitleimg());
        if (drawable != null) {
            ivBg.setBackgroundDrawable(drawable);
        } else {
            if (!isEmpty(imgBean.getColorValue())) {
                applyBannerColor(imgBean);
            } else {
                loadBannerImage(imgBean);
            }
        }
    }

    /**
     * 请求首冲优惠券
     */
    public final void requestFirstCoupon() {
        // A loading dialog covers the request and closes on both outcomes. Missing data or a
        // failed request shows the icon again, so the user can tap it to retry.
        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance().getFirstCoupon(mActivity, new ApiCallback<JBeanFirstCoupon>() {
            @Override
            public void onOk(JBeanFirstCoupon bean) {
                LoadingDialogUtil.dismiss();
                JBeanFirstCoupon.DataBean data = bean.getData();
                if (data != null) {
                    handleCouponList(data.getCoupon());
                } else {
                    if (ivFirstReceiveCoupon != null) {
                        ivFirstReceiveCoupon.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNg(int code, String msg) {
                if (ivFirstReceiveCoupon != null) {
                    ivFirstReceiveCoupon.setVisibility(View.VISIBLE);
                }
                LoadingDialogUtil.dismiss();
            }
        });
    }

    public final void checkFirstCouponStatus() {
        GameApi.getInstance().isFirstCouponReceived(mActivity, new ApiCallback<JBeanCouponFisrtReceive>() {
            @Override
            public void onOk(JBeanCouponFisrtReceive beanCouponFisrtReceive) {
                // A response without data is ignored.
                if (beanCouponFisrtReceive.getData() == null) return;
                boolean isReceive = beanCouponFisrtReceive.getData().isIsReceive();

                if (ivFirstReceiveCoupon != null) {
                    // The icon shows only when the coupon has not been received and the channel is
                    // not hidden. A failed request leaves the icon as it is.
                    if (!ChannelVisibility.isHiddenChannel(mActivity) && !isReceive) {
                        ivFirstReceiveCoupon.setVisibility(View.VISIBLE);
                    } else {
                        ivFirstReceiveCoupon.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNg(int code, String msg) {
            }
        });
    }

    /**
     * Binds collect data for the first non-null row of the given view type and then stops. For
     * example, view types [0, 2, 3, 2] with adType 2 bind only the row at position 1.
     */
    public final void attachCollectByType(List<BeanCommon> gameList, final int adType) {
        for (int i = 0; i < gameList.size(); i++) {
            BeanCommon beanCommon = gameList.get(i);
            if (beanCommon != null && beanCommon.getViewType() == adType) {
                attachCollect(beanCommon, adType);
                break;
            }
        }
    }

    /**
     * 将collect数据与viewType绑定
     */
    public final void attachCollect(BeanCommon parent, int viewType) {
        // Rows without collect data are left untouched.
        BeanHomeCollect beanCollect = parent.getCollect();
        if (beanCollect != null) {
            parent.setCollectAndViewType(beanCollect, viewType);
        }
    }

    @Override
    public void setMainHeaderViewAlpha() {
        if (recyclerView == null || scrollListener == null) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();

        // Once the header row has left the screen, progress is reported as fully scrolled.
        if (firstPosition != 0) {
            scrollListener.onScroll(1.0f, 0);
            return;
        }

        // A header that has not been measured yet reports nothing.
        if (header == null || header.getHeight() <= 0) {
            return;
        }

        int height = header.getHeight();
        // The header moves up with the list, so its negative y is the distance scrolled.
        float scrollY = -header.getY();

        if (height <= 0) {
            return;
        }

        if (scrollY > height) {
            scrollListener.onScroll(1.0f, 0);
        } else {
            // Offsets under 5 px count as 0, so tiny offsets at the top still read as unscrolled.
            // For example, a header height of 400 and a y of -100 give progress 0.25.
            float dis = scrollY < 5 ? 0 : scrollY;
            float progress = (1.0f * dis / height);
            scrollListener.onScroll(progress, 0);
        }
    }
}
