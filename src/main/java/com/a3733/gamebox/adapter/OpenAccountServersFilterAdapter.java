package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import callback.Callback2;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.cwbgamebox.bean.OpenAccountClassicServerBean;
import com.juliang.yzb.R;

/**
 * The server areas of the open-account filter: one row each; a tap selects that area alone and
 * hands its text to the callback.
 */
public class OpenAccountServersFilterAdapter extends HMBaseAdapter<OpenAccountClassicServerBean> {

    private final int layoutId;
    private final Callback2<String> callback;

    public OpenAccountServersFilterAdapter(Activity activity, int layoutId, Callback2<String> callback) {
        super(activity);
        this.layoutId = layoutId;
        this.callback = callback;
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
            OpenAccountClassicServerBean bean = getItem(position);
            if (bean == null) {
                return;
            }
            tvContent.setText(bean.getArea_text());
            tvContent.setTextColor(bean.getSelected() ? Color.parseColor("#32B768") : Color.parseColor("#333333"));
            itemView.setOnClickListener(v -> {
                for (OpenAccountClassicServerBean item : getItems()) {
                    item.setSelected(item == bean);
                }
                notifyDataSetChanged();
                if (callback != null) {
                    callback.onResult(bean.getArea_text());
                }
            });
        }
    }
}
