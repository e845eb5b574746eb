package com.a3733.gamebox.adapter.myself;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.gamebox.bean.BeanMySelfFunction;

import java.util.List;

import util.DensityUtil;

/**
 * “我的”页功能格子。列表即调用方的列表，拖动排序直接改它；编辑模式下格子带边框提示可拖动。
 */
public class MySelfGridAdapter extends RecyclerView.Adapter<MySelfGridAdapter.Holder> {

    private final Activity activity;
    private final List<BeanMySelfFunction> list;
    private boolean edit;

    public MySelfGridAdapter(Activity activity, List<BeanMySelfFunction> list) {
        this.activity = activity;
        // Kept as given, not copied, so reordering by drag changes the caller's list.
        this.list = list;
    }

    public List<BeanMySelfFunction> getDataList() {
        return list;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        // Rebinds every cell to add or remove the edit border.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(activity);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(12);
        // Each cell is 48dp high and fills its column's width.
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(48)));
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView tv = (TextView) holder.itemView;
        tv.setText(list.get(position).getTitle());
        // In edit mode each cell gets a 1dp grey border. Otherwise the background is cleared, so a
        // recycled cell loses the border.
        if (edit) {
            GradientDrawable border = new GradientDrawable();
            border.setStroke(DensityUtil.dp2px(1), Color.parseColor("#CCCCCC"));
            tv.setBackground(border);
        } else {
            tv.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
