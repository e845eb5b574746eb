package com.a3733.gamebox.tab.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.bean.BeanIntroduceList;
import com.a3733.gamebox.bean.BeanStrategy;
import com.a3733.gamebox.tab.activity.MoreStrategyActivity;

/**
 * The strategy tags of a game; a tap opens the game's articles under that tag.
 */
public class StrategyTagAdapter extends HMBaseAdapter<BeanIntroduceList.NewList> {

    public BeanStrategy strategy;

    public StrategyTagAdapter(Activity context, BeanStrategy strategy) {
        super(context);
        this.strategy = strategy;
        // The tags show with no footer row under them.
        showFooter = false;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // The platform's one-line layout; its text view is text1.
        return new ViewHolder(inflate(parent, android.R.layout.simple_list_item_1));
    }

    public class ViewHolder extends HMBaseViewHolder {

        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(android.R.id.text1);
            tvTitle.setGravity(Gravity.CENTER);
        }

        @Override
        public void onBind(int position) {
            BeanIntroduceList.NewList tag = getItem(position);
            tvTitle.setText(tag.getTitle());
            // Set on every bind because holders are reused; the tag captured here is the one now
            // shown.
            itemView.setOnClickListener(v -> MoreStrategyActivity.startActivity(activity, strategy, tag.getId()));
        }
    }
}
