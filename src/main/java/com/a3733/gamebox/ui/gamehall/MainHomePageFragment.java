/*
 * Builds the home page. On refresh, page-1 JSON cached in PreferenceStore is rendered first; the
 * network result for page 1 then replaces it and is cached again, and page 2 appends more games
 * plus foot and category rows. Page 1 rendering also sets up the banner, whose selected page
 * colors the ivBg backdrop with a cached gradient, taken from a server color or from Palette
 * extraction through BannerPaletteTarget. Scrolling fades the search bar and swaps its icons
 * between white and gray. Floating buttons and RxBus string events toggle promo entries, and
 * helpers in this package reach base class fields through activityOf and recyclerViewOf.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;
import util.ActivityUtil;
import util.GsonHolder;
import util.LoadingDialogUtil;
import util.ToastUtil;

import app.account.ConfigManager;
import app.account.IndexConfig;
import app.account.PreferenceStore;
import app.account.UserManager;

import app.api.ApiCallback;
import app.api.ApiConfig;
import app.api.GameApi;

import app.promo.ChannelVisibility;
import app.promo.GameBoxUtils;
import app.promo.GameContactHelper;
import app.promo.FirstCouponManager;
import promo.SearchHintUtils;
import app.promo.StartupPromoManager;

import bus.RxBus;

import butterknife.BindView;

import cn.luhaoming.libraries.widget.HMRecyclerView;
import cn.luhaoming.libraries.widget.RecyclerViewHeader;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.homepage.BannerImageAdapter;
import com.a3733.gamebox.adapter.homepage.MainHomeAdapter;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.BeanCommon;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanUserEx;
import com.a3733.gamebox.bean.JBeanCouponFisrtReceive;
import com.a3733.gamebox.bean.JBeanFirstCoupon;
import com.a3733.gamebox.bean.JBeanIndexExtra;
import com.a3733.gamebox.bean.JBeanIndexIndex;
import com.a3733.gamebox.bean.JBeanUserEx;
import com.a3733.gamebox.bean.JBeanUserRegression;
import com.a3733.gamebox.bean.homepage.BeanHomeCollect;
import com.a3733.gamebox.bean.homepage.BeanHomeFoot;
import com.a3733.gamebox.bean.homepage.BeanHomeGameCate;
import com.a3733.gamebox.bean.homepage.BeanHomeRebate;
import com.a3733.gamebox.bean.homepage.BeanHomeSubscribeGame;
import com.a3733.gamebox.bean.homepage.JBeanHomePage;
import com.a3733.gamebox.download.DownloadBadgeView;
import com.a3733.gamebox.download.DownloadInstallHelper;
import com.a3733.gamebox.ui.BaseRecyclerFragment;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.etc.QRCodeActivity;
import com.a3733.gamebox.ui.game.SearchActivity;
import com.a3733.gamebox.ui.manage.AppManagerActivity;
import com.a3733.gamebox.ui.user.MessageCenterActivity;
import com.a3733.gamebox.ui.user.MyGameTabActivity;
import com.a3733.gamebox.widget.AutoHeightBanner;
import com.a3733.gamebox.widget.RecentDlSwitcher;
import com.a3733.gamebox.widget.dialog.CertificationCheckDialog;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.a3733.gamebox.widget.dialog.IndexSVIPDialog;
import com.a3733.gamebox.widget.dialog.OldUserComeBackDialog;
import com.a3733.gamebox.widget.guideview.CouponGuideView;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.transformer.AlphaPageTransformer;


import com.bumptech.glide.request.RequestOptions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * gameList is the same list instance handed to the adapter, so page-2 rows are appended to it and
 * setItems is called again with it.
 */
@Deprecated
public class MainHomePageFragment extends BaseRecyclerFragment {

    /**
     * Banners from the last page-1 render that had banners; setupBanner reads the scale of the
     * first entry from this field.
     */
    public List<JBeanIndexIndex.BannerBean> banners;
    public List<BeanCommon> gameList = new ArrayList<>();
    public MainHomeAdapter adapter;

    @BindView(R.id.rootLayout)
    FrameLayout rootLayout;
    @BindView(R.id.header)
    RecyclerViewHeader header;
    @BindView(R.id.banner)
    AutoHeightBanner mBanner;
    @BindView(R.id.llWelfareEnter)
    LinearLayout llWelfareEnter;

    @BindView(R.id.rlSearch)
    RelativeLayout rlSearch;
    @BindView(R.id.btnSearch)
    AppCompatTextView btnSearch;
    // 浮动客服按钮
    @BindView(R.id.fabService)
    View fabService;
    @BindView(R.id.ivFirstReceiveCoupon)
    ImageView ivFirstReceiveCoupon;
    @BindView(R.id.ivLimitWelfareCertification)
    ImageView ivLimitWelfareCertification;
    @BindView(R.id.ivUserRegression)
    ImageView ivUserRegression;
    @BindView(R.id.ivSvip)
    ImageView ivSvipBtn;

    @BindView(R.id.ivQrCode)
    ImageView ivQrCode;
    @BindView(R.id.ivMessageCenter)
    ImageView ivMessageCenter;

    @BindView(R.id.downloadBadgeView)
    DownloadBadgeView downloadBadgeView;

    @BindView(R.id.redMessagePoint)
    View redMessagePoint;
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.ivSearchBg)
    ImageView ivSearchBg;

    /**
     * Zero serves both as the gradient's end color (ARGB 0, fully transparent) and as the search
     * bar alpha applied on each page-1 render.
     */
    private static final int PALETTE_GRADIENT_ALPHA = 0;   //提取色透明度
    /**
     * Stays true until the first successful page-1 network response. While it is true, onRefresh
     * renders the stored JSON first. After it turns false, each later page-1 success shows a
     * "refresh succeeded" toast.
     */
    public boolean cacheEnabled = true; //缓存是否启用
    /**
     * RxBus string-event subscription created in initListener and disposed in onDestroyView.
     */
    public Disposable subscription;
    /**
     * Gradient backgrounds keyed by banner title image URL. applyGradient fills it, so returning
     * to a banner page skips color parsing and Palette work.
     */
    public Map<String, Drawable> drawableCache = new HashMap<>();

    /**
     * Tracks which icon set the search bar shows. updateSearchStyle redraws only when this flag
     * changes. It starts true to match the white download icon set in onViewCreated.
     */
    public boolean whiteIconMode = true; // 白色图标模式

    @BindView(R.id.viewSearch)
    View viewSearch;

    private static final String ARG_TRANS_STATUS_BAR = "trans_status_bar";

    // 弹窗防重复显示标记
    public boolean guideShown = false;


    /**
     * The flag travels in the fragment arguments, so it is kept when the system recreates the
     * fragment.
     */
    public static MainHomePageFragment newInstance(boolean transStatusBar) {
        MainHomePageFragment fragment = new MainHomePageFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_TRANS_STATUS_BAR, transStatusBar);
        fragment.setArguments(args);
        return fragment;
    }

    // 供同包辅助类访问基类字段
    public static FragmentActivity activityOf(MainHomePageFragment fragment) {
        return fragment.mActivity;
    }

    /**
     * Lets the coupon guide helpers scroll and measure the base class list.
     */
    public static HMRecyclerView recyclerViewOf(MainHomePageFragment fragment) {
        return fragment.recyclerView;
    }

    /**
     * Re-applies the bean's own collect data under the given view type. Beans without collect data
     * are left untouched.
     */
    public final void setCollectViewType(BeanCommon bean, int viewType) {
        BeanHomeCollect collect = bean.getCollect();
        if (collect != null) {
            bean.setCollectAndViewType(collect, viewType);
        }
    }

    /**
     * Appends one row that wraps the whole foot list, or nothing when the list is null or empty.
     * renderHomePage calls it only for page 2.
     */
    public final void addFootItem(JBeanHomePage.DataBean dataBean, List<BeanCommon> gameList) {
        List<BeanHomeFoot> footList = dataBean.getFootList();
        if (footList == null || footList.isEmpty()) {
            return;
        }
        BeanCommon bean = new BeanCommon();
        bean.setFootList(footList);
        gameList.add(bean);
    }

    /**
     * Appends one row holding the game category block after the foot row. It is skipped when the
     * block is absent.
     */
    public final void addGameCateItem(JBeanHomePage.DataBean dataBean, List<BeanCommon> gameList) {
        BeanHomeGameCate cate = dataBean.getGameCate();
        if (cate == null) {
            return;
        }
        BeanCommon bean = new BeanCommon();
        bean.setGameCate(cate);
        gameList.add(bean);
    }

    /**
     * Called on every page-1 render. The listener ties banner autoplay to banner visibility and
     * recomputes the search bar fade on both state changes and scroll deltas.
     */
    public final void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Banner 可见时轮播，不可见时停止
                if (mBanner != null) {
                    if (mBanner.isShown()) {
                        mBanner.start();
                    } else {
                        mBanner.stop();
                    }
                }
                setSearchViewAlpha();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                setSearchViewAlpha();
            }
        });
    }

    /**
     * Inserts one rebate row at pos and returns the next insert position, or returns pos unchanged
     * when there are no rebates. Example: with rebates and pos 0, the row goes to index 0 and 1 is
     * returned, so the tab action row lands right after it.
     */
    public final int addRebateItems(JBeanHomePage.DataBean data, List<BeanCommon> gameList, int pos) {
        List<BeanHomeRebate> rebateList = data.getRebate();
        if (rebateList == null || rebateList.isEmpty()) {
            return pos;
        }
        BeanCommon bean = new BeanCommon();
        bean.setRebateAndViewType(rebateList);
        gameList.add(pos, bean);
        pos++;
        return pos;
    }

    /**
     * Follows the same insert-and-advance contract as addRebateItems. renderHomePage ignores the
     * returned position because nothing is inserted after this row.
     */
    public final int addTabActionItems(JBeanHomePage.DataBean data, List<BeanCommon> gameList, int pos) {
        // 功能区域
        List<BeanAction> tabAction = data.getTabAction();
        if (tabAction == null || tabAction.isEmpty()) {
            return pos;
        }

        BeanCommon actionItem = new BeanCommon();
        actionItem.setTabAction(tabAction);
        gameList.add(pos, actionItem);
        pos++;
        return pos;
    }

    public final void updateSvipButton() {
        // 未登录时显示SVIP按钮，已登录且已是SVIP时隐藏
        if (!UserManager.getInstance().isLoggedIn()) {
            ivSvipBtn.setVisibility(View.VISIBLE);
            return;
        }
        if (ivSvipBtn != null) {
            ivSvipBtn.setVisibility(UserManager.getInstance().isSvip() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Updates only the first bean whose view type matches, and skips null entries. Example: with
     * types [1, 2, 2] and viewType 2, only index 1 has its collect data re-applied.
     */
    public final void updateCollectByType(List<BeanCommon> gameList, int viewType) {
        for (int i = 0; i < gameList.size(); i++) {
            BeanCommon bean = gameList.get(i);
            if (bean == null) {
                continue;
            }
            if (bean.getViewType() == viewType) {
                setCollectViewType(bean, viewType);
                break;
            }
        }
    }

    /**
     * Starts a download for each game through DownloadInstallHelper, subject to its network check.
     * Any exception ends the loop and is only printed.
     */
    public final void addGamesToDownloads(List<BeanGame> gameList) {
        try {
            if (gameList != null && gameList.size() > 0) {
                for (BeanGame beanGame : gameList) {
                    DownloadInstallHelper.getInstance().downloadGameIfNetworkOk(mActivity, beanGame);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View parentView, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(parentView, container, savedInstanceState);
        // 主页状态栏沉浸
        ActivityUtil.setTransparentStatusBar(mActivity, true);
        // 按状态栏高度设置占位高度
        int statusBarHeight = DensityUtil.getStatusBarHeight(getResources());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.height = statusBarHeight;
        if (viewSearch != null) {
            viewSearch.setLayoutParams(params);
        }

        // The white download icon matches the initial value of whiteIconMode.
        downloadBadgeView.setIcon(R.mipmap.ic_toolbar_download_white_48px);

        adapter = new MainHomeAdapter(mActivity);
        adapter.setFloatingBtn(ivUserRegression, ivLimitWelfareCertification, ivFirstReceiveCoupon, ivSvipBtn);
        recyclerView.setAdapter(adapter);
        recyclerView.setAutoScrollToTop(false);

        attachHeader();
        adjustWelfareMargin();
        initListener();
    }

    /**
     * Each click stream is throttled, so repeated taps within the window fire once: the regression
     * and SVIP buttons use 500 ms, the rest 1000 ms. Only the RxBus subscription is kept in a
     * field, for disposal in onDestroyView.
     */
    public final void initListener() {
        // 浮动客服按钮点击联系客服
        RxView.clicks(fabService)
                // 防呆1s
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        GameContactHelper.openCustomerService(mActivity);
                    }
                });
        // 搜索关键词按钮
        RxView.clicks(btnSearch).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                SearchActivity.start(mActivity, btnSearch);
            }
        });

        // 下载管理图标
        RxView.clicks(downloadBadgeView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // 跳转应用管理页面
                ActivityUtil.startActivity(mActivity, AppManagerActivity.class);
            }
        });
        // 消息中心图标
        RxView.clicks(ivMessageCenter).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.startForResult(mActivity);
                    return;
                }
                MessageCenterActivity.start(mActivity, true);
            }
        });
        // 二维码图标
        RxView.clicks(ivQrCode).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                QRCodeActivity.start(mActivity);
            }
        });
        // 浮动广告图标：实名礼包
        RxView.clicks(ivLimitWelfareCertification).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // For logged-in users the auth status is fetched. Status 2 only shows the "already
                // verified users cannot join" toast; any other status opens the certification
                // dialog.
                if (UserManager.getInstance().isLoggedIn()) {
                    LoadingDialogUtil.show(mActivity);
                    GameApi.getInstance().getUserInfoEx(mActivity, new ApiCallback<JBeanUserEx>() {
                        @Override
                        public void onOk(JBeanUserEx bean) {
                            LoadingDialogUtil.dismiss();
                            BeanUserEx userEx = bean.getData();
                            // A missing data object is replaced by an empty BeanUserEx, so the
                            // status check below still runs.
                            if (userEx == null) {
                                userEx = new BeanUserEx();
                            }
                            if (userEx.getAuthStatus() == 2) {
                                ToastUtil.show(mActivity, "已认证的用户无法参与活动哦~");
                            } else {
                                new CertificationCheckDialog(mActivity).show();
                            }
                        }

                        @Override
                        public void onNg(int code, String message) {
                            LoadingDialogUtil.dismiss();
                        }
                    });
                }
                // The icon is hidden on every tap, whether or not the user is logged in, and
                // before the async reply arrives.
                ivLimitWelfareCertification.setVisibility(View.GONE);
            }
        });

        // 浮动广告图标：首充
        RxView.clicks(ivFirstReceiveCoupon).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Hidden right away; requestFirstCoupon shows it again when the request fails or
                // returns no data.
                ivFirstReceiveCoupon.setVisibility(View.GONE);
                requestFirstCoupon();
            }
        });

        // 老用户回归图标点击事件
        RxView.clicks(ivUserRegression).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Taps from logged-out users do nothing. The dialog opens only when the server
                // marks the user as returning.
                if (UserManager.getInstance().isLoggedIn()) {
                    LoadingDialogUtil.show(mActivity);
                    GameApi.getInstance().checkRegressionV1(mActivity, new ApiCallback<JBeanUserRegression>() {
                        @Override
                        public void onOk(JBeanUserRegression bean) {
                            LoadingDialogUtil.dismiss();
                            JBeanUserRegression.DataBean data = bean.getData();
                            if (data != null && data.isRegression()) {
                                OldUserComeBackDialog dialog = new OldUserComeBackDialog(mActivity);
                                dialog.initData(data);
                                dialog.show();
                            }
                        }

                        @Override
                        public void onNg(int code, String message) {
                            LoadingDialogUtil.dismiss();
                        }
                    });
                }
            }
        });
        // SVIP按钮点击事件
        RxView.clicks(ivSvipBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                showIndexSvipDialog();
            }
        });
        // Each show/hide event pair toggles one floating entry. The first-coupon show event is
        // ignored on hidden channels, the same rule refreshFirstReceiveCoupon applies.
        subscription = RxBus.getDefault().toObservable(String.class).subscribe(
                new Consumer<String>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                        if ("float_image_certification_show".equals(s)) {
                            if (ivLimitWelfareCertification == null) return;
                            ivLimitWelfareCertification.setVisibility(View.VISIBLE);
                        } else if ("float_image_certification_hide".equals(s)) {
                            if (ivLimitWelfareCertification == null) return;
                            ivLimitWelfareCertification.setVisibility(View.GONE);
                        } else if ("float_image_first_coupon_show".equals(s)) {
                            if (ChannelVisibility.isHiddenChannel(mActivity)) {
                                return;
                            }
                            if (ivFirstReceiveCoupon == null) return;
                            ivFirstReceiveCoupon.setVisibility(View.VISIBLE);
                        } else if ("float_image_first_coupon_hide".equals(s)) {
                            if (ivFirstReceiveCoupon == null) return;
                            ivFirstReceiveCoupon.setVisibility(View.GONE);
                        } else if ("float_image_user_regression_show".equals(s)) {
                            if (ivUserRegression == null) return;
                            ivUserRegression.setVisibility(View.VISIBLE);
                        } else if ("float_image_user_regression_hide".equals(s)) {
                            if (ivUserRegression == null) return;
                            ivUserRegression.setVisibility(View.GONE);
                        } else if ("float_image_svip_show".equals(s)) {
                            // 显示SVIP按钮
                            if (ivSvipBtn == null) return;
                            ivSvipBtn.setVisibility(View.VISIBLE);
                        } else if ("float_image_svip_hide".equals(s)) {
                            // 隐藏SVIP按钮
                            if (ivSvipBtn == null) return;
                            ivSvipBtn.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Shows a loading dialog and fetches the first-charge coupons. On success with data it
     * delegates to onCouponsReceived; otherwise it restores the floating entry that the click
     * handler hid.
     */
    public final void requestFirstCoupon() {
        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance().getFirstCoupon(mActivity, new ApiCallback<JBeanFirstCoupon>() {
            @Override
            public void onOk(JBeanFirstCoupon bean) {
                LoadingDialogUtil.dismiss();

                JBeanFirstCoupon.DataBean data = bean.getData();
                if (data != null) {
                    List<JBeanFirstCoupon.CouponBean> coupons = data.getCoupon();
                    onCouponsReceived(coupons);
                } else {
                    ivFirstReceiveCoupon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNg(int code, String message) {
                ivFirstReceiveCoupon.setVisibility(View.VISIBLE);
                LoadingDialogUtil.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_home_page;
    }

    @Override
    public void initData() {

    }

    /**
     * The first load is started from onActivityCreated, which calls onRefresh.
     */
    @Override
    public boolean isAutoRefreshFirstTime() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        // The subscription is disposed before the base class tears down the view, so events stop
        // toggling the bound views.
        RxBus.dispose(subscription);
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        // page is set to 2 by each page-1 render, and renderHomePage acts only on pages 1 and 2.
        requestHomePage(page);
    }

    @Override
    public void onRefresh() {
        // 优先加载缓存
        String json = PreferenceStore.getInstance().getMainHomeData();
        // Cached JSON is rendered with needApplyData false, so the server time check runs only for
        // fresh data. After the first network success cacheEnabled is false and the cache is
        // skipped.
        if (cacheEnabled && !TextUtils.isEmpty(json)) {
            try {
                JBeanHomePage jBeanHomePage = GsonHolder.getGson().fromJson(json, JBeanHomePage.class);
                renderHomePage(jBeanHomePage, 1, false);
            } catch (Exception e) {
                // 缓存解析失败，忽略异常，继续网络请求
            }
        }

        page = 1;
        requestHomePage(1);
    }

    /**
     * A response without data ends loading through recyclerView.onNg with code 0. For page 1, the
     * whole response is cached as JSON, cacheEnabled is cleared and the subscribe dialog is
     * scheduled. Both pages then go to renderHomePage with needApplyData true.
     */
    public final void requestHomePage(final int pageNum) {
        String isVirtualPhone = PreferenceStore.getInstance().getIsVirtualPhone();

        GameApi.getInstance().getIndexNew(mActivity, isVirtualPhone, pageNum, new ApiCallback<JBeanHomePage>() {
            @Override
            public void onOk(JBeanHomePage jBeanHomePage) {
                JBeanHomePage.DataBean data = jBeanHomePage.getData();
                if (data == null) {
                    recyclerView.onNg(0, "");
                    return;
                }

                if (pageNum == 1) {
                    // 保存第一页缓存数据
                    String json = GsonHolder.getGson().toJson(jBeanHomePage);
                    PreferenceStore.getInstance().setMainHomeData(json);
                    if (!cacheEnabled) {
                        ToastUtil.show(mActivity, "刷新成功");
                    }
                    cacheEnabled = false;

                    // The dialog runs 500 ms later, so renderHomePage below finishes first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSubscribeDialog(jBeanHomePage.getData().getFirstServiceAlert());
                        }
                    }, 500);
                }

                // 渲染页面
                renderHomePage(jBeanHomePage, pageNum, true);
            }

            @Override
            public void onNg(int code, String msg) {
                recyclerView.onNg(code, msg);
            }
        });
    }

    /**
     * Called after every page-1 render, cached or fresh, so a refresh that has cached data
     * triggers it twice. On success it stores the data in IndexConfig and ConfigManager; failures
     * are ignored.
     */
    public final void requestIndexExtra() {
        String isVirtualPhone = PreferenceStore.getInstance().getIsVirtualPhone();
        GameApi.getInstance().getIndexExtra(mActivity, false, false, isVirtualPhone, new ApiCallback<JBeanIndexExtra>() {
            @Override
            public void onOk(JBeanIndexExtra jBeanIndexExtra) {
                JBeanIndexExtra.DataBean data = jBeanIndexExtra.getData();
                if (data != null) {
                    IndexConfig.getInstance().applyData(mActivity, data, false, true);
                    ConfigManager.getInstance().saveConfigs(data.getConfigs());
                }
            }

            @Override
            public void onNg(int code, String msg) {
            }
        });
    }

    /**
     * Page 1 replaces gameList with the server list and inserts the rebate row, then the tab
     * action row, at the top. It re-applies the collect data of the first type-2 bean, hands the
     * list to the adapter and sets page to 2. Page 2 appends the new games, updates the first
     * type-4 and type-5 beans among them, adds the foot and category rows and turns on the
     * more-games tip. Any other page number only makes the header visible.
     */
    public final void renderHomePage(JBeanHomePage jBeanHomePage, int pageNum, boolean needApplyData) {
        if (header != null) {
            header.setVisibility(View.VISIBLE);
        }
        JBeanHomePage.DataBean data = jBeanHomePage.getData();
        if (pageNum == 1) {
            // Resets the search bar to fully transparent with white icons, to match a list showing
            // its top.
            updateSearchStyle(PALETTE_GRADIENT_ALPHA);
            gameList = data.getGameList();
            if (gameList == null) {
                gameList = new ArrayList<>();
            }
            this.banners = data.getBanner();
            // The banner is set up again only when the new list has entries; otherwise it keeps
            // its earlier adapter.
            if (banners != null && !banners.isEmpty() && (mBanner != null)) {
                setupBanner(this.banners);
            }
            setupScrollListener();

            int pos = 0;
            pos = addRebateItems(data, gameList, pos);
            // 功能区域
            addTabActionItems(data, gameList, pos);
            updateCollectByType(gameList, 2);

            adapter.setItems(gameList);

            page = 2;
            recyclerView.onOk(true, jBeanHomePage.getMsg());

            if (needApplyData) {
                // Only fresh network data feeds the server time check, because a cached response
                // carries the time from when it was stored.
                GameBoxUtils.checkTimeDifference(mActivity, jBeanHomePage.getTime());
            }

            requestIndexExtra();
        } else if (pageNum == 2) {
            List<BeanCommon> items = data.getGameList();
            if (items != null && !items.isEmpty()) {
                // New items go into the list the adapter already holds, and setItems is then
                // called again with that list.
                gameList.addAll(items);
                updateCollectByType(items, 4);
                updateCollectByType(items, 5);
            }
            addFootItem(data, gameList);
            addGameCateItem(data, gameList);
            adapter.setItems(gameList);
            adapter.setMoreGameTip(true);

            recyclerView.onOk(false, jBeanHomePage.getMsg());
        }
    }

    /**
     * Sets the banner adapter and sizes the banner from the screen width minus 56 dp and the first
     * banner's scale. It adds gallery and alpha page effects, ties page changes to the backdrop
     * color and colors the backdrop for the first banner.
     */
    public final void setupBanner(List<JBeanIndexIndex.BannerBean> banners) {
        // 添加Banner生命周期观察者
        mBanner.addBannerLifecycleObserver(this);
        BannerImageAdapter adapter = new BannerImageAdapter(getActivity(), banners);
        mBanner.setAdapter(adapter);
        // 屏幕宽度减去两侧间距
        int width = DensityUtil.getScreenSize(mActivity)[0] - DensityUtil.dp2px(56);
        // Example: a 1080 px wide screen at 3x density gives 1080 - 168 = 912 px. With scale 2.0,
        // the backdrop code below treats the banner as 456 px tall.
        mBanner.setHeight(width, this.banners.get(0).getScale());

        // 画廊效果
        mBanner.setBannerGalleryEffect(18, 10);
        // 设置透明度
        AlphaPageTransformer transformer = new AlphaPageTransformer();
        mBanner.addPageTransformer(transformer);
        mBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Indexes the list passed to this call, not the banners field.
                JBeanIndexIndex.BannerBean bannerBean = banners.get(position);
                updateBannerBackground(bannerBean); //改变背景图颜色
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 动态设置 ivBg（背景图）的高度
        if (ivBg != null && rlSearch != null) {
            ivBg.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = ivBg.getLayoutParams();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                    // Backdrop height is banner height (width / scale) + search row height + 10
                    // dp. Example: width 912, scale 2.0, search row 150 px and 10 dp = 30 px give
                    // 456 + 150 + 30 = 636 px. It is posted so that rlSearch's measured height is
                    // read.
                    layoutParams.height = (int) (width / MainHomePageFragment.this.banners.get(0).getScale()) + rlSearch.getHeight() + DensityUtil.dp2px(10.0F);
                    ivBg.setLayoutParams(layoutParams);
                }
            });
        }
        // 调整 mBanner 的上边距
        if (mBanner != null && rlSearch != null) {
            // Sets the same top margin that attachHeader sets, again after the banner is
            // configured.
            mBanner.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = mBanner.getLayoutParams();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                    layoutParams.setMargins(0, rlSearch.getHeight(), 0, 0);
                    mBanner.setLayoutParams(layoutParams);
                }
            });
        }

        // 设置 背景图颜色
        JBeanIndexIndex.BannerBean bannerBean = banners.get(0);
        // The first banner is colored directly, because onPageSelected has not fired for it yet.
        updateBannerBackground(bannerBean);
    }

    public final void onCouponsReceived(List<JBeanFirstCoupon.CouponBean> coupons) {
        // The coupon list is not read; FirstCouponManager shows the first-charge ad for the
        // activity.
        FirstCouponManager.getInstance().showFirstChargeAd(mActivity);
    }

    //首页SVIP入口弹窗
    public final void showIndexSvipDialog() {
        IndexSVIPDialog svipDialog = new IndexSVIPDialog(mActivity);
        svipDialog.show();
    }

    //新游上线通知弹窗
    public CommonDialog subscribeDialog;

    /**
     * Shows the new-game notice only to logged-in users, only when the notice text is not empty
     * and only when the flavor is not 2. The dialog is built once and reused, so later calls keep
     * the first notice text and only show it again when it is not already visible.
     */
    public final void showSubscribeDialog(BeanHomeSubscribeGame firstServiceAlert) {
        if (firstServiceAlert == null) {
            return;
        }
        // 未登录不弹
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        String noticeWord = firstServiceAlert.getNoticeWord();
        // 无通知内容不弹
        if (isEmpty(noticeWord)) {
            return;
        }
        boolean isOfficial = PreferenceStore.getInstance().getFlavor() == 2;
        if (isOfficial) {
            return;
        }

        if (subscribeDialog == null) {
            subscribeDialog = new CommonDialog(mActivity, true);
            subscribeDialog.setTitle("预约游戏上线通知！");
            subscribeDialog.setMsg(noticeWord);
            subscribeDialog.setPositiveBtn("立即查看", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked again at click time, since the dialog can stay open while
                    // the login state changes.
                    if (UserManager.getInstance().isLoggedIn()) {
                        MyGameTabActivity.start(mActivity, 3);
                    }
                }
            });
            subscribeDialog.setCancelBtn("我知道了", new View.OnClickListener() {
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
     * HomeCouponGuideCallback.onDismiss sets guideShown, so once the guide has been dismissed
     * later calls return here.
     */
    public final void showCouponGuide() {
        // 本次进入app已经展示过，后续不再展示
        if (guideShown) {
            return;
        }

        CouponGuideView.getInstance().show(mActivity, new HomeCouponGuideCallback(this));
    }

    /**
     * 刷新首充入口状态
     */
    public final void refreshFirstReceiveCoupon() {
        GameApi.getInstance().isFirstCouponReceived(mActivity, new ApiCallback<JBeanCouponFisrtReceive>() {
            @Override
            public void onOk(JBeanCouponFisrtReceive bean) {
                // A response without data is ignored.
                if (bean.getData() == null) {
                    return;
                }
                boolean isReceive = bean.getData().isIsReceive();
                boolean hasReceived = isReceive;
                // The entry is hidden on hidden channels or once the coupon has been received, and
                // shown otherwise.
                if (ChannelVisibility.isHiddenChannel(mActivity) || hasReceived) {
                    ivFirstReceiveCoupon.setVisibility(View.GONE);
                } else {
                    ivFirstReceiveCoupon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNg(int code, String msg) {
                // 失败时不处理
            }
        });
    }

    /**
     * Attaches the header to the list. After layout, it gives the header a 6 dp bottom margin and
     * moves the banner down by the measured search row height.
     */
    public final void attachHeader() {
        // 绑定顶部header
        if (header != null) {
            header.attachTo(recyclerView);
            header.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = header.getLayoutParams();
                    FrameLayout.LayoutParams headerParams = (FrameLayout.LayoutParams) params;
                    headerParams.bottomMargin = DensityUtil.dp2px(6.0F);
                    header.setLayoutParams(headerParams);
                }
            });
        }
        if (rlSearch != null && mBanner != null) {
            rlSearch.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = mBanner.getLayoutParams();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                    layoutParams.setMargins(0, rlSearch.getHeight(), 0, 0);
                    mBanner.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * After layout, places the welfare entry 10 dp from the right and bottom edges of its frame.
     */
    public final void adjustWelfareMargin() {
        if (llWelfareEnter != null) {
            llWelfareEnter.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = llWelfareEnter.getLayoutParams();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
                    layoutParams.setMargins(0, 0, DensityUtil.dp2px(10.0F), DensityUtil.dp2px(10.0F));
                    llWelfareEnter.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Alpha is 1 once the first item is off screen or the header has scrolled past its own height.
     * Otherwise it is the scroll offset divided by the header height, with offsets under 5 px
     * counted as 0. Example: a 400 px header scrolled 100 px gives 0.25 (white icons); scrolled
     * 300 px gives 0.75 (gray icons).
     */
    public final void setSearchViewAlpha() {
        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() != 0) {
            updateSearchStyle(1);
        } else {
            if (header != null) {
                // 顶部BannerView高度值
                int topViewHeight = header.getHeight();
                // 顶部BannerView在滚动的过程中,Y的负值越来越大
                float topViewPositionY = -header.getY();
                // A header that has not been laid out has height 0, and returning here avoids
                // dividing by it.
                if (topViewHeight <= 0) return;
                if (topViewPositionY > topViewHeight) {
                    // 顶部BannerView已经全部滚动消失
                    updateSearchStyle(1);
                } else {
                    // 顶部BannerView混合透明度
                    float alpha = 1f * (topViewPositionY < 5 ? 0 : topViewPositionY) / topViewHeight;
                    updateSearchStyle(alpha);
                }
            }
        }
    }

    /**
     * Acts only while the banner is on screen. A cached gradient for the title image is reused.
     * Otherwise a banner without a color value gets its color from the image through Palette, and
     * one with a color value gets a parsed gradient.
     */
    public final void updateBannerBackground(JBeanIndexIndex.BannerBean bean) {
        if (mBanner == null || !mBanner.isShown()) return;
        //先查缓存
        Drawable cachedDrawable = drawableCache.get(bean.getTitleimg());
        if (cachedDrawable != null) {
            ivBg.setBackgroundDrawable(cachedDrawable);
            return;
        }
        // 没有缓存时根据情况处理
        if (isEmpty(bean.getColorValue())) {
            loadBannerImage(bean);
        } else {
            applyBannerColor(bean);
        }
    }

    //用 Palette 从图片提取颜色，提取结果会缓存
    public final void loadBannerImage(JBeanIndexIndex.BannerBean bean) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.shape_place_holder);
        // Glide hands the bitmap to BannerPaletteTarget; its PaletteListener then calls
        // applyGradient, which stores the result in drawableCache.
        Glide.with(mActivity).asBitmap().load(bean.getTitleimg()).apply(options).into(new com.a3733.gamebox.ui.gamehall.BannerPaletteTarget(MainHomePageFragment.this, bean)
        );
    }

    public final void applyBannerColor(JBeanIndexIndex.BannerBean bean) {
        if (isEmpty(bean.getColorValue())) {
            return;
        }
        try {
            // parseColor accepts forms such as #RRGGBB or #AARRGGBB. For example, "#FF6600" gives
            // an opaque orange that fades to transparent.
            int color = Color.parseColor(bean.getColorValue());
            int[] colors = {color, PALETTE_GRADIENT_ALPHA};
            applyGradient(bean, colors);
        } catch (Exception e) {
            // 颜色值解析失败时降级到图片加载
            loadBannerImage(bean);
        }
    }

    /**
     * Builds a top-to-bottom gradient from the banner color to the second color. It is cached even
     * when ivBg is null, so later visits to this banner reuse it.
     */
    public final void applyGradient(JBeanIndexIndex.BannerBean bean, int[] colors) {
        // 创建渐变Drawable
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        // 缓存渐变Drawable
        drawableCache.put(bean.getTitleimg(), gd);
        // 设置背景
        if (ivBg != null) {
            ivBg.setBackgroundDrawable(gd);
        }
    }

    /**
     * Sets the background alpha on every call, but swaps the icons, text color and button
     * background only when alpha crosses 0.5: the white set at or below 0.5, the gray set above
     * it. Example: 0.3 and then 0.4 change nothing after the first switch, and 0.6 switches to
     * gray.
     */
    public final void updateSearchStyle(float alpha) {
        if (ivSearchBg != null) {
            ivSearchBg.setAlpha(alpha);
        }
        boolean isWhite = alpha <= 0.5;
        if (isWhite == whiteIconMode) {
            return;
        }

        // setCompoundDrawables needs bounds on each drawable: 15 dp for the white icon and 16 dp
        // for the dark one.
        Drawable whiteSearchIcon = getResources().getDrawable(R.mipmap.ic_home_page_search_white);
        whiteSearchIcon.setBounds(0, 0, DensityUtil.dp2px(15.0F), DensityUtil.dp2px(15.0F));
        Drawable searchIcon = getResources().getDrawable(R.mipmap.ic_home_page_search);
        searchIcon.setBounds(0, 0, DensityUtil.dp2px(16.0F), DensityUtil.dp2px(16.0F));
        // 设置 搜索框图片、文字、背景颜色
        btnSearch.setCompoundDrawables(isWhite ? whiteSearchIcon : searchIcon, null, null, null);
        // In test environments the label keeps the green or red color that onShownChanged sets.
        if (ApiConfig.getInstance().isTestA() || ApiConfig.getInstance().isTestC()) {
            // 避免重设颜色
        } else {
            btnSearch.setTextColor(getResources().getColor(isWhite ? R.color.white : R.color.gray120));
        }

        btnSearch.setBackgroundResource(isWhite ? R.drawable.shape_white_solid_alpha_radius17 : R.drawable.shape_white_gray_alpha_radius17);
        // 设置 下载图标、二维码、消息 颜色
        downloadBadgeView.setIcon(isWhite ? R.mipmap.ic_toolbar_download_white_48px : R.mipmap.ic_toolbar_download_grey_48px);
        ivQrCode.setImageResource(isWhite ? R.mipmap.ic_qr_white : R.mipmap.ic_qr_gray);
        ivMessageCenter.setImageResource(isWhite ? R.mipmap.ic_home_page_notification_white : R.mipmap.ic_home_page_notification);

        whiteIconMode = isWhite;
    }

    @Override
    public void onShownChanged(boolean hiddenOld, boolean isFirstShown) {
        super.onShownChanged(hiddenOld, isFirstShown);
        if (mBanner != null) {
            // Forwards the show state to RecentDlSwitcher listeners through RxBus.
            RxBus.getDefault().post(new RecentDlSwitcher.ShownEvent(hiddenOld));
            if (hiddenOld) {
                mBanner.start();
            } else {
                mBanner.stop();
            }
        }

        if (hiddenOld) {
            if (ApiConfig.getInstance().isTestA()) {
                btnSearch.setTextColor(Color.GREEN);
                btnSearch.setText("a环境");
            } else if (ApiConfig.getInstance().isTestC()) {
                btnSearch.setTextColor(Color.RED);
                btnSearch.setText("c环境");
            } else {
                // 搜索提示词
                String searchPhrase = SearchHintUtils.getSearchHint(getActivity());
                if (!TextUtils.isEmpty(searchPhrase)) {
                    btnSearch.setText(searchPhrase);
                }
                // The text color follows whiteIconMode, so it matches the current search style.
                btnSearch.setTextColor(getResources().getColor(whiteIconMode ? R.color.white : R.color.gray120));
            }

            refreshFirstReceiveCoupon();
            updateSvipButton();

            if (isFirstShown) {
                StartupPromoManager.getInstance().runStartupChecks(mActivity);
            }
        }
        refreshRedPointView();
    }

    /**
     * Manual refresh: shows the spinner and reloads page 1. It scrolls to the top smoothly when
     * the first item is already showing and instantly otherwise.
     */
    public void refresh() {
        refreshLayout.setRefreshing(true);
        page = 1;
        requestHomePage(1);
        if (recyclerView != null) {
            int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (firstVisibleItemPosition == 0) {
                recyclerView.smoothScrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(0);
            }
            // Runs right after the scroll request, so the style reflects the position at that
            // moment; the scroll callbacks adjust it as the list moves.
            setSearchViewAlpha();
        }
    }

    public void refreshRedPointView() {
        if (redMessagePoint != null) {
            // The dot mirrors IndexConfig's pending popup state.
            redMessagePoint.setVisibility(IndexConfig.getInstance().hasPendingPopup() ? View.VISIBLE : View.GONE);
        }
    }
}
