/*
 * Shows a list of activity entries in which each entry picks its own row kind. getItemViewType
 * returns the entry's getViewType value, and onCreate maps that value to a holder. Values 1 to 3
 * share one grid row built from HomeDownActGirdItemLayout, which receives the value together with
 * the entry, and value 4 inflates a rules row. Any other value yields an empty view that hides
 * itself when bound. Every holder reads its entry through getItem and does nothing when that entry
 * is null.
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

public class HomeDownAct2Adapter extends HMBaseAdapter<JBeanHomeDownActInfo.DataBean.ListBean> {

    public HomeDownAct2Adapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position, JBeanHomeDownActInfo.DataBean.ListBean item) {
        // The row kind comes straight from the entry's data. Values outside ViewTypes fall through
        // to the default branch in onCreate.
        return item.getViewType();
    }

    @Override
    public void onBindViewHolder(HMBaseViewHolder holder, int position) {
        // Adds nothing to the base class's binding.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ViewTypes.TYPE_GRID_ONE:
            case ViewTypes.TYPE_GRID_TWO:
            case ViewTypes.TYPE_GRID_THREE: {
                // The grid row is built in code rather than inflated from a layout. The holder
                // keeps the view type so it can pass it to initData on every bind.
                return new GridItemHolder(new HomeDownActGirdItemLayout(activity), viewType);
            }

            case ViewTypes.TYPE_RULES: {
                return new ActivityRulesHolder(inflate(parent, R.layout.item_game_list_down_act_rules));
            }

            default: {
                // Fallback for unknown view types: a bare View that sets itself GONE on bind, so
                // unrecognised entries take up no visible space.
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
            // The cast holds because onCreate only ever passes a HomeDownActGirdItemLayout to this
            // constructor.
            gridLayout = (HomeDownActGirdItemLayout) itemView;
        }

        @Override
        public void onBind(int position) {
            JBeanHomeDownActInfo.DataBean.ListBean item = getItem(position);
            if (item == null) {
                return;
            }
            gridLayout.initData(HomeDownAct2Adapter.this.activity, viewType, item);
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
            // Shows the rules text carried in the entry's info object.
            tvRules.setText(item.getInfo().getExplain());
        }
    }

    /**
     * Row kinds compared against ListBean.getViewType. These numbers must match the values the
     * data carries, or the rows fall back to the hidden default.
     */
    public interface ViewTypes {
        int TYPE_GRID_ONE = 1;  // 活动-一个格子
        int TYPE_GRID_TWO = 2;  // 活动-两个格子
        int TYPE_GRID_THREE = 3;  // 活动-三个格子
        int TYPE_RULES = 4;  // 活动规则
    }
}
