/*
 * Shows a list of trial-play tasks, one row per TrialPlayBean, with the game icon, name, reward
 * and time, plus a button and a tag picked from the task's status code. Tapping a row opens the
 * detail screen for that task's id. Two public actions, startTrial and claimReward, send a request
 * through GameApi while a loading dialog is shown. On success they toast the server's message and,
 * when the host is a TrialPlayActivity, ask it to reload the list. The activity passed to the
 * constructor is kept in a field and used for image loading, dialogs, toasts and navigation.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.text.Html;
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

import cn.luhaoming.libraries.base.HMBaseActivity;
import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.trial_play.JBeanTrialPlayList;
import com.a3733.gamebox.ui.trial_play.TrialPlayActivity;
import com.a3733.gamebox.ui.trial_play.TrialPlayDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class TrialPlayListAdapter extends HMBaseAdapter<JBeanTrialPlayList.TrialPlayBean> {

    /**
     * Status codes as returned by getTrialStatus(); onBind switches on them to choose the button
     * text, the enabled state and the tag icon.
     */
    public static final int STATUS_UNCLAIMED = 0;
    public static final int STATUS_UNDERWAY = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_FULL = 3;
    public static final int STATUS_CAN_GET = 4;
    public static final int STATUS_END = 5;

    /**
     * Host activity, kept so the holders and the request callbacks can use it and can check
     * whether it is a TrialPlayActivity before refreshing.
     */
    public HMBaseActivity activity;

    public TrialPlayListAdapter(HMBaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_trial_play));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.tvGameName)
        TextView tvGameName;
        @BindView(R.id.tvAward)
        TextView tvAward;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.btn)
        TextView btn;
        @BindView(R.id.ivTag)
        ImageView ivTag;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            JBeanTrialPlayList.TrialPlayBean bean = getItem(position);
            // A null item returns before any view is set, so the row keeps what the recycled view
            // last showed.
            if (bean == null) return;

            ImageLoader.loadRounded(activity, bean.getTitlepic(), ivGameIcon, 8.0F, R.drawable.shape_place_holder);
            tvGameName.setText(bean.getGameTitle());
            tvAward.setText(Html.fromHtml("奖励：<font color=#FF4D00>" + bean.getTaskReward() + "</font>"));
            tvTime.setText(bean.getTaskTime());
            // Only codes 0 to 5 match a case; any other value leaves the button and tag as the
            // recycled view last showed them. STATUS_FULL reuses the unclaimed tag icon and
            // STATUS_CAN_GET reuses the in-progress one.
            switch (bean.getTrialStatus()) {
                case STATUS_UNCLAIMED: // 0:未领取，
                    btn.setText("立即试玩>>");
                    btn.setEnabled(true);
                    ivTag.setImageResource(R.mipmap.ic_trial_play_unclaimed);
                    break;
                case STATUS_UNDERWAY: // 1:进行中，
                    btn.setText("进行中");
                    btn.setEnabled(false);
                    ivTag.setImageResource(R.mipmap.ic_trial_play_doing);
                    break;
                case STATUS_FINISH: // 2:已经完成，
                    btn.setText("已完成");
                    btn.setEnabled(false);
                    ivTag.setImageResource(R.mipmap.ic_trial_play_finish);
                    break;
                case STATUS_FULL: // 3:人数已满,
                    btn.setText("人数已满");
                    btn.setEnabled(false);
                    ivTag.setImageResource(R.mipmap.ic_trial_play_unclaimed);
                    break;
                case STATUS_CAN_GET: // 4:可领取，
                    btn.setText("领取奖励");
                    btn.setEnabled(true);
                    ivTag.setImageResource(R.mipmap.ic_trial_play_doing);
                    break;
                case STATUS_END: // 5:已结束，
                    btn.setText("已结束");
                    btn.setEnabled(false);
                    ivTag.setImageResource(R.mipmap.ic_trial_play_end);
                    break;
            }


            // throttleFirst passes the first click and drops the rest for 500 ms, so a quick
            // double tap opens the detail screen once.
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            TrialPlayDetailActivity.start(activity, bean.getId());
                        }
                    });
        }
    }

    /**
     * Shows the loading dialog before the request, and both callbacks dismiss it, since otherwise
     * it would stay on screen. A failure only closes the dialog and shows no message.
     */
    public final void startTrial(String id) {
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().takeTrial(activity, id, new ApiCallback<JBeanBase>() {
            @Override
            public void onOk(JBeanBase data) {
                LoadingDialogUtil.dismiss();
                ToastUtil.show(activity, data.getMsg());
                // Only a TrialPlayActivity host is refreshed; any other host just gets the toast.
                if (activity instanceof TrialPlayActivity) {
                    ((TrialPlayActivity) activity).onRefresh();
                }
            }

            @Override
            public void onNg(int errorCode, String msg) {
                LoadingDialogUtil.dismiss();
            }
        });
    }

    /**
     * Same flow as startTrial but calls takeTrialReward; success toasts the server message and
     * refreshes a TrialPlayActivity host.
     */
    public final void claimReward(String id) {
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().takeTrialReward(activity, id, new ApiCallback<JBeanBase>() {
            @Override
            public void onOk(JBeanBase data) {
                LoadingDialogUtil.dismiss();
                ToastUtil.show(activity, data.getMsg());
                if (activity instanceof TrialPlayActivity) {
                    ((TrialPlayActivity) activity).onRefresh();
                }
            }

            @Override
            public void onNg(int errorCode, String msg) {
                LoadingDialogUtil.dismiss();
            }
        });
    }
}
