/*
 * Lists the tasks of one welfare section, each with an icon, title, description and a status
 * button. Pressing the button passes the task's rule id to addStrategyGold. When the reply carries
 * data, redeem shows the amount in a StrategyAddGoldDialog and then hands the same data to the
 * RewardCallback, if one is set. The callback field is read when the reply arrives, not when the
 * button is pressed.
 */
package com.a3733.gamebox.tab.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.IndexConfig;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiCallback;
import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanStrategyTask;
import com.a3733.gamebox.bean.BeanStyleData;
import com.a3733.gamebox.bean.JBeanStrategyAddGold;
import com.a3733.gamebox.widget.dialog.StrategyAddGoldDialog;
import com.jakewharton.rxbinding2.view.RxView;

import image.ImageLoader;

import java.util.concurrent.TimeUnit;

public class WelfareTaskAdapter extends HMBaseAdapter<BeanStrategyTask> {

    /**
     * May stay null, in which case a reward only shows its dialog.
     */
    public RewardCallback callback;

    public WelfareTaskAdapter(Activity c) {
        super(c);
        showFooter = false;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_welfare_task));
    }

    public void setCallback(RewardCallback callback) {
        this.callback = callback;
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.btn)
        Button btn;

        public BeanStyleData styleData;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // This is read once per holder, so a null result keeps the layout's own button
            // background on every bind.
            styleData = IndexConfig.getInstance().getStyleData();
        }

        @Override
        public void onBind(int position) {
            BeanStrategyTask item = getItem(position);
            tvTitle.setText(item.getTitle());
            tvContent.setText(item.getContent());
            btn.setText(item.getStatus_name());

            if (styleData != null) {
                // Colour code 1 picks the blue confirm background, and any other code picks the
                // default one.
                if (styleData.getColor() == 1) {
                    btn.setBackgroundResource(R.drawable.selected_btn_confirm_bg_15dp_blue);
                } else {
                    btn.setBackgroundResource(R.drawable.selected_btn_confirm_bg_15dp);
                }
            }

            // For example, status 1 enables the button, while 0 or 2 disables it, so a disabled
            // button sends no clicks to the stream below.
            btn.setEnabled(item.getStatus() == 1);

            ImageLoader.load(activity, item.getIcon(), ivIcon);

            // Only the first tap in each 500 ms window sends a request, so a double tap makes one
            // call.
            RxView.clicks(btn)
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        redeem(item.getRule_id(), btn);
                    });
        }
    }

    public final void redeem(String ruleId, Button btn) {
        // The reply is handled later in the callback below, which uses this adapter's activity to
        // show the dialog.
        GameApi.getInstance().addStrategyGold(activity, ruleId, new ApiCallback<JBeanStrategyAddGold>() {
            @Override
            public void onOk(JBeanStrategyAddGold bean) {
                // A reply without data shows no dialog and does not notify the callback.
                if (bean.getData() != null) {
                    new StrategyAddGoldDialog(activity)
                            .setAmount(bean.getData().getAmount())
                            .setTitle(bean.getData().getContent())
                            .show();

                    if (callback != null) {
                        callback.onReward(bean.getData());
                    }
                }
            }

            @Override
            public void onNg(int code, String msg) {

            }
        });
    }

    /**
     * Receives the data of each reward that came back with data, right after its dialog has been
     * shown.
     */
    public interface RewardCallback {
        void onReward(JBeanStrategyAddGold.DataBean data);
    }

}
