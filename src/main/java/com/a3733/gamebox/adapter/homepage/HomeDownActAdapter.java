/*
 * Lists activity entries whose row kind is chosen by the data itself. getItemViewType forwards
 * each entry's getViewType, and onCreate turns that number into a holder. Values 1, 2 and 3 all
 * get a grid row made of a HomeDownActGirdItemLayout that is given the value and the entry. Value
 * 4 gets an inflated rules row, and anything else gets a blank view that hides itself. Both real
 * holders fetch their entry with getItem and leave the row untouched when it is null.
 */
package com.a3733.gamebox.adapter.homepage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.homepage.JBeanHomeDownActInfo;
import com.a3733.gamebox.widget.HomeDownActGirdItemLayout;

/*
* 活动列表adapter
* */
public class HomeDownActAdapter extends HMBaseAdapter<JBeanHomeDownActInfo.DataBean.ListBean> {

    public HomeDownActAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position, JBeanHomeDownActInfo.DataBean.ListBean item) {
        // The entry decides its own row kind. Numbers not listed in ViewTypes end up in the
        // default branch of onCreate.
        return item.getViewType();
    }

    @Override
    public void onBindViewHolder(HMBaseViewHolder holder, int position) {
        // Adds nothing beyond the base class's binding.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ViewTypes.TYPE_GRID_ONE:
            case ViewTypes.TYPE_GRID_TWO:
            case ViewTypes.TYPE_GRID_THREE: {
                // The three grid kinds share one holder class. The kind is stored in the holder
                // and handed to initData, so one view type can still render differently.
                return new GridItemHolder(new HomeDownActGirdItemLayout(activity), viewType);
            }

            case ViewTypes.TYPE_RULES: {
                return new ActivityRulesHolder(inflate(parent, R.layout.item_game_list_down_act_rules));
            }

            default: {
                // Unknown kinds get an empty View that turns GONE when bound, so such entries
                // occupy no space.
                return new HMBaseViewHolder(new View(activity)) {
                    @Override
                    public void onBind(int position) {
                        itemView.setVisibility(View.GONE);
                    }
                };
            }
        }
    }

    public class GridItemHolder extends HMBaseViewHolder {
        public int viewType;
        public HomeDownActGirdItemLayout gridLayout;

        public GridItemHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            // Safe to cast only because onCreate always constructs this holder with a
            // HomeDownActGirdItemLayout.
            gridLayout = (HomeDownActGirdItemLayout) itemView;
        }

        @Override
        public void onBind(int position) {
            JBeanHomeDownActInfo.DataBean.ListBean item = getItem(position);
            if (item == null) {
                return;
            }

            gridLayout.initData(HomeDownActAdapter.this.activity, viewType, item);
        }

    }

    public class ActivityRulesHolder extends HMBaseViewHolder {

        @BindView(R.id.tvRules)
        TextView tvRules;

        public ActivityRulesHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            JBeanHomeDownActInfo.DataBean.ListBean item = getItem(position);
            if (item == null) {
                return;
            }
            // Fills the rules text from the entry's info object.
            tvRules.setText(item.getInfo().getExplain());
        }
    }

    /**
     * Numbers that getViewType must return for an entry to get a grid or rules row. Any other
     * number gets the hidden fallback row.
     */
    public interface ViewTypes {
        int TYPE_GRID_ONE = 1;  // 活动-一个格子
        int TYPE_GRID_TWO = 2;  // 活动-两个格子
        int TYPE_GRID_THREE = 3;  // 活动-三个格子
        int TYPE_RULES = 4;  // 活动规则
    }
}
