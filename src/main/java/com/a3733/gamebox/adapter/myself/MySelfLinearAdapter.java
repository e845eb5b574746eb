package com.a3733.gamebox.adapter.myself;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.a3733.gamebox.bean.BeanMySelfFunction;

import java.util.List;

import app.promo.JumpHelper;
import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import util.DensityUtil;

/**
 * “我的”页功能分组：每项一行功能按钮，点击按功能跳转。
 */
public class MySelfLinearAdapter extends HMBaseAdapter<List<BeanMySelfFunction>> {

    public MySelfLinearAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Each row is 48dp high and spans the full width.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(48)));
        return new RowHolder(row);
    }

    class RowHolder extends HMBaseViewHolder {
        RowHolder(LinearLayout itemView) {
            super(itemView);
        }

        @Override
        public void onBind(int position) {
            LinearLayout row = (LinearLayout) itemView;
            // Cleared first, because a recycled row still holds the previous group's buttons.
            row.removeAllViews();
            List<BeanMySelfFunction> group = getItem(position);
            // A null group leaves the row empty.
            if (group == null) {
                return;
            }
            for (BeanMySelfFunction function : group) {
                TextView tv = new TextView(activity);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setTextSize(12);
                tv.setText(function.getTitle());
                // Each button jumps by its own function.
                tv.setOnClickListener(v -> JumpHelper.handleMineFunction(activity, function));
                // Width 0 with weight 1 splits the row evenly. For example, a group of 4 gives
                // each button a quarter.
                row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
    }
}
