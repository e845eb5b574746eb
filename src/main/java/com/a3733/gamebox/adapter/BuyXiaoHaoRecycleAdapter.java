/*
 * Lists accounts that can be recycled, one row per item, and runs the recycle flow when a row is
 * clicked. A click asks the server for the account's pay sum and recycle amounts. If the user has
 * not yet bound the required contact, an email or a mobile number depending on a channel flag,
 * they are asked to bind it first. Only after that does showRecycleDialog build the dialog.
 * Confirming in the dialog sends the recycle request and, on success, closes the dialog and tells
 * the activity to refresh. Call setData before any dialog is shown, or the prefix and suffix texts
 * reach it as null.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import util.LoadingDialogUtil;
import util.ToastUtil;

import app.account.IndexConfig;
import app.account.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.GameApi;
import app.api.ApiCallback;

import app.promo.FirstCouponManager;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanStatus;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanXiaoHaoAllPlayer;
import com.a3733.gamebox.bean.JBeanXiaoHaoPaySum;
import com.a3733.gamebox.ui.xiaohao.XiaoHaoRecycleActivity;
import com.a3733.gamebox.widget.dialog.TradeRecycleDialog;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BuyXiaoHaoRecycleAdapter extends HMBaseAdapter<JBeanXiaoHaoAllPlayer.DataBean.XiaoHaoAllPlayerList> {

    /**
     * Host screen, used as the Context for loading dialogs, toasts and requests; its onRefresh
     * reloads the list after a successful recycle.
     */
    public XiaoHaoRecycleActivity activity;
    /**
     * Passed unchanged, together with suffixText, into every TradeRecycleDialog; both stay null
     * until setData is called.
     */
    public String prefixText;
    public String suffixText;
    /**
     * Holds the most recently built dialog, so the success callback dismisses that one; each
     * showRecycleDialog call replaces it.
     */
    public TradeRecycleDialog recycleDialog;

    public BuyXiaoHaoRecycleAdapter(XiaoHaoRecycleActivity activity) {
        super(activity);
        this.activity = activity;
        setNoMoreTip(activity.getString(R.string.no_more_tip_1));
    }

    public void setData(String prefixText, String suffixText) {
        this.prefixText = prefixText;
        this.suffixText = suffixText;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout, so the type returned by getItemViewType
        // does not change the layout used here.
        return new ViewHolder(inflate(parent, R.layout.item_xiao_hao_all_player_recycle));
    }

    @Override
    public int getItemViewType(int position, JBeanXiaoHaoAllPlayer.DataBean.XiaoHaoAllPlayerList xiaoHaoAllPlayerList) {
        return xiaoHaoAllPlayerList.getViewType();
    }

    public class ViewHolder extends HMBaseViewHolder {
        @BindView(R.id.ivImgPic)
        ImageView ivImgPic;
        @BindView(R.id.tvGameTitle)
        TextView tvGameTitle;
        @BindView(R.id.tvSubTitle)
        TextView tvSubTitle;
        @BindView(R.id.tvXiaoHao)
        TextView tvXiaoHao;
        @BindView(R.id.tvXiaoHaoStatus)
        TextView tvXiaoHaoStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            final JBeanXiaoHaoAllPlayer.DataBean.XiaoHaoAllPlayerList item = getItem(position);
            if (item == null) {
                return;
            }

            String gameName = item.getGameName();
            String gameIcon = item.getGameIcon();
            String nickname = item.getNickname();

            // An empty icon URL skips the load, so the image view keeps whatever it showed before.
            if (!isEmpty(gameIcon)) {
                ImageLoader.load(activity, gameIcon, ivImgPic);
            }
            tvGameTitle.setText(item.getTitle());
            if (TextUtils.isEmpty(item.getSubTitle())) {
                tvSubTitle.setVisibility(View.GONE);
            } else {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(item.getSubTitle());
            }
            tvXiaoHao.setText(String.format(activity.getString(R.string.trumpet_placeholder), nickname));

            BeanStatus statusInfo = item.getStatusInfo();
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the server colour must be in a form such as #RRGGBB. With no status info, the status
            // view keeps its earlier text and colour.
            if (statusInfo != null) {
                String color = statusInfo.getColor();
                String str = statusInfo.getStr();
                tvXiaoHaoStatus.setTextColor(Color.parseColor(color));
                tvXiaoHaoStatus.setText(str);
            }

            // throttleFirst lets the first click through and drops the rest for 500 ms: clicks at
            // 0, 200 and 600 ms start the flow at 0 and 600 only.
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            xiaoHaoRecycle(item);
                        }
                    });
        }
    }

    /**
     * Starts the recycle flow; a null item does nothing. The loading dialog shown here is
     * dismissed in both callbacks.
     */
    public void xiaoHaoRecycle(final JBeanXiaoHaoAllPlayer.DataBean.XiaoHaoAllPlayerList item) {
        if (item == null) {
            return;
        }

        LoadingDialogUtil.show(activity);
        String pid = String.valueOf(item.getId());
        GameApi.getInstance().getXiaoHaoPaySum(activity, pid, String.valueOf(2), new ApiCallback<JBeanXiaoHaoPaySum>() {
            @Override
            public void onOk(JBeanXiaoHaoPaySum jBeanXiaoHaoPaySum) {
                LoadingDialogUtil.dismiss();
                // A null response or missing data ends the flow silently, with the loading dialog
                // already gone.
                if (jBeanXiaoHaoPaySum == null) {
                    return;
                }

                JBeanXiaoHaoPaySum.PaySumBean data = jBeanXiaoHaoPaySum.getData();
                if (data == null) {
                    return;
                }

                float paySum = data.getPaySum();
                int recyclePtb = data.getRecyclePtb();
                int recycleGold = data.getRecycleGold();

                // The channel flag decides which contact must be bound: email when it is on,
                // mobile otherwise. If that value is empty, the bind prompt runs instead, and the
                // dialog opens only when its callback reports a successful bind; a declined bind
                // ends the flow.
                if (IndexConfig.getInstance().isHuaweiChannelEnabled()) {
                    UserManager instance = UserManager.getInstance();
                    String email = instance.getEmail();
                    if (isEmpty(email)) {
                        FirstCouponManager.getInstance().showBindEmail(activity, bound -> {
                            if (bound) {
                                showRecycleDialog(item, paySum, recyclePtb, recycleGold);
                            }
                            return null;
                        });
                        return;
                    }
                } else {
                    String account = UserManager.getInstance().getMobile();
                    if (isEmpty(account)) {
                        FirstCouponManager.getInstance().showBindMobile(activity, bound -> {
                            if (bound) {
                                showRecycleDialog(item, paySum, recyclePtb, recycleGold);
                            }
                            return null;
                        });
                        return;
                    }
                }
                // Reached only when the required contact is already present.
                showRecycleDialog(item, paySum, recyclePtb, recycleGold);
            }

            @Override
            public void onNg(int ret, String msg) {
                // On failure the server message is shown and no dialog opens.
                LoadingDialogUtil.dismiss();
                ToastUtil.show(activity, msg);
            }
        });
    }

    /**
     * Builds a fresh dialog with the amounts turned into strings, e.g. a paySum of 30 becomes
     * "30.0" and a recyclePtb of 100 becomes "100". Declining in the dialog (recycle false) sends
     * nothing.
     */
    public final void showRecycleDialog(JBeanXiaoHaoAllPlayer.DataBean.XiaoHaoAllPlayerList item, float paySum, int recyclePtb, int recycleGold) {
        recycleDialog = new TradeRecycleDialog(activity, item, String.valueOf(recyclePtb), String.valueOf(recycleGold),
                String.valueOf(paySum), prefixText, suffixText);
        recycleDialog.setUserChooseRecycle(new TradeRecycleDialog.OnRecycleChosenListener() {
            @Override
            public void onRecycleChosen(boolean recycle, String priceType, String realname, String idCard, String phone, String mobileMsg) {
                if (recycle) {
                    String pid = String.valueOf(item.getId());
                    LoadingDialogUtil.show(activity);
                    // The values the user entered in the dialog, including the chosen price type,
                    // go straight into the request along with the item id.
                    GameApi.getInstance().recycleXiaoHao(activity, pid, priceType, realname, idCard, phone, mobileMsg, new ApiCallback<JBeanBase>() {
                        @Override
                        public void onOk(JBeanBase jBeanBase) {
                            LoadingDialogUtil.dismiss();
                            recycleDialog.dismiss();
                            // A non-empty server message takes precedence over the built-in
                            // success text.
                            if (!isEmpty(jBeanBase.getMsg())) {
                                ToastUtil.show(activity, jBeanBase.getMsg());
                            } else {
                                ToastUtil.show(activity, activity.getString(R.string.trumpet_recycling_succeeded));
                            }
                            activity.onRefresh();
                        }

                        @Override
                        public void onNg(int ret, String msg) {
                            // On failure only the loading dialog closes; the recycle dialog stays
                            // open and no message is shown.
                            LoadingDialogUtil.dismiss();
                        }
                    });
                }
            }
        });
        recycleDialog.show();
    }
}
