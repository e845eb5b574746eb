package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.cwbgamebox.ui.mine.CouponUsageDetailsActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCoupon;
import com.a3733.gamebox.ui.game.GameDetailActivity;

/**
 * The user's coupons of one tab: usable (0), expired (1) or used (2). A usable coupon opens its
 * game when tapped; the others are shown dimmed with their state. Each row links to the
 * coupon's usage details.
 */
public class CouponNewAdapter extends HMBaseAdapter<BeanCoupon> {

    public static final int TAB_USABLE = 0;
    public static final int TAB_EXPIRED = 1;
    public static final int TAB_USED = 2;

    public final int tabType;

    public CouponNewAdapter(Activity activity, int tabType) {
        super(activity);
        this.tabType = tabType;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_coupon_new));
    }

    public class ViewHolder extends HMBaseViewHolder {
        public final TextView tvAmount;
        public final TextView tvDoorSill;
        public final TextView tvTitle;
        public final TextView tvExpire;
        public final TextView tvState;
        public final TextView tvDetail;

        public ViewHolder(View itemView) {
            super(itemView);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvDoorSill = itemView.findViewById(R.id.tvDoorSill);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvExpire = itemView.findViewById(R.id.tvExpire);
            tvState = itemView.findViewById(R.id.tvState);
            tvDetail = itemView.findViewById(R.id.tvDetail);
        }

        @Override
        public void onBind(int position) {
            BeanCoupon coupon = getItem(position);
            if (coupon == null) {
                return;
            }
            tvAmount.setText(coupon.getMoney());
            tvDoorSill.setText(activity.getString(R.string.full_yuan_available, coupon.getReachMoney()));
            tvTitle.setText(coupon.getTitle());
            tvExpire.setText(coupon.getPeriodTitle());
            boolean usable = tabType == TAB_USABLE;
            itemView.setAlpha(usable ? 1f : 0.5f);
            tvState.setText(usable ? R.string.available1 : tabType == TAB_USED ? R.string.used : R.string.expired1);
            tvDetail.setOnClickListener(v -> CouponUsageDetailsActivity.Launcher.start(activity, coupon.getId()));
            itemView.setOnClickListener(!usable || TextUtils.isEmpty(coupon.getGameId()) ? null
                    : v -> GameDetailActivity.start(activity, coupon.getGameId()));
        }
    }
}
