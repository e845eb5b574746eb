/*
 * Shows a list of classify entries, one title per row, and marks the row that matches the
 * currently selected entry with a visible indicator and a highlight text colour. Taps on a title
 * go to an optional listener. The caller sets the selection through setUserSelectedClassify, which
 * rebinds every row. The selection must be set before any row binds, because onBind reads it
 * without a null check.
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
import com.a3733.gamebox.bean.BeanClassifyIndex;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ClassifyIndexAdapter extends HMBaseAdapter<BeanClassifyIndex> {

    public OnItemClickListener onItemClickListener;

    /**
     * Compared with each item by content rather than by reference, so a different instance with
     * equal fields still counts as selected.
     */
    public BeanClassifyIndex selectedClassify;

    public ClassifyIndexAdapter(Activity context) {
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
            BeanClassifyIndex item = getItem(position);
            tv_title.setText(item.getTitle());
            boolean selected;
            // An item matches when the titles are equal and either the class id or the cate id is
            // equal. For example, equal titles with different class ids but equal cate ids still
            // select the row. The selected entry's title and ids are dereferenced here, so they
            // must be non-null.
            selected = selectedClassify.getTitle().equals(item.getTitle())  && (selectedClassify.getClassId().equals(item.getClassId()) ||
                    selectedClassify.getCateID().equals(item.getCateID()));
            // Visibility and text colour are set on every bind, in both branches, so a recycled
            // row never keeps the indicator from an item it showed before.
            iv_index_selected.setVisibility(selected ? View.VISIBLE : View.GONE);
            tv_title.setBackgroundColor(Color.parseColor("#F5F5F6"));
            tv_title.setTextColor(Color.parseColor(selected ? "#FE6600" : "#000000"));
            // The listener field is read at click time, so a listener set after binding still
            // receives taps. The analytics call runs whether or not a listener is present.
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

    public void setUserSelectedClassify(BeanClassifyIndex selectedClassify) {
        this.selectedClassify = selectedClassify;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(BeanClassifyIndex beanClassifyIndex);
    }

}
