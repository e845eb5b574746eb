/*
 * Shows a bottom sheet that lists the player's sub accounts for one game and lets the user pick
 * one to recycle. loadData pages through GameApi.getXiaoHaoManageByApp into
 * GameRecycleAccountAdapter. The adapter holds the current selection and two text values taken
 * from each response. Confirming copies the selected item into a XiaoHaoAllPlayerList, and
 * xiaoHaoRecycle then fetches its pay sum. It may ask the user to bind an email or mobile number
 * first, then opens TradeRecycleDialog, and a successful recycle reloads the list from page one.
 */
package com.a3733.cwbgamebox.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import util.DensityUtil;
import util.LoadingDialogUtil;
import util.ToastUtil;

import app.account.IndexConfig;
import app.account.UserManager;

import app.api.ApiCallback;
import app.api.GameApi;

import app.promo.FirstCouponManager;

import cn.luhaoming.libraries.widget.HMRecyclerView;

import com.a3733.gamebox.adapter.GameRecycleAccountAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanXiaoHaoAllPlayer;
import com.a3733.gamebox.bean.JBeanXiaoHaoManage;
import com.a3733.gamebox.bean.JBeanXiaoHaoPaySum;
import com.a3733.gamebox.databinding.DialogGameRecycleAccountBinding;
import com.a3733.gamebox.widget.dialog.TradeRecycleDialog;
import com.juliang.yzb.R;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.List;

public class GameRecycleAccountDialog extends BaseVBDialog<DialogGameRecycleAccountBinding> {

    /**
     * Next page to request. It is reset to 1 on refresh and advanced only after a successful
     * response, so a failed request retries the same page.
     */
    public int page = 1;
    /**
     * Set while a list request is in flight. loadData returns early while it is true, so
     * overlapping refresh and load-more triggers start only one request.
     */
    public boolean loading = false;
    public Activity activity;
    public GameRecycleAccountAdapter adapter;
    public BeanGame game;

    /**
     * The activity is kept for API calls, toasts and child dialogs, and game supplies the app id
     * that filters the account list.
     */
    public GameRecycleAccountDialog(@NonNull Activity activity, BeanGame game) {
        super(activity, R.style.DialogStyleBottom);
        this.activity = activity;
        this.game = game;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_game_recycle_account;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        // Takes 60% of the full screen height, so a 2400 px screen gives a 1440 px dialog.
        return (int) (ScreenUtils.getScreenHeight() * 0.6f);
    }

    @Override
    public void initView() {
        binding.close.setOnClickListener(v -> {
            onCloseClick(v);
        });
        binding.ok.setOnClickListener(v -> {
            onOkClick(v);
        });

        adapter = new GameRecycleAccountAdapter(activity);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setPadding(DensityUtil.dp2px(24f), 0, DensityUtil.dp2px(24f), 0);
        // The list's own refresh and load-more callbacks and the SwipeRefreshLayout below all go
        // through loadData, so the loading flag decides which one runs when they fire together.
        binding.recyclerView.setOnLoadingListener(new HMRecyclerView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }

            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        // Loads the first page as soon as the views are set up.
        loadData(true);
    }

    @Override
    public void initListener() {

    }

    private void onCloseClick(View v) {
        cancel();
    }

    private void onOkClick(View v) {
        if (adapter != null) {
            // Nothing is sent until an item is selected, and the toast tells the user that none is
            // chosen.
            if (adapter.getSelect() == null) {
                ToastUtil.show(getContext(), "未选择回收账号~");
                return;
            }
            // Copies the selected list item into the bean type that xiaoHaoRecycle and
            // TradeRecycleDialog take. The string id is parsed to an int here, and the game title
            // fills both the game name and the title fields.
            JBeanXiaoHaoAllPlayer.DataBean.XiaoHaoAllPlayerList xiaoHao = new JBeanXiaoHaoAllPlayer.DataBean.XiaoHaoAllPlayerList();
            xiaoHao.setId(Integer.parseInt(adapter.getSelect().getId()));
            xiaoHao.setNickname(adapter.getSelect().getNickname());
            xiaoHao.setAppId(adapter.getSelect().getAppId());
            xiaoHao.setStatus(adapter.getSelect().getStatus());
            xiaoHao.setCreateTime(adapter.getSelect().getCreateTime());
            xiaoHao.setUpdateTime(adapter.getSelect().getUpdateTime());
            xiaoHao.setLoginTime(adapter.getSelect().getLoginTime());
            xiaoHao.setGameName(adapter.getSelect().getTitle());
            xiaoHao.setTitle(adapter.getSelect().getTitle());
            xiaoHao.setSubTitle(adapter.getSelect().getSubtitle());
            xiaoHao.setGameIcon(adapter.getSelect().getTitlepic());
            xiaoHao.setXhId(adapter.getSelect().getXhId());
            xiaoHao.setStatusInfo(adapter.getSelect().getStatusInfo());
            xiaoHaoRecycle(xiaoHao);
        }
    }

    private void loadData(boolean refresh) {
        if (loading) return;
        loading = true;
        // A refresh restarts at page 1, while a load-more keeps the current page, which already
        // points past the last page loaded.
        if (refresh) {
            page = 1;
        }
        // The game's app id, passed as a string alongside an empty string argument, narrows the
        // request to this game's accounts.
        GameApi.getInstance().getXiaoHaoManageByApp(activity, page, "", String.valueOf(game.getAppId()), new ApiCallback<JBeanXiaoHaoManage>() {
            @Override
            public void onOk(JBeanXiaoHaoManage result) {
                List<JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean> msgBeans = result.getData().getList();
                if (msgBeans != null) {
                    // Clears the previous selection on refresh so the OK button cannot act on an
                    // item that may no longer be listed.
                    if (refresh && adapter != null) {
                        adapter.setSelect(null);
                    }
                    adapter.setData(result.getData().getText2(), result.getData().getText3());
                    // When page is 1 the rows are replaced, and any later page is appended. For
                    // example, after a refresh page 1 replaces the list, page becomes 2, and the
                    // next load-more appends page 2.
                    adapter.addItems(msgBeans, page == 1);
                    binding.recyclerView.setAutoScrollToTop(!msgBeans.isEmpty());
                    // Tells the list whether this page had any items and passes the server message
                    // for display.
                    binding.recyclerView.onOk(msgBeans.size() > 0, result.getMsg());
                } else {
                    binding.recyclerView.onNg(-1, result.getMsg());
                }
                // Advances even when the list is null, so the next load-more asks for the
                // following page.
                page++;
                loading = false;
                binding.swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNg(int code, String msg) {
                // On failure page is left unchanged, and only the loading flag and the refresh
                // spinner are released.
                binding.recyclerView.onNg(code, msg);
                loading = false;
                binding.swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Amounts are passed as strings, so a paySum of 12.5f becomes "12.5". text2 and text3 come
     * from the adapter as stored by the last list response.
     */
    private void showTradeDialog(JBeanXiaoHaoAllPlayer.DataBean.XiaoHaoAllPlayerList xiaoHao, float paySum, int recyclePtb, int recycleGold) {
        TradeRecycleDialog tradeDialog = new TradeRecycleDialog(activity, xiaoHao, String.valueOf(recyclePtb),
                String.valueOf(recycleGold), String.valueOf(paySum), adapter.getText2(), adapter.getText3());
        tradeDialog.setUserChooseRecycle(new TradeRecycleDialog.OnRecycleChosenListener() {
            @Override
            public void onRecycleChosen(boolean isSelected, String email, String emailCode, String mobile, String mobileCode, String code) {
                // The request is sent only when the user chooses to recycle, using the email,
                // mobile and verification codes collected by the trade dialog.
                if (isSelected) {
                    String xhId = String.valueOf(xiaoHao.getId());
                    LoadingDialogUtil.show(activity);
                    GameApi.getInstance().recycleXiaoHao(activity, xhId, email, emailCode, mobile, mobileCode, code, new ApiCallback<JBeanBase>() {
                        @Override
                        public void onOk(JBeanBase result) {
                            LoadingDialogUtil.dismiss();
                            tradeDialog.dismiss();
                            // Shows the server's message if it has one, otherwise the local
                            // success text.
                            if (!isEmptyText(result.getMsg())) {
                                ToastUtil.show(activity, result.getMsg());
                            } else {
                                ToastUtil.show(activity, activity.getString(R.string.trumpet_recycling_succeeded)); // 回收成功
                            }
                            // Reloads from page 1 so the list is rebuilt and the old selection is
                            // cleared.
                            loadData(true);
                        }

                        @Override
                        public void onNg(int code, String msg) {
                            // On failure only the loading dialog is closed, and the trade dialog
                            // stays open.
                            LoadingDialogUtil.dismiss();
                        }
                    });
                }
            }
        }).show();
    }


    /**
     * Fetches the pay sum and recycle amounts for the account before the trade dialog can open. A
     * null argument does nothing.
     */
    public void xiaoHaoRecycle(JBeanXiaoHaoAllPlayer.DataBean.XiaoHaoAllPlayerList data) {
        if (data == null) return;
        LoadingDialogUtil.show(activity);
        String xhId = String.valueOf(data.getId());
        GameApi.getInstance().getXiaoHaoPaySum(activity, xhId, String.valueOf(2), new ApiCallback<JBeanXiaoHaoPaySum>() {
            @Override
            public void onOk(JBeanXiaoHaoPaySum result) {
                LoadingDialogUtil.dismiss();
                // A null result or null data ends the flow with no further UI after the loading
                // dialog is closed.
                if (result != null) {
                    JBeanXiaoHaoPaySum.PaySumBean paySumBean = result.getData();
                    if (paySumBean != null) {
                        float paySum = paySumBean.getPaySum();
                        int recyclePtb = paySumBean.getRecyclePtb();
                        int recycleGold = paySumBean.getRecycleGold();

                        // 未绑定邮箱或手机号时先引导绑定，绑定成功后再回收
                        if (IndexConfig.getInstance().isHuaweiChannelEnabled()) {
                            // The channel flag from IndexConfig decides whether an email or a
                            // mobile number must be bound. When the required value is empty, the
                            // bind flow runs before the trade dialog.
                            if (isEmptyText(UserManager.getInstance().getEmail())) {
                                // The trade dialog opens only if binding reports true. The lambda
                                // returns null because the callback expects a return value.
                                FirstCouponManager.getInstance().showBindEmail(activity, value -> {
                                    if (value) {
                                        showTradeDialog(data, paySum, recyclePtb, recycleGold);
                                    }
                                    return null;
                                });
                                // Returning here keeps the trade dialog from opening before
                                // binding finishes.
                                return;
                            }
                        } else {
                            if (isEmptyText(UserManager.getInstance().getMobile())) {
                                FirstCouponManager.getInstance().showBindMobile(activity, value -> {
                                    if (value) {
                                        showTradeDialog(data, paySum, recyclePtb, recycleGold);
                                    }
                                    return null;
                                });
                                return;
                            }
                        }
                        // Reached when the required email or mobile number is already set.
                        showTradeDialog(data, paySum, recyclePtb, recycleGold);
                    }
                }
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
                // Shows the server's failure message directly.
                ToastUtil.show(activity, msg);
            }
        });

    }

    /**
     * True for null or zero-length text, as TextUtils.isEmpty defines it.
     */
    public boolean isEmptyText(CharSequence charSequence) {
        return TextUtils.isEmpty(charSequence);
    }
}
