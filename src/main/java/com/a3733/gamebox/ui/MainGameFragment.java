/*
 * Hosts four tab pages of child fragments under a top bar that holds search, QR code, a
 * download-manager badge and floating welfare and coupon entries. onViewCreated builds the pager
 * and sizes the top bar for the status bar. On the first show, onShownChanged themes the top bar
 * and subscribes to string events on RxBus that switch to the rank page or toggle the floating
 * images; on every show it registers the download badge and rechecks coupon receipt. onResume
 * picks either the badge or an animated limited-time welfare label from IndexConfig flags, and all
 * clicks go through one onClick keyed on view id.
 */
package com.a3733.gamebox.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.ActivityUtil;
import util.DensityUtil;
import util.FastClickUtil;
import util.LoadingDialogUtil;
import util.ToastUtil;

import app.account.IndexConfig;
import app.account.UserManager;

import app.api.ApiCallback;
import app.api.ApiConfig;
import app.api.GameApi;

import app.promo.FirstCouponManager;

import app.account.ConfigManager;

import bus.RxBus;

import butterknife.BindView;
import butterknife.OnClick;

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUserEx;
import com.a3733.gamebox.bean.JBeanCouponFisrtReceive;
import com.a3733.gamebox.bean.JBeanFirstCoupon;
import com.a3733.gamebox.bean.JBeanUserEx;
import com.a3733.gamebox.download.DownloadBadgeView;
import com.a3733.gamebox.ui.etc.LimitTimeWelfareActivity;
import com.a3733.gamebox.ui.etc.QRCodeActivity;
import com.a3733.gamebox.ui.game.SearchActivity;
import com.a3733.gamebox.ui.index.TabCategoryFragment;
import com.a3733.gamebox.ui.index.TabJingxuanFragment;
import com.a3733.gamebox.ui.index.TabNewGameFragment;
import com.a3733.gamebox.ui.index.TabRankFragment;
import com.a3733.gamebox.ui.manage.AppManagerActivity;
import com.a3733.gamebox.widget.dialog.CertificationCheckDialog;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * viewPager and pagerAdapter come from BaseTabFragment, while the view fields below are filled by
 * MainGameFragment_ViewBinding and set back to null on unbind, which is why the posted runnable
 * and async callbacks check them for null first.
 */
@Deprecated
public class MainGameFragment extends BaseTabFragment {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.downloadBadgeView)
    DownloadBadgeView downloadBadgeView;
    @BindView(R.id.tvTimeLimitWelfare)
    TextView tvTimeLimitWelfare;
    @BindView(R.id.llWelfareEnter)
    LinearLayout llWelfareEnter;
    @BindView(R.id.ivLimitWelfareCertification)
    ImageView ivLimitWelfareCertification;
    @BindView(R.id.ivFirstReceiveCoupon)
    ImageView ivFirstReceiveCoupon;
    @BindView(R.id.btnSearch)
    TextView btnSearch;
    @BindView(R.id.ivTopBarBg)
    ImageView ivTopBarBg;
    @BindView(R.id.topContainer)
    LinearLayout topContainer;

    /**
     * Kept so onBackPressed can forward the back key to the category page.
     */
    public TabCategoryFragment categoryFragment;
    /**
     * Created once on the first show and disposed in onDestroy.
     */
    public Disposable eventSubscription;

    /**
     * Page selected when the view is built and restored whenever the fragment is unhidden; this
     * class only reads it.
     */
    public int pagerIndex = 0;

    /**
     * Stores the flag in the arguments under key trans_status_bar; nothing in this class reads it
     * back.
     */
    public static MainGameFragment newInstance(boolean transparentStatusBar) {
        MainGameFragment fragment = new MainGameFragment();
        Bundle args = new Bundle();
        args.putBoolean("trans_status_bar", transparentStatusBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_rank;
    }

    @Override
    public void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);

        ActivityUtil.setStatusBarLightMode(mActivity, true);

        // Child fragment manager ties the pages to this fragment's lifecycle. Insertion order
        // fixes the page indices 0 to 3, and onBackPressed relies on category being 2 while the
        // tab_rank event relies on rank being 3.
        pagerAdapter = new HMFragmentPagerAdapter(getChildFragmentManager());
        pagerAdapter.addItem(new TabJingxuanFragment(), getString(R.string.carefully_chosen));
        pagerAdapter.addItem(new TabNewGameFragment(), getString(R.string.new_game));
        categoryFragment = new TabCategoryFragment();
        pagerAdapter.addItem(categoryFragment, getString(R.string.tab_category));
        pagerAdapter.addItem(TabRankFragment.newInstance(), getString(R.string.tab_rank));
        viewPager.setAdapter(pagerAdapter);
        // With only four pages, a limit of 4 keeps every page alive instead of recreating it on
        // swipe.
        viewPager.setOffscreenPageLimit(4);

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(pagerAdapter.getPageTitle(i)));
        }

        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(pagerIndex);

        // Pushes the tabs and buttons down below a status bar that the layout draws under.
        topContainer.setPadding(0, DensityUtil.getStatusBarHeight(getResources()), 0, 0);
        // Posted so it runs after layout, when the background has layout params; it grows the
        // background by the status-bar height to cover the area behind the status bar, e.g. 150px
        // plus a 72px status bar becomes 222px.
        ivTopBarBg.post(new Runnable() {
            @Override
            public void run() {
                if (ivTopBarBg == null) return;
                ViewGroup.LayoutParams lp = ivTopBarBg.getLayoutParams();
                if (lp == null) return;
                lp.height += DensityUtil.getStatusBarHeight(getResources());
                ivTopBarBg.setLayoutParams(lp);
            }
        });

        adjustWelfareMargin();
    }

    /**
     * Returns true only when the category page is current and that page consumes the back key;
     * every other case returns false so the host handles back.
     */
    public boolean onBackPressed() {
        if (viewPager == null) {
            return false;
        }

        if (viewPager.getCurrentItem() == 2) {
            if (categoryFragment == null) {
                return false;
            } else {
                return categoryFragment.onBackPressed();
            }
        } else {
            return false;
        }
    }

    @Override
    public void onLazyLoad() {
    }

    @OnClick({R.id.btnSearch, R.id.tvTimeLimitWelfare, R.id.ivQrCode, R.id.ivLimitWelfareCertification,
            R.id.ivFirstReceiveCoupon, R.id.downloadBadgeView})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A rapid repeat tap is still reported to analytics but performs no action.
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        switch (view.getId()) {
            case R.id.btnSearch:
                SearchActivity.start(mActivity, view);
                break;
            case R.id.downloadBadgeView:
                ActivityUtil.startActivity(mActivity, AppManagerActivity.class);
                break;
            case R.id.tvTimeLimitWelfare:
                ActivityUtil.startActivity(mActivity, LimitTimeWelfareActivity.class);
                // Clearing the raffle flag makes the next onResume show the download badge again
                // and stop the label animation.
                IndexConfig.getInstance().setCanRaffle(false);
                break;
            case R.id.ivLimitWelfareCertification:
                // Only for logged-in users: fetches extended user info, treats missing data as a
                // default bean, and shows a toast when auth status is 2, otherwise the
                // certification dialog. Request errors are ignored.
                if (UserManager.getInstance().isLoggedIn()) {
                    GameApi.getInstance().getUserInfoEx(mActivity, new ApiCallback<JBeanUserEx>() {
                        @Override
                        public void onNg(int code, String msg) {
                        }

                        @Override
                        public void onOk(JBeanUserEx jBean) {
                            BeanUserEx bean = jBean.getData();
                            if (bean == null) {
                                bean = new BeanUserEx();
                            }

                            if (bean.getAuthStatus() == 2) {
                                ToastUtil.show(mActivity, getString(R.string.authenticated_users_cannot_participate_in_activities));
                            } else {
                                new CertificationCheckDialog(mActivity).show();
                            }
                        }
                    });

                }

                // The floating icon is hidden on tap whether or not the user is logged in or the
                // request succeeds.
                ivLimitWelfareCertification.setVisibility(View.GONE);
                break;

            case R.id.ivFirstReceiveCoupon:
                // The coupon icon hides right away; the loading dialog covers the request.
                requestFirstCoupon();
                ivFirstReceiveCoupon.setVisibility(View.GONE);
                break;
            case R.id.ivQrCode:
                QRCodeActivity.start(mActivity);
                break;
        }
        // Every click that gets past the fast-click check is reported to analytics here, after its
        // action runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.dispose(eventSubscription);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When unhidden, smoothly returns to pagerIndex if another page was left open.
            if (viewPager.getCurrentItem() != pagerIndex) {
                viewPager.setCurrentItem(pagerIndex, true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The welfare label appears only when both isHideBuy and canRaffle are true; in that case
        // the badge is hidden and the method returns early. Any other combination shows the badge
        // and falls through to hide the label.
        if (IndexConfig.getInstance().isHideBuy()) {
            if (IndexConfig.getInstance().canRaffle()) {
                downloadBadgeView.setVisibility(View.GONE);
                tvTimeLimitWelfare.setVisibility(View.VISIBLE);

                // Moves the label horizontally from 0 to 10 pixels; with 200 ms per pass and
                // reverse repeat, it shakes 10px right and back every 400 ms until cleared.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.ABSOLUTE,
                        0,
                        Animation.ABSOLUTE,
                        10,
                        Animation.ABSOLUTE,
                        0,
                        Animation.ABSOLUTE,
                        0);
                translateAnimation.setDuration(200);
                translateAnimation.setRepeatCount(Animation.INFINITE); // 无限循环
                translateAnimation.setRepeatMode(Animation.REVERSE); // 反向翻转
                tvTimeLimitWelfare.setAnimation(translateAnimation);
                translateAnimation.start();
                // Returning skips the final line that would hide the label just shown.
                return;

            } else {
                downloadBadgeView.setVisibility(View.VISIBLE);
                tvTimeLimitWelfare.clearAnimation();
            }

        } else {
            downloadBadgeView.setVisibility(View.VISIBLE);
        }

        // Reached from both non-raffle paths.
        tvTimeLimitWelfare.setVisibility(View.GONE);
    }

    @Override
    public void onShownChanged(boolean shown, boolean firstLaunch) {
        super.onShownChanged(shown, firstLaunch);

        // Subscribing only on the first launch keeps repeated show/hide cycles from stacking
        // duplicate subscribers.
        if (firstLaunch) {
            // 首次显示：设置顶栏样式并订阅事件
            ConfigManager.getInstance().applyTopBarTheme(mActivity, ivTopBarBg, tabLayout, downloadBadgeView.getIconView());

            eventSubscription = RxBus.getDefault().toObservable(String.class)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(@NonNull String action) throws Exception {
                            // Events may arrive after the views are unbound, so each branch checks
                            // its view first; unknown action strings are ignored.
                            if ("tab_rank".equals(action)) {
                                if (viewPager != null) viewPager.setCurrentItem(3);
                            } else if ("float_image_certification_show".equals(action)) {
                                if (ivLimitWelfareCertification == null) return;
                                ivLimitWelfareCertification.setVisibility(View.VISIBLE);
                            } else if ("float_image_certification_hide".equals(action)) {
                                if (ivLimitWelfareCertification == null) return;
                                ivLimitWelfareCertification.setVisibility(View.GONE);
                            } else if ("float_image_first_coupon_show".equals(action)) {
                                if (ivFirstReceiveCoupon == null) return;
                                ivFirstReceiveCoupon.setVisibility(View.VISIBLE);
                            } else if ("float_image_first_coupon_hide".equals(action)) {
                                if (ivFirstReceiveCoupon == null) return;
                                ivFirstReceiveCoupon.setVisibility(View.GONE);
                            }
                        }
                    });
        }

        // Search text colour marks the API environment: red for the dev server, green for the test
        // server, gray otherwise.
        if (shown) {
            if (ApiConfig.getInstance().isDevServer()) {
                btnSearch.setTextColor(Color.RED);
            } else if (ApiConfig.getInstance().isTestServer()) {
                btnSearch.setTextColor(Color.GREEN);
            } else {
                btnSearch.setTextColor(mActivity.getResources().getColor(R.color.gray120));
            }

            // Registered on show and unregistered on hide, so the badge only listens while
            // visible.
            downloadBadgeView.register(mActivity);

            // Rechecked on every show so the icon follows the latest server state.
            checkFirstReceiveCoupon();
        } else {
            downloadBadgeView.unregister();
        }
    }

    /**
     * Ignored until the pager exists, i.e. before onViewCreated.
     */
    public void setPagerCurrentItem(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index, true);
        }
    }

    /**
     * Shows a loading dialog that each callback dismisses; on success with non-null data the
     * coupon list goes to showCouponList, and null data ends silently.
     */
    public final void requestFirstCoupon() {
        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance().getFirstCoupon(mActivity, new ApiCallback<JBeanFirstCoupon>() {
            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
            }

            @Override
            public void onOk(JBeanFirstCoupon jBean) {
                LoadingDialogUtil.dismiss();

                JBeanFirstCoupon.DataBean bean = jBean.getData();
                if (bean == null) return;

                List<JBeanFirstCoupon.CouponBean> couponBean = bean.getCoupon();

                showCouponList(couponBean);
            }
        });
    }

    /**
     * Failures leave the icon as is; a received coupon hides the icon and an unreceived one shows
     * it.
     */
    public final void checkFirstReceiveCoupon() {
        GameApi.getInstance().isFirstCouponReceived(mActivity, new ApiCallback<JBeanCouponFisrtReceive>() {
            @Override
            public void onNg(int code, String msg) {
            }

            @Override
            public void onOk(JBeanCouponFisrtReceive jBean) {
                if (ivFirstReceiveCoupon == null || jBean.getData() == null) return;
                ivFirstReceiveCoupon.setVisibility(jBean.getData().isIsReceive() ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * The cast requires llWelfareEnter's parent to be a FrameLayout. Margins are 10dp right and
     * 60dp bottom, e.g. 30px and 180px at density 3.
     */
    public final void adjustWelfareMargin() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llWelfareEnter.getLayoutParams();

        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        lp.setMargins(0, 0, DensityUtil.dp2px(10.0f), DensityUtil.dp2px(60.0f));
        llWelfareEnter.setLayoutParams(lp);
    }

    /**
     * Hands off to FirstCouponManager, which shows the first-charge ad for the activity.
     */
    public final void showCouponList(List<JBeanFirstCoupon.CouponBean> list) {
        FirstCouponManager.getInstance().showFirstChargeAd(mActivity);
    }
}
