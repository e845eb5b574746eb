/*
 * Lists category theme entries, one title per row, and shows the selection indicator and highlight
 * colour only on the row equal to the theme chosen through setUserSelectedClassify. That setter
 * refreshes every row. Taps on a title go to an optional listener and are then reported to the
 * analytics helper. The selected theme must be set before rows bind, since onBind dereferences it
 * directly.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanGameCateNav;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ClassifyIndexNewAdapter extends HMBaseAdapter<JBeanGameCateNav.CateThemeBean> {

    public OnItemClickListener onItemClickListener;

    /**
     * Matched against each item field by field rather than by reference, so an equal copy received
     * from elsewhere still selects its row.
     */
    public JBeanGameCateNav.CateThemeBean selectedTheme;

    public ClassifyIndexNewAdapter(Activity context) {
        super(context);
        showFooter = false;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_classify_index));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.iv_index_selected)
        ImageView iv_index_selected;

        @BindView(R.id.tv_title)
        TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            JBeanGameCateNav.CateThemeBean item = getItem(position);
            tv_title.setText(item.getTitle());
            boolean selected;
            // All three fields must agree: title, old id and type. Two entries with the same title
            // and old id but different types are therefore told apart, and only one of them is
            // highlighted. The selected theme's title and old id must be non-null, because equals
            // is called on them.
            selected = selectedTheme.getTitle().equals(item.getTitle()) && selectedTheme.getOldId().equals(item.getOldId()) &&
                    selectedTheme.getType() == item.getType();
            // Both the indicator and the colour are reset on each bind, so recycled rows drop a
            // previous selection.
            iv_index_selected.setVisibility(selected ? View.VISIBLE : View.GONE);
            tv_title.setBackgroundColor(Color.parseColor("#F5F5F6"));
            tv_title.setTextColor(Color.parseColor(selected ? "#FE6600" : "#000000"));
            // The listener is looked up when the click happens, not at bind time. The tracking
            // call runs even when no listener is set.
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (onItemClickListener != null){
                        onItemClickListener.onItemClick(item);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setUserSelectedClassify(JBeanGameCateNav.CateThemeBean cateThemeBean) {
        this.selectedTheme = cateThemeBean;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(JBeanGameCateNav.CateThemeBean cateThemeBean);
    }

}
