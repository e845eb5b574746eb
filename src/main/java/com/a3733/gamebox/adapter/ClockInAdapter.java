/*
 * Renders a row of sign-in streak rewards. Each item's state (0, 1 or 2) picks its reward label,
 * background and text colour, and the fifth item gets a wider card layout. A tap, throttled to 500
 * ms, either toasts that the reward was already received or sends a claim through
 * GameApi.getGoldBox. On success, the response may trigger popups, notify svipListener and set the
 * item to received locally before the whole list is refreshed. setItemWidth must be called before
 * holders are created for the width to apply.
 */
package com.a3733.gamebox.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.IndexConfig;
import app.api.ApiCallback;
import app.api.GameApi;
import image.ImageLoader;
import util.DialogUtil;
import app.promo.FirstCouponManager;
import app.promo.ShareUtils;
import share.ShareInfo;
import util.ActivityUtil;
import util.ClipboardUtil;
import util.DensityUtil;
import util.LoadingDialogUtil;
import util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanClockIn;
import com.a3733.gamebox.bean.BeanPoints;
import com.a3733.gamebox.bean.JBeanClockInHelpOrGold;
import com.a3733.gamebox.widget.dialog.ClockInHelpOrGoldDialog;
import com.a3733.gamebox.widget.dialog.CopyUrlDialog;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 连续签到适配器
 */
public class ClockInAdapter extends HMBaseAdapter<BeanClockIn> {

    /**
     * Called only after a successful claim of a claimable item whose type is "svip" and whose
     * response carries points. It receives the server's svip flag.
     */
    public SvipListener svipListener;

    /**
     * Set through setNewRole and read only in the STATE_NONE branch of onBind.
     */
    public boolean newRole = false;

    /**
     * Zero keeps the layout's own width. The value is read once, when each holder is created, so a
     * later call to setItemWidth does not resize rows that already exist.
     */
    public int itemWidth;

    public ClockInAdapter(Activity context, SvipListener svipListener) {
        super(context);
        showFooter = false;
        this.svipListener = svipListener;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_clock_in));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvReward)
        TextView tvReward;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Replaces the item's layout params with a fixed width and wrap-content height, so
            // every holder created after setItemWidth has the same width.
            if (itemWidth != 0) {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
            }
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBind(int position) {
            BeanClockIn clockIn = getItem(position);
            // The state constants choose the label, background and colour. A state outside 0–2
            // matches no case and leaves whatever the recycled view showed last.
            int state = clockIn.getState();
            switch (state) {
                case STATE_NONE:
                    // 待领取
                    tvReward.setText(clockIn.getGoldText());
                    tvReward.setBackgroundResource(R.drawable.shape_reward_white);
                    tvReward.setTextColor(ClockInAdapter.this.activity.getResources().getColor(R.color.color_ff8819));
                    if (!newRole) {
                    } else {
                    }
                    break;
                case STATE_FINISH:
                    // 领取
                    tvReward.setText(R.string.available);
                    tvReward.setBackgroundResource(R.drawable.shape_reward_orange);
                    tvReward.setTextColor(ClockInAdapter.this.activity.getResources().getColor(R.color.color_ff8819));
                    break;
                case STATE_GOT:
                    // 已领取
                    tvReward.setText(R.string.received);
                    tvReward.setBackgroundResource(R.drawable.shape_reward_gray);
                    tvReward.setTextColor(ClockInAdapter.this.activity.getResources().getColor(R.color.color_797979));
                    break;
            }
            tvTitle.setText(clockIn.getTitle());
            ImageLoader.load(ClockInAdapter.this.activity, clockIn.getIcon(), ivIcon);

            // New params are built on every bind because RelativeLayout rules cannot be dropped by
            // leaving them out of reused params. Without this, the rules of the special row would
            // linger on a holder recycled to another position.
            RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams paramsReward = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The fifth item (index 4) becomes a wide card: the icon sits on the right, vertically
            // centred, at 65x40 dp, and the title and reward are left-aligned 22 dp from the edge.
            // All other items stack icon, title and reward centred horizontally, with a 36x24 dp
            // icon.
            if (position == 4) {
                paramsIcon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                paramsIcon.addRule(RelativeLayout.CENTER_VERTICAL);
                paramsIcon.rightMargin = DensityUtil.dp2px(19);
                paramsIcon.width = DensityUtil.dp2px(65);
                paramsIcon.height = DensityUtil.dp2px(40);
                paramsTitle.topMargin = DensityUtil.dp2px(21);
                paramsTitle.leftMargin = DensityUtil.dp2px(22);
                paramsReward.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                paramsReward.bottomMargin = DensityUtil.dp2px(18);
                paramsReward.leftMargin = DensityUtil.dp2px(22);
            } else {
                paramsIcon.addRule(RelativeLayout.CENTER_HORIZONTAL);
                paramsIcon.topMargin = DensityUtil.dp2px(33);
                paramsIcon.width = DensityUtil.dp2px(36);
                paramsIcon.height = DensityUtil.dp2px(24);
                paramsTitle.topMargin = DensityUtil.dp2px(9);
                paramsTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
                paramsReward.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                paramsReward.addRule(RelativeLayout.CENTER_HORIZONTAL);
                paramsReward.bottomMargin = DensityUtil.dp2px(8);
            }
            ivIcon.setLayoutParams(paramsIcon);
            tvTitle.setLayoutParams(paramsTitle);
            tvReward.setLayoutParams(paramsReward);

            // Clicks within 500 ms of the first are dropped, so a double tap sends one claim
            // request. The state is read when the click arrives, not at bind time, so an item
            // already marked received by an earlier claim goes to the toast branch.
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            switch (clockIn.getState()) {
                                case ClockInAdapter.STATE_NONE:
                                case ClockInAdapter.STATE_FINISH:
                                    // 点击待领取和可领取进行领取
                                    doSign(ViewHolder.this, clockIn);
                                    break;
                                case ClockInAdapter.STATE_GOT:
                                    // 点击已领取Toast
                                    ToastUtil.show(ClockInAdapter.this.activity, ClockInAdapter.this.activity.getString(R.string.received_reward));
                                    break;
                            }
                        }
                    });
        }

        /**
         * 领取连续签到的奖励
         */
        private void doSign(ViewHolder holder, BeanClockIn clockIn) {
            holder.requestClockIn(clockIn);
        }

        /**
         * 请求签到
         */
        public final void requestClockIn(BeanClockIn clockIn) {
            //请求签到
            LoadingDialogUtil.show(ClockInAdapter.this.activity);
            // The loading dialog shown just before is dismissed in both onOk and onNg, so every
            // completed request closes it.
            GameApi.getInstance().getGoldBox(ClockInAdapter.this.activity, clockIn.getId(), new ApiCallback<JBeanClockInHelpOrGold>() {
                @Override
                public void onOk(JBeanClockInHelpOrGold bean2) {//签到成功,刷新状态
                    LoadingDialogUtil.dismiss();
                    // A missing body or missing data returns here, leaving the item's state
                    // unchanged.
                    if (bean2 == null || bean2.getData() == null) return;

                    List<BeanPoints> pointsList = bean2.getPoints();
                    // Points in the response mean a reward was granted. Only then, and only for a
                    // claimable item, is the take popup shown, and for "svip" items the listener
                    // is told the svip flag.
                    if (pointsList != null && !pointsList.isEmpty() && clockIn.getState() == STATE_FINISH) {
                        if (svipListener != null && "svip".equals(clockIn.getType())) {
                            svipListener.onSvip(bean2.getData().isSvip());
                        }
                        FirstCouponManager.getInstance().showContinueSignTake(ClockInAdapter.this.activity, clockIn, bean2.getData().isSvip());
                    }

                    //未签到 领取按钮
                    if (clockIn.getState() == STATE_NONE) {
                        if (bean2.getData() == null) return;
                        // For an item not yet reached, the server may return a pop bean describing
                        // the lock. It is shown as a popup, and the item stays in STATE_NONE.
                        if (bean2.getData().getPopBean() != null) {
                            FirstCouponManager.getInstance().showContinueSignLock(ClockInAdapter.this.activity, clockIn, bean2.getData().getPopBean());
                        }
                    }

                    //奖励待领取
                    if (clockIn.getState() == STATE_FINISH) {
                        if (bean2.getData() == null) return;
                        // Decides whether the claim is finished locally. Without a share
                        // requirement, the item always falls through to being marked received.
                        // With one, it is marked received only if the user is svip or the box was
                        // already got. For example, need_share true, svip false and get_box false
                        // return here, and the item stays claimable.
                        if (!bean2.getData().getNeed_share()) {
                            //不需要分享
                            if (!bean2.getData().isSvip()) {
                                bean2.getData().isGet_box();
                            }
                        } else {
                            if (!bean2.getData().isSvip() && !bean2.getData().isGet_box()) {
                                return;
                            }
                        }
                        //前置条件完成,领取奖励
                        clockIn.setState(2);
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onPoints(Activity activity, List<BeanPoints> pointsList) {
                }

                // Shows a coin toast with the first entry's amount; for example, a first points
                // entry of 10 shows "金币+10". Nothing is shown if the activity is destroyed or the
                // list is null or empty. Any exception from the dialog is caught and printed.
                public void showCoinReward(List<BeanPoints> pointsList, JBeanClockInHelpOrGold.DataBean data) {
                    if (ActivityUtil.isDestroyed(ClockInAdapter.this.activity)) return;
                    if (pointsList != null && pointsList.size() > 0) {
                        try {
                            DialogUtil.showCoinToast(ClockInAdapter.this.activity, "", "金币+" + pointsList.get(0).getNum());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // On failure only the loading dialog closes. The item keeps its state, so the user
                // can tap again.
                @Override
                public void onNg(int code, String msg) {
                    LoadingDialogUtil.dismiss();
                }
            });
        }

        /**
         * 助力/金币弹窗
         */
        public final void showHelpOrGoldDialog(BeanClockIn clockIn, JBeanClockInHelpOrGold bean) {
            // The dialog gets the item and the response data. bean.getData() and its share info
            // must be non-null by the time onShare runs.
            ClockInHelpOrGoldDialog dialog = new ClockInHelpOrGoldDialog(ClockInAdapter.this.activity, clockIn, bean.getData());
            dialog.setOnHelpOrGoldListener(new ClockInHelpOrGoldDialog.OnHelpOrGoldListener() {
                @Override
                public void onShare() {
                    // When buying is not hidden, the share URL is copied to the clipboard and a
                    // copy-confirmation dialog is shown. Otherwise, the title, text, URL and image
                    // go into a ShareInfo for the share dialog.
                    if (!IndexConfig.getInstance().isHideBuy()) {
                        dialog.dismiss();
                        ClipboardUtil.copy(ClockInAdapter.this.activity, bean.getData().getShare_info().getUrl());
                        new CopyUrlDialog(ClockInAdapter.this.activity).show();
                    } else {
                        ShareInfo shareInfo = new ShareInfo();
                        shareInfo.setTitle(bean.getData().getShare_info().getTitle());
                        shareInfo.setText(bean.getData().getShare_info().getText());
                        shareInfo.setUrl(bean.getData().getShare_info().getUrl());
                        shareInfo.setIcon(bean.getData().getShare_info().getImage());
                        ShareUtils.showShareDialog(ClockInAdapter.this.activity, shareInfo);
                    }
                }

                @Override
                public void onReceived() {
                    // Receiving through the dialog marks the item STATE_GOT and rebinds every row,
                    // the same end state that a completed claim in onOk reaches.
                    clockIn.setState(STATE_GOT);
                    notifyDataSetChanged();
                }
            });
            dialog.show();
        }
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setNewRole(boolean isNewRole) {
        this.newRole = isNewRole;
    }

    /**
     * These values are what getState returns. requestClockIn writes the literal 2, which equals
     * STATE_GOT.
     */
    public static final int STATE_NONE = 0;//未开始
    /**
     * Reward is claimable. It is shown with the available label and an orange background, and a
     * tap sends the claim.
     */
    public static final int STATE_FINISH = 1;
    public static final int STATE_GOT = 2;//已经领取

    /**
     * Receives the svip flag from a successful claim of an svip-type item, after the response
     * showed points were granted.
     */
    public interface SvipListener {
        void onSvip(boolean isSvip);
    }

}
