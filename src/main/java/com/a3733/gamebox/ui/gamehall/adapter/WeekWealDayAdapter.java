/*
 * Shows a list of week items as day cells, each with a title, a description and an icon, and keeps
 * one position marked as selected. A tap on a cell stores that cell's adapter position as the
 * selection and rebinds every row, so only the tapped row shows the selected state. It then tells
 * the registered listener and reports the click to the analytics helper. The selection can also be
 * set from outside, but setSelectedPosition does not redraw, so callers must notify the adapter
 * themselves.
 */
package com.a3733.gamebox.ui.gamehall.adapter;

import image.ImageLoader;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.homepage.JBeanHomeWeekWealIndex;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WeekWealDayAdapter extends RecyclerView.Adapter<WeekWealDayAdapter.DayViewHolder> {

    public List<JBeanHomeWeekWealIndex.DataBean.WeekItemBean> items;
    public Activity activity;
    /**
     * Index of the highlighted row, starting at the first row; a value outside the list highlights
     * no row.
     */
    public int selectedPosition = 0;
    public OnDayClickListener listener;
    public RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(@NotNull RecyclerView recyclerView) {
        try {
            // Keeps the RecyclerView this adapter was most recently attached to.
            if (this.recyclerView == null || this.recyclerView != recyclerView) {
                this.recyclerView = recyclerView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface OnDayClickListener {
        void onDayClick(int position);
    }

    public WeekWealDayAdapter(List<JBeanHomeWeekWealIndex.DataBean.WeekItemBean> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the default type, so every row shares the one day-cell layout.
        return super.getItemViewType(position);
    }

    public final View inflateItem(int layoutRes, ViewGroup viewGroup) {
        return LayoutInflater.from(activity).inflate(layoutRes, viewGroup, false);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull DayViewHolder holder, int position) {
        JBeanHomeWeekWealIndex.DataBean.WeekItemBean item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.descView.setText(item.getDesc());
        ImageLoader.load(
                activity,
                item.getIcon(),
                holder.iconView
        );
        // Sets the item's selected state, so selector drawables or colours in the item layout can
        // show which day is picked.
        holder.itemView.setSelected(selectedPosition == position);
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        DayViewHolder holder = new DayViewHolder(inflateItem(R.layout.item_week_weal_day, viewGroup));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // getBindingAdapterPosition returns -1 (NO_POSITION) while the holder has no bound
                // position; the selection then becomes -1, no row is drawn as selected and the
                // listener receives -1.
                selectedPosition = holder.getBindingAdapterPosition();
                // A full rebind is needed because the previously selected index is not kept, so
                // the old row could not be cleared on its own.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onDayClick(selectedPosition);
                }
                // The click is reported to the analytics helper after the listener has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        return holder;
    }

    public static class DayViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, descView;
        public ImageView iconView;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvDay);
            descView = itemView.findViewById(R.id.tvDesc);
            iconView = itemView.findViewById(R.id.ivWeal);
        }
    }

    public void setOnItemClickListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the index; the change becomes visible on the next bind.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

}
