/*
 * Shows the coupons of one game and lets the user claim them all at once for a chosen game
 * sub-account. On every resume it fetches the user's sub-accounts for the game and picks one: the
 * static selection if it is still present, otherwise the first. That choice sets tipXiaoHaoId,
 * which both the coupon list request and the claim-all request send. The list is reloaded after
 * accounts load, after any account change and after a successful claim. With no sub-accounts, a
 * tip replaces the account row, and tapping it offers to open the game detail page or close this
 * screen.
 */
package com.a3733.gamebox.ui.coupon.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.ActivityUtil;
import util.FastClickUtil;
import util.LoadingDialogUtil;
import util.ToastUtil;

import app.account.UserManager;
import app.account.IndexConfig;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiCallback;
import app.api.ApiPaths;
import app.api.GameApi;

import app.promo.JumpHelper;

import bus.RxBus;

import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration;
import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.CouponGameDetailNewAdapter;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanAllCoupon;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount;
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage;
import com.a3733.gamebox.ui.BaseRecyclerActivity;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.widget.RadiusTextView;
import com.a3733.gamebox.widget.dialog.ConfirmDialog;
import com.a3733.gamebox.widget.dialog.XiaohaoCouponSelectDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import util.DensityUtil;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CouponListActivity extends BaseRecyclerActivity {

    /**
     * Intent extra keys read in init; when the show-desc or coupon-center flag is missing, init
     * defaults it to true.
     */
    public static final String EXTRA_GAME_ID = "gameId";
    public static final String EXTRA_REFRESH_ACTION = "refreshAction";
    public static final String EXTRA_IS_SHOW_DESC = "isShowDesc";
    public static final String EXTRA_IS_COUPON_CENTER = "isCouponCenter";

    /**
     * Static, so the chosen sub-account outlives this screen and is shared by every instance. On a
     * later launch it is reused only if an account with the same id comes back in that game's
     * list.
     */
    public static JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean selectedAccount;

    @BindView(R.id.layoutContainer)
    View layoutContainer;
    @BindView(R.id.rvContainer)
    View rvContainer;
    @BindView(R.id.ivClose)
    View ivClose;
    @BindView(R.id.btnDesc)
    View btnDesc;
    @BindView(R.id.clWeekMonth)
    View clWeekMonth;
    @BindView(R.id.tvAllReceive)
    RadiusTextView tvAllReceive;
    @BindView(R.id.llAllReceive)
    LinearLayout llAllReceive;
    @BindView(R.id.bottomLine)
    View bottomLine;
    @BindView(R.id.viewStatusBar)
    View viewStatusBar;

    @BindView(R.id.tvTip)
    TextView tvTip;
    @BindView(R.id.tvXiaoHao)
    TextView tvXiaoHao;
    @BindView(R.id.rlXiaoHao)
    RelativeLayout rlXiaoHao;

    public String gameId;
    public String refreshAction;
    public boolean isShowDesc;
    public boolean isCouponCenter;
    public CouponGameDetailNewAdapter adapter;
    public XiaohaoCouponSelectDialog couponSelectDialog;

    /**
     * Set by refreshWhenResume; onResume then re-fetches the user once and clears the flag whether
     * that request succeeds or fails.
     */
    public boolean needRefresh = false;
    /**
     * Sub-accounts from the last load; null until that request succeeds. Read by isSelectedInList
     * and passed to the picker dialog.
     */
    public List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean> accountList;

    /**
     * Id of the selected sub-account as text, sent with the list and claim requests; null until
     * setSelectedAccount runs, e.g. account id 52 becomes "52".
     */
    public String tipXiaoHaoId = null;

    /**
     * Same as the three-argument overload with no refresh action.
     */
    public static void start(Activity activity, String gameId) {
        start(activity, gameId, null);
    }

    /**
     * Does nothing when gameId is null or empty. The refresh action goes into the intent only when
     * non-empty; after a successful claim it is sent as a broadcast so the caller can update.
     * Passing 0, 0 turns off the open animation.
     */
    public static void start(Activity activity, String gameId, String refreshAction) {
        if (TextUtils.isEmpty(gameId))
            return;

        Intent intent = new Intent(activity, CouponListActivity.class);
        intent.putExtra(EXTRA_GAME_ID, gameId);
        if (!TextUtils.isEmpty(refreshAction)) {
            intent.putExtra(EXTRA_REFRESH_ACTION, refreshAction);
        }
        ActivityUtil.startActivity(activity, intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Variant that sets whether the explanation button shows, instead of passing a refresh action.
     */
    public static void start(Activity activity, String gameId, boolean isShowDesc) {
        if (TextUtils.isEmpty(gameId))
            return;

        Intent intent = new Intent(activity, CouponListActivity.class);
        intent.putExtra(EXTRA_GAME_ID, gameId);
        intent.putExtra(EXTRA_IS_SHOW_DESC, isShowDesc);
        ActivityUtil.startActivity(activity, intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Only this variant sets the coupon-center flag, which decides what the download dialog's
     * confirm button does. Unlike the other variants it keeps the default open animation.
     */
    public static void startWithCoupon(Activity activity, String gameId, boolean isCouponCenter) {
        if (TextUtils.isEmpty(gameId))
            return;

        Intent intent = new Intent(activity, CouponListActivity.class);
        intent.putExtra(EXTRA_GAME_ID, gameId);
        intent.putExtra(EXTRA_IS_COUPON_CENTER, isCouponCenter);
        ActivityUtil.startActivity(activity, intent);
    }

    /**
     * Only sets the flag; the user info reload happens on the next onResume.
     */
    public void refreshWhenResume() {
        needRefresh = true;
    }

    /**
     * The whole list arrives in one response, so onLoadMore is left empty.
     */
    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_list;
    }

    @Override
    public void init() {
        gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        refreshAction = getIntent().getStringExtra(EXTRA_REFRESH_ACTION);
        // Both booleans default to true, so a launch through start(activity, gameId) shows the
        // explanation button and behaves as coupon center.
        isShowDesc = getIntent().getBooleanExtra(EXTRA_IS_SHOW_DESC, true);
        isCouponCenter = getIntent().getBooleanExtra(EXTRA_IS_COUPON_CENTER, true);
    }

    /**
     * Each click stream uses throttleFirst, so only the first tap in any one-second window acts
     * and later taps inside it are dropped.
     */
    public final void bindClicks() {
        RxView.clicks(ivClose)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        finish();
                    }
                });

        RxView.clicks(btnDesc)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        WebViewActivity.start(mActivity, ApiPaths.H5Urls.couponExplainUrl());
                    }
                });

        RxView.clicks(clWeekMonth)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        JumpHelper.openCardPage(mActivity);
                    }
                });

        RxView.clicks(tvAllReceive)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        receiveAll();
                    }
                });
    }

    /**
     * A guest is sent to login and nothing is requested. Otherwise the claim goes out with the
     * current tipXiaoHaoId, which is still null if no sub-account has been chosen. On failure only
     * the loading dialog is closed, with no message shown.
     */
    public final void receiveAll() {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.startForResult(mActivity);
            return;
        }

        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance().takeCouponByGame(mActivity, gameId, tipXiaoHaoId, new ApiCallback<JBeanBase>() {
            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
            }

            @Override
            public void onOk(JBeanBase jBeanBase) {
                LoadingDialogUtil.dismiss();
                // Flag kept in IndexConfig; MyCouponActivity turns it off again when it opens.
                IndexConfig.getInstance().setShowLoginTip(true);

                RxBus.getDefault().post(new RxBusBaseMessage(10000, ""));
                ToastUtil.show(mActivity, jBeanBase.getMsg());

                // Lets the launching screen learn of the claim, but only when a refresh action was
                // passed in.
                if (!TextUtils.isEmpty(refreshAction)) {
                    Intent intent = new Intent();
                    intent.setAction(refreshAction);
                    mActivity.sendBroadcast(intent);
                }

                // Reloads so the claimed coupons show their new state.
                onRefresh();
            }
        });
    }

    /**
     * Picks the sub-account before the coupon list loads, and ends in exactly one onRefresh:
     * directly on failure or on a missing body, data or empty list, or through setSelectedAccount
     * when accounts exist.
     */
    public final void loadXiaohaoAccounts() {
        GameApi.getInstance().getMyXiaoHaoByGame(mActivity, gameId, new ApiCallback<JBeanXiaoHaoChooseAccount>() {
            @Override
            public void onOk(JBeanXiaoHaoChooseAccount data) {
                LoadingDialogUtil.dismiss();
                if (data != null) {
                    JBeanXiaoHaoChooseAccount.DataBean dataBean = data.getData();
                    if (dataBean != null) {
                        accountList = dataBean.getList();
                        // No sub-account: hide the picker row and show the tip, which opens the
                        // download dialog when tapped. tipXiaoHaoId keeps any earlier value.
                        if (accountList == null || accountList.isEmpty()) {
                            rlXiaoHao.setVisibility(View.GONE);
                            tvTip.setVisibility(View.VISIBLE);

                            // Server text wins; otherwise a fixed prompt asks the user to create a
                            // game account first.
                            if (!isEmpty(dataBean.getText())) {
                                tvTip.setText(dataBean.getText());
                            } else {
                                tvTip.setText("请先创建游戏账号，再领代金券哦");
                            }
                        } else {
                            tvTip.setVisibility(View.GONE);
                            rlXiaoHao.setVisibility(View.VISIBLE);

                            // Keeps the static choice only if its id is in this game's list,
                            // otherwise falls back to the first account. For example, a stored id
                            // 7 with a list of ids 3 and 5 selects id 3.
                            if (selectedAccount != null && isSelectedInList()) {
                                setSelectedAccount(selectedAccount);
                            } else {
                                setSelectedAccount(accountList.get(0));
                            }
                            // setSelectedAccount already refreshes the list
                            return;
                        }
                    }
                }

                // Reached when the body, its data or the list is missing or empty, so the coupons
                // still load.
                onRefresh();
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();

                onRefresh();
            }
        });
    }

    /**
     * Linear scan by id. Needs accountList and selectedAccount to be non-null, which the caller in
     * loadXiaohaoAccounts checks first.
     */
    public final boolean isSelectedInList() {
        for (JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean bean : accountList) {
            if (selectedAccount.getId() == bean.getId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sets the empty-state text and hides the claim-all bar and its divider; onRefresh shows them
     * again once a response contains coupons.
     */
    public final void initEmptyView() {
        emptyLayout.setEmptyTextNoBack(getString(R.string.there_are_no_vouchers_for_this_game));

        llAllReceive.setVisibility(View.GONE);
        bottomLine.setVisibility(View.GONE);
    }

    @SensorsDataInstrumented
    @OnClick({R.id.rlXiaoHao, R.id.tvTip})
    public void onClick(View view) {
        // A fast repeat tap is ignored but still passed to the tracking helper, as is every
        // handled tap.
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.rlXiaoHao: {
                showCouponSelectDialog();
                break;
            }

            case R.id.tvTip: {
                showDownloadDialog();
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The dialog is created once and reused. Each time it is shown it is reloaded with the current
     * list and selection, and its listener is replaced. A chosen account goes through
     * setSelectedAccount, which reloads the coupons; a null choice is ignored.
     */
    public final void showCouponSelectDialog() {
        if (couponSelectDialog == null) {
            couponSelectDialog = new XiaohaoCouponSelectDialog(mActivity);
        }
        couponSelectDialog.initData(accountList, selectedAccount);
        couponSelectDialog.setOnSelectListener(new XiaohaoCouponSelectDialog.OnAccountSelectListener() {
            @Override
            public void onAccountSelected(JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean account) {
                if (account != null) {
                    setSelectedAccount(account);
                }
            }
        });
        couponSelectDialog.show();
    }

    /**
     * Confirm opens the game detail page when launched as coupon center, otherwise it closes this
     * screen; cancel runs no code of its own.
     */
    public final void showDownloadDialog() {
        ConfirmDialog dialog = new ConfirmDialog(mActivity);
        dialog.setContent("请进入游戏创建小号再领取代金券")
                .setConfirmText(getString(R.string.download_game))
                .setCancelText(getString(R.string.download_later));
        dialog.setOnClickCallback(new ConfirmDialog.OnClickCallback() {
            @Override
            public void onConfirm() {
                if (isCouponCenter) {
                    GameDetailActivity.start(mActivity, "" + gameId, "");
                } else {
                    CouponListActivity.this.finish();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * account must be non-null, since its id and nickname are read. Stores it in the static field,
     * turns the id into text, updates the label and the adapter, then reloads the list so the new
     * id is sent. The adapter check covers a call made before onCreate has built it.
     */
    public final void setSelectedAccount(JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean account) {
        selectedAccount = account;
        tipXiaoHaoId = String.valueOf(selectedAccount.getId());
        tvXiaoHao.setText(selectedAccount.getNickname());
        if (adapter != null) {
            adapter.setTipXiaoHaoId(tipXiaoHaoId);
        }

        onRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindClicks uses the bound views, so it needs them bound by this point.
        bindClicks();

        // Sizes the spacer view to the status bar height so the content starts below the status
        // bar; a missing layout params object is left alone.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewStatusBar.getLayoutParams();
        if (lp != null) {
            lp.height = DensityUtil.getStatusBarHeight();
        }

        ActivityUtil.setStatusBarLightMode(this, true);

        // Receives the same coupon-center flag and refresh action this screen uses;
        // setSelectedAccount later passes it the account id.
        adapter = new CouponGameDetailNewAdapter(mActivity);
        adapter.setFromCouponList(true);
        adapter.setCouponCenter(isCouponCenter);
        adapter.setRefreshAction(refreshAction);

        // 12dp between items and an 18dp bottom margin, converted to pixels.
        int space = DensityUtil.dp2px(12);
        int marginBottom = DensityUtil.dp2px(18);
        RecycleViewItemDecoration itemDecoration = new RecycleViewItemDecoration(space, marginBottom, true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        if (isShowDesc) {
            btnDesc.setVisibility(View.VISIBLE);
        } else {
            btnDesc.setVisibility(View.GONE);
        }

        initEmptyView();

        // No list request is made here; the first load comes from onResume through
        // loadXiaohaoAccounts.
        recyclerView.setRefreshEnabled(true);
    }

    @Override
    public void onRefresh() {
        // Sends the current tipXiaoHaoId, so the result depends on the chosen sub-account. A
        // response without data changes nothing on screen.
        GameApi.getInstance().getAllCoupons(mActivity, gameId, tipXiaoHaoId, new ApiCallback<JBeanAllCoupon>() {
            @Override
            public void onOk(JBeanAllCoupon jBeanAllCoupon) {
                JBeanAllCoupon.DataBean data = jBeanAllCoupon.getData();
                if (data == null) return;

                List<JBeanAllCoupon.DataBean.BeanAllCoupon> allCouponList = data.getList();
                adapter.addItems(allCouponList, true);

                recyclerView.onOk(false, "");

                // This only ever shows the claim-all bar; an empty result leaves the bar as it
                // was.
                if (allCouponList != null && allCouponList.size() > 0) {
                    llAllReceive.setVisibility(View.VISIBLE);
                    bottomLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNg(int code, String msg) {
                recyclerView.onNg(code, msg);
            }
        });
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after refreshWhenResume has been called; the fetched user is saved through
        // UserManager.
        if (needRefresh) {
            LoadingDialogUtil.show(mActivity);
            GameApi.getInstance().getUserInfo(true, mActivity, new ApiCallback<JBeanUser>() {
                @Override
                public void onOk(JBeanUser bean) {
                    needRefresh = false;
                    LoadingDialogUtil.dismiss();

                    BeanUser user = bean.getData();
                    UserManager.getInstance().saveUser(user);
                }

                @Override
                public void onNg(int code, String msg) {
                    LoadingDialogUtil.dismiss();
                    needRefresh = false;
                }
            });
        }

        // Runs on every resume without waiting for the user request, so returning to this screen
        // always reloads the accounts and then the coupons.
        loadXiaohaoAccounts();
    }
}
