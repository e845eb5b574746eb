/*
 * Shows each XiaohaoBean as a row with its nickname, age in days, ID, recharge sum, a colored
 * status label and platform tags, and makes a tap fetch extra data before it returns the choice.
 * On a tap it shows a loading dialog and calls GameApi.getXiaoHaoPaySum with the bean's id. Only
 * when the response carries data does it return both the bean and that PaySumBean with RESULT_OK
 * and finish. A failed call dismisses the dialog and shows the server's message, while a response
 * without data just dismisses the dialog and leaves the screen open. The result is set only inside
 * the callback, so the activity stays open until the request completes.
 */
package com.a3733.gamebox.adapter.accountsale;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.LoadingDialogUtil;
import util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiCallback;
import app.api.GameApi;

import app.promo.GameTagBinder;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanPlatform;
import com.a3733.gamebox.bean.JBeanAccountSaleChooseXiaohaoList;
import com.a3733.gamebox.bean.JBeanXiaoHaoPaySum;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 选择小号适配器
 */
public class AccountSaleChooseXiaohaoAdapter extends HMBaseAdapter<JBeanAccountSaleChooseXiaohaoList.XiaohaoBean> {

    public AccountSaleChooseXiaohaoAdapter(Activity context) {
        super(context);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHoler(inflate(parent, R.layout.item_account_sale_choose_xiaohao));
    }

    public class ViewHoler extends HMBaseViewHolder {

        @BindView(R.id.tvXiaohao)
        TextView tvXiaohao;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.tvInfo)
        TextView tvInfo;
        @BindView(R.id.tvID)
        TextView tvID;
        @BindView(R.id.tvRecharge)
        TextView tvRecharge;
        @BindView(R.id.llPlatformContainer)
        LinearLayout llPlatformContainer;

        public ViewHoler(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            JBeanAccountSaleChooseXiaohaoList.XiaohaoBean xiaohao = getItem(position);
            if (xiaohao == null)
                return;

            // The nickname, day count and recharge sum each fill the placeholder of their own
            // string resource.
            tvXiaohao.setText(String.format(activity.getString(R.string.trumpet_placeholder), xiaohao.getNickname()));
            tvInfo.setText(String.format(activity.getString(R.string.the_trumpet_was_created_for_days), xiaohao.getXhDays()));
            // The ID line joins the trumpet_id label and the id with no separator between them.
            tvID.setText(String.format("%s%s", activity.getString(R.string.trumpet_id), xiaohao.getXhId()));
            tvRecharge.setText(String.format(activity.getString(R.string.actual_recharge), xiaohao.getPaySum()));
            JBeanAccountSaleChooseXiaohaoList.StatusInfo statusInfo = xiaohao.getStatusInfo();
            // When there is no StatusInfo, the status view is left untouched by this bind.
            if (statusInfo != null) {
                String color = statusInfo.getColor();
                String str = statusInfo.getStr();
                // The color is applied only when it is non-empty. Color.parseColor accepts forms
                // such as "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException for a
                // string it cannot parse.
                if (!isEmpty(color))
                    tvStatus.setTextColor(Color.parseColor(color));
                tvStatus.setText(str);
            }

            List<BeanPlatform> platforms = xiaohao.getPlatforms();
            // GameTagBinder lays out this bean's platform tags inside llPlatformContainer.
            GameTagBinder.bindPlatforms(activity, llPlatformContainer, platforms);

            // Clicks are throttled to one per 500 ms, so a double tap does not start two pay-sum
            // requests.
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The dialog shown here is dismissed first thing in both callbacks, so
                            // it closes whatever the outcome.
                            LoadingDialogUtil.show(activity);

                            GameApi.getInstance()
                                    .getXiaoHaoPaySum(activity, String.valueOf(xiaohao.getId()), String.valueOf(1), new ApiCallback<JBeanXiaoHaoPaySum>() {
                                        @Override
                                        public void onOk(JBeanXiaoHaoPaySum jBeanXiaoHaoPaySum) {
                                            LoadingDialogUtil.dismiss();
                                            // A result is returned only when both the response and
                                            // its data are non-null. Otherwise the user stays on
                                            // this screen and can pick again.
                                            if (jBeanXiaoHaoPaySum != null) {
                                                JBeanXiaoHaoPaySum.PaySumBean data = jBeanXiaoHaoPaySum.getData();
                                                if (data != null) {
                                                    Intent intent = new Intent();
                                                    // The caller must read both extras under these keys,
                                                    // and it receives the chosen bean together with its
                                                    // pay-sum details.
                                                    intent.putExtra("xiaohao_bean", xiaohao);
                                                    intent.putExtra("xiaohao_pay_sum_bean", data);
                                                    activity.setResult(Activity.RESULT_OK, intent);
                                                    activity.finish();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNg(int code, String msg) {
                                            LoadingDialogUtil.dismiss();
                                            // The server's message is shown as it is, and the
                                            // screen stays open for another try.
                                            ToastUtil.show(activity, msg);
                                        }
                                    });
                        }
                    });
        }
    }
}
