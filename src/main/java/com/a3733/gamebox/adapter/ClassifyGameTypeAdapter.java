package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.bean.BeanIdTitle;
import com.a3733.gamebox.widget.ClassifyGameType;
import com.juliang.yzb.R;

/**
 * The game types of a filter panel; the one whose title is the current status is highlighted, and
 * a tap makes the tapped type the status and reports it.
 */
public class ClassifyGameTypeAdapter extends HMBaseAdapter<BeanIdTitle> {

    private final int layoutId;
    private final ClassifyGameType.OnItemClickListener listener;
    /**
     * Matched against type titles, not ids; null highlights only a type whose title is also null.
     */
    private String defaultStatus;

    public ClassifyGameTypeAdapter(Activity activity, int layoutId, ClassifyGameType.OnItemClickListener listener) {
        super(activity);
        this.layoutId = layoutId;
        this.listener = listener;
    }

    /**
     * Every row is rebound so the old highlight is cleared as the new one is drawn.
     */
    public void setDefaultStatus(String defaultStatus) {
        this.defaultStatus = defaultStatus;
        notifyDataSetChanged();
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, layoutId));
    }

    class ViewHolder extends HMBaseViewHolder {
        final TextView tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tvContent);
        }

        @Override
        public void onBind(int position) {
            BeanIdTitle bean = getItem(position);
            if (bean == null) {
                return;
            }
            tvContent.setText(bean.getTitle());
            // Matching is by title, so two types with the same title are highlighted together.
            boolean selected = TextUtils.equals(bean.getTitle(), defaultStatus);
            tvContent.setTextColor(selected ? Color.parseColor("#32B768") : Color.parseColor("#333333"));
            itemView.setOnClickListener(v -> {
                // The status changes before the listener runs, and the position passed is the one
                // from binding.
                setDefaultStatus(bean.getTitle());
                if (listener != null) {
                    listener.onItemClick(position, bean);
                }
            });
        }
    }
}
