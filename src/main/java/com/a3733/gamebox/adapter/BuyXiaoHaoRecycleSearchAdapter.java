/*
 * Binds a player's account rows into a list where a tap starts recycling that account. A tap shows
 * a loading dialog and asks getXiaoHaoPaySum for the row's figures. On success it opens a
 * TradeRecycleDialog built from those figures and the title and subtitle stored by setData. When
 * the dialog reports a valid choice, recycleXiaoHao is called, and on success the activity is
 * closed with result code 6. The network callbacks reach the row's holder and item through
 * references held by nested helper classes.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import util.LoadingDialogUtil;
import util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.GameApi;
import app.api.ApiCallback;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanStatus;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanXiaoHaoAllPlayer;
import com.a3733.gamebox.bean.JBeanXiaoHaoPaySum;
import com.a3733.gamebox.widget.dialog.TradeRecycleDialog;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BuyXiaoHaoRecycleSearchAdapter extends HMBaseAdapter<JBeanXiaoHaoAllPlayer.DataBean.XiaoHaoAllPlayerList> {

    /**
     * Passed as they are to every TradeRecycleDialog built later; they stay null until setData
     * runs, so setData must come before the first tap for the dialog to receive them.
     */
    private String tradeTitle;
    private String tradeSubtitle;
    /**
     * Shared by all holders and replaced on each dialog opened; the recycle success callback
     * dismisses the dialog this field holds when the response arrives.
     */
    private TradeRecycleDialog tradeDialog;

    public BuyXiaoHaoRecycleSearchAdapter(Activity context) {
        super(context);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_xiao_hao_all_player_choose_account_and_recycle));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.ivImgPic)
        ImageView ivImgPic;
        @BindView(R.id.tvGameTitle)
        TextView tvGameTitle;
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
            JBeanXiaoHaoAllPlayer.DataBean.XiaoHaoAllPlayerList info = getItem(position);
            // A null item skips all binding, including the click subscription.
            if (info != null) {

                String gameTitle = info.getGameName();
                String gameIcon = info.getGameIcon();
                int xiaoHaoId = info.getId();
                String xiaoHao = info.getNickname();
                // An empty icon URL leaves ivImgPic untouched.
                if (!isEmpty(gameIcon)) {
                    ImageLoader.load(activity, gameIcon, ivImgPic);
                }

                tvGameTitle.setText(gameTitle);
                tvXiaoHao.setText(String.format(activity.getString(R.string.trumpet_placeholder), xiaoHao));
                BeanStatus statusInfo = info.getStatusInfo();
                if (statusInfo != null) {
                    String color = statusInfo.getColor();
                    String str = statusInfo.getStr();
                    // Color.parseColor takes strings such as "#FF0000" for red and throws
                    // IllegalArgumentException on one it cannot parse.
                    tvXiaoHaoStatus.setTextColor(Color.parseColor(color));
                    tvXiaoHaoStatus.setText(str);
                }


                // throttleFirst lets the first click through and drops the others within the next
                // 500 ms, so a double tap sends one pay-sum request.
                RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new TradeConfirmClickConsumer(this, info));
            }
        }

        /**
         * Keeps the holder and the bound item so the asynchronous callback can still reach them
         * after the bind has returned.
         */
        private class TradeConfirmClickConsumer implements Consumer<Object> {

            private final ViewHolder holder;
            private final JBeanXiaoHaoAllPlayer.DataBean.XiaoHaoAllPlayerList item;

            private TradeConfirmClickConsumer(ViewHolder holder, JBeanXiaoHaoAllPlayer.DataBean.XiaoHaoAllPlayerList item) {
                this.holder = holder;
                this.item = item;
            }

            @Override
            public void accept(Object o) throws Exception {
                // The loading dialog shown here is dismissed in both onOk and onNg of
                // PaySumCallback.
                LoadingDialogUtil.show(activity);
                int recycleXiaoHaoId = item.getId();
                // The id and the literal 2 are both sent as strings; for example, id 123 becomes
                // "123".
                GameApi.getInstance().getXiaoHaoPaySum(activity, String.valueOf(recycleXiaoHaoId), String.valueOf(2),
                        new PaySumCallback(this));

            }

            private class PaySumCallback extends ApiCallback<JBeanXiaoHaoPaySum> {
                private final TradeConfirmClickConsumer consumer;

                private PaySumCallback(TradeConfirmClickConsumer consumer) {
                    this.consumer = consumer;
                }

                @Override
                public void onOk(JBeanXiaoHaoPaySum jBeanXiaoHaoPaySum) {
                    LoadingDialogUtil.dismiss();
                    // If the response or its data is null, only the loading dialog closes and no
                    // trade dialog opens.
                    if (jBeanXiaoHaoPaySum != null) {
                        JBeanXiaoHaoPaySum.PaySumBean data = jBeanXiaoHaoPaySum.getData();
                        if (data != null) {
                            float paySum = data.getPaySum();
                            int recyclePtb = data.getRecyclePtb();
                            int recycleGold = data.getRecycleGold();
                            // recyclePtb and recycleGold arrive in showTradeDialog as recycle1 and
                            // recycle2, in that order.
                            consumer.holder.showTradeDialog(consumer.item, paySum, recyclePtb, recycleGold);
                        }
                    }
                }

                @Override
                public void onNg(int errCode, String errMsg) {
                    LoadingDialogUtil.dismiss();
                    // On failure the server message is shown and nothing else changes.
                    ToastUtil.show(activity, errMsg);
                }
            }
        }

        /**
         * @param item     卖小号的item
         * @param paySum   当前小号支付总和
         * @param recycle1 回收的1号值
         * @param recycle2 回收2号值
         */
        private void showTradeDialog(JBeanXiaoHaoAllPlayer.DataBean.XiaoHaoAllPlayerList item, float paySum, int recycle1, int recycle2) {

            // Every number goes through String.valueOf, so paySum 12.5f becomes "12.5" and 0f
            // becomes "0.0".
            tradeDialog = new TradeRecycleDialog(activity, item, String.valueOf(recycle1), String.valueOf(recycle2),
                    String.valueOf(paySum), tradeTitle, tradeSubtitle);
            tradeDialog.setUserChooseRecycle(new TradeRecycleDialog.OnRecycleChosenListener() {
                @Override
                public void onRecycleChosen(boolean vail, String tagLevel, String tagGameName, String summaryId, String quali, String summary) {
                    // When vail is false no request is made.
                    if (vail) {
                        String recycleXiaoHaoId = String.valueOf(item.getId());
                        LoadingDialogUtil.show(activity);
                        // The row id and the five values chosen in the dialog are passed to
                        // recycleXiaoHao in this order.
                        GameApi.getInstance().recycleXiaoHao(activity, recycleXiaoHaoId, tagLevel, tagGameName,
                                summaryId, quali, summary, new ApiCallback<JBeanBase>() {
                                    @Override
                                    public void onOk(JBeanBase jBeanBase) {
                                        LoadingDialogUtil.dismiss();
                                        tradeDialog.dismiss();
                                        // The server message is preferred; the
                                        // trumpet_recycling_succeeded string is the fallback when
                                        // it is empty.
                                        if (!isEmpty(jBeanBase.getMsg())) {
                                            ToastUtil.show(activity, jBeanBase.getMsg());
                                        } else {
                                            ToastUtil.show(activity, activity.getString(R.string.trumpet_recycling_succeeded));
                                        }
                                        Intent intent = new Intent();
                                        // Result code 6 with an empty Intent is delivered to the
                                        // caller's onActivityResult once finish closes this
                                        // screen.
                                        activity.setResult(6, intent);
                                        activity.finish();
                                    }

                                    @Override
                                    public void onNg(int errCode, String errMsg) {
                                        // On failure only the loading dialog closes; the trade
                                        // dialog stays open and no message is shown.
                                        LoadingDialogUtil.dismiss();
                                    }
                                });
                    }

                }
            });
            tradeDialog.show();

        }


    }

    /**
     * Dialogs already open keep the strings they were built with; only dialogs opened afterwards
     * see the new values.
     */
    public void setData(String tradeTitle, String tradeSubtitle) {
        this.tradeTitle = tradeTitle;
        this.tradeSubtitle = tradeSubtitle;
    }
}
