/*
 * Shows the detail page of one uploaded game. It loads the detail by id from GameApi, binds the
 * header, uploader line, tags and download button, then builds three pager tabs: introduction,
 * comments and uploader resources. Callers enter through the static start methods, whose extras
 * parseIntent reads into game and downloadFlag. onPostCreate starts the first load, and
 * login-state events, focus events, a new intent or a result for REQUEST_CODE_TO_UP load it again.
 * Download taps pass through a permission check for zip data packages and, for special packages, a
 * reward ad before the button's own handler runs.
 */
package com.a3733.gamebox.ui.up;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.account.PreferenceStore;
import app.account.UserManager;
import app.api.ApiCallback;
import app.api.GameApi;
import app.event.FocusState;
import util.ViewUtils;
import app.promo.CollectionUtils;
import app.promo.GameBoxUtils;
import app.promo.FirstCouponManager;

import image.ImageLoader;

import listener.RetryListener;
import bus.RxBus;

import util.ActivityUtil;
import util.DensityUtil;
import util.DialogUtil;
import util.LoadingDialogUtil;
import util.PackageUtils;
import util.PermissionCallback;
import util.PermissionUtils;
import util.ToastUtil;

import ttad.AdManager;

import gdt.GdtAdManager;


import butterknife.BindView;

import callback.Callback2;

import cn.luhaoming.libraries.base.HMBaseFragment;
import cn.luhaoming.libraries.base.HMBaseRecyclerFragment;
import cn.luhaoming.libraries.widget.HMRecyclerView;

import com.a3733.cwbgamebox.ui.home.UpCommentFragment;
import com.a3733.cwbgamebox.ui.home.upRes.UpResDetailsFragment;
import com.a3733.cwbgamebox.ui.home.upRes.UpResDetailsGameFragment;
import com.a3733.cwbgamebox.widget.SandBoxButton;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanBaseBoolean;
import com.a3733.gamebox.bean.JBeanClickCommentData;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.bean.cy.JBeanCommentList;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.BaseTabActivity;
import com.a3733.gamebox.ui.manage.AppManagerActivity;
import com.a3733.gamebox.ui.user.PostCommentNewActivity;
import com.a3733.gamebox.widget.DetailLoadLayout;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.qiyukf.uikit.session.emoji.ImageSpanAlignCenter;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * viewPager, tabLayout and pagerAdapter are inherited from BaseTabActivity; the pager pages are
 * rebuilt on every full load.
 */
@SuppressLint("CheckResult")
public class UpGameDetailActivity extends BaseTabActivity {
    /**
     * Request code whose returning result reloads the detail without rebuilding the tabs.
     */
    public static final int REQUEST_CODE_TO_UP = 1;

    /**
     * Extra key for the auto-download flag. "1" asks in a dialog before downloading, "2" clicks
     * the download button at once, and any other value, such as the default "0", does nothing.
     */
    public static final String IS_DOWNLOAD = "IS_DOWNLOAD";

    /**
     * Builds a BeanGame holding only the id; loadDetail then fills in the rest from the server.
     */
    public static void start(Context context, String appId) {
        if (isStartBlocked()) {
            return;
        }

        BeanGame game = new BeanGame();
        game.setId(appId);
        start(context, game);
    }

    public static void start(Context context, BeanGame game) {
        // Defaults the download flag to "0", which triggers no automatic download.
        start(context, game, "0");
    }

    public static void start(Context context, BeanGame game, String state) {
        if (isStartBlocked()) {
            return;
        }

        Intent intent = new Intent(context, UpGameDetailActivity.class);
        intent.putExtra("item", game);
        intent.putExtra(IS_DOWNLOAD, state);
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * When the stored flavor equals 2, every start method returns without opening the page.
     */
    private static boolean isStartBlocked() {
        return PreferenceStore.getInstance().getFlavor() == 2;
    }

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivDetailMore)
    ImageView ivDetailMore;
    @BindView(R.id.ivCollection)
    ImageView ivCollection;
    @BindView(R.id.clToolbar)
    ConstraintLayout clToolbar;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.ivGameIcon)
    ImageView ivGameIcon;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvGameName)
    TextView tvGameName;
    @BindView(R.id.layoutTag)
    LinearLayout layoutTag;
    @BindView(R.id.tvSize)
    TextView tvSize;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.scrollViewTag)
    HorizontalScrollView scrollViewTag;
    @BindView(R.id.sandBoxButton)
    SandBoxButton sandBoxButton;
    @BindView(R.id.mDetailLoadLayout)
    DetailLoadLayout mDetailLoadLayout;
    @BindView(R.id.tvUp)
    TextView tvUp;

    /**
     * Latest server response. It is replaced on each successful load and is null until the first
     * one.
     */
    private JBeanGameDetail.DataBean gameDetail;
    public DownloadButton downloadButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Starts as the game passed in the intent and is replaced by the detail's BeanGame after each
     * load, so later reads see server fields such as downA and the favorite state.
     */
    private BeanGame game;
    private final int statusCode = 1122;
    private int initialTab;

    /**
     * Cleared to an empty string once acted on, so reloads that re-run bindDetail do not repeat
     * the automatic download.
     */
    private String downloadFlag;

    private UnifiedInterstitialAD interstitialAD;
    /**
     * Held so onDestroy can dismiss the confirm dialog opened by the delayed auto-download check.
     */
    CommonDialog dialog;

    private boolean isLoaded;

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_up_detail;
    }

    @Override
    public void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            game = (BeanGame) intent.getSerializableExtra("item");
            downloadFlag = intent.getStringExtra(IS_DOWNLOAD);
        }
    }

    @Override
    public void init() {
        super.init();
        // Must be taken here, before any load finishes, because bindDetail configures this button
        // unconditionally.
        downloadButton = sandBoxButton.downloadButton;

        // 不接收触摸事件，只用来显示刷新状态
        swipeRefreshLayout = new SwipeRefreshLayout(mActivity) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                return false;
            }
        };
        // Stays disabled until a later page is selected; onPageSelected enables it for every page
        // except the first.
        swipeRefreshLayout.setEnabled(false);
        LinearLayout linearLayout = new LinearLayout(mActivity);
        // SwipeRefreshLayout uses its first non-spinner child as its target, so an empty child
        // lets it lay out with only the spinner to show.
        swipeRefreshLayout.addView(linearLayout);
        // The 50×200 dp box, centered horizontally and added over the existing content, is just
        // room for the spinner to drop into.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(50), DensityUtil.dp2px(200));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addContentView(swipeRefreshLayout, layoutParams);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes to the visible tab. A list fragment reloads and stops the spinner
                // through loadStateListener, while any other page turns the spinner off right
                // away.
                HMBaseFragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                if (fragment instanceof HMBaseRecyclerFragment) {
                    ((HMBaseRecyclerFragment) fragment).onRefresh();
                } else {
                    swipeRefreshLayout.setEnabled(false);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // A retry after a failed load rebuilds the tabs as well.
        mDetailLoadLayout.setOnRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                loadDetail(true);
            }
        });

        // throttleFirst keeps only the first click in each one-second window, so a double tap
        // shares once or toggles the favorite once.
        RxView.clicks(ivDetailMore)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object click) throws Exception {
                        share();
                    }
                });

        RxView.clicks(ivCollection)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object click) throws Exception {
                        toggleFavorite();
                    }
                });
    }

    @Override
    public void initToolbar() {
        // Top padding equal to the status bar height keeps the toolbar icons below the status bar.
        clToolbar.setPadding(0, DensityUtil.getStatusBarHeight(getResources()), 0, 0);

        RxView.clicks(ivBack)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onBackClick);
    }

    public boolean isCheckJumpGameDetails() {
        return false;
    }

    /**
     * Picks one interstitial provider. With only one configured, it is used without fallback; with
     * both, the static adTimes alternates them. Example: at adTimes 0 a draw of 1 stores 1 and
     * loads the AdManager ad, the next call stores 2 and loads the GdtAdManager ad, then 3, and so
     * on. A draw of 0 loads the GdtAdManager ad and leaves adTimes at 0, so the next call draws
     * again. The chosen provider gets retry true, so a failure falls back to the other.
     */
    public void loadAD() {
        boolean ttAdEnabled = AdManager.enabled && !TextUtils.isEmpty(AdManager.slot2PositionId);
        boolean gdtAdEnabled = GdtAdManager.enabled && !TextUtils.isEmpty(GdtAdManager.slot2PositionId);

        if (ttAdEnabled && gdtAdEnabled) {
            int index = adTimes;
            if (adTimes == 0) {
                index = new Random().nextInt(2);
            } else {
                index++;
            }
            adTimes = index;
            if (adTimes % 2 == 0) {
                loadInterstitialGdt(true);
            } else {
                loadInterstitialTt(true);
            }
        } else if (ttAdEnabled) {
            loadInterstitialTt(false);
        } else if (gdtAdEnabled) {
            loadInterstitialGdt(false);
        }
    }
    /**
     * Uses the same provider choice as loadAD, sharing adTimes, but for reward videos. With
     * neither provider configured, the download starts directly so the tap still does something.
     */
    public void loadRewardAD() {
        boolean ttAdEnabled = AdManager.enabled && !TextUtils.isEmpty(AdManager.rewardPositionId);
        boolean gdtAdEnabled = GdtAdManager.enabled && !TextUtils.isEmpty(GdtAdManager.rewardPositionId);

        if (ttAdEnabled && gdtAdEnabled) {
            int index = adTimes;
            if (adTimes == 0) {
                index = new Random().nextInt(2);
            } else {
                index++;
            }
            adTimes = index;
            if (adTimes % 2 == 0) {
                loadRewardGdt(true);
            } else {
                loadRewardTt(true);
            }
        } else if (ttAdEnabled) {
            loadRewardTt(false);
        } else if (gdtAdEnabled) {
            loadRewardGdt(false);
        } else {
            performDownloadClick();
        }
    }

    /**
     * Static, so the alternation carries over between instances of this page and between
     * interstitial and reward choices.
     */
    public static int adTimes;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail fields are refreshed; the tabs and their fragments are kept.
        if (requestCode == REQUEST_CODE_TO_UP) {
            loadDetail(false);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window is not left attached to the
        // destroyed activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        // close and destroy release the interstitial. Nulling the field keeps a late onADReceive
        // from showing it.
        if (interstitialAD != null) {
            interstitialAD.close();
            interstitialAD.destroy();
            interstitialAD = null;
        }

        // Ends both RxBus subscriptions so events after destruction no longer call loadDetail.
        RxBus.dispose(eventRefreshSubscription);
        RxBus.dispose(eventLoginSubscription);
        rewardVideoAD = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so parseIntent reads the new extras rather than the ones that
        // created the activity.
        setIntent(intent);
        parseIntent();
        loadDetail(true);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first load happens here, after init and the inherited setup, with the tabs rebuilt.
        loadDetail(true);

        // The detail is reloaded in full on login-state events and on focus-state events, since
        // favorite and follow flags depend on the user.
        eventRefreshSubscription = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent.class)
                .subscribe(new Consumer<UserManager.LoginStateChangedEvent>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull UserManager.LoginStateChangedEvent loginStateEvent) throws Exception {
                        loadDetail(true);
                    }
                });

        eventLoginSubscription = RxBus.getDefault().toObservable(FocusState.class)
                .subscribe(new Consumer<FocusState>() {
                    @Override
                    public void accept(FocusState focusState) {
                        loadDetail(true);
                    }
                });
    }

    /**
     * Lets callers show or hide the overlay spinner.
     */
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void setupViewPager() {
        // The tab rendering below needs tabLayout; without it, only the adapter is attached.
        viewPager.setAdapter(pagerAdapter);
        if (tabLayout == null) {
            return;
        }

        tabLayout.removeAllTabs();
        for (int i = 0, size = pagerAdapter.getCount(); i < size; i++) {
            // Each tab gets the dot layout; the first starts in the selected style and the rest in
            // the normal style.
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tablayout_up_item_dot));
            TextView tvTitle = (TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tvTitle);
            tvTitle.setText(pagerAdapter.getPageTitle(i));
            if (i == 0) {
                tvTitle.setTextAppearance(this, R.style.tab_up_select_game_detail_style);
            } else {
                tvTitle.setTextAppearance(this, R.style.tab_up_normal_game_detail_style);
            }
        }

        // A single page needs no tab strip, so the bar is hidden when the adapter has one page or
        // none.
        tabLayout.setVisibility(pagerAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @SensorsDataInstrumented
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs may lack the dot layout, so it is attached before the title is restyled.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tablayout_up_item_dot);
                }
                ((TextView) tab.getCustomView().findViewById(R.id.tvTitle)).setTextAppearance(UpGameDetailActivity.this, R.style.tab_up_select_game_detail_style);
                // Tab selection drives the pager with a smooth scroll, while the pager listener in
                // setupTabs drives the tab back.
                viewPager.setCurrentItem(tab.getPosition(), true);
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tablayout_up_item_dot);
                }
                ((TextView) tab.getCustomView().findViewById(R.id.tvTitle)).setTextAppearance(UpGameDetailActivity.this, R.style.tab_up_normal_game_detail_style);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Every list fragment reports load start and end to loadStateListener, which stops the
        // spinner when loading ends.
        int size = pagerAdapter.getCount();
        for (int i = 0; i < size; i++) {
            HMBaseFragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof HMBaseRecyclerFragment) {
                HMBaseRecyclerFragment baseRecyclerFragment = (HMBaseRecyclerFragment) fragment;
                baseRecyclerFragment.setOnLoadStateListener(loadStateListener);
            }
        }
    }

    private void onBackClick(Object click) throws Exception {
        finish();
    }

    /**
     * Calls clickComment for this game. Code 0 in an OK response shows a coupon tip; any other
     * code opens PostCommentNewActivity with the response. A failure shows a tip chosen by the
     * error code. The loading dialog is dismissed on both paths.
     */
    private void onCommentClick() {
        if (game == null || gameDetail == null) {
            return;
        }

        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance().clickComment(mActivity, game.getId(), new ApiCallback<JBeanClickCommentData>() {
            @Override
            public void onOk(JBeanClickCommentData bean) {
                LoadingDialogUtil.dismiss();
                if (bean.getCode() == 0) {
                    FirstCouponManager.getInstance().showCommentTipDefault(mActivity, game, 2);
                } else {
                    PostCommentNewActivity.start(mActivity, game, bean);
                }
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
                FirstCouponManager.getInstance().showCommentTipOnCode(mActivity, game, 3, code, msg);
            }
        });
    }

    //设置TabLayout上的数字
    private void setTabBadge(int position, int count) {
        TabLayout.Tab tabAt = tabLayout.getTabAt(position);
        if (tabAt != null) {
            // Counts above 999 show as "999+": 1500 becomes "999+" and 42 stays "42". A count of
            // zero or below leaves the badge view as it was.
            String text = count > 999 ? "999+" : "" + count;
            TextView tvCount = null;
            if (tabAt.getCustomView() != null) {
                tvCount = (TextView) tabAt.getCustomView().findViewById(R.id.tvCount);
                if (tvCount != null && count > 0) {
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText(text);
                }
            }
        }
    }

    /**
     * Fetches the first page of three comments only to read the total cmtSum. That total becomes
     * the badge on tab 1, the comments tab added second in setupTabs. Failures are ignored and
     * leave the badge unchanged.
     */
    private void loadCommentCount() {
        if (gameDetail == null)
            return;

        GameApi.getInstance().getCommentList(gameDetail.getDetail().getId(), null, 1, 3, mActivity,
                new ApiCallback<JBeanCommentList>() {
                    @Override
                    public void onOk(JBeanCommentList bean) {
                        JBeanCommentList.DataBean data = bean.getData();
                        setTabBadge(1, data.getCmtSum());
                    }

                    @Override
                    public void onNg(int code, String msg) {
                    }
                });
    }

    /**
     * When isLoadTab is true, it rebuilds the three tabs from the new detail. When false, it only
     * rebinds the header, button and flags. It returns without showing the loading state when the
     * activity is closed, no game is known or the load layout is not bound.
     */
    private void loadDetail(boolean isLoadTab) {
        if (isClosed()) {
            return;
        }
        if (game == null) {
            return;
        }

        if (mDetailLoadLayout == null) {
            return;
        }

        mDetailLoadLayout.startLoading(true);

        GameApi.getInstance().getGameDetail2(game.getId(), game.getPackageName(), mActivity, new ApiCallback<JBeanGameDetail>() {
            @Override
            public void onOk(JBeanGameDetail bean) {
                // The response can arrive after the page has closed, and binding then would touch
                // views of a finished activity.
                if (isClosed()) {
                    return;
                }
                gameDetail = bean.getData();
                // Later requests, clicks and fragments read the server's copy of the game from
                // here on.
                game = gameDetail.getDetail();
                bindDetail();
                if (isLoadTab) {
                    setupTabs();
                } else {
                    // setupTabs hides the load layout itself, so only this branch hides it here.
                    mDetailLoadLayout.onOk();
                    mDetailLoadLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNg(int code, String msg) {
                if (mDetailLoadLayout != null) {
                    mDetailLoadLayout.onNg(true, msg);
                    // Code 0 on failure is shown as the game being gone, with its own text and
                    // icon in place of the server message.
                    if (code == 0) {
                        mDetailLoadLayout.setErrorText(getString(R.string.sorry_game_gone));
                        mDetailLoadLayout.setErrorIcon(R.mipmap.ic_common_detail_error);
                    }
                }
            }
        });
    }

    private void setupTabs() {
        mDetailLoadLayout.onOk();
        mDetailLoadLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);

        // Old fragments are dropped, then three are added in order: introduction at 0, comments at
        // 1, uploader resources at 2. setTabBadge and onPageSelected use these positions.
        pagerAdapter.clear();
        UpResDetailsFragment resDetailsFragment = UpResDetailsFragment.Companion.newInstance(gameDetail);
        // The introduction page can jump to another tab and start a download through these two
        // callbacks.
        resDetailsFragment.setTabJumpListener(this::onTabJump);
        resDetailsFragment.setDownGameListener(this::onDownloadRequest);
        pagerAdapter.addItem(resDetailsFragment, getString(R.string.introdution));
        pagerAdapter.addItem(UpCommentFragment.Companion.createForGame(game, false, false), getString(R.string.tab_dynamic));
        pagerAdapter.addItem(UpResDetailsGameFragment.Companion.newInstance(game.getId()), getString(R.string.up_resource));
        setupViewPager();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public final void hideFab(FloatingActionButton button) {
                button.setEnabled(false);
                button.hide();
            }

            public final void showFab(FloatingActionButton button) {
                button.setEnabled(true);
                button.show();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the tab indicator with the drag offset so it tracks the pager between
                // pages.
                tabLayout.setScrollPosition(position, positionOffset, true, true);
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();

                pagerAdapter.getItem(viewPager.getCurrentItem());
                // Pull-to-refresh is off on the introduction page at 0 and on for every later
                // page.
                swipeRefreshLayout.setEnabled(position != 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // A negative initialTab leaves the pager on its current page.
        if (initialTab >= 0) {
            viewPager.setCurrentItem(initialTab);
        }

        loadCommentCount();
    }

    /**
     * Goes through performClick, so a fragment's request takes the same path as a tap: the zip
     * permission check and the optional reward ad. Returns null where the Kotlin callback expects
     * Unit.
     */
    private Unit onDownloadRequest() {
        if (downloadButton != null) {
            downloadButton.performClick();
        }
        return null;
    }

    private void bindDetail() {
        // The uploader line is set only when the response carries an uploader; otherwise tvUp
        // keeps its previous text.
        if (gameDetail != null && gameDetail.getUpInfo() != null && gameDetail.getUpInfo().getUp() != null) {
            // The plain nickname text shows first and is replaced by the avatar line only if the
            // image loads.
            tvUp.setText(String.format(getString(R.string.up_nickname), gameDetail.getUpInfo().getUp().getNickname()));
            // The three spaces leave room for the avatar. The span covers offsets 2 to 3, the
            // middle space, so the image sits between the two characters.
            SpannableString spannableString = new SpannableString("由   分享");
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.shape_oval_gray)
                    .error(R.drawable.shape_oval_gray)
                    .transform(new CircleCrop());
            // Glide.with(this) ties the request to this activity's lifecycle. The image goes into
            // a custom target because it is drawn inside a span, not an ImageView.
            Glide.with(this).asDrawable().apply(options).load(gameDetail.getUpInfo().getUp().getAvatar()).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // An ImageSpan draws the drawable at its bounds, so they are fixed to a 20 dp
                    // square here.
                    resource.setBounds(0, 0, DensityUtil.dp2px(20), DensityUtil.dp2px(20));
                    ImageSpanAlignCenter imageSpan = new ImageSpanAlignCenter(resource);
                    spannableString.setSpan(imageSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvUp.setText(spannableString);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }

        if (gameDetail != null && gameDetail.getDetail() != null) {
            tvTitle.setText(gameDetail.getDetail().getTitle());
            tvGameName.setText(gameDetail.getDetail().getTitle());
            tvSize.setText(gameDetail.getDetail().getSizeA());
            tvVersion.setText(getString(R.string.version1) + gameDetail.getDetail().getVersion());

            ImageLoader.loadRounded(mActivity, gameDetail.getDetail().getTitlepic(), ivGameIcon, 16f, R.drawable.shape_place_holder);

            List<BeanGame.AppTagBean> extraTag = gameDetail.getDetail().getExtraTag();
            if (extraTag != null) {
                // Old tags are removed only when a new list arrives; a null list leaves the
                // previous tag views in place.
                layoutTag.removeAllViews();
                for (BeanGame.AppTagBean tag : extraTag) {
                    TextView textView = new TextView(this);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(20)));
                    textView.setText(tag.getName());
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(11f);
                    textView.setTextColor(getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.shape_white_str_50_co4);
                    textView.setPadding(DensityUtil.dp2px(4), 0, DensityUtil.dp2px(4), 0);
                    layoutTag.addView(textView);
                    // A tag whose index is above 0 gets an 8 dp left gap; index 0 gets none.
                    if (extraTag.indexOf(tag) > 0) {
                        ViewUtils.setMargins(textView, DensityUtil.dp2px(8), 0, 0, 0);
                    } else {
                        ViewUtils.setMargins(textView, 0, 0, 0, 0);
                    }
                }
            }

            scrollViewTag.setVisibility(CollectionUtils.isEmpty(extraTag) ? View.GONE : View.VISIBLE);
        }

        // The button is reconfigured on every load. The video-ad icon marks special packages,
        // which startDownload routes through a reward ad.
        downloadButton.setDownloadText("立即下载");
        downloadButton.setMode(DownloadButton.MODE_SHOW_SIZE_SAME_LINE);
        downloadButton.setIsShowVideoAdIcon(GameBoxUtils.isSpecialUpPackage(mActivity));
        // sandBoxButton.init receives the game as just replaced by the server detail.
        sandBoxButton.init(game);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Only games whose download address contains ".zip" go through the storage and
                // install permission flow; all others go straight to startDownload.
                if (!TextUtils.isEmpty(game.getDownA()) && game.getDownA().contains(".zip")) {
                    // Install permission counts as granted below Android 8.0 (API 26), where
                    // canRequestPackageInstalls does not exist.
                    boolean hasInstallPermission = !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls());
                    String[] permissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    // The tip mentions enabling installs from unknown sources only when that
                    // permission is missing.
                    String tip = "该游戏含有数据包，需要申请存储权限" + (hasInstallPermission ? "" : "并且打开“允许安装未知应用”后") + "才能进行下载安装";

                    // Read before the request so checkInstallPermission can tell a permission held
                    // beforehand from one just granted.
                    boolean hasStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    PermissionUtils.requestPermissions(UpGameDetailActivity.this, permissions, tip, new PermissionCallback() {
                        @Override
                        public void onGranted(boolean firstTime) {
                            checkInstallPermission(hasStoragePermission);
                        }

                        @Override
                        public void onDenied() {
                            String msg = "没有权限无法进行下载安装";
                            PermissionUtils.showDeniedDialog(UpGameDetailActivity.this, getString(R.string.authorization_denied1), msg);
                        }
                    });
                } else {
                    startDownload();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The button's onStart callback opens AppManagerActivity.
        downloadButton.setOnClickDownloadListener(new DownloadButton.DownloadClickListener() {
            @Override
            public void onStart() {
                AppManagerActivity.start(mActivity, 0, false, true);
            }
        });

        // Waits one second after binding and checks that the activity is alive before acting on
        // the intent's download flag.
        downloadButton.postDelayed(new Runnable() {
            @SensorsDataInstrumented
            private void onPositiveClick(View view) {
                downloadButton.performClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void run() {
                if (!TextUtils.isEmpty(downloadFlag) && !ActivityUtil.isDestroyed(mActivity)) {
                    switch (downloadFlag) {
                        case "1":
                            // Flag "1" asks only when there is a download address and the package
                            // is not installed. Otherwise nothing happens, and the flag is still
                            // cleared.
                            if (game != null && !TextUtils.isEmpty(game.getDownA()) && !PackageUtils.isInstalled(mActivity, game.getPackageName())) {
                                dialog = new CommonDialog(mActivity, true);
                                dialog.setMsg("是否开始下载该游戏？");
                                dialog.setPositiveBtn(getString(R.string.sure), this::onPositiveClick);
                                dialog.show();
                            }
                            break;
                        case "2":
                            // Flag "2" clicks at once, going through the click listener set above.
                            downloadButton.performClick();
                            break;
                    }
                    // Cleared for every non-empty value so a later reload does not act again.
                    downloadFlag = "";
                }
            }
        }, 1000);
        if (game != null) {
            // Sets the favorite icon from the game just loaded.
            ivCollection.setSelected(game.isFavorite());
        }
    }

    private void share() {
        if (game != null) {
            FirstCouponManager.getInstance().shareGameWithCallback(mActivity, true, "1", game.getId(), null);
        }
    }

    /**
     * Calls the button's own onClick directly rather than performClick. performClick would run the
     * activity's listener set in bindDetail, which calls startDownload and could lead back here
     * again.
     */
    private void performDownloadClick() {
        if (downloadButton != null && downloadButton instanceof View.OnClickListener) {
            downloadButton.onClick(downloadButton);
        }
    }

    /**
     * Special packages in a download state get a reward ad first, whose reward callbacks end in
     * performDownloadClick. Everything else downloads at once.
     */
    private void startDownload() {
        if (downloadButton.isDownloadState() && GameBoxUtils.isSpecialUpPackage(mActivity)) {
            loadRewardAD();
        }else {
            performDownloadClick();
        }
    }

    /**
     * With retry true, an error falls back once to the GdtAdManager interstitial. That fallback
     * loads with retry false, so the two never bounce back and forth.
     */
    private void loadInterstitialTt(boolean retry) {
        AdManager.loadInterstitial(mActivity, AdManager.slot2PositionId, new AdManager.TemplateAdCallback() {
            @Override
            public void onError() {
                if (retry) {
                    loadInterstitialGdt(false);
                }
            }

            @Override
            public void onAdLoaded(TTNativeExpressAd expressAd) {

            }

            @Override
            public void onFullScreenVideoLoaded(TTFullScreenVideoAd videoAd) {

            }

            @Override
            public void onAdClose() {
            }
        });
    }

    /**
     * Holds the GdtAdManager reward video so onAdReady can check and show it; nulled in onDestroy.
     */
    public RewardVideoAD rewardVideoAD;
    private void loadRewardTt(boolean retry) {
        AdManager.loadRewardAd(mActivity, AdManager.rewardPositionId, new AdManager.RewardAdListener() {
            @Override
            public void onAdReady() {

            }

            // The download proceeds whatever rewardOk reports.
            @Override
            public void onReward(boolean rewardOk) {
                performDownloadClick();
            }
        });
    }

    private void loadRewardGdt(boolean retry) {
        rewardVideoAD = GdtAdManager.loadRewardVideo(mActivity, GdtAdManager.rewardPositionId, new GdtAdManager.RewardAdListener() {
            @Override
            public void onAdReady() {
                // The ad is shown once and only while valid. Otherwise onReward(false) still
                // starts the download, including when the field is null.
                if (rewardVideoAD != null && !rewardVideoAD.hasShown() && rewardVideoAD.isValid()) {
                    rewardVideoAD.showAD();
                } else {
                    onReward(false);
                }
            }

            @Override
            public void onReward(boolean rewardOk) {
                performDownloadClick();
            }
        });
    }

    private void loadInterstitialGdt(boolean retry) {
        // The returned ad is stored so onADReceive can show it and onDestroy can release it.
        interstitialAD = GdtAdManager.loadInterstitial(mActivity,
                GdtAdManager.slot2PositionId, new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        if (interstitialAD != null && interstitialAD.isValid()) {
                            interstitialAD.show();
                        }
                    }

                    @Override
                    public void onVideoCached() {
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // A missing ad here, or a failed render below, falls back once to the
                        // AdManager provider when retry is set.
                        if (retry) {
                            loadInterstitialTt(false);
                        }
                    }

                    @Override
                    public void onADOpened() {
                    }

                    @Override
                    public void onADExposure() {
                    }

                    @Override
                    public void onADClicked() {
                    }

                    @Override
                    public void onADLeftApplication() {
                    }

                    @Override
                    public void onADClosed() {
                    }

                    @Override
                    public void onRenderSuccess() {
                    }

                    @Override
                    public void onRenderFail() {
                        if (retry) {
                            loadInterstitialTt(false);
                        }
                    }
                });
    }

    /**
     * Below Android 8.0, or with unknown-source installs already allowed, the download starts now.
     * Otherwise the user is sent to the settings page: straight away if storage was just granted,
     * or after a confirm dialog if it was held before the request. Nothing resumes on return, so
     * the user taps again.
     */
    private void checkInstallPermission(boolean hasStoragePermission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                PreferenceStore.getInstance().setHasShowExitDialog(false);
                if (hasStoragePermission) {
                    DialogUtil.showConfirm(this, "该游戏含有数据包，请打开“允许安装未知应用”后才能下载安装",
                            new DialogInterface.OnClickListener() {
                                @SensorsDataInstrumented
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openUnknownSourceSettings();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            });
                } else {
                    openUnknownSourceSettings();
                }
            } else {
                startDownload();
            }
        } else {
            startDownload();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openUnknownSourceSettings() {
        // The package: URI opens the unknown-sources setting for this app alone rather than the
        // full list.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivity(intent);
    }

    /**
     * Sends the ids with the current favorite state. The icon and the game follow the boolean the
     * server returns, not a local toggle, and a null result changes nothing.
     */
    private void toggleFavorite() {
        if (game != null) {
            FirstCouponManager.getInstance().requestBooleanResult(mActivity, true, game.getClassid(),
                    game.getId(), game.isFavorite(), new Callback2<JBeanBaseBoolean>() {
                        @Override public void onResult(JBeanBaseBoolean bean) {
                            if (bean != null) {
                                game.setFavorite(bean.isData());
                                ivCollection.setSelected(bean.isData());
                                ToastUtil.show(mActivity, bean.getMsg());
                            }
                        }
                    });
        }
    }
    /**
     * Positions without a tab give null and are ignored.
     */
    private Unit onTabJump(Integer position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tabLayout.selectTab(tab);
        }
        return null;
    }

    /**
     * Sends the opposite of the current follow flag: isFocus 0 sends "1", and any other value
     * sends "0". On success, the local flag flips the same way and the detail reloads without
     * rebuilding tabs; failures are ignored.
     */
    private void toggleFocus() {
        if (gameDetail == null || gameDetail.getUpInfo() == null || gameDetail.getUpInfo().getUp() == null) {
            return;
        }
        long upUserId = gameDetail.getUpInfo().getUp().getUserId();
        GameApi.getInstance().focusUser(this, String.valueOf(upUserId), String.valueOf(gameDetail.getUpInfo().getIsFocus() == 0 ? 1 : 0), new ApiCallback<JBeanBase>() {
            @Override
            public void onNg(int code, String msg) {
            }

            @Override
            public void onOk(JBeanBase jBeanBase) {
                gameDetail.getUpInfo().setIsFocus(gameDetail.getUpInfo().getIsFocus() == 0 ? 1 : 0);
                ToastUtil.show(mActivity, jBeanBase.getMsg());
                loadDetail(false);
            }
        });
    }

    /**
     * Holds the login-state subscription, while the field below holds FocusState events; onDestroy
     * disposes both.
     */
    private Disposable eventRefreshSubscription;
    private Disposable eventLoginSubscription;

    /**
     * Shared with every list tab by setupViewPager, so the end of any tab's load hides the
     * spinner.
     */
    private HMRecyclerView.OnLoadStateListener loadStateListener = new HMRecyclerView.OnLoadStateListener() {
        @Override
        public void onLoadStart() {

        }

        @Override
        public void onLoadEnd() {
            swipeRefreshLayout.setRefreshing(false);
        }
    };
}
