/*
 * Shows the user's recycled-account records and lets them act on each one according to its status.
 * onBind fills the row from the record and its game, then uses the status to choose which of the
 * redeem, redeemed, cannot-redeem and delete views are visible. A redeem click opens a
 * TradeRedeemDialog and, if the user confirms, sends a redeem request. A delete click asks for
 * confirmation and then sends a status change. Both actions call the activity's onRefresh once the
 * server accepts them, so the list is reloaded rather than edited in place.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import util.DateUtil;
import util.DialogUtil;
import util.LoadingDialogUtil;
import util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.GameApi;
import app.api.ApiCallback;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanXiaoHaoMyRecycle;
import com.a3733.gamebox.ui.xiaohao.XiaoHaoRecycleRecordActivity;
import com.a3733.gamebox.widget.dialog.TradeRedeemDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BuyXiaoHaoRecycleRecordAdapter extends HMBaseAdapter<JBeanXiaoHaoMyRecycle.DataBean.XiaoHaoRecycleRecordBean> {

    /**
     * Host screen, used as the Context and as the target of onRefresh after a redeem or delete.
     */
    public XiaoHaoRecycleRecordActivity activity;
    /**
     * Text handed to each TradeRedeemDialog; it is null until setText1 is called, so set it before
     * a redeem click.
     */
    public String keyword;

    public BuyXiaoHaoRecycleRecordAdapter(XiaoHaoRecycleRecordActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_xiaohao_recycle_record));
    }

    public void setText1(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Compared against the record's status in onBind: 1 shows the redeem button, 2 shows the
     * redeemed label and delete, and 13 shows the cannot-redeem label.
     */
    public static final int STATUS_CAN_REDEEM = 1;
    public static final int STATUS_REDEEMED = 2;
    public static final int STATUS_NO_REDEEM = 13;

    public class ViewHolder extends HMBaseViewHolder {
        @BindView(R.id.ivImg)
        ImageView ivImg;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvHaveRedeem)
        TextView tvHaveRedeem;
        @BindView(R.id.tvRedeem)
        TextView tvRedeem;
        @BindView(R.id.tvNoWayRedeem)
        TextView tvNoWayRedeem;
        @BindView(R.id.tvDelete)
        TextView tvDelete;
        @BindView(R.id.tvPtbNum)
        TextView tvPtbNum;
        @BindView(R.id.tvPtb)
        TextView tvPtb;
        @BindView(R.id.tvNickname)
        TextView tvNickname;
        @BindView(R.id.tvRecycleTime)
        TextView tvRecycleTime;
        @BindView(R.id.tvPaySum)
        TextView tvPaySum;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            final JBeanXiaoHaoMyRecycle.DataBean.XiaoHaoRecycleRecordBean item = getItem(position);
            if (item == null) {
                return;
            }

            int status = item.getStatus();
            // These locals are final because the anonymous click and callback classes capture
            // them.
            final float paySum = item.getPaySum();
            String nickname = item.getNickname();
            long updateTime = item.getUpdateTime();
            final int recycleGold = item.getRecycleGold();
            final float redeemPriceGold = item.getRedeemPriceGold();
            final float redeemPrice = item.getRedeemPrice();

            // The gold amount shows as a plain integer, e.g. 120 becomes "120".
            tvPtbNum.setText(String.valueOf(recycleGold));
            tvNickname.setText(String.format(activity.getString(R.string.role_placeholder), nickname));

            // Builds a two-colour label, with the recharge text in grey and then the amount in
            // orange. The float is joined in Float.toString form, so a pay sum of 30 appears as
            // 30.0.
            String payMoney = "<font color=#757575>" + activity.getString(R.string.recharge) +
                    "</font><font color=#FE6600>" + paySum + "</font>";
            tvPaySum.setText(Html.fromHtml(payMoney));
            // updateTime is formatted with DateUtil's minute pattern and placed into the
            // recovery-time template.
            tvRecycleTime.setText(String.format(activity.getString(R.string.recovery_time_placeholder),
                    DateUtil.format(updateTime, DateUtil.MINUTE_PATTERN)));

            // Without a game, the title and image keep their previous content; a null picture URL
            // likewise skips the image load.
            BeanGame game = item.getGame();
            if (game != null) {
                String titlepic = game.getTitlepic();
                String title = game.getTitle();

                tvTitle.setText(title);

                if (titlepic != null) {
                    ImageLoader.load(activity, titlepic, ivImg);
                }
            }

            // A status other than these three leaves all four views with the visibility they
            // already had.
            if (status == STATUS_CAN_REDEEM) {
                tvRedeem.setVisibility(View.VISIBLE);
                tvNoWayRedeem.setVisibility(View.GONE);
                tvHaveRedeem.setVisibility(View.GONE);
                tvDelete.setVisibility(View.GONE);
            } else if (status == STATUS_REDEEMED) {
                tvRedeem.setVisibility(View.GONE);
                tvHaveRedeem.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.VISIBLE);
                tvNoWayRedeem.setVisibility(View.GONE);
            } else if (status == STATUS_NO_REDEEM) {
                tvRedeem.setVisibility(View.GONE);
                tvNoWayRedeem.setVisibility(View.VISIBLE);
                tvHaveRedeem.setVisibility(View.GONE);
                tvDelete.setVisibility(View.GONE);
            }

            // throttleFirst passes the first tap and ignores further taps for 500 ms, so a quick
            // double tap opens one dialog.
            RxView.clicks(tvRedeem)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The dialog is given the gold redeem price, while the request below
                            // sends redeemPrice; the two are separate fields of the record.
                            TradeRedeemDialog tradeRedeemDialog = new TradeRedeemDialog(activity, keyword, redeemPriceGold);
                            tradeRedeemDialog.setUserRedeem(new TradeRedeemDialog.OnRedeemListener() {
                                @Override
                                public void onRedeem(boolean redeem) {
                                    if (redeem) {
                                        LoadingDialogUtil.show(activity);
                                        // The price is sent as a string, e.g. 6.0f becomes "6.0".
                                        // On success, a non-empty server message replaces the
                                        // built-in success text before the list refreshes.
                                        GameApi.getInstance().redeemXiaoHaoRecycle(activity, String.valueOf(item.getId()),
                                                String.valueOf(redeemPrice), new ApiCallback<JBeanBase>() {
                                                    @Override
                                                    public void onOk(JBeanBase jBeanBase) {
                                                        LoadingDialogUtil.dismiss();
                                                        if (!isEmpty(jBeanBase.getMsg())) {
                                                            ToastUtil.show(activity, jBeanBase.getMsg());
                                                        } else {
                                                            ToastUtil.show(activity, activity.getString(R.string.successful_repurchase_of_trumpet));
                                                        }
                                                        activity.onRefresh();
                                                    }

                                                    @Override
                                                    public void onNg(int ret, String msg) {
                                                        // On failure the server message is shown and the
                                                        // list is not refreshed.
                                                        LoadingDialogUtil.dismiss();
                                                        ToastUtil.show(activity, msg);
                                                    }
                                                });
                                    }
                                }
                            })
                                    .show();
                        }
                    });

            // In onBind, only the redeemed status makes tvDelete visible, so this path is reached
            // from redeemed records.
            RxView.clicks(tvDelete)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The confirm dialog is shown without a title, and the delete request
                            // starts from its click listener.
                            DialogUtil.showConfirm(activity, null, activity.getString(R.string.confirm_deletion),
                                    new DialogInterface.OnClickListener() {
                                        @SensorsDataInstrumented
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            LoadingDialogUtil.show(activity);
                                            // Sends the record id with the fixed status value
                                            // "100". On success a fixed deleted message is shown,
                                            // whatever the server returned, and then the list
                                            // refreshes.
                                            GameApi.getInstance().changeRecycleStatus(activity, String.valueOf(item.getId()), "100", new ApiCallback<JBeanBase>() {
                                                @Override
                                                public void onOk(JBeanBase jBeanBase) {
                                                    LoadingDialogUtil.dismiss();
                                                    ToastUtil.show(activity, activity.getString(R.string.deleted_successfully));
                                                    activity.onRefresh();
                                                }

                                                @Override
                                                public void onNg(int ret, String msg) {
                                                    LoadingDialogUtil.dismiss();
                                                    ToastUtil.show(activity, msg);
                                                }
                                            });
                                            // Reports the dialog click to Sensors Data analytics
                                            // right after the request starts, whether or not that
                                            // request later succeeds.
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        }
                                    });
                        }
                    });
        }
    }
}
