package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import callback.ResultCallback;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.cwbgamebox.bean.OpenAccountClassicBean;
import com.a3733.cwbgamebox.bean.OpenAccountClassicFilterData;
import com.juliang.yzb.R;

/**
 * The sort groups of the open-account filter: a title over its options. One option is selected
 * across all groups; tapping the selected one clears it. The callback gets the tapped option and
 * whether it was selected before the tap.
 */
public class OpenAccountSortFilterAdapter extends HMBaseAdapter<OpenAccountClassicFilterData> {

    private final ResultCallback<OpenAccountClassicBean, Boolean> callback;

    public OpenAccountSortFilterAdapter(Activity activity, ResultCallback<OpenAccountClassicBean, Boolean> callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_open_account_sort_filter));
    }

    /**
     * Keeps at most one option selected across every group. Example: tapping an unselected option
     * selects it alone; tapping it again leaves nothing selected.
     */
    private void onOptionClick(OpenAccountClassicBean bean) {
        // Read before the loop below, because the loop clears this option's flag too.
        boolean wasSelected = bean.getSelected();
        for (OpenAccountClassicFilterData data : getItems()) {
            // A group without options has nothing to clear.
            if (data.getDataList() == null) continue;
            for (OpenAccountClassicBean item : data.getDataList()) {
                item.setSelected(false);
            }
        }
        bean.setSelected(!wasSelected);
        // Rebinds every group so the option colours follow the new selection.
        notifyDataSetChanged();
        // Runs after the flags are set, so the callback sees the new state. Its Boolean is the
        // state before the tap.
        if (callback != null) {
            callback.onResult(bean, wasSelected);
        }
    }

    class ViewHolder extends HMBaseViewHolder {
        final TextView tvTitle;
        final LinearLayout llOptions;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            llOptions = itemView.findViewById(R.id.llOptions);
        }

        @Override
        public void onBind(int position) {
            OpenAccountClassicFilterData data = getItem(position);
            if (data == null) {
                return;
            }
            tvTitle.setText(data.getTitle());
            // Cleared first, because a recycled row still holds the previous group's options.
            llOptions.removeAllViews();
            if (data.getDataList() == null) {
                return;
            }
            for (OpenAccountClassicBean bean : data.getDataList()) {
                TextView tv = new TextView(activity);
                tv.setText(bean.getTitle());
                tv.setTextSize(14);
                tv.setPadding(0, 12, 0, 12);
                tv.setTextColor(bean.getSelected() ? Color.parseColor("#32B768") : Color.parseColor("#666666"));
                tv.setOnClickListener(v -> onOptionClick(bean));
                llOptions.addView(tv);
            }
        }
    }
}
