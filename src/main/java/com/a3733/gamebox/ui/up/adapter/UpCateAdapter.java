/*
 * Shows category options as a tappable list from which the user may pick at most two.
 * selectedTypes is the caller's list, kept by reference and edited in place, so the caller reads
 * the final choice from its own list without any callback. Binding marks a row selected when its
 * item is in that list. Tapping adds or removes the item and updates the row's selected state and
 * check icon directly, without a rebind.
 */
package com.a3733.gamebox.ui.up.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanUpCate;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class UpCateAdapter extends RecyclerView.Adapter<UpCateAdapter.ViewHolder> {

    public List<JBeanUpCate.BeanUpCateItem> types;
    /**
     * Shared with the caller and changed here; contains and remove use the items' equals, so
     * entries must match items from types under that equality.
     */
    public List<JBeanUpCate.BeanUpCateItem> selectedTypes;
    public Activity activity;

    public UpCateAdapter(Activity activity, List<JBeanUpCate.BeanUpCateItem> types, List<JBeanUpCate.BeanUpCateItem> selectedTypes) {
        this.activity = activity;
        this.types = types;
        this.selectedTypes = selectedTypes;
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JBeanUpCate.BeanUpCateItem item = types.get(position);
        holder.tvType.setText(item.getTitle());

        // The selected state is set explicitly both ways, so a recycled view never keeps the
        // previous row's state.
        if (selectedTypes != null && selectedTypes.contains(item)) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        // The check icon follows the view's selected state, which was just set from the list.
        holder.ivSelected.setVisibility(holder.itemView.isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_up_type, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(v -> {
            // The position is read at tap time, so the item toggled is the one this row currently
            // shows.
            JBeanUpCate.BeanUpCateItem item = types.get(holder.getBindingAdapterPosition());

            // With a null selection list, taps change nothing and are only tracked.
            if (selectedTypes != null) {
                if (selectedTypes.contains(item)) {
                    v.setSelected(false);
                    selectedTypes.remove(item);
                } else {
                    // An item is added only while fewer than two are chosen: with A and B chosen,
                    // tapping C shows a toast and changes nothing, while tapping A removes it so C
                    // can then be added.
                    if (selectedTypes.size() < 2) {
                        v.setSelected(true);
                        selectedTypes.add(item);
                    } else {
                        ToastUtil.show(activity, "最多只能选择两个");
                    }
                }

                // The icon is taken from the view state set just above, so a rejected tap leaves
                // it unchanged.
                holder.ivSelected.setVisibility(holder.itemView.isSelected() ? View.VISIBLE : View.GONE);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvType)
        TextView tvType;
        @BindView(R.id.ivSelected)
        ImageView ivSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
