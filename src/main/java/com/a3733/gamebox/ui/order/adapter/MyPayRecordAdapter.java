/*
 * Binds payment records into list rows, showing the creation time, the amount with an enlarged
 * currency sign, the payment method, the order id, the game name and a state label. Unpaid rows
 * also get a cancel button. Pressing it opens a confirmation dialog that calls requestCancelOrder.
 * When the server returns code 1, that method marks the record closed and rebinds every row, so
 * the row then shows as cancelled with a disabled button.
 */
package com.a3733.gamebox.ui.order.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiCallback;
import app.api.GameApi;
import util.DateUtil;
import util.DensityUtil;
import util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.pay.record.BeanPayRecord;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MyPayRecordAdapter extends HMBaseAdapter<BeanPayRecord> {
    public MyPayRecordAdapter(Activity context) {
        super(context);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Each row uses item_my_pay_record, whose views the Holder binds by id.
        return new Holder(inflate(parent, R.layout.item_my_pay_record));
    }

    public class Holder extends HMBaseViewHolder {
        @BindView(R.id.tvOrderNum)
        TextView tvOrderNum;
        @BindView(R.id.tvPayState)
        TextView tvPayState;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvMoney)
        TextView tvMoney;
        @BindView(R.id.tvPayType)
        TextView tvPayType;
        @BindView(R.id.tvGameName)
        TextView tvGameName;
        @BindView(R.id.tvCancel)
        TextView tvCancel;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanPayRecord item = getItem(position);
            // A null item leaves the recycled row showing whatever it was last bound to.
            if (item == null)
                return;
            tvTime.setText(DateUtil.format(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            // For an amount of 6 the text is "¥ 6". The span covers index 0 to 1, so only the ¥
            // sign is drawn at 20 dp.
            SpannableString mSpannableString = new SpannableString("¥ " + item.getPayAmount());
            AbsoluteSizeSpan mAbsoluteSizeSpan = new AbsoluteSizeSpan(DensityUtil.dp2px(20.0F));
            mSpannableString.setSpan(mAbsoluteSizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvMoney.setText(mSpannableString);
            // An empty or missing payment method is shown as "未知" ("unknown").
            tvPayType.setText(TextUtils.isEmpty(item.getPw()) ? "未知" : item.getPw());
            tvOrderNum.setText(item.getOrderId());
            tvGameName.setText(item.getGameName());
            // Only statuses 1 and 2 change the state label and the cancel button. Any other value
            // leaves them as they were from the previous binding.
            switch (item.getStatus()) {
                case 1://未支付
                    // closed == 1 marks an unpaid order that was cancelled. It shows "order
                    // cancelled" and a disabled button labelled "cancelled".
                    boolean canceled = item.getClosed() == 1;
                    tvPayState.setText(canceled ? "订单已取消" : "未支付");
                    tvPayState.setTextColor(Color.parseColor("#FF1221"));
                    tvCancel.setVisibility(View.VISIBLE);
                    // A disabled button does not deliver clicks, so the listener set below never
                    // fires for cancelled orders.
                    tvCancel.setEnabled(!canceled);
                    tvCancel.setText(canceled ? "已取消" : "取消订单");
                    // The listener is replaced on every bind so that it captures this row's
                    // current item.
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            CommonDialog dialog = new CommonDialog(activity, true);
                            dialog.setTitle("提示");
                            dialog.setMsg("确认取消当前订单？");
                            dialog.setPositiveBtn(activity.getString(R.string.confirm), new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    // Only the confirm button sends the request, and the dialog's
                                    // cancel button does nothing beyond tracking.
                                    requestCancelOrder(item);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            dialog.setCancelBtn(activity.getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            dialog.show();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    break;
                case 2://支付成功
                    tvPayState.setText("支付成功");
                    tvPayState.setTextColor(Color.parseColor("#222222"));
                    // Hidden explicitly because a recycled holder may still show the button from
                    // an unpaid row.
                    tvCancel.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public final void requestCancelOrder(BeanPayRecord record) {
        // The order is identified to the server only by its order id.
        GameApi.getInstance().cancelPayOrder(activity, record.getOrderId(), new ApiCallback<JBeanBase>() {
            @Override
            public void onOk(JBeanBase jBeanBase) {
                ToastUtil.show(activity, jBeanBase.getMsg());
                // The server message is shown in every case, but local state changes only when the
                // code is 1.
                if (jBeanBase.getCode() == 1) {
                    // The flag is set on the object held in the list, so the full rebind that
                    // follows redraws the row as cancelled without reloading.
                    record.setClosed(1);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onNg(int code, String msg) {

            }
        });
    }
}
