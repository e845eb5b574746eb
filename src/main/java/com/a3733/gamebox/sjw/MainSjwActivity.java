/*
 * Runs the bottom-tab home screen. The radio group's onCheckedChanged picks a lazily created
 * fragment for each tab and hands it to switchFragment, which hides the fragment on show and shows
 * or adds the new one in layoutContainer. onCreate sets up bus subscriptions, the menu panel, the
 * floating service icon and the tab labels. onPostCreate fetches the user, and both outcomes lead
 * into a coupon-status request that may float a bouncing coupon tip over the screen. Back presses
 * pass through the action panel, the home tab and the game fragment, then a two-press exit that
 * kills the process; other screens steer the tabs through checkTab, setLockTab and
 * setDispatchBack.
 */
package com.a3733.gamebox.sjw;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import util.ActivityUtil;
import util.DensityUtil;
import util.LoadingDialogUtil;
import util.ToastUtil;

import bus.RxBus;

import app.account.AnalyticsManager;
import app.account.ConfigManager;
import app.account.IndexConfig;
import app.account.PushAdCache;
import app.account.UpdateChecker;
import app.account.UserManager;
import app.api.ApiCallback;
import app.api.GameApi;
import app.promo.GameBoxUtils;

import butterknife.BindView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCoupon;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanPushAd;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanCoupon;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.sjw.tabfragment.MainGameSjwFragment;
import com.a3733.gamebox.sjw.tabfragment.MainMineSjwFragment;
import com.a3733.gamebox.sjw.tabfragment.MainMissionSjwFragment;
import com.a3733.gamebox.sjw.tabfragment.MainXiaoHaoSjwFragment;
import com.a3733.gamebox.ui.BaseTabActivity;
import com.a3733.gamebox.ui.MainGiftFragment;
import com.a3733.gamebox.ui.MainSocialFragment;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.etc.ServiceCenterActivity;
import com.a3733.gamebox.ui.fanli.FanliMainActivity;
import com.a3733.gamebox.widget.FloatIconService;
import com.a3733.gamebox.widget.RedPointRadioButton;
import com.a3733.gamebox.widget.ScaleAnimRadioGroup;
import com.a3733.gamebox.widget.dialog.GetCouponDialog;
import com.a3733.gamebox.widget.dialog.MainSjwActionPanel;
import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

@Deprecated
public class MainSjwActivity extends BaseTabActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Event posted on RxBus; the subscriber in onCreate moves to the second tab and, when it holds
     * the trading fragment, passes the game on to it. A null game is ignored.
     */
    public static class GameBuyEvent {
        public BeanGame game;

        public GameBuyEvent(BeanGame game) {
            this.game = game;
        }
    }

    /**
     * The ad travels under the "serializable" key that parseIntent reads back; with a null ad no
     * extra is put, so pushAd stays null and onPostCreate shows nothing.
     */
    public static void start(Context context, BeanPushAd pushAd) {
        Intent intent = new Intent(context, MainSjwActivity.class);
        if (pushAd != null) {
            intent.putExtra("serializable", pushAd);
        }
        ActivityUtil.startActivity(context, intent);
    }

    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.rbTab1)
    RedPointRadioButton rbTab1;
    @BindView(R.id.rbTab2)
    RedPointRadioButton rbTab2;
    @BindView(R.id.rbTab3)
    RedPointRadioButton rbTab3;
    @BindView(R.id.rbTab4)
    RedPointRadioButton rbTab4;
    @BindView(R.id.rbTab5)
    RedPointRadioButton rbTab5;
    @BindView(R.id.rgTab)
    ScaleAnimRadioGroup rgTab;
    @BindView(R.id.layoutContainer)
    FrameLayout layoutContainer;
    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.rlBottomBar)
    RelativeLayout rlBottomBar;
    @BindView(R.id.ivMenu)
    ImageView ivMenu;

    /**
     * Time of the last back press that showed the exit toast; starts at 0, so the first press on
     * the home tab always falls outside the 2000 ms window.
     */
    private long lastBackPressTime;

    private MainGameSjwFragment gameFragment;
    /**
     * Fragment now on screen; switchFragment hides it before showing the next one, which keeps one
     * tab fragment visible at a time.
     */
    private Fragment currentFragment;
    private MainXiaoHaoSjwFragment xiaoHaoFragment;
    /**
     * Held as a plain Fragment because getTabFragment returns either this or the trading fragment.
     */
    private Fragment giftFragment;
    private MainMissionSjwFragment missionFragment;
    private MainSocialFragment socialFragment;
    private MainMineSjwFragment mineFragment;

    private BeanPushAd pushAd;
    private RecyclerView.OnScrollListener scrollListener;

    private Disposable eventDisposable;
    private Disposable buyDisposable;

    private FloatIconService floatIcon;
    private MainSjwActionPanel actionPanel;

    /**
     * Set when the coupon tip is tapped while logged out; onResume then reloads coupon status
     * once, after login succeeds, and clears it.
     */
    private boolean needCouponRefresh;
    /**
     * Null means no tip on screen. showCouponTip returns early while it is set, so at most one tip
     * is live; removal hides the view and drops the reference without detaching it.
     */
    private ImageView couponTip;
    /**
     * Set after coupons are claimed so updateCouponTipVisibility keeps any later tip hidden on tab
     * switches and resumes.
     */
    private boolean couponHidden;
    /**
     * Built once in shakeTipView and reused for every bounce; cancelled and nulled whenever the
     * tip is removed so the next tip gets a fresh animator.
     */
    private ObjectAnimator bounceAnimator;

    /**
     * Read only in onActivityResult: when set and the login screen returns with a logged-in user,
     * FanliMainActivity opens once and the flag clears.
     */
    private boolean pendingFanli;

    /**
     * Each tab getter creates its fragment on first use and returns the same instance afterwards,
     * so tab state survives switches; onCreate refills these fields from restored fragments.
     */
    private Fragment getGameFragment() {
        if (gameFragment == null) {
            gameFragment = MainGameSjwFragment.newInstance(tabParam);
        }
        return gameFragment;
    }

    /**
     * The config flag is read on every call, so this returns the gift fragment while trading is
     * hidden and the trading fragment otherwise; each is cached separately.
     */
    private Fragment getTabFragment() {
        if (IndexConfig.getInstance().isHideXhTrade()) {
            if (giftFragment == null) {
                giftFragment = MainGiftFragment.newInstance(tabParam);
            }
            return giftFragment;
        }
        if (xiaoHaoFragment == null) {
            xiaoHaoFragment = MainXiaoHaoSjwFragment.newInstance(tabParam);
        }
        return xiaoHaoFragment;
    }

    /**
     * Unlike the other tabs, this fragment is created without tabParam.
     */
    private Fragment getMissionFragment() {
        if (missionFragment == null) {
            missionFragment = new MainMissionSjwFragment();
        }
        return missionFragment;
    }

    private Fragment getSocialFragment() {
        if (socialFragment == null) {
            socialFragment = MainSocialFragment.newInstance(tabParam);
        }
        return socialFragment;
    }


    private Fragment getMineFragment() {
        if (mineFragment == null) {
            mineFragment = MainMineSjwFragment.newInstance(tabParam);
        }
        return mineFragment;
    }

    /**
     * Adds a 110x75 dp image pinned bottom-right, 10 dp from the right edge and 76 dp from the
     * bottom, through addContentView, so it floats above the content and tab bar. The first bounce
     * starts 1500 ms later.
     */
    private void showCouponTip(List<BeanCoupon> couponList) {
        if (couponTip != null) {
            return;
        }
        couponTip = new ImageView(mActivity);
        couponTip.setScaleType(ImageView.ScaleType.FIT_XY);
        couponTip.setImageResource(R.mipmap.ic_coupon_tip);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DensityUtil.dp2px(110),
                DensityUtil.dp2px(75));
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = DensityUtil.dp2px(10);
        params.bottomMargin = DensityUtil.dp2px(76);
        addContentView(couponTip, params);

        // throttleFirst drops taps within 1000 ms of an accepted one, so a double tap sends one
        // coupon request. Logged-out taps flag a refresh and open login instead.
        RxView.clicks(couponTip)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (UserManager.getInstance().isLoggedIn()) {
                            fetchAndShowCoupons();
                        } else {
                            needCouponRefresh = true;
                            LoginActivity.start(mActivity);
                        }
                    }
                });

        couponTip.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The tip may have been removed during the delay by a coupon response, or the
                // activity may be gone, so both are checked before bouncing.
                if (!ActivityUtil.isDestroyed(mActivity) && couponTip != null) {
                    shakeTipView(couponTip);
                }
            }
        }, 1500);
    }

    /**
     * Keeps the tip bouncing: when an animation ends and the view is still shown, another shake is
     * posted 500 ms later, giving a 1000 ms bounce and a 500 ms pause in a loop. Cancelling an
     * Animator also fires onAnimationEnd, and the callers set the tip GONE before cancelling, so
     * isShown is false there and the loop stops.
     */
    private class BounceAnimatorListener implements Animator.AnimatorListener {
        private final MainSjwActivity activity;
        private final View view;

        public BounceAnimatorListener(MainSjwActivity activity, View view) {
            this.activity = activity;
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // A finishing activity ends the loop so no further runnables are posted.
            if (activity.mActivity == null || activity.mActivity.isFinishing()) return;
            if (view != null && view.isShown()) {
                view.postDelayed(new BounceRunnable(this), 500);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        /**
         * Reaches the activity and view through the listener so the next shake targets the same
         * view.
         */
        private class BounceRunnable implements Runnable {
            private final BounceAnimatorListener listener;

            public BounceRunnable(BounceAnimatorListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                listener.activity.shakeTipView(listener.view);
            }
        }
    }

    /**
     * Moves the view up by 30 dp and back along the keyframes 0, -30, -30, -30, -15, 0 dp over
     * 1000 ms with a bounce interpolator; negative translationY is upward. The animator is bound
     * to the first view passed and reused, and calling start while it runs restarts it.
     */
    private void shakeTipView(View view) {
        if (mActivity == null || mActivity.isFinishing() || view == null || !view.isShown()) {
            return;
        }
        if (bounceAnimator == null) {
            float distance = -DensityUtil.dp2px(30);
            bounceAnimator = ObjectAnimator.ofFloat(view, "translationY",
                    0f, distance,
                    distance,
                    distance,
                    distance / 2, 0);
            bounceAnimator.setDuration(1000);
            bounceAnimator.setInterpolator(new BounceInterpolator());
            bounceAnimator.addListener(new BounceAnimatorListener(this, view));
        }
        bounceAnimator.start();
    }

    /**
     * isAdded decides between show and add, so a fragment is never added twice.
     * commitAllowingStateLoss lets switches triggered by bus events or delayed callbacks go
     * through even after state is saved, at the cost of that switch being lost on restore.
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.layoutContainer, fragment);
        }
        ft.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /**
     * The tip shows only while the home tab is checked and coupons have not been claimed; every
     * other case, including no radio group, hides it.
     */
    private void updateCouponTipVisibility() {
        if (couponTip == null) return;
        if (rgTab == null) {
            couponTip.setVisibility(View.GONE);
            return;
        }

        boolean isHomeTab = rgTab.getCheckedRadioButtonId() == R.id.rbTab1;

        if (isHomeTab && !couponHidden) {
            couponTip.setVisibility(View.VISIBLE);
        } else {
            couponTip.setVisibility(View.GONE);
        }
    }

    /**
     * Drives scale and alpha of the menu icon together over 300 ms, from 0 to 1 when showing and 1
     * to 0 when hiding; halfway through, the icon is at half size and half opacity.
     */
    private void animateMenuIcon(final boolean show) {
        ValueAnimator animator = ValueAnimator.ofFloat(show ? 0f : 1f, show ? 1f : 0f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ivMenu.setScaleX(value);
                ivMenu.setScaleY(value);
                ivMenu.setAlpha(value);
            }
        });
        animator.start();
    }

    /**
     * Called on resume and on entering the home tab. shakeTipView returns early for a hidden tip,
     * so on other tabs nothing bounces.
     */
    private void scheduleCouponTipShake() {
        if (couponTip == null) return;
        couponTip.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null || mActivity.isFinishing() || couponTip == null) {
                    return;
                }
                shakeTipView(couponTip);
            }
        }, 1500);
    }

    /**
     * Both outcomes continue to loadCouponStatus; on failure, null is passed to saveUser before
     * the coupon check.
     */
    private void fetchUserInfo() {
        GameApi.getInstance().getUserInfo(false, mActivity, new ApiCallback<JBeanUser>() {
            @Override
            public void onOk(JBeanUser result) {
                BeanUser user = result.getData();
                UserManager.getInstance().saveUser(user);
                loadCouponStatus();
            }

            @Override
            public void onNg(int code, String msg) {
                UserManager.getInstance().saveUser(null);
                loadCouponStatus();
            }
        });
    }

    /**
     * Skipped unless coupons are enabled in config. A tip is needed when any coupon is not yet
     * claimed: for a list of one claimed and one unclaimed coupon, needShow becomes true. A null
     * or fully claimed list removes any tip and stops its bounce.
     */
    private void loadCouponStatus() {
        if (!IndexConfig.getInstance().isShowCoupon()) return;
        GameApi.getInstance().getCouponPush(mActivity, new ApiCallback<JBeanCoupon>() {
            @Override
            public void onOk(JBeanCoupon result) {
                // Dismisses the loading dialog that onResume shows before calling this.
                LoadingDialogUtil.dismiss();
                List<BeanCoupon> couponList = result.getData().getCouponList();
                boolean needShow = false;
                if (couponList != null) {
                    for (BeanCoupon beanCoupon : couponList) {
                        if (!beanCoupon.isGetStatus()) {
                            needShow = true;
                        }
                    }
                }
                if (needShow) {
                    showCouponTip(couponList);
                } else {
                    if (couponTip != null) {
                        couponTip.setVisibility(View.GONE);
                        couponTip = null;
                    }
                    if (bounceAnimator != null) {
                        bounceAnimator.cancel();
                        bounceAnimator = null;
                    }
                }
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
            }
        });
    }

    private void fetchAndShowCoupons() {
        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance().getPushCoupons(mActivity, new ApiCallback<JBeanCoupon>() {
            @Override
            public void onOk(JBeanCoupon result) {
                LoadingDialogUtil.dismiss();
                // Whatever the response holds, the tip is taken down and the bounce stopped once
                // the user has tapped to claim.
                List<BeanCoupon> couponList = result.getData().getCouponList();
                if (couponTip != null) {
                    couponTip.setVisibility(View.GONE);
                    couponTip = null;
                }
                if (bounceAnimator != null) {
                    bounceAnimator.cancel();
                    bounceAnimator = null;
                }
                couponHidden = true; // 优惠券领取后，不再显示提示圈。

                if (couponList == null || couponList.isEmpty()) {
                    return;
                }

                // The flag is read in onResume, so the red point on the fifth tab is restored
                // after returning from the dialog's follow-up screens.
                IndexConfig.getInstance().setShowLoginTip(true);
                rbTab5.setShowRedPosint(true);

                GetCouponDialog dialog = new GetCouponDialog(mActivity);
                dialog.setCouponList(couponList);
                dialog.show();
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
            }
        });
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_sjw;
    }

    @Override
    public void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Read here and used once in onPostCreate to show the push ad.
            pushAd = (BeanPushAd) intent.getSerializableExtra("serializable");
        }
    }

    /**
     * Creates one listener lazily and hands the same instance to every caller; both callbacks only
     * forward to the default implementation.
     */
    public RecyclerView.OnScrollListener getScrollListener() {
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                    super.onScrollStateChanged(rv, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                    super.onScrolled(rv, dx, dy);
                }
            };
        }
        return scrollListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start the game tab is shown directly; rgTab keeps its layout-checked state
        // and no check change fires here.
        ivMenu.setImageResource(R.mipmap.ic_add_sjw);
        rgTab.setOnCheckedChangeListener(this);
        if (savedInstanceState == null) {
            switchFragment(getGameFragment());
        } else {
            // The restored tab fragments are picked up again so later switches reuse them.
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof MainGameSjwFragment) gameFragment = (MainGameSjwFragment) f;
                else if (f instanceof MainXiaoHaoSjwFragment) xiaoHaoFragment = (MainXiaoHaoSjwFragment) f;
                else if (f instanceof MainGiftFragment) giftFragment = f;
                else if (f instanceof MainMissionSjwFragment) missionFragment = (MainMissionSjwFragment) f;
                else if (f instanceof MainSocialFragment) socialFragment = (MainSocialFragment) f;
                else if (f instanceof MainMineSjwFragment) mineFragment = (MainMineSjwFragment) f;
                else continue;
                // continue skips fragments that are not tabs, such as dialogs. The visible
                // restored tab becomes currentFragment so the next switch hides it.
                if (!f.isHidden()) currentFragment = f;
            }
        }

        // Buy events select the second tab, whose check listener switches to getTabFragment before
        // this handler asks for it again.
        buyDisposable = RxBus.getDefault()
                .toObservable(GameBuyEvent.class)
                .subscribe(new Consumer<GameBuyEvent>() {
                    @Override
                    public void accept(@NonNull GameBuyEvent buyEvent) throws Exception {
                        if (buyEvent.game == null) return;
                        // 切换到交易Tab
                        rbTab2.setChecked(true);
                        // getTabFragment returns the gift fragment when trading is hidden. In that
                        // case the game is not passed on.
                        Fragment tab = getTabFragment();
                        if (tab instanceof MainXiaoHaoSjwFragment) {
                            // The 50 ms post lets the pending transaction from the tab switch run
                            // before the game is handed to the fragment; xiaoHaoFragment is
                            // non-null here because getTabFragment just returned it.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    xiaoHaoFragment.buyXiaoHaoWithGame(buyEvent.game);
                                }
                            }, 50);
                        }
                    }
                });

        // String events: "destroy_activity" finishes the screen, "make_gold" and "tab_new_game"
        // select the home tab and after 500 ms move its pager to item 3 or item 1. Other strings
        // are ignored.
        eventDisposable = RxBus.getDefault()
                .toObservable(String.class)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String event) throws Exception {
                        if ("destroy_activity".equals(event)) {
                            finish();
                        } else if ("make_gold".equals(event)) {
                            rbTab1.setChecked(true);
                            rbTab1.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((MainGameSjwFragment) getGameFragment()).setPagerCurrentItem(3);
                                }
                            }, 500);
                        } else if ("tab_new_game".equals(event)) {
                            rbTab1.setChecked(true);
                            rbTab1.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((MainGameSjwFragment) getGameFragment()).setPagerCurrentItem(1);
                                }
                            }, 500);
                        }
                    }
                });

        // Taps within 500 ms of an accepted one are dropped. The panel is created on first tap and
        // reused; onBackPressed hides it when it is showing.
        RxView.clicks(ivMenu)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (actionPanel == null) {
                            actionPanel = new MainSjwActionPanel(mActivity);
                        }
                        actionPanel.show(ivMenu);
                    }
                });

        // The floating icon is kept between 110 dp from the top and 55 dp from the bottom, opens
        // the service center when tapped, is hidden on the fifth tab and is released in onStop.
        floatIcon = new FloatIconService(this);
        floatIcon.setTopLimit(DensityUtil.dp2px(110));
        floatIcon.setBottomLimit(DensityUtil.dp2px(55));
        RxView.clicks(floatIcon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object unused) throws Exception {
                        ServiceCenterActivity.start(mActivity);
                    }
                });
        floatIcon.attachTo(container);

        ConfigManager.getInstance().applyMenuIcon(this, ivMenu);

        // The third tab is not passed here, so it keeps its layout icon.
        ConfigManager.getInstance().applyTabIcons(rbTab1, rbTab2, rbTab4, rbTab5);
        if (IndexConfig.getInstance().isHideXhTrade()) {
            rbTab2.setText(getString(R.string.tab_gift));
        }
        // Clears the red-point flag at start; onResume copies the flag onto the fifth tab.
        IndexConfig.getInstance().setShowLoginTip(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LoginActivity.REQUEST_CODE_LOGIN && UserManager.getInstance().isLoggedIn()
                && pendingFanli) {
            pendingFanli = false;
            ActivityUtil.startActivity(mActivity, FanliMainActivity.class);
        }
    }

    /**
     * Order of handling: a set dispatchBack ignores the key, then an open action panel closes,
     * then any non-home tab returns to home, then the game fragment may consume it, and only then
     * does the exit check run.
     */
    @Override
    public void onBackPressed() {
        if (dispatchBack) return;
        if (actionPanel != null && actionPanel.isShowing()) {
            actionPanel.hide();
        } else {
            if (!rbTab1.isChecked()) {
                rbTab1.setChecked(true);
            } else {
                boolean homeConsume = gameFragment != null
                        && rbTab1.isChecked()
                        && gameFragment.onBackPressed();
                if (homeConsume) {
                    return;
                }
                // First press at t = 0 records the time and toasts; a press at 1500 ms exits,
                // while one at 2500 ms toasts again and restarts the window.
                if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                    super.onBackPressed();
                    // 两次返回键间隔内，结束进程退出应用
                    int pid = android.os.Process.myPid();
                    // Queued analytics events are flushed synchronously because killProcess ends
                    // the process right after.
                    SensorsDataAPI.sharedInstance().flushSync();
                    android.os.Process.killProcess(pid);
                } else {
                    lastBackPressTime = System.currentTimeMillis();
                    ToastUtil.show(mActivity, getString(R.string.exit_once_again));
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // While locked, any change is reverted to the last accepted tab. The reverting check fires
        // this listener again with that id, and it checks the same id once more, which RadioGroup
        // ignores, so the recursion stops.
        if (tabLocked) {
            rgTab.check(checkedTabId != 0 ? checkedTabId : R.id.rbTab1);
        } else {
            switch (checkedId) {
                case R.id.rbTab1:
                    switchFragment(getGameFragment());
                    scheduleCouponTipShake();
                    ActivityUtil.setStatusBarLightMode(mActivity, !ConfigManager.getInstance().isDarkTheme());
                    break;
                case R.id.rbTab2:
                    switchFragment(getTabFragment());
                    ActivityUtil.setStatusBarLightMode(mActivity, !ConfigManager.getInstance().isDarkTheme());
                    break;
                case R.id.rbTab3:
                    switchFragment(getSocialFragment());
                    ActivityUtil.setStatusBarLightMode(mActivity, !ConfigManager.getInstance().isDarkTheme());
                    break;
                // The mission tab needs login: a logged-out user is sent back to the previous tab
                // and to login, and the early return leaves checkedTabId on the previous tab.
                case R.id.rbTab4:
                    if (UserManager.getInstance().isLoggedIn()) {
                        switchFragment(getMissionFragment());
                        ActivityUtil.setStatusBarLightMode(mActivity, false);
                    } else {
                        rgTab.check(checkedTabId != 0 ? checkedTabId : R.id.rbTab1);
                        LoginActivity.start(mActivity);
                        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                        return;
                    }
                    break;
                case R.id.rbTab5:
                    switchFragment(getMineFragment());
                    ActivityUtil.setStatusBarLightMode(mActivity, true);
                    break;
            }
            // Records the last accepted tab, which lock reverts and the login gate use to restore
            // the selection.
            checkedTabId = checkedId;
            if (floatIcon != null) {
                floatIcon.setVisibility(checkedId == R.id.rbTab5 ? View.GONE : View.VISIBLE);
            }
            updateCouponTipVisibility();
        }
        // Every path tracks the tab change once; the login-gate return tracks before leaving.
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the views and subscriptions exist before the user fetch, update
        // check and push ad start.
        PushAdCache.getInstance().onPrepare(mActivity);
        fetchUserInfo();
        new UpdateChecker(mActivity).check(false, true);
        if (pushAd != null) GameBoxUtils.showPushAd(mActivity, pushAd);
    }

    @Override
    public void onResume() {
        AnalyticsManager.getInstance().init(mActivity);
        // Resuming re-applies tip visibility and the bounce, then, only after a login started from
        // the tip, reloads coupons behind a loading dialog.
        updateCouponTipVisibility();
        scheduleCouponTipShake();
        if (UserManager.getInstance().isLoggedIn() && needCouponRefresh) {
            LoadingDialogUtil.show(mActivity);
            loadCouponStatus();
            needCouponRefresh = false;
        }
        rbTab5.setShowRedPosint(IndexConfig.getInstance().isShowLoginTip());
        super.onResume();
    }

    @Override
    public void onStop() {
        // Releases the floating icon on every stop; it is created only in onCreate.
        floatIcon.release();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Disposes both bus subscriptions so events posted later no longer reach this activity;
        // the bounce animator is cancelled so it stops posting shakes.
        RxBus.dispose(eventDisposable);
        RxBus.dispose(buyDisposable);
        ToastUtil.cancel();
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
        super.onDestroy();
    }

    /**
     * When true, onBackPressed returns at once and the home screen ignores the back key.
     */
    private boolean dispatchBack;

    /**
     * 为 true 时主页不处理返回键事件
     */
    public void setDispatchBack(boolean dispatchBack) {
        this.dispatchBack = dispatchBack;
    }

    /**
     * When true, onCheckedChanged reverts every tab change to checkedTabId.
     */
    private boolean tabLocked;
    /**
     * Starts on the home tab and, outside the restore path, is updated only when a tab change is
     * accepted.
     */
    private int checkedTabId = R.id.rbTab1;

    /**
     * Selects a tab by its child position in the radio group; e.g. index 4 checks the fifth child
     * when it is a RadioButton. Out-of-range indexes and other child types are ignored, and a
     * change goes through onCheckedChanged, so lock and login rules apply.
     */
    public void checkTab(int index) {
        if (index < 0 || index >= rgTab.getChildCount()) return;
        View tab = rgTab.getChildAt(index);
        if (tab instanceof RadioButton) ((RadioButton) tab).setChecked(true);
    }

    /**
     * Locks or unlocks tab switching; while locked, onCheckedChanged sends any selection back to
     * checkedTabId.
     */
    public void setLockTab(boolean lockTab) {
        this.tabLocked = lockTab;
    }
}
