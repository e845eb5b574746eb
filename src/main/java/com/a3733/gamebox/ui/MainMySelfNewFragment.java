/*
 * Renders the profile tab: a header with avatar, nickname, level and pay tags, worn badge and SVIP
 * tag, plus a chip list driven by MySelfNewChipUiAdapter. onViewCreated builds the views, binds
 * click handlers and subscribes to RxBus events. Each time the tab is shown while logged in,
 * refreshUserInfo fetches the user, stores it in UserManager and redraws the header through
 * updateUserView, which reads the stored user back and reloads the action list. The worn badge
 * arrives separately via loadBadgeInfo or a bus message and is kept in the static wearBadge. Bus
 * subscriptions are held in fields so onDestroyView can dispose them.
 */
package com.a3733.gamebox.ui;

import app.event.NicknameChange;

import track.ClickTracker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import util.ToastUtil;
import util.ViewUtils;
import util.ActivityUtil;
import util.DensityUtil;

import app.account.AnalyticsManager;
import app.account.UserManager;
import app.account.IndexConfig;
import app.account.TaskManager;
import app.account.PreferenceStore;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.api.GameApi;
import app.api.ApiCallback;

import app.promo.ActivityRouter;
import app.promo.JumpHelper;
import app.promo.ChatManager;

import com.a3733.cwbgamebox.adapter.MySelfNewChipUiAdapter;
import com.a3733.cwbgamebox.bean.BeanBadge;
import com.a3733.cwbgamebox.bean.BeanUserInfoExt;
import com.a3733.cwbgamebox.ui.base.BaseVBFragment;
import com.a3733.cwbgamebox.ui.mine.badge.BadgeDetailActivity;
import com.a3733.cwbgamebox.widget.dialog.TodayCoinUnclaimedDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanActionNewList;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.bean.homepage.BeanUnReadCount;
import com.a3733.gamebox.bean.rxbus.LogoutEvent;
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage;
import com.a3733.gamebox.bean.uc.JBeantTotalDayGold;
import com.a3733.gamebox.databinding.FragmentMainMySelfNewBinding;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.account.MyProfileActivity;
import com.a3733.gamebox.ui.etc.AccountSafeActivity;
import com.a3733.gamebox.ui.etc.DebugActivity;
import com.a3733.gamebox.ui.etc.SettingsActivity;
import com.a3733.gamebox.ui.user.MessageCenterActivity;
import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.style.Circle;
import com.jakewharton.rxbinding2.view.RxView;

import com.bumptech.glide.load.model.GlideUrl;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.request.RequestOptions;

import image.ImageLoader;

import bus.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class MainMySelfNewFragment extends BaseVBFragment<FragmentMainMySelfNewBinding> {

    /**
     * Static, so every instance shares it. Written by showWearBadge and read by onBadgeClick;
     * cleared when updateUserView sees no user and in onDestroyView.
     */
    public static BeanBadge.BeanBadgeItem wearBadge;
    public Unbinder unbinder;
    /**
     * Read from the fragment arguments in readArguments. adjustTopLayoutPadding only pads the top
     * action layout when this is true.
     */
    public boolean transStatusBar;
    public Disposable refreshSubscription;
    public Disposable logoutSubscription;
    public Disposable unreadCountSubscription;
    public MySelfNewChipUiAdapter chipAdapter;
    /**
     * The last non-null action delivered by the chip adapter; onSignInClick does nothing until it
     * is set.
     */
    public BeanAction action;
    public Disposable rxBusMessageSubscription;
    public Disposable refreshEventSubscription;
    /**
     * Set to true when the today-coin dialog is dismissed, and also when no dialog is shown
     * because the amount is zero or the request failed; nothing in this class sets it back to
     * false.
     */
    public boolean goldDialogDismissed;

    /**
     * Builds analytics ids with a fixed prefix, e.g. "SIGNIN" becomes "M5_SIGNIN".
     */
    public static String getEventId(String event) {
        return "M5_" + event;
    }

    /**
     * Stores the flag under "trans_status_bar", the key readArguments reads back.
     */
    public static MainMySelfNewFragment newInstance(boolean transStatusBar) {

        Bundle args = new Bundle();
        args.putBoolean("trans_status_bar", transStatusBar);
        MainMySelfNewFragment fragment = new MainMySelfNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_my_self_new;
    }

    @Override
    public void readArguments() {
        if (getArguments() != null) {
            // Defaults to false when the key is absent; with no arguments at all the field keeps
            // its default of false.
            transStatusBar = getArguments().getBoolean("trans_status_bar", false);
        }

    }

    @Override
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initRxBus: a bus event can call refreshUserInfo, which ends in
        // loadActionList and needs chipAdapter to exist.
        initView();
        initListener();
        initRxBus();

    }

    @Override
    public String getFragmentName() {
        return "我的";
    }

    @Override
    public String getPageName() {
        return "my_profile_page_view";
    }

    @Override
    public boolean shouldTrackPageView() {
        return true;
    }

    @SuppressLint("CheckResult")
    public final void initListener() {
        initScrollListener();

        // When logged out, the spinner is stopped here because no request is made and no callback
        // would clear it; the user is sent to login instead.
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!UserManager.getInstance().isLoggedIn()) {
                    binding.refreshLayout.setRefreshing(false);
                    ToastUtil.show(mActivity, getString(R.string.please_login2));
                    LoginActivity.startForResult(mActivity);
                    return;
                }
                refreshUserInfo();
            }
        });

        // Clicks bound through ClickTracker are reported under M5_-prefixed ids built by
        // getEventId.
        ClickTracker.bindClick(binding.ivSignIn, getEventId("SIGNIN"), true, mActivity, this::onSignInClick);
        ClickTracker.bindClick(binding.flMessage, getEventId("MSG"), true, mActivity, this::onMessageClick);
        ClickTracker.bindClick(binding.ivSetting, getEventId("SETTING"), false, mActivity, this::onSettingClick);

        // throttleFirst passes only the first tap in each 1000 ms window, so a double tap opens
        // MyProfileActivity once.
        RxView.clicks(binding.llUserItemLayout)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::onUserItemClick);

        RxView.clicks(binding.ivBadge).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(this::onBadgeClick);

        RxView.clicks(binding.llUserItemLayoutMini)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::onMiniUserItemClick);

        RxView.clicks(binding.ivVisitorTag)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ActivityUtil.startActivity(mActivity, AccountSafeActivity.class);
                    }
                });

        ClickTracker.bindClick(binding.llExpIcon, getEventId("LEVEL"), true, mActivity, this::onExpIconClick);
        ClickTracker.bindClick(binding.richIconLayout, getEventId("MONEY"), true, mActivity, this::onRichIconClick);
        ClickTracker.bindClick(binding.svipTag, getEventId("SVIP"), true, mActivity, this::onSvipClick);

        RxView.clicks(binding.ivTopService)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ChatManager.startChat(mActivity);
                        AnalyticsManager.getInstance().onEvent(mActivity, "wode_gongneng_lianxikefu");
                    }
                });

        RxView.clicks(binding.btnDebug)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ActivityUtil.startActivity(mActivity, DebugActivity.class);
                    }
                });

    }

    public final void initScrollListener() {
        // Starts the toolbar fully transparent; mutate() gives this view its own drawable state so
        // the alpha change does not reach other users of the same drawable. onScrollChanged raises
        // it from here.
        binding.toolbar.getBackground().mutate().setAlpha(0);
        binding.mScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (scrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(scrollView, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    /**
     * Five bus subscriptions, each kept in a field for disposal in onDestroyView. Only the exact
     * string "refresh_user_info" triggers a refresh; other strings are ignored.
     */
    public final void initRxBus() {
        refreshSubscription = RxBus.getDefault().toObservable(String.class)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String message) throws Exception {
                        if ("refresh_user_info".equals(message)) {
                            refreshUserInfo();
                        }
                    }
                });

        logoutSubscription = RxBus.getDefault().toObservable(LogoutEvent.class)
                .subscribe(this::onLogout);

        unreadCountSubscription = RxBus.getDefault().toObservable(BeanUnReadCount.DataBean.class)
                .subscribe(this::onUnReadCountChanged);

        rxBusMessageSubscription = RxBus.getDefault().toObservable(RxBusBaseMessage.class)
                .subscribe(this::onRxBusMessage);

        refreshEventSubscription = RxBus.getDefault().toObservable(NicknameChange.class)
                .subscribe(this::onRefreshEvent);
    }

    private void onRefreshEvent(NicknameChange nicknameChange) throws Exception {
        refreshUserInfo();
    }

    /**
     * Only message code 10015 is handled; its payload is cast to a badge item, and a null payload
     * reaches showWearBadge as null, which hides the badge icon.
     */
    private void onRxBusMessage(RxBusBaseMessage msg) throws Exception {
        if (msg.getCode() == 10015) {
            showWearBadge(msg.getObject() == null ? null : (BeanBadge.BeanBadgeItem) msg.getObject());
        }
    }

    public final void initView() {

        // The listener records each non-null action and reveals the sign-in icon; nothing in this
        // class hides that icon again.
        chipAdapter = new MySelfNewChipUiAdapter(getActivity(), new MySelfNewChipUiAdapter.ActionListener() {
            @Override
            public void onAction(BeanAction action) {
                if (action != null) {
                    MainMySelfNewFragment.this.action = action;

                    binding.ivSignIn.setVisibility(View.VISIBLE);
                }
            }
        });


        // Two locally built items are added before any server data: an SVIP promotion and an asset
        // summary whose coin, coupon, card and gold counts all read "-".
        JBeanActionNewList.ListBean item = new JBeanActionNewList.ListBean();
        item.setType("svip");
        item.setSubtitle("开通SVIP，尊享金币兑换等12+项特权");
        item.setButtonText("立即开通");
        chipAdapter.addItem(item);

        JBeanActionNewList.ListBean itemAsset = new JBeanActionNewList.ListBean();
        itemAsset.setType("my_asset");
        itemAsset.setPtb("-");
        itemAsset.setCouponCount("-");
        itemAsset.setCardCount("-");
        itemAsset.setGold("-");
        chipAdapter.addItem(itemAsset);


        binding.rvChip.setAdapter(chipAdapter);

        // Spinner drawn in colorPrimary, shown while loadActionList waits for its response.
        Circle circle = new Circle();
        circle.setColor(getResources().getColor(R.color.colorPrimary));
        binding.mProgressBar.setIndeterminateDrawable(circle);

        // Caps the nickname at 40% of the screen width, e.g. 1080 px wide gives 432 px.
        binding.tvNickname.setMaxWidth((int) (getResources().getDisplayMetrics().widthPixels / 2.5)); // 设置最大宽度

        int toolbarHeight = DensityUtil.dp2px(56);
        toolbarHeight += DensityUtil.getStatusBarHeight(getResources());

        adjustTopLayoutPadding();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds ButterKnife to the view created by the base class; the returned unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes all five bus subscriptions so events stop reaching a destroyed view; wearBadge
        // is cleared because, being static, it would otherwise outlive the view.
        unbinder.unbind();
        RxBus.dispose(refreshSubscription);
        RxBus.dispose(logoutSubscription);
        RxBus.dispose(unreadCountSubscription);
        RxBus.dispose(rxBusMessageSubscription);
        RxBus.dispose(refreshEventSubscription);
        wearBadge = null;
    }

    @Override
    public void onShownChanged(boolean shown, boolean changed) {
        super.onShownChanged(shown, changed);
        // Runs on every show: the debug button appears only for logged-in official users; a
        // logged-in user is refetched, a logged-out one gets the logged-out header redrawn from
        // UserManager.
        if (shown) {
            // 调试按钮显隐
            if (UserManager.getInstance().isLoggedIn() && UserManager.getInstance().isOfficial()) {
                binding.btnDebug.setVisibility(View.VISIBLE);
            } else {
                binding.btnDebug.setVisibility(View.GONE);
            }

            adjustTopLayoutPadding();

            // 刷新用户信息
            if (UserManager.getInstance().isLoggedIn()) {
                refreshUserInfo();
            } else {
                updateUserView();
            }
        }
        // Called on every visibility change, whether shown or hidden.
        TaskManager.getInstance().check(mActivity);
    }

    private Unit onSettingClick() {
        ActivityUtil.startActivity(mActivity, SettingsActivity.class);
        return null;
    }

    private Unit onMessageClick() {
        // When logged out, ensureLoggedIn(true) opens login and the handler stops there.
        if (!ensureLoggedIn(true)) return null;
        MessageCenterActivity.start(mActivity, true);
        return null;
    }

    private Unit onSignInClick() {
        if (action != null) {
            JumpHelper.handleAction(mActivity, action);
        }
        return null;
    }

    private Unit onSvipClick() {
        if (!ensureLoggedIn(true)) return null;
        JumpHelper.openVipRecharge(mActivity);
        return null;
    }

    private Unit onRichIconClick() {
        if (!ensureLoggedIn(true)) return null;
        ActivityRouter.openAccountSaleHelp(mActivity);
        return null;
    }

    private Unit onExpIconClick() {
        if (!ensureLoggedIn(true)) return null;
        ActivityRouter.openRecharge(mActivity);
        return null;
    }

    /**
     * Same flow as onUserItemClick, for the compact header that appears once the page scrolls past
     * the fade height.
     */
    private void onMiniUserItemClick(Object object) throws Exception {
        if (!ensureLoggedIn(true)) {
            AnalyticsManager.getInstance().onEvent(mActivity, getEventId("LOGIN"));
        } else {
            ActivityUtil.startActivity(mActivity, MyProfileActivity.class);
            AnalyticsManager.getInstance().onEvent(mActivity, getEventId("SELF"));
        }
    }

    private void onLogout(LogoutEvent event) throws Exception {
        // Only the message dot and avatar decoration are hidden here; the rest of the header
        // changes on the next updateUserView.
        binding.redMessagePoint.setVisibility(View.GONE);
        binding.ivAvatarDeco.setVisibility(View.GONE);
    }

    private void onUnReadCountChanged(BeanUnReadCount.DataBean dataBean) throws Exception {
        // Updates are dropped while the tab is hidden or the payload is null; the dot is hidden
        // only when the sum is exactly 0, so any other value, negatives included, shows it.
        if (dataBean == null || !isShown())
            return;

        String tag = "";
        if (dataBean.getSum() <= 99) {
            tag = String.valueOf(dataBean.getSum());
        }
        binding.redMessagePoint.setVisibility(dataBean.getSum() == 0 ? View.GONE : View.VISIBLE);
    }

    private void onUserItemClick(Object object) throws Exception {
        if (!ensureLoggedIn(true)) {
            AnalyticsManager.getInstance().onEvent(mActivity, getEventId("LOGIN"));
        } else {
            ActivityUtil.startActivity(mActivity, MyProfileActivity.class);
            AnalyticsManager.getInstance().onEvent(mActivity, getEventId("SELF"));
        }
    }

    private void onBadgeClick(Object object) throws Exception {
        // With false, a logged-out tap just returns without opening login. With no recorded worn
        // badge the icon is hidden; the analytics event fires in both branches.
        if (!ensureLoggedIn(false)) {
            return;
        }

        if (wearBadge != null) {
            BadgeDetailActivity.Companion.start(mActivity, wearBadge, false);
        } else {
            binding.ivBadge.setVisibility(View.GONE);
        }
        AnalyticsManager.getInstance().onEvent(mActivity, getEventId("BADGE"));
    }

    /**
     * Returns the current login state; when the flag is true and the user is logged out it also
     * starts LoginActivity for a result.
     */
    public final boolean ensureLoggedIn(boolean toast) {
        boolean logged = UserManager.getInstance().isLoggedIn();
        if (!logged && toast) {
            LoginActivity.startForResult(mActivity);
        }
        return logged;
    }

    private void onScrollChanged(View scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The fade spans 1.5 times the toolbar's bottom edge. Example: bottom 200 px gives 300 px;
        // scrollY 150 gives progress 0.5 and alpha 127. Beyond 300 px the toolbar is opaque and
        // the compact header is shown.
        float fadeHeight = binding.toolbar.getBottom() * 1.5f;
        if (scrollY <= fadeHeight) {
            binding.llUserItemLayoutMini.setVisibility(View.GONE);
            float scrollProgress = (float) scrollY / fadeHeight;
            int alpha = (int) (scrollProgress * 255);
            binding.toolbar.getBackground().mutate().setAlpha(alpha);
        } else {
            binding.toolbar.getBackground().mutate().setAlpha(255);
            binding.llUserItemLayoutMini.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshUserInfo() {
        GameApi.getInstance().getUserInfo(true, mActivity, new ApiCallback<JBeanUser>() {
            @Override
            public void onOk(JBeanUser jBeanUser) {
                // Callbacks are ignored once closed is set, so views are not touched after the
                // page has gone.
                if (closed) return;
                loadBadgeInfo();
                binding.refreshLayout.setRefreshing(false);
                BeanUser user = jBeanUser.getData();
                // The user must be saved before updateUserView, which reads the current user back
                // from UserManager rather than taking it as an argument.
                UserManager.getInstance().saveUser(user);
                updateUserView();
                // The today-coin dialog is requested only while the tab is visible, the user is
                // logged in and PreferenceStore allows it for this user id.
                if (isShown()) {
                    if (UserManager.getInstance().isLoggedIn() && PreferenceStore.getInstance().shouldShowTodayCoin(user.getUserId())) {
                        showTodayCoinDialog(user);
                    }
                }
            }

            @Override
            public void onNg(int code, String msg) {
                if (closed) return;
                binding.refreshLayout.setRefreshing(false);
            }
        });
    }

    public final void loadBadgeInfo() {
        // Failures are silent; a result goes to updateBadgeFromExt.
        GameApi.getInstance().getUserInfoExt(mActivity, new ApiCallback<BeanUserInfoExt>() {
            @Override
            public void onOk(BeanUserInfoExt result) {
                updateBadgeFromExt(result);
            }

            @Override
            public void onNg(int code, String msg) {
                // 这里选择不弹toast
            }
        });
    }

    public final void updateUserView() {
        // Works from UserManager's current user, so it serves both the logged-in and logged-out
        // states.
        BeanUser user = UserManager.getInstance().getCurrentUser();
        updateAvatarPendant(user);
        if (user == null) {
            loadAvatar(null);
            binding.tvNickname.setText(R.string.login_register);
            binding.ivNicknameEdit.setVisibility(View.GONE);
            binding.tvNicknameMini.setText(R.string.login_register);
            binding.ivBadge.setVisibility(View.GONE);
            wearBadge = null;
        } else {
            loadAvatar(user.getAvatar());
            String nickname = user.getNickname();
            // An empty nickname is replaced with a prompt to set one; a null nickname is passed
            // through unchanged.
            if ("".equals(nickname)) {
                nickname = getString(R.string.click_Modify_nickname);
            }
            binding.tvNickname.setText(nickname);
            binding.ivNicknameEdit.setVisibility(View.VISIBLE);
            binding.tvNicknameMini.setText(nickname);
        }

        // expIcon
        if (user != null && !TextUtils.isEmpty(user.getExpLevelName()) && !TextUtils.isEmpty(user.getExpLevelImg())) {
            binding.llExpIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadWithSize(mActivity, user.getExpLevelImg(), 150, binding.expIconImg);
            binding.expIcon.setText(user.getExpLevelName());
        } else {
            binding.llExpIcon.setVisibility(View.GONE);
        }

        // richIcon
        if (user != null && !TextUtils.isEmpty(user.getPayLevelName())) {
            binding.richIcon.setText(user.getPayLevelName());
            binding.richIconLayout.setVisibility(View.VISIBLE);
        } else {
            binding.richIconLayout.setVisibility(View.GONE);
        }

        // Both rows are hidden for a logged-out user.
        binding.loginSubLayout.setVisibility(user == null ? View.GONE : View.VISIBLE);
        binding.llExpAndRich.setVisibility(user == null ? View.GONE : View.VISIBLE);
        updateLoginStatus(user);
        updateSvipTag(user);
        // Reloads the chip list on every call, whether logged in or not.
        loadActionList();
    }

    public final void updateAvatarPendant(BeanUser user) {
        // The visitor tag shows only when it is not configured hidden, visitor mode is enabled and
        // the user is a visitor. The early return also skips the pendant logic below, so the
        // pendant keeps its previous state in that case.
        if (IndexConfig.getInstance().hideVisitorTag()) {
            binding.ivVisitorTag.setVisibility(View.GONE);
            return;
        } else {
            if (IndexConfig.getInstance().isVisitorModeEnabled()) {
                if (user != null) {
                    binding.ivVisitorTag.setVisibility(user.getIsVisitor() ? View.VISIBLE : View.GONE);
                } else {
                    binding.ivVisitorTag.setVisibility(View.GONE);
                }
            } else {
                binding.ivVisitorTag.setVisibility(View.GONE);
            }
        }

        // No pendant: decoration hidden and the user info block's left margin reset to 0.
        if (user == null || TextUtils.isEmpty(user.getAvatarPendant())) { // 没有头像挂件，隐藏挂件
            binding.ivAvatarDeco.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.rlUserInfo.getLayoutParams();
            params.leftMargin = 0;
        } else if (user != null && !TextUtils.isEmpty(user.getAvatarPendant())) { // 有头像挂件，显示挂件
            // A pendant takes precedence over the visitor tag, and the user info block is shifted
            // 5 dp to make room.
            if (binding.ivVisitorTag.getVisibility() == View.VISIBLE) { // 显示挂件时隐藏试玩标记
                binding.ivVisitorTag.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.rlUserInfo.getLayoutParams();
            params.leftMargin = DensityUtil.dp2px(5);
            binding.ivAvatarDeco.setVisibility(View.VISIBLE);
            ImageLoader.load(mActivity, user.getAvatarPendant(), binding.ivAvatarDeco, 0);
        }
    }

    public final void loadAvatar(String url) {
        // Both the full and the compact avatar are loaded from the same request with a circle
        // crop, a grey oval placeholder and a default image on error; the style query is appended
        // to the URL by ImageLoader.buildUrl.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_oval_gray)
                .error(R.mipmap.img_user_default)
                .transform(new CircleCrop());
        GlideUrl imageRequest = ImageLoader.buildUrl(url, "?x-oss-process=style/square_middle");
        Glide.with(mActivity)
                .load(imageRequest)
                .apply(options)
                .into(binding.ivAvatar);
        Glide.with(mActivity)
                .load(imageRequest)
                .apply(options)
                .into(binding.ivAvatarMini);
    }

    public final void loadActionList() {
        // The spinner is hidden in both callbacks before the closed check, so it is cleared even
        // when the result is then ignored.
        binding.mProgressBar.setVisibility(View.VISIBLE);
        GameApi.getInstance().getActionNewList(mActivity, new ApiCallback<JBeanActionNewList>() {
            @Override
            public void onOk(JBeanActionNewList jBeanHomeList) {
                binding.mProgressBar.setVisibility(View.GONE);
                if (closed) return;
                if (jBeanHomeList.getData() != null) {
                    // The server list is handed to the adapter only when data is present.
                    chipAdapter.addItems(jBeanHomeList.getData().getList(), true);
                }
            }

            @Override
            public void onNg(int code, String msg) {
                binding.mProgressBar.setVisibility(View.GONE);
                if (closed) return;
            }
        });
    }

    public final void adjustTopLayoutPadding() {
        // Posted to run after the current layout pass. It is skipped when the activity is
        // finishing or transStatusBar is false; otherwise layoutTopAction is padded by the status
        // bar height.
        binding.empty.post(new Runnable() {
            @Override
            public void run() {
                if (mActivity.isFinishing())
                    return;
                if (!transStatusBar)
                    return;

                if (binding.toolbar == null || binding.layoutTopAction == null)
                    return;

                ViewUtils.setPaddingTop(binding.layoutTopAction, DensityUtil.getStatusBarHeight(getResources()));
            }
        });
    }

    public final void showWearBadge(BeanBadge.BeanBadgeItem badgeItem) {
        // The item is stored even when it is not displayed. The icon shows only when logged in,
        // is_wear() is 1 and the icon URL is non-empty.
        wearBadge = badgeItem;
        if (!UserManager.getInstance().isLoggedIn() || wearBadge == null || wearBadge.is_wear() != 1 || TextUtils.isEmpty(wearBadge.getIcon_url())) {
            binding.ivBadge.setVisibility(View.GONE);
        } else {
            ImageLoader.load(mActivity, wearBadge.getIcon_url(), binding.ivBadge, R.mipmap.ic_badge_record);
            binding.ivBadge.setVisibility(View.VISIBLE);
        }
    }

    public final void updateSvipTag(BeanUser user) {
        // Shown only for a non-null user flagged as SVIP.
        if (user != null && user.getIsSvip()) {
            binding.svipTag.setVisibility(View.VISIBLE);
        } else {
            binding.svipTag.setVisibility(View.GONE);
        }
    }

    public final void updateLoginStatus(BeanUser user) {
        // The row is hidden for a null user; otherwise the username is appended to the account
        // label when it is non-empty.
        binding.llLoginStatus.setVisibility(user == null ? View.GONE : View.VISIBLE);
        if (user == null) {
            return;
        }

        String username = user.getUsername();
        user.getMobile();
        int authStatus = user.getAuthStatus();

        String textUsername = getString(R.string.account_number);
        if (!isEmpty(username))
            textUsername += username;
        binding.tvUsername.setText(textUsername);

        String textAuthStatus;
        // Status 1, 2 and 3 map to under review, certified and failed; any other value, e.g. 0 or
        // 4, maps to not certified.
        switch (authStatus) {
            default:
                textAuthStatus = getString(R.string.not_certified);
                break;
            case 1:
                textAuthStatus = getString(R.string.under_review);
                break;
            case 2:
                textAuthStatus = getString(R.string.certified);
                break;
            case 3:
                textAuthStatus = getString(R.string.authentication_failed);
                break;
        }
    }

    public final void updateBadgeFromExt(BeanUserInfoExt result) {
        // A null result or data leaves the badge as it is, while a null badge inside valid data
        // hides the icon through showWearBadge.
        if (result == null || result.getData() == null) {
            return;
        }
        BeanBadge.BeanBadgeItem badge = result.getData().getBadge();
        showWearBadge(badge);
    }

    public final void showTodayCoinDialog(final BeanUser user) {
        GameApi.getInstance().getTotalDayGold(mActivity, new ApiCallback<JBeantTotalDayGold>() {
            @Override
            public void onOk(JBeantTotalDayGold result) {
                // The dialog needs the tab visible, a positive code and a non-empty total that is
                // not "0", "0.0" or "0.00". Example: "12.5" shows it, "0.00" does not.
                if (isShown() && result.getCode() > 0 && result.getData() != null &&
                        !TextUtils.isEmpty(result.getData().getTotal_day_gold()) &&
                        !result.getData().getTotal_day_gold().equals("0") &&
                        !result.getData().getTotal_day_gold().equals("0.0") &&
                        !result.getData().getTotal_day_gold().equals("0.00")) {
                    // Marked shown for this user before display, so later refreshes do not open it
                    // again.
                    PreferenceStore.getInstance().setTodayCoinShown(user.getUserId());
                    Dialog mTodayCoinUnclaimedDialog = new TodayCoinUnclaimedDialog(mActivity, result.getData().getTotal_day_gold());
                    mTodayCoinUnclaimedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            goldDialogDismissed = true;
                        }
                    });
                    mTodayCoinUnclaimedDialog.show();
                } else {
                    // goldDialogDismissed is also set here, so it ends up true whether or not a
                    // dialog appeared.
                    goldDialogDismissed = true;
                }

            }

            @Override
            public void onNg(int code, String msg) {
                goldDialogDismissed = true;
            }
        });
    }
}
