/*
 * Shows a list of coupons, each row giving its amount behind a smaller currency sign and the
 * minimum spend that unlocks it.
 */
package com.a3733.gamebox.ui.gamehall.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.homepage.JBeanHomeDownAct2Info;

import java.util.List;

public class Down2CouponAdapter extends RecyclerView.Adapter<Down2CouponAdapter.CouponViewHolder> {

    /**
     * Held by reference, so the caller's changes appear once it notifies the adapter; a null list
     * counts as empty in getItemCount.
     */
    public List<JBeanHomeDownAct2Info.DataBean.ListBean.LoginTaskBean.InfoBean.CouponBean> coupons;
    public Activity activity;
    public RecyclerView recyclerView;

    public Down2CouponAdapter(List<JBeanHomeDownAct2Info.DataBean.ListBean.LoginTaskBean.InfoBean.CouponBean> coupons, Activity activity) {
        this.coupons = coupons;
        this.activity = activity;
    }

    public final View inflateItem(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(activity).inflate(layoutId, parent, false);
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        try {
            // Keeps the RecyclerView this adapter was most recently attached to.
            if (this.recyclerView == null || this.recyclerView != recyclerView) {
                this.recyclerView = recyclerView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder couponViewHolder, int position) {
        JBeanHomeDownAct2Info.DataBean.ListBean.LoginTaskBean.InfoBean.CouponBean item = coupons.get(position);

        // Only the first character, the ￥ sign, is set to 12sp converted to pixels; for example,
        // money 10 gives "￥10" with the digits at the layout's own size.
        SpannableString ss = new SpannableString("￥" + item.getMoney());
        AbsoluteSizeSpan sp = new AbsoluteSizeSpan(DensityUtil.sp2px(12));
        ss.setSpan(sp, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        couponViewHolder.moneyView.setText(ss);
        // Reads as "usable once the order reaches" the threshold; for example, 满100可用 for 100.
        couponViewHolder.conditionView.setText("满" + item.getReachMoney() + "可用");
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(inflateItem(R.layout.down2_item_coupon, parent));
    }

    /**
     * Finds the two text views once per inflated row, so binding does not search the layout again.
     */
    public static class CouponViewHolder extends RecyclerView.ViewHolder {

        public TextView moneyView, conditionView;
        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            moneyView = itemView.findViewById(R.id.tvMoney);
            conditionView = itemView.findViewById(R.id.tvCondition);
        }
    }

}
