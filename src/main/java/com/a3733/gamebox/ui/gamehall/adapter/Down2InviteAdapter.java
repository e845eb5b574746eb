/*
 * Shows invite-reward tiers as rows, each with a picture, a title prefixed by its level, a
 * condition text and a claim button. Taps on the button go to an optional listener with the row's
 * position. The button's selected state and label follow whether the tier has already been
 * received.
 */
package com.a3733.gamebox.ui.gamehall.adapter;

import image.ImageLoader;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.homepage.JBeanHomeDownAct2Info;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class Down2InviteAdapter extends RecyclerView.Adapter<Down2InviteAdapter.InviteViewHolder> {

    /**
     * Held by reference; a null list counts as empty in getItemCount.
     */
    public List<JBeanHomeDownAct2Info.DataBean.ListBean.TotalBean> totals;
    public OnItemBtnClickListener itemBtnListener;
    public Activity activity;
    public RecyclerView recyclerView;

    public Down2InviteAdapter(List<JBeanHomeDownAct2Info.DataBean.ListBean.TotalBean> totals, Activity activity) {
        this.totals = totals;
        this.activity = activity;
    }

    public final View inflateItem(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(activity).inflate(layoutId, parent, false);
    }

    @Override
    public int getItemCount() {
        return totals == null ? 0 : totals.size();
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
    public void onBindViewHolder(@NonNull InviteViewHolder inviteViewHolder, int position) {
        JBeanHomeDownAct2Info.DataBean.ListBean.TotalBean item = totals.get(position);

        // The trailing space separates level and title and falls inside the enlarged span; for
        // example, level "3" and title "Gold" give "3 Gold" with characters 0 to 2 at 20sp.
        String level = item.getLevel() + " ";
        SpannableString ss = new SpannableString(level + item.getTitle());
        AbsoluteSizeSpan sp = new AbsoluteSizeSpan(DensityUtil.sp2px(20));
        ss.setSpan(sp, 0, level.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        inviteViewHolder.titleView.setText(ss);
        inviteViewHolder.conditionView.setText(item.getControl());
        // 设置领取按钮是否领取
        boolean isReceive = item.getIsReceive();
        // The selected state and the label both follow isReceive: 已领取 (received) when true, 领取
        // (claim) otherwise.
        inviteViewHolder.actionButton.setSelected(isReceive);
        inviteViewHolder.actionButton.setText(isReceive ? "已领取" : "领取");
        // 设置领取按钮点击事件
        inviteViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The listener is optional; either way, the tap is passed to the Sensors Analytics
                // tracker afterwards.
                if (itemBtnListener != null) {
                    itemBtnListener.onItemBtnClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Loaded with a corner value of 4 and the shared placeholder drawable.
        ImageLoader.loadRounded(activity, item.getImg(), inviteViewHolder.imageView, 4, R.drawable.shape_place_holder);
    }

    @Override
    public InviteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InviteViewHolder(inflateItem(R.layout.down2_item_invite, parent));
    }

    public static class InviteViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, conditionView;
        public ImageView imageView;
        public Button actionButton;
        public InviteViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            conditionView = itemView.findViewById(R.id.tvCondition);
            imageView = itemView.findViewById(R.id.ivPic);
            actionButton = itemView.findViewById(R.id.btnGet);
        }
    }

    /**
     * Receives the position the row was bound with; the host decides what claiming does.
     */
    public interface OnItemBtnClickListener {
        void onItemBtnClick(int pos);
    }
    public void setOnItemBtnClickListener(OnItemBtnClickListener listener) {
        itemBtnListener = listener;
    }

}
