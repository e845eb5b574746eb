/*
 * Drives a user-account tab: it shows the current user's avatar, nickname, SVIP state, gold,
 * platform-currency and coupon counts and a clock-in button, and routes taps to other screens.
 * onViewCreated sizes the header and a bottom spacer once layout has run, then wires throttled
 * click handlers, most of which pass through checkLogin first. Each time the tab becomes visible,
 * onShownChanged redraws from the user cached in UserManager and then asks the server for fresh
 * data. fetchUserInfo saves the returned user and chains into fetchBalance, whose merged user
 * feeds updateUserStats, so most views draw from UserManager's copy rather than from raw
 * responses.
 */
package com.a3733.gamebox.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import util.ActivityUtil;
import util.DateUtil;
import util.DensityUtil;
import util.DialogUtil;
import util.LoadingDialogUtil;
import util.ToastUtil;

import app.account.IndexConfig;
import app.account.PreferenceStore;
import app.account.UserManager;

import app.api.ApiCallback;
import app.api.ApiPaths;
import app.api.GameApi;

import app.promo.ActivityRouter;
import app.promo.DeviceManager;
import app.promo.JumpHelper;

import image.ImageLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;

import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanPoints;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanBalance;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.account.MyProfileActivity;
import com.a3733.gamebox.ui.coupon.mine.MyCouponActivity;
import com.a3733.gamebox.ui.etc.AccountSafeActivity;
import com.a3733.gamebox.ui.etc.DebugActivity;
import com.a3733.gamebox.ui.etc.GoldTurnTableActivity;
import com.a3733.gamebox.ui.etc.LimitTimeWelfareActivity;
import com.a3733.gamebox.ui.etc.ServiceCenterActivity;
import com.a3733.gamebox.ui.etc.SettingsActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.user.ClockInActivity;
import com.a3733.gamebox.ui.user.InviteFriendsActivity;
import com.a3733.gamebox.ui.user.MessageCenterActivity;
import com.a3733.gamebox.ui.user.MyGameTabActivity;
import com.a3733.gamebox.ui.user.MyGiftActivity;
import com.a3733.gamebox.widget.ExpIcon;
import com.a3733.gamebox.widget.RichIcon;
import com.a3733.gamebox.widget.SettingItem;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

@Deprecated
public class MainMineFragment extends BaseFragment {
    @BindView(R.id.layoutTop)
    LinearLayout layoutTop;
    @BindView(R.id.layoutTopAction)
    RelativeLayout layoutTopAction;
    @BindView(R.id.tvLoginTips)
    TextView tvLoginTips;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.ivVisitorTag)
    ImageView ivVisitorTag;
    @BindView(R.id.ivSvip)
    ImageView ivSvip;
    @BindView(R.id.ivSvipIcon)
    ImageView ivSvipIcon;
    @BindView(R.id.layoutSvip)
    LinearLayout layoutSvip;
    @BindView(R.id.tvSvipMark)
    TextView tvSvipMark;
    @BindView(R.id.tvSvipTips)
    TextView tvSvipTips;
    /**
     * Shown only for a current user, and only while IndexConfig.isShowLoginTip is true;
     * updateUserViews hides it when there is no user.
     */
    @BindView(R.id.redPoint)
    View redPoint;
    @BindView(R.id.llUserItemLayout)
    LinearLayout llUserItemLayout;
    /**
     * Visibility follows IndexConfig.isShowFloatBall on every updateUserViews call, whatever the
     * user state.
     */
    @BindView(R.id.redMessagePoint)
    View redMessagePoint;
    @BindView(R.id.ivMessageCenter)
    ImageView ivMessageCenter;
    @BindView(R.id.tvGoldNum)
    TextView tvGoldNum;
    @BindView(R.id.tvPtbNum)
    TextView tvPtbNum;
    @BindView(R.id.tvCouponSum)
    TextView tvCouponSum;
    @BindView(R.id.layoutCoupon)
    LinearLayout layoutCoupon;
    @BindView(R.id.btnClockIn)
    TextView btnClockIn;
    @BindView(R.id.ivSetting)
    ImageView ivSetting;
    @BindView(R.id.llLoginLayout)
    LinearLayout llLoginLayout;
    @BindView(R.id.llExpIcon)
    LinearLayout llExpIcon;
    @BindView(R.id.llRichIcon)
    LinearLayout llRichIcon;
    @BindView(R.id.llExpAndRich)
    LinearLayout llExpAndRich;
    @BindView(R.id.llSvip)
    LinearLayout llSvip;
    @BindView(R.id.layoutGold)
    LinearLayout layoutGold;
    @BindView(R.id.layoutPtb)
    LinearLayout layoutPtb;
    @BindView(R.id.llLimitWelfare)
    LinearLayout llLimitWelfare;
    @BindView(R.id.ivInviteFriend)
    ImageView ivInviteFriend;
    @BindView(R.id.itemMyGame)
    SettingItem itemMyGame;
    @BindView(R.id.itemMyGift)
    SettingItem itemMyGift;
    @BindView(R.id.itemPlatFormIntroduce)
    SettingItem itemPlatFormIntroduce;
    @BindView(R.id.itemFeedback)
    SettingItem itemFeedback;
    @BindView(R.id.itemService)
    SettingItem itemService;
    /**
     * Visible only while a user is logged in and marked official; onShownChanged re-evaluates this
     * each time the tab is shown.
     */
    @BindView(R.id.btnDebug)
    TextView btnDebug;
    @BindView(R.id.refreshLayout)
    HMSwipeRefreshLayout refreshLayout;
    @BindView(R.id.expIcon)
    ExpIcon expIcon;
    @BindView(R.id.richIcon)
    RichIcon richIcon;
    /**
     * Spacer whose height initView computes from itemService's screen position, so the list can
     * scroll a little past its last item.
     */
    @BindView(R.id.empty)
    View empty;
    @BindView(R.id.llGoldBigWheel)
    LinearLayout llGoldBigWheel;

    /**
     * transStatusBar goes into the fragment arguments under the key "trans_status_bar" rather than
     * into a field, because arguments survive the system recreating the fragment while constructor
     * state does not.
     */
    public static MainMineFragment newInstance(boolean transStatusBar) {
        MainMineFragment fragment = new MainMineFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("trans_status_bar", transStatusBar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_mine;
    }

    /**
     * Left empty: loading happens in onShownChanged, each time the tab becomes visible, not once
     * at creation.
     */
    @Override
    public void initData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment add items to the host activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        // Both calls use the bound views, so they must not run before the layout is inflated and
        // bound.
        initView();
        initListener();
    }

    public final void initView() {
        // Caps the nickname at screen width divided by 2.5, for example 1080 px wide gives 432 px,
        // so a long name cannot push the badges beside it off screen.
        tvNickname.setMaxWidth((int) (getResources().getDisplayMetrics().widthPixels / 2.5));
        // Starts in the grey "not opened" look; updateSvipViews swaps the colour once user data is
        // drawn.
        tvSvipMark.setBackgroundDrawable(createRoundBackground(getResources().getColor(R.color.gray160)));
        // Deferred with post because getHeight() is still 0 before the first layout pass. The
        // status-bar height is added so the bar extends under the status bar: a 150 px bar with a
        // 72 px status bar becomes 222 px.
        layoutTopAction.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = layoutTopAction.getLayoutParams();
                params.height = layoutTopAction.getHeight() + DensityUtil.getStatusBarHeight(getResources());
                layoutTopAction.requestLayout();
            }
        });
        // Posted for the same reason as above: itemService has no screen position until it has
        // been laid out.
        empty.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                itemService.getLocationOnScreen(location);

                // 屏幕高度 - itemService.y - itemService.height - 50dp
                int height = getResources().getDisplayMetrics().heightPixels
                        - location[1] - itemService.getHeight() - DensityUtil.dp2px(50f);
                // Worked example: screen 2000 px, itemService top at 1500 px, height 150 px, and
                // 50 dp at density 3 is 150 px, so the spacer gets 2000 - 1500 - 150 - 150 = 200
                // px.
                empty.getLayoutParams().height = height;
                empty.requestLayout();
            }
        });
    }

    public final void initListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A logged-out pull must stop the spinner here, because no request is made and
                // nothing else would clear it; the user gets a toast and is sent to login.
                if (!UserManager.getInstance().isLoggedIn()) {
                    refreshLayout.setRefreshing(false);
                    ToastUtil.show(mActivity, getString(R.string.please_login2));
                    LoginActivity.startForResult(mActivity);
                    return;
                }

                // fetchUserInfo clears the spinner in both its success and failure callbacks.
                fetchUserInfo();
            }
        });

        // 签到
        RxView.clicks(btnClockIn).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // checkLogin(true) both tests the login and, when logged out, opens
                        // LoginActivity, so returning here leaves the user on the login screen.
                        // Every click stream in this method uses throttleFirst(1000 ms): the first
                        // tap passes and further taps within the next second are dropped, which
                        // keeps a double tap from opening two activities.
                        if (!checkLogin(true)) {
                            return;
                        }

                        ActivityUtil.startActivity(mActivity, ClockInActivity.class);
                    }
                });

        // 消息中心
        RxView.clicks(ivMessageCenter).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!checkLogin(true)) {
                            return;
                        }
                        // Checks login the same way as the clock-in button before opening the
                        // message center.
                        ActivityUtil.startActivity(mActivity, MessageCenterActivity.class);
                    }
                });

        // 设置
        RxView.clicks(ivSetting).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Settings opens without a login check, as do the visitor tag,
                        // limited-time welfare, gold wheel, customer service and debug entries.
                        ActivityUtil.startActivity(mActivity, SettingsActivity.class);
                    }
                });

        // 用户信息区域
        RxView.clicks(llUserItemLayout).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!checkLogin(true)) {
                            return;
                        }
                        ActivityUtil.startActivity(mActivity, MyProfileActivity.class);
                    }
                });

        // 去绑定
        RxView.clicks(ivVisitorTag).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // No login check is needed: updateVisitorTag shows this tag only when a
                        // current user exists and is marked as a visitor.
                        ActivityUtil.startActivity(mActivity, AccountSafeActivity.class);
                    }
                });
        // svip
        RxView.clicks(llSvip).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!checkLogin(true)) {
                            return;
                        }
                        // llSvip and layoutSvip both lead to the same VIP recharge page.
                        JumpHelper.openVipRecharge(mActivity);
                    }
                });

        // exp充值
        RxView.clicks(llExpIcon).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!checkLogin(true)) {
                            return;
                        }

                        ActivityRouter.openRecharge(mActivity);
                    }
                });

        // rich充值
        RxView.clicks(llRichIcon).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!checkLogin(true)) {
                            return;
                        }

                        ActivityRouter.openAccountSaleHelp(mActivity);
                    }
                });

        // 金币
        RxView.clicks(layoutGold).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!checkLogin(true)) {
                            return;
                        }

                        // The gold page URL is read from PreferenceStore at tap time, so a stored
                        // URL that changes later is picked up without rebinding.
                        ActivityRouter.openWebViewNoToolBar(mActivity, PreferenceStore.getInstance().getGoldUrl());
                    }
                });

        // 优惠券
        RxView.clicks(layoutCoupon).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!checkLogin(true)) {
                            return;
                        }
                        // The coupon tile itself is hidden in onShownChanged when
                        // IndexConfig.isShowCoupon is false, so this handler only fires while it
                        // is shown.
                        ActivityUtil.startActivity(mActivity, MyCouponActivity.class);
                    }
                });

        // 平台币
        RxView.clicks(layoutPtb).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!checkLogin(true)) {
                            return;
                        }
                        JumpHelper.openFeedbackPage(mActivity);
                    }
                });

        // svip卡开通页
        RxView.clicks(layoutSvip).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!checkLogin(true)) {
                            return;
                        }

                        JumpHelper.openVipRecharge(mActivity);
                    }
                });

        // 限时福利
        RxView.clicks(llLimitWelfare).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ActivityUtil.startActivity(mActivity, LimitTimeWelfareActivity.class);
                    }
                });
        // 金币大转盘
        RxView.clicks(llGoldBigWheel).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ActivityUtil.startActivity(mActivity, GoldTurnTableActivity.class);
                    }
                });

        // 邀请好友
        RxView.clicks(ivInviteFriend).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!checkLogin(true)) {
                            return;
                        }
                        ActivityUtil.startActivity(mActivity, InviteFriendsActivity.class);
                    }
                });

        // 我的游戏
        RxView.clicks(itemMyGame).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!checkLogin(true)) {
                            return;
                        }

                        ActivityUtil.startActivity(mActivity, MyGameTabActivity.class);
                    }
                });
        // 我的礼包
        RxView.clicks(itemMyGift).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!checkLogin(true)) {
                            return;
                        }

                        ActivityUtil.startActivity(mActivity, MyGiftActivity.class);
                    }
                });
        // 平台介绍
        RxView.clicks(itemPlatFormIntroduce).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // 未做
                    }
                });
        // 意见反馈
        RxView.clicks(itemFeedback).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!checkLogin(true)) {
                            return;
                        }

                        // The feedback URL is built from ApiPaths on each tap rather than cached.
                        WebViewActivity.startNoToolBar(mActivity,
                                ApiPaths.ActivityUrls.feedbackUrl(), true);
                    }
                });
        // 客服
        RxView.clicks(itemService).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ServiceCenterActivity.start(mActivity);
                    }
                });

        RxView.clicks(btnDebug).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ActivityUtil.startActivity(mActivity, DebugActivity.class);
                    }
                });
    }

    /**
     * Runs on every show and hide; only the shown case does work. Every show resets the debug and
     * coupon visibility and redraws from the cached user. A logged-in user then gets the full user
     * reload on the first show but only a balance refresh afterwards, which keeps later tab
     * switches cheap. A logged-out user triggers DeviceManager.refresh(true) instead.
     */
    @Override
    public void onShownChanged(boolean shown, boolean isFirst) {
        super.onShownChanged(shown, isFirst);
        if (shown) {
            btnDebug.setVisibility(UserManager.getInstance().isLoggedIn()
                    && UserManager.getInstance().isOfficial() ?
                    View.VISIBLE : View.GONE);

            layoutCoupon.setVisibility(IndexConfig.getInstance().isShowCoupon() ?
                    View.VISIBLE : View.GONE);
            // Drawing from the cache first puts the last known data on screen at once; the network
            // replies below overwrite it when they arrive.
            updateUserViews();

            if (UserManager.getInstance().isLoggedIn()) {
                if (isFirst) {
                    fetchUserInfo();
                } else {
                    fetchBalance();
                }
            } else {
                DeviceManager.getInstance().refresh(true);
            }
        }
    }

    /**
     * A null current user means the logged-out layout: login prompt text, no SVIP mark, no red
     * dot, the exp/rich row hidden and every count zeroed by updateUserStats.
     */
    public final void updateUserViews() {
        BeanUser user = UserManager.getInstance().getCurrentUser();

        updateVisitorTag(user);

        if (user == null) {
            loadAvatar(null);

            redPoint.setVisibility(View.GONE);
            tvNickname.setText(R.string.login_register);

            tvSvipMark.setVisibility(View.GONE);
        } else {
            tvSvipMark.setVisibility(View.VISIBLE);
            redPoint.setVisibility(IndexConfig.getInstance().isShowLoginTip() ?
                    View.VISIBLE : View.GONE);

            loadAvatar(user.getAvatar());

            String newNickname = user.getNickname();
            // Only an empty nickname is replaced with the "modify nickname" prompt; a null
            // nickname fails the equals test and is passed to setText unchanged, which shows empty
            // text.
            if ("".equals(newNickname)) {
                newNickname = getString(R.string.click_Modify_nickname);
            }
            tvNickname.setText(newNickname);
        }

        // updateSvipViews accepts null and draws the not-opened state, so it runs for both
        // branches.
        updateSvipViews(user);
        redMessagePoint.setVisibility(IndexConfig.getInstance().isShowFloatBall() ?
                View.VISIBLE : View.GONE);

        // Both icon widgets receive the possibly null user and decide their own display.
        expIcon.setData(mActivity, user);
        richIcon.setData(mActivity, user);
        // The login tip and the exp/rich row are shown in opposite cases, so exactly one of them
        // appears.
        tvLoginTips.setVisibility(user == null ? View.VISIBLE : View.GONE);
        llExpAndRich.setVisibility(user == null ? View.GONE : View.VISIBLE);
        // Called last because, for a non-null user, it also redraws the SVIP views and the
        // clock-in button from the same user object.
        updateUserStats(user);
    }

    public final void updateVisitorTag(BeanUser user) {
        // Both conditions must hold: IndexConfig.isHideBuy is on and a user exists; a null user or
        // isHideBuy off always hides the tag, whatever the visitor flag says.
        if (IndexConfig.getInstance().isHideBuy() && user != null) {
            ivVisitorTag.setVisibility(user.getIsVisitor() ? View.VISIBLE : View.GONE);
        } else {
            ivVisitorTag.setVisibility(View.GONE);
        }
    }

    public final void updateSvipViews(BeanUser user) {
        // Two looks only: null or non-SVIP users get the grey resources and a "return platform
        // currency" tip, and SVIP users get the yellow ones plus the SVIP icon.
        if (user == null || user.getIsSvip() == false) { // SVIP未开通
            tvSvipMark.setBackgroundDrawable(createRoundBackground(getResources().getColor(R.color.gray160)));

            layoutSvip.setBackgroundResource(R.drawable.svip_grey);
            ivSvip.setImageResource(R.mipmap.svip_open_grey);
            ivSvipIcon.setVisibility(View.GONE);
            tvSvipTips.setTextColor(getResources().getColor(R.color.svip_text_color_grey));
            tvSvipTips.setText(R.string.immediate_return_platform_currency);
        } else { // SVIP开通
            tvSvipMark.setBackgroundDrawable(createRoundBackground(getResources().getColor(R.color.orange_pressed)));

            layoutSvip.setBackgroundResource(R.mipmap.tab_mine_svip_bg);
            ivSvip.setImageResource(R.mipmap.svip_text);
            ivSvipIcon.setImageResource(R.mipmap.svip_icon);
            ivSvipIcon.setVisibility(View.VISIBLE);
            tvSvipTips.setTextColor(getResources().getColor(R.color.svip_yellow));
            // An SVIP user with a svipTime of 0 or less falls back to the same tip as a non-SVIP
            // user; a positive time is formatted with DateUtil.DATE_PATTERN and put between the
            // validity prefix and the extension notice.
            if (user.getSvipTime() > 0) {
                tvSvipTips.setText(getString(R.string.member_validity)
                        + DateUtil.format(user.getSvipTime(), DateUtil.DATE_PATTERN)
                        + getString(R.string.the_validity_period_shall_be_extended_after_purchase));
            } else {
                tvSvipTips.setText(R.string.immediate_return_platform_currency);
            }
        }
    }

    /**
     * A grey oval shows while loading and the default avatar on failure, and CircleCrop crops the
     * result into a circle. Glide.with(mActivity) ties the request to the activity's lifecycle, so
     * it is cancelled when the activity is destroyed.
     */
    public final void loadAvatar(String url) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.shape_oval_gray)
                .error(R.mipmap.img_user_default)
                .transform(new CircleCrop());
        // The style suffix is handed to ImageLoader.buildUrl along with the raw url; a null url
        // from the logged-out path also goes through here.
        GlideUrl request = ImageLoader.buildUrl(url, "?x-oss-process=style/square_middle");
        Glide.with(mActivity).load(request).apply(options).into(ivAvatar);
    }

    public final void updateUserStats(BeanUser user) {
        // Logged out, every count shows "0", the SVIP mark is deselected and the button shows the
        // not-yet-clocked-in state.
        if (user == null) {
            tvGoldNum.setText("0");
            tvPtbNum.setText("0");
            tvCouponSum.setText("0");
            tvSvipMark.setSelected(false);
            updateClockInButton(false);
        } else {
            // Counts are drawn with String.valueOf, so they appear as the raw numbers with no
            // grouping or units.
            tvGoldNum.setText(String.valueOf(user.getGold()));
            tvPtbNum.setText(String.valueOf(user.getPtb()));
            tvCouponSum.setText(String.valueOf(user.getCoupon()));
            updateSvipViews(user);
            updateClockInButton(user.getClockedIn());
        }
    }

    public final void updateClockInButton(boolean isClocked) {
        // The clocked-in flag picks both the label and the icon: clocked in gives the "tomorrow"
        // text with the grey icon, not clocked in gives the "sign in" text with the yellow icon.
        btnClockIn.setText(getString(isClocked ?
                R.string.tomorrow_add10_gold_coins :
                R.string.sign_in_to_get_gold_coins));
        Drawable drawable = getResources().getDrawable(isClocked ?
                R.mipmap.clock_in_grey : R.mipmap.clock_in_yellow);
        // WithIntrinsicBounds sizes the drawable from its own dimensions, so no setBounds call is
        // needed before placing it left of the text.
        btnClockIn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        btnClockIn.setCompoundDrawablePadding(DensityUtil.dp2px(5));
    }

    /**
     * Returns the current login state; with gotoLogin true a logged-out user is also sent to
     * LoginActivity for a result, while false only tests.
     */
    public final boolean checkLogin(boolean gotoLogin) {
        boolean logged = UserManager.getInstance().isLoggedIn();
        if (!logged && gotoLogin) {
            LoginActivity.startForResult(mActivity);
        }
        return logged;
    }

    /**
     * Returns a new drawable on each call; because the fill colour lives in that instance's paint,
     * calls with different colours never affect each other.
     */
    public final ShapeDrawable createRoundBackground(int color) {
        // 创建一个圆角半径为2dp的矩形
        int radius = DensityUtil.dp2px(2);
        // Eight values because RoundRectShape takes an x and y radius for each of the four
        // corners; at density 3 every corner gets 6 px.
        float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        // A null inner rectangle makes the shape a solid fill with no hole, so the second and
        // third arguments stay null.
        RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
        ShapeDrawable bgShapeDrawable = new ShapeDrawable(roundRectShape);
        bgShapeDrawable.getPaint().setColor(color);
        return bgShapeDrawable;
    }

    public final void fetchUserInfo() {
        GameApi.getInstance()
                .getUserInfo(true, mActivity, new ApiCallback<JBeanUser>() {
                    @Override
                    public void onOk(JBeanUser jBeanUser) {
                        // The closed check comes first so a reply that lands after the fragment is
                        // closed touches no views and saves nothing.
                        if (closed)
                            return;

                        refreshLayout.setRefreshing(false);

                        BeanUser bean = jBeanUser.getData();
                        UserManager.getInstance().saveUser(bean);

                        updateUserViews();
                        // The balance request starts only after the new user is stored, so its
                        // merged result is built on the fresh user and not the stale one.
                        fetchBalance();
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        if (closed)
                            return;

                        // A failed reload only stops the spinner; the views keep whatever the
                        // cache last drew.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    public final void fetchBalance() {
        GameApi.getInstance()
                .getBalance(mActivity, new ApiCallback<JBeanBalance>() {
                    @Override
                    public void onOk(JBeanBalance jBeanBalance) {
                        // updateBalance returns the merged user, which is what updateUserStats
                        // draws from; the views are skipped once the fragment is closed.
                        BeanUser user = UserManager.getInstance().updateBalance(jBeanBalance.getData());
                        if (closed)
                            return;
                        updateUserStats(user);
                    }

                    @Override
                    public void onNg(int code, String msg) {

                    }
                });
    }

    /**
     * Returns at once, with no request and no dialog, when the cached user is already clocked in.
     */
    public final void clockIn() {
        if (UserManager.getInstance().getCurrentUser().getClockedIn()) {
            return;
        }

        // The loading dialog is dismissed in both onOk and onNg, so either outcome closes it.
        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance()
                .clockInBalance(mActivity, new ApiCallback<JBeanBalance>() {
                    @Override
                    public void onOk(JBeanBalance jBeanBalance) {
                        LoadingDialogUtil.dismiss();

                        // The reply carries gold as a string, which is parsed to an int before it
                        // is stored together with the clocked-in flag.
                        int gold = Integer.parseInt(jBeanBalance.getData().getGold());
                        UserManager.getInstance().updateGoldAndClockIn(gold);

                        // The gold count and button are set directly here instead of through
                        // updateUserStats, so the rest of the page keeps its current values.
                        tvGoldNum.setText(String.valueOf(gold));
                        updateClockInButton(true);
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        LoadingDialogUtil.dismiss();
                    }

                    @Override
                    public void onPoints(Activity activity, List<BeanPoints> pointsList) {
                        // When the reply carries points, a dialog shows the sign-in
                        // congratulations title with the text ApiCallback.getPointsStr builds from
                        // the list.
                        DialogUtil.showMessage(MainMineFragment.this.mActivity,
                                MainMineFragment.this.getString(R.string.congratulations_on_signing_in),
                                ApiCallback.getPointsStr(pointsList));
                    }
                });
    }
}
