/*
 * Fragment for the "mine" tab: it shows the current user's avatar and nickname and links to the
 * profile, rebate, transfer, small-account recycling, cache, update, feedback, settings and debug
 * screens. onViewCreated sets the visibility of the function row, wires throttled click handlers
 * and hooks pull-to-refresh to fetchUserInfo. fetchUserInfo asks GameApi for the user, stores the
 * result in the UserManager singleton and then redraws through refreshUserInfo, which reads only
 * that stored copy. Each time the tab is shown, onShownChanged redraws from the stored user and
 * fetches fresh data only when the user is logged in and isSwitchTab is true. Login state is read
 * from UserManager at each click rather than kept in a field.
 */
package com.a3733.gamebox.tab.fragment.mine;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import util.LoadingDialogUtil;
import util.ToastUtil;
import util.ActivityUtil;
import util.DialogUtil;
import util.DensityUtil;
import app.util.FileUtils;

import app.account.UserManager;
import app.account.UpdateChecker;
import app.account.IndexConfig;

import butterknife.BindView;

import app.api.GameApi;
import app.api.ApiCallback;
import app.api.ApiPaths;

import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.ui.BaseFragment;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.account.MyProfileActivity;
import com.a3733.gamebox.ui.etc.DebugActivity;
import com.a3733.gamebox.ui.etc.SettingsActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.fanli.FanliMainActivity;
import com.a3733.gamebox.ui.xiaohao.XiaoHaoRecycleActivity;
import com.a3733.gamebox.ui.zhuanyou.tab.GameTransformMainActivity;
import com.a3733.gamebox.widget.SettingItem;
import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import image.ImageLoader;
import com.bumptech.glide.load.model.GlideUrl;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 我的
 */
public class MineTabFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    HMSwipeRefreshLayout refreshLayout;
    @BindView(R.id.layoutTop)
    RelativeLayout layoutTop;
    @BindView(R.id.btnDebug)
    TextView btnDebug;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.tvRebate)
    TextView tvRebate;
    @BindView(R.id.tvTransForm)
    TextView tvTransForm;
    @BindView(R.id.tvXiaoHao)
    TextView tvXiaoHao;
    @BindView(R.id.lineHorLighterGray)
    View lineHorLighterGray;
    @BindView(R.id.llFunction)
    LinearLayout llFunction;
    @BindView(R.id.itemClearCache)
    SettingItem itemClearCache;
    @BindView(R.id.itemCheckUpdate)
    SettingItem itemCheckUpdate;
    @BindView(R.id.itemFeedback)
    SettingItem itemFeedback;
    @BindView(R.id.itemSettings)
    SettingItem itemSettings;

    /**
     * Filled by readArguments. When true, onViewCreated adds top padding to refreshLayout.
     */
    public boolean transStatusBar; //是否需要透明化状态栏

    /**
     * The flag goes into the arguments bundle rather than a field, so the framework restores it
     * when it recreates the fragment; readArguments reads it back under the same
     * "trans_status_bar" key.
     */
    public static MineTabFragment newInstance(boolean transStatusBar) {
        MineTabFragment fragment = new MineTabFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("trans_status_bar", transStatusBar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_tab_mine;
    }

    @Override
    public void readArguments() {
        // Defaults to true when the key is absent. getArguments() is non-null for instances built
        // by newInstance.
        transStatusBar = getArguments().getBoolean("trans_status_bar", true);
    }

    @Override
    public void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        updateFunctionVisibility();
        bindClickEvents();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When logged out, no request is made, so the spinner is stopped here; nothing
                // else would stop it. The user is then sent to login for a result.
                if (!UserManager.getInstance().isLoggedIn()) {
                    refreshLayout.setRefreshing(false);
                    ToastUtil.show(mActivity, getString(R.string.please_login));
                    LoginActivity.startForResult(mActivity);
                    return;
                }
                fetchUserInfo();
            }
        });

        if (transStatusBar) { // 如果需要透明化状态栏，为状态栏留出高度
            // Sets the left, right and bottom padding to 0 and the top padding to the status bar
            // height. This replaces any padding the view had before.
            refreshLayout.setPadding(0, DensityUtil.getStatusBarHeight(getResources()), 0, 0);
        }
    }

    /**
     * Each view gets a click stream with throttleFirst of 1000 ms, so only the first click in each
     * one-second window is handled. For example, taps at 0, 400 and 1100 ms run the handler twice.
     */
    public final void bindClickEvents() {
        RxView.clicks(ivAvatar)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // checkLogin(true) opens login for a result when logged out, and the
                        // profile screen is skipped.
                        if (!checkLogin(true))
                            return;
                        ActivityUtil.startActivity(mActivity, MyProfileActivity.class);
                    }
                });
        RxView.clicks(tvNickname)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!checkLogin(true))
                            return;
                        ActivityUtil.startActivity(mActivity, MyProfileActivity.class);
                    }
                });
        RxView.clicks(tvRebate)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Unlike checkLogin, this path opens login with a plain start, not
                        // startForResult.
                        if (!UserManager.getInstance().isLoggedIn()) {
                            LoginActivity.start(mActivity);
                            return;
                        }

                        ActivityUtil.startActivity(getContext(), FanliMainActivity.class);
                    }
                });
        RxView.clicks(tvTransForm)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!UserManager.getInstance().isLoggedIn()) {
                            LoginActivity.start(mActivity);
                            return;
                        }

                        ActivityUtil.startActivity(getContext(), GameTransformMainActivity.class);
                    }
                });
        RxView.clicks(tvXiaoHao)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!UserManager.getInstance().isLoggedIn()) {
                            LoginActivity.start(mActivity);
                            return;
                        }

                        ActivityUtil.startActivity(getContext(), XiaoHaoRecycleActivity.class);
                    }
                });
        RxView.clicks(itemClearCache)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object unit) throws Exception {
                        // The cache is cleared only from the confirm dialog's listener, not on the
                        // first tap.
                        DialogUtil.showConfirm(mActivity,
                                getString(R.string.ok_to_clear_the_cache),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        LoadingDialogUtil.show(mActivity);
                                        // The size is read after clearing, so the right-hand label
                                        // shows what remains in the cache.
                                        FileUtils.clearCache(mActivity);
                                        String dataSize = FileUtils.getCacheSize(mActivity);
                                        itemClearCache.getTvRight().setText(dataSize);
                                        LoadingDialogUtil.dismiss();
                                        // Reports the dialog click to Sensors analytics, matching
                                        // the @SensorsDataInstrumented mark on this method.
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                });
                    }
                });
        RxView.clicks(itemCheckUpdate)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A new UpdateChecker is built on each handled click.
                        new UpdateChecker(mActivity).check();
                    }
                });
        RxView.clicks(itemFeedback)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Feedback needs a login. When logged out, the login screen opens for a
                        // result instead of the page.
                        if (!checkLogin(true))
                            return;
                        WebViewActivity.startNoToolBar(mActivity, ApiPaths.ActivityUrls.feedbackUrl(), true);
                    }
                });
        RxView.clicks(itemSettings)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Settings opens with no login check.
                        ActivityUtil.startActivity(mActivity, SettingsActivity.class);
                    }
                });
        RxView.clicks(btnDebug)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object unit) throws Exception {
                        // The button is hidden unless onShownChanged finds a logged-in official
                        // user, but this handler does no check of its own.
                        ActivityUtil.startActivity(mActivity, DebugActivity.class);
                    }
                });
    }

    public final void loadAvatar(String path) {
        // Appends the "square_middle" image style query to the path. refreshUserInfo passes null
        // here when there is no user, and that null is handed to ImageLoader unchanged.
        GlideUrl request = ImageLoader.buildUrl(path, "?x-oss-process=style/square_middle");
        ImageLoader.load(mActivity, request, ivAvatar);
    }

    //校验是否已经登录
    public final boolean checkLogin(boolean needLogin) {
        // Returns the real login state whatever needLogin is. needLogin only decides whether the
        // login screen opens. For example, when logged out with needLogin false, it returns false
        // without opening anything.
        boolean isLoggedIn = UserManager.getInstance().isLoggedIn();
        if (!isLoggedIn && needLogin)
            LoginActivity.startForResult(mActivity);
        return isLoggedIn;
    }

    public final void refreshUserInfo() {
        // Reads only the locally stored user; no network call is made here. Both fetchUserInfo and
        // onShownChanged rely on this.
        BeanUser user = UserManager.getInstance().getCurrentUser();

        if (user == null) {
            loadAvatar(null);
            tvNickname.setText(R.string.register_login);
        } else {
            loadAvatar(user.getAvatar());
            String nickname = user.getNickname();
            // Only an exactly empty nickname is replaced by the prompt text. A null nickname does
            // not match and is set as it is.
            if ("".equals(nickname))
                nickname = getString(R.string.click_Modify_nickname);
            tvNickname.setText(nickname);
        }

        // The colour is set after both branches, so guest and logged-in states share the same text
        // colour.
        tvNickname.setTextColor(Color.BLACK);
    }

    public final void updateFunctionVisibility() {
        // The whole llFunction row is hidden when IndexConfig reports the recycle feature as
        // hidden. The variable index holds a visibility constant, not a position.
        int index = IndexConfig.getInstance().isHideXhRecycle() ? View.GONE : View.VISIBLE;
        llFunction.setVisibility(index);
    }

    public final void fetchUserInfo() {
        GameApi.getInstance().getUserInfo(true, mActivity, new ApiCallback<JBeanUser>() {
            @Override
            public void onOk(JBeanUser jBeanUser) {
                // The closed check stops a response that arrives after the fragment is closed from
                // touching its views.
                if (closed)
                    return;
                refreshLayout.setRefreshing(false);
                BeanUser user = jBeanUser.getData();
                // The user must be saved before refreshUserInfo runs, because that method reads
                // from UserManager. Swapping the two lines would redraw the old data.
                UserManager.getInstance().saveUser(user);
                refreshUserInfo();
            }

            @Override
            public void onNg(int code, String msg) {
                if (closed)
                    return;
                // On failure only the spinner stops. The stored user and the shown name and avatar
                // stay as they were.
                refreshLayout.setRefreshing(false);
            }
        });
    }


    // 在隐藏/显示的时候调用
    @Override
    public void onShownChanged(boolean shown, boolean isSwitchTab) {
        super.onShownChanged(shown, isSwitchTab);
        // Nothing is updated when the tab is being hidden.
        if (!shown)
            return;
        // Both conditions are checked again on each show, so the button disappears after logout or
        // when switching to a non-official account.
        btnDebug.setVisibility(UserManager.getInstance().isLoggedIn()
                && UserManager.getInstance().isOfficial() ? View.VISIBLE : View.GONE);

        // Redraws from the local copy first, so login changes made elsewhere appear at once,
        // before any network reply.
        refreshUserInfo();

        // A fresh fetch runs only on a tab switch while logged in. In other show events only the
        // stored copy is displayed.
        if (UserManager.getInstance().isLoggedIn() && isSwitchTab)
            fetchUserInfo();
    }

}
