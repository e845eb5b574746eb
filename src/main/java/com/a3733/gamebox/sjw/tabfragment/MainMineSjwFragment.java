/*
 * A "mine" tab shows the signed-in user's profile header, gold, ptb and coupon figures, a clock-in
 * button, and a list of entries that open other screens or run local actions. onViewCreated fills
 * the fixed right-hand texts, then wires the click streams and the pull-to-refresh handler. Each
 * time the tab is shown, onShownChanged redraws at once from the user cached in UserManager, then
 * fetches fresh data over the network. The shared state is that cached user: network callbacks
 * write into UserManager first and then redraw from what it returns. Clicks that need a session
 * open the login screen instead when no one is signed in.
 */
package com.a3733.gamebox.sjw.tabfragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import util.ActivityUtil;
import util.DensityUtil;
import util.DialogUtil;
import app.util.FileUtils;
import util.LoadingDialogUtil;
import util.PackageUtils;
import util.ToastUtil;

import app.account.IndexConfig;
import app.account.PreferenceStore;
import app.account.UpdateChecker;
import app.account.UserManager;

import butterknife.BindColor;
import butterknife.BindView;

import app.api.ApiCallback;
import app.api.ApiPaths;
import app.api.GameApi;

import image.ImageLoader;

import app.promo.ActivityRouter;
import app.promo.DrawableUtils;
import app.promo.JumpHelper;

import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanPoints;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanBalance;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.ui.BaseFragment;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.account.MyProfileActivity;
import com.a3733.gamebox.ui.coupon.mine.MyCouponActivity;
import com.a3733.gamebox.ui.etc.DebugActivity;
import com.a3733.gamebox.ui.etc.QRCodeActivity;
import com.a3733.gamebox.ui.etc.ServiceCenterActivity;
import com.a3733.gamebox.ui.etc.SettingsActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.manage.AppManagerActivity;
import com.a3733.gamebox.ui.user.ClockInActivity;
import com.a3733.gamebox.ui.user.InviteFriendsActivity;
import com.a3733.gamebox.ui.user.MessageCenterActivity;
import com.a3733.gamebox.ui.user.MyGameTabActivity;
import com.a3733.gamebox.ui.user.MyGiftActivity;
import com.a3733.gamebox.ui.order.MyPayRecordActivity;
import com.a3733.gamebox.widget.DynamicItems;
import com.a3733.gamebox.widget.ExpIcon;
import com.a3733.gamebox.widget.RichIcon;
import com.a3733.gamebox.widget.SettingItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jakewharton.rxbinding2.view.RxView;

import com.bumptech.glide.load.model.GlideUrl;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The views are bound by id from fragment_main_sjw_mine, and mActivity and closed are inherited
 * from BaseFragment; every handler below relies on mActivity being set.
 */
public class MainMineSjwFragment extends BaseFragment {

    /**
     * One second in milliseconds, the same window that the click streams in initListener pass to
     * throttleFirst as a literal.
     */
    public static final long THROTTLE_DURATION = 1000L;

    @BindView(R.id.refreshLayout)
    HMSwipeRefreshLayout refreshLayout;

    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.tvSvipMark)
    TextView tvSvipMark;

    /**
     * Resolved color int; refreshUserView uses it as the nickname color for official accounts and
     * black for everyone else.
     */
    @BindColor(R.color.red_normal)
    int red_normal;

    /**
     * Both icons get the current user, which may be null, through setData on each refreshUserView.
     */
    @BindView(R.id.expIcon)
    ExpIcon expIcon;
    @BindView(R.id.richIcon)
    RichIcon richIcon;

    /**
     * Gold and ptb come from updateUserBalance and show "0" when there is no user; only
     * loadBalance writes the coupon sum.
     */
    @BindView(R.id.tvGoldNum)
    TextView tvGoldNum;
    @BindView(R.id.tvCouponSum)
    TextView tvCouponSum;
    @BindView(R.id.tvPtbNum)
    TextView tvPtbNum;
    /**
     * Text, color, icon and background are all set together by updateClockInButton so the two
     * states never mix.
     */
    @BindView(R.id.btnClockIn)
    TextView btnClockIn;

    @BindView(R.id.layoutGold)
    View layoutGold;
    @BindView(R.id.layoutCoupon)
    View layoutCoupon;
    @BindView(R.id.layoutPtb)
    View layoutPtb;
    @BindView(R.id.layoutPay)
    View layoutPay;
    @BindView(R.id.btnPtbCharge)
    View btnPtbCharge;

    /**
     * Filled once in onViewCreated from UserManager's action list; later refreshes do not rebuild
     * it.
     */
    @BindView(R.id.dynamicItems)
    DynamicItems dynamicItems;

    @BindView(R.id.itemService)
    SettingItem itemService;
    @BindView(R.id.itemMyGame)
    SettingItem itemMyGame;
    @BindView(R.id.itemMyGift)
    SettingItem itemMyGift;
    @BindView(R.id.itemMessage)
    SettingItem itemMessage;
    @BindView(R.id.itemInviteFriends)
    SettingItem itemInviteFriends;
    /**
     * The right-hand text holds the cache size and is re-read after the user clears the cache.
     */
    @BindView(R.id.itemClearCache)
    SettingItem itemClearCache;
    @BindView(R.id.itemAppManager)
    SettingItem itemAppManager;
    @BindView(R.id.itemCheckUpdate)
    SettingItem itemCheckUpdate;
    @BindView(R.id.itemSettings)
    SettingItem itemSettings;
    @BindView(R.id.itemFeedback)
    SettingItem itemFeedback;

    /**
     * Its visibility is recomputed on every onShownChanged call, whether the tab is being shown or
     * hidden.
     */
    @BindView(R.id.redPoint)
    View redPoint;
    @BindView(R.id.ivQrCode)
    ImageView ivQrCode;
    @BindView(R.id.layoutTop)
    ViewGroup layoutTop;
    /**
     * Visible only while a signed-in official account is active; see onShownChanged.
     */
    @BindView(R.id.btnDebug)
    TextView btnDebug;

    /**
     * Android recreates fragments through a public no-argument constructor, so creation parameters
     * go through newInstance and its argument bundle.
     */
    public MainMineSjwFragment() {
    }

    /**
     * The flag is stored under the key "trans_status_bar" in the arguments, which the framework
     * keeps when it recreates the fragment.
     */
    public static MainMineSjwFragment newInstance(boolean transStatusBar) {
        MainMineSjwFragment fragment = new MainMineSjwFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("trans_status_bar", transStatusBar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_sjw_mine;
    }

    /**
     * Nothing is preloaded here; all user data loads when the tab becomes visible in
     * onShownChanged.
     */
    @Override
    public void initData() {
    }

    /**
     * Dereferences the bound views directly, so it must run after binding. Version text and invite
     * prize are set only here; cache size is also updated after a clear. initListener is called
     * once here because every call adds another set of subscriptions.
     */
    @Override
    public void onViewCreated(View rootView, ViewGroup container, Bundle savedInstanceState) {
        itemClearCache.setRightText(FileUtils.getCacheSize(mActivity));
        // Puts the app's version name into the current_version1 format string, for example a
        // version of 2.1 fills the placeholder with "2.1".
        itemCheckUpdate.setRightText(String.format(getString(R.string.current_version1),
                PackageUtils.getVersionName(mActivity)));
        itemInviteFriends.setRightText(PreferenceStore.getInstance().getInviteMaxPrize());
        dynamicItems.init(mActivity, UserManager.getInstance().getActions());
        initListener();

        // Top padding equal to the status bar height keeps the header below a transparent status
        // bar.
        refreshLayout.setPadding(0, DensityUtil.getStatusBarHeight(getResources()), 0, 0);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // When logged out, no request is made, so nothing else would stop the spinner; it
                // is stopped here before the login screen opens.
                if (!UserManager.getInstance().isLoggedIn()) {

                    refreshLayout.setRefreshing(false);

                    ToastUtil.show(mActivity, getString(R.string.please_login));
                    LoginActivity.startForResult(mActivity);
                    return;
                }

                // loadUserInfo stops the spinner itself in both its success and failure callbacks.
                loadUserInfo();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Called on both show and hide; apart from the red point, work happens only when shown. Logged
     * in with isRefresh: full user reload, which then chains a balance load. Logged in without it:
     * balance only. Logged out: a local redraw with a null user, showing zeros and the default
     * avatar.
     */
    @Override
    public void onShownChanged(boolean shown, boolean isRefresh) {
        super.onShownChanged(shown, isRefresh);

        redPoint.setVisibility(IndexConfig.getInstance().isShowLoginTip() ? View.VISIBLE : View.GONE);

        if (shown) {

            // Both conditions are needed; an official flag left on a signed-out cache still hides
            // the button.
            if (UserManager.getInstance().isLoggedIn() && UserManager.getInstance().isOfficial()) {
                btnDebug.setVisibility(View.VISIBLE);
            } else {
                btnDebug.setVisibility(View.GONE);
            }

            // The coupon block is shown or hidden on every show, following the index config.
            layoutCoupon.setVisibility(IndexConfig.getInstance().isShowCoupon() ? View.VISIBLE : View.GONE);

            // Draws the cached user right away so the screen does not wait for the network; the
            // requests below overwrite it when they return.
            refreshUserView();
            if (UserManager.getInstance().isLoggedIn()) {
                if (isRefresh) {
                    loadUserInfo();
                } else {
                    loadBalance();
                }
            }
        }
    }

    /**
     * 绑定点击事件
     */
    public final void initListener() {
        // throttleFirst lets the first click through and drops further clicks for 1000 ms. For
        // example, taps at 0, 300 and 1200 ms fire at 0 and 1200 only, which stops double taps
        // from opening a screen twice.
        RxView.clicks(ivAvatar).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // isLoggedIn(true) opens the login screen and returns false when there is no
                // session, so the handler just stops; the target screen never opens while logged
                // out.
                if (!isLoggedIn(true)) {
                    return;
                }
                ActivityUtil.startActivity(mActivity, MyProfileActivity.class);
            }
        });

        RxView.clicks(tvNickname).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!isLoggedIn(true)) {
                    return;
                }
                ActivityUtil.startActivity(mActivity, MyProfileActivity.class);
            }
        });

        RxView.clicks(tvSvipMark).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!isLoggedIn(true)) {
                    return;
                }
                JumpHelper.openVipRecharge(mActivity);
            }
        });

        RxView.clicks(btnClockIn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!isLoggedIn(true)) {
                    return;
                }
                ActivityUtil.startActivity(mActivity, ClockInActivity.class);
            }
        });

        RxView.clicks(layoutGold).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!isLoggedIn(true)) {
                    return;
                }
                ActivityRouter.openWebViewNoToolBar(mActivity, PreferenceStore.getInstance().getGoldUrl());
            }
        });

        RxView.clicks(layoutCoupon).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!isLoggedIn(true)) {
                    return;
                }
                ActivityUtil.startActivity(mActivity, MyCouponActivity.class);
            }
        });

        RxView.clicks(layoutPtb).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!isLoggedIn(true)) {
                    return;
                }
                JumpHelper.openFeedbackPage(mActivity);
            }
        });

        RxView.clicks(layoutPay).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!isLoggedIn(true)) {
                    return;
                }
                ActivityUtil.startActivity(mActivity, MyPayRecordActivity.class);
            }
        });

        RxView.clicks(btnPtbCharge).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!isLoggedIn(true)) {
                    return;
                }
                JumpHelper.openFeedbackPage(mActivity);
            }
        });

        // This handler has no login check, like the ones for app manager, update check, settings,
        // clear cache, QR code and debug.
        RxView.clicks(itemService).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ServiceCenterActivity.start(mActivity);
            }
        });

        RxView.clicks(itemMyGame).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!isLoggedIn(true)) {
                    return;
                }
                ActivityUtil.startActivity(mActivity, MyGameTabActivity.class);
            }
        });

        RxView.clicks(itemMyGift).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!isLoggedIn(true)) {
                    return;
                }
                ActivityUtil.startActivity(mActivity, MyGiftActivity.class);
            }
        });

        RxView.clicks(itemMessage).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!isLoggedIn(true)) {
                    return;
                }
                ActivityUtil.startActivity(mActivity, MessageCenterActivity.class);
            }
        });

        RxView.clicks(itemInviteFriends).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!isLoggedIn(true)) {
                    return;
                }
                ActivityUtil.startActivity(mActivity, InviteFriendsActivity.class);
            }
        });

        RxView.clicks(itemClearCache).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // On confirm, the cache size is read again right after clearCache returns, so the
                // row shows the new size. The loading dialog is shown and dismissed around that
                // work.
                DialogUtil.showConfirm(mActivity, getString(R.string.ok_to_clear_the_cache), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoadingDialogUtil.show(mActivity);
                        FileUtils.clearCache(mActivity);
                        itemClearCache.getTvRight().setText(FileUtils.getCacheSize(mActivity));
                        LoadingDialogUtil.dismiss();
                    }
                });
            }
        });

        RxView.clicks(itemAppManager).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                AppManagerActivity.start(mActivity, 0);
            }
        });

        RxView.clicks(itemCheckUpdate).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // A new checker is built for every accepted click; the throttle keeps repeated
                // taps from starting checks less than a second apart.
                new UpdateChecker(mActivity).check();
            }
        });

        RxView.clicks(itemSettings).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ActivityUtil.startActivity(mActivity, SettingsActivity.class);
            }
        });

        RxView.clicks(itemFeedback).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!isLoggedIn(true)) {
                    return;
                }
                WebViewActivity.startNoToolBar(mActivity, ApiPaths.ActivityUrls.feedbackUrl(), true);
            }
        });

        // Taps on the two icons are gated the same way as the rows above.
        RxView.clicks(expIcon).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!isLoggedIn(true)) {
                    return;
                }
                ActivityRouter.openRecharge(mActivity);
            }
        });
        RxView.clicks(richIcon).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!isLoggedIn(true)) {
                    return;
                }
                ActivityRouter.openAccountSaleHelp(mActivity);
            }
        });

        RxView.clicks(ivQrCode).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                QRCodeActivity.start(mActivity);
            }
        });

        RxView.clicks(btnDebug).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ActivityUtil.startActivity(mActivity, DebugActivity.class);
            }
        });
    }

    /**
     * Called with null when logged out. While loading, a gray oval shows as the placeholder; on
     * failure, the default user image shows; the result is cropped to a circle. The URL comes from
     * ImageLoader.buildUrl with the avatar and a processing-style suffix.
     */
    public final void loadAvatar(String avatar) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_oval_gray)
                .error(R.mipmap.img_user_default)
                .transform(new CircleCrop());

        GlideUrl request = ImageLoader.buildUrl(avatar, "?x-oss-process=style/square_middle");
        Glide.with(mActivity).load(request)
                .apply(options)
                .listener(createAvatarRequestListener())
                .into(ivAvatar);
    }

    /**
     * Both callbacks return false, which under Glide's contract means "not handled", so Glide
     * still puts the loaded drawable or the error image into the target.
     */
    @NonNull
    public final RequestListener<Drawable> createAvatarRequestListener() {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }

            public final void onSizeReady(int width, int height) {
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        };
    }

    /**
     * Returns the session state unchanged; openLogin only decides whether a missing session also
     * launches the login screen. It never launches it while logged in.
     */
    public final boolean isLoggedIn(boolean openLogin) {
        boolean isLogged = UserManager.getInstance().isLoggedIn();
        if (!isLogged && openLogin) {
            LoginActivity.startForResult(mActivity);
        }
        return isLogged;
    }

    /**
     * true gives the "tomorrow" text, grey888 color, a gray-tinted gift icon and the tomorrow
     * background. false gives the sign-in text, white, the untinted icon and the today background.
     * The icon is fetched again on every call, and the 3 dp gap is converted to pixels for the
     * current density.
     */
    public final void updateClockInButton(boolean clockedIn) {
        btnClockIn.setText(getString(clockedIn ? R.string.tomorrow_add10_gold_coins : R.string.sign_in_to_get_gold_coins));
        btnClockIn.setTextColor(getResources().getColor(clockedIn ? R.color.trade_grey888 : R.color.white));
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_gift_small_white);
        if (clockedIn) {
            DrawableUtils.tintDrawable(drawable, Color.GRAY);
        }
        btnClockIn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        btnClockIn.setCompoundDrawablePadding(DensityUtil.dp2px(3.0f));
        btnClockIn.setBackgroundResource(clockedIn ? R.drawable.shape_tomorow_clock_in_mine : R.drawable.shape_today_clock_in_mine);
    }

    /**
     * A null user resets gold and ptb to "0", unselects the SVIP mark and shows the
     * not-yet-clocked-in button. The coupon count is left as it was.
     */
    public final void updateUserBalance(BeanUser user) {
        if (user == null) {
            tvGoldNum.setText("0");
            tvPtbNum.setText("0");
            tvSvipMark.setSelected(false);
            updateClockInButton(false);
        } else {
            tvGoldNum.setText(String.valueOf(user.getGold()));
            tvPtbNum.setText(String.valueOf(user.getPtb()));
            // The SVIP mark uses its selected state, not its text, to tell SVIP and non-SVIP users
            // apart.
            if (user.getIsSvip()) {
                tvSvipMark.setSelected(true);
            } else {
                tvSvipMark.setSelected(false);
            }
            if (user.getClockedIn()) {
                updateClockInButton(true);
            } else {
                updateClockInButton(false);
            }
        }
    }

    /**
     * Draws from UserManager's cached user, not from any response, so callers must save new data
     * there first. A null user shows the register/login prompt in black with the SVIP mark hidden.
     * In both branches the two icons and the balances are still updated, with null passed through.
     */
    public final void refreshUserView() {
        BeanUser user = UserManager.getInstance().getCurrentUser();
        if (user == null) {
            loadAvatar(null);
            tvNickname.setText(R.string.register_login);
            tvNickname.setTextColor(Color.BLACK);
            tvSvipMark.setVisibility(View.GONE);
        } else {
            tvSvipMark.setVisibility(View.VISIBLE);
            loadAvatar(user.getAvatar());
            String nickname = user.getNickname();
            // Only an exact empty string is replaced by the "modify nickname" prompt; any other
            // value, including null, goes to setText as it is.
            if ("".equals(nickname)) {
                nickname = getString(R.string.click_Modify_nickname);
            }
            tvNickname.setText(nickname);
            tvNickname.setTextColor(user.getIsOfficial() ? red_normal : Color.BLACK);
        }
        expIcon.setData(mActivity, user);
        richIcon.setData(mActivity, user);
        updateUserBalance(user);
    }

    /**
     * The balance is written into UserManager before the closed check, so the cache stays current
     * even if the fragment is gone. Only the view updates are skipped in that case. On failure
     * nothing changes, and the last drawn values stay.
     */
    public final void loadBalance() {
        GameApi.getInstance().getBalance(mActivity, new ApiCallback<JBeanBalance>() {
            @Override
            public void onOk(JBeanBalance jBeanBalance) {
                BeanUser user = UserManager.getInstance().updateBalance(jBeanBalance.getData());
                // the fragment may be gone by the time the response arrives
                if (closed) {
                    return;
                }
                updateUserBalance(user);
                // The coupon count comes only from this response; updateUserBalance never touches
                // tvCouponSum.
                int couponCount = jBeanBalance.getData().getCoupon();
                tvCouponSum.setText(String.valueOf(couponCount));
            }

            @Override
            public void onNg(int code, String msg) {
            }
        });
    }

    /**
     * Returns at once if the cached user is already clocked in, so no request or dialog appears.
     * Otherwise a loading dialog covers the request, and both callbacks dismiss it.
     */
    public final void clockIn() {
        BeanUser user = UserManager.getInstance().getCurrentUser();
        if (user.getClockedIn())
            return;

        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance().clockInBalance(mActivity, new ApiCallback<JBeanBalance>() {
            @Override
            public void onOk(JBeanBalance jBeanBalance) {
                // The dismiss comes first, so the dialog closes even if parsing the gold string
                // below throws NumberFormatException on a non-integer value.
                LoadingDialogUtil.dismiss();

                int gold = Integer.parseInt(jBeanBalance.getData().getGold());
                // The cache is updated with the new gold and clocked-in flag before the views, so
                // a later refreshUserView shows the same state.
                UserManager.getInstance().updateGoldAndClockIn(gold);
                tvGoldNum.setText(String.valueOf(gold));
                updateClockInButton(true);
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
            }

            // When the response carries earned points, a message dialog lists them as formatted by
            // ApiCallback.getPointsStr.
            @Override
            public void onPoints(Activity activity, List<BeanPoints> data) {
                DialogUtil.showMessage(MainMineSjwFragment.this.mActivity, getString(R.string.congratulations_on_signing_in), ApiCallback.getPointsStr(data));
            }
        });
    }

    /**
     * Fetches the full user record, then chains a separate balance request, so a pull-to-refresh
     * makes two calls in sequence. The spinner is stopped on both success and failure, unless the
     * fragment has closed.
     */
    public final void loadUserInfo() {
        GameApi.getInstance().getUserInfo(true, mActivity, new ApiCallback<JBeanUser>() {
            @Override
            public void onOk(JBeanUser jBeanUser) {
                // the fragment may be gone by the time the response arrives
                if (closed)
                    return;

                refreshLayout.setRefreshing(false);
                // Must come before refreshUserView, which reads the user back from UserManager
                // rather than from this response.
                UserManager.getInstance().saveUser(jBeanUser.getData());
                refreshUserView();
                // Balance figures and the coupon count are not part of this response, so a second
                // request fills them in.
                loadBalance();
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
}
