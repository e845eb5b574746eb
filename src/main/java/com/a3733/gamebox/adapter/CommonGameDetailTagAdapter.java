/*
 * Builds one tag view per game label for a TagGroup, each with an icon and a title that show
 * whether the label holds. getView takes the label from the list by position and ignores the item
 * string. Valid labels get a tick icon and a selected, plain title. Other labels get an error icon
 * and a struck-through title. Taps are throttled and passed to the optional listener with that
 * tag's label.
 */
package com.a3733.gamebox.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import callback.Callback2;

import cn.luhaoming.libraries.widget.TagGroup;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGameLabel;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommonGameDetailTagAdapter extends TagGroup.TagAdapter {
    public final Activity activity;
    public final Callback2<BeanGameLabel> listener;
    public final List<BeanGameLabel> labels;

    public CommonGameDetailTagAdapter(Activity activity, Callback2<BeanGameLabel> listener, List<BeanGameLabel> list) {
        this.activity = activity;
        this.listener = listener;
        this.labels = list;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero tags.
        return labels != null && !labels.isEmpty() ? labels.size() : 0;
    }

    @SuppressLint({"CheckResult", "UseCompatLoadingForDrawables"})
    @Override
    public View getView(String item, int position) {
        View view = View.inflate(activity, R.layout.item_common_game_detail_tag, null);
        BeanGameLabel label = labels.get(position);

        ImageView ivIcon = view.findViewById(R.id.ivIcon);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(label.getTitle());
        tvTitle.setSelected(label.getIs_ok());

        if (label.getIs_ok()) {
            // Clears only the strike-through bit and leaves the other paint flags as they were
            // inflated.
            tvTitle.setPaintFlags(tvTitle.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            ivIcon.setImageResource(R.mipmap.ic_common_detail_pcoin_tick);
        } else {
            tvTitle.setPaintFlags(tvTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ivIcon.setImageResource(R.mipmap.ic_common_detail_pcoin_err);
        }

        // Only the first tap in each 400 ms window reaches the listener, so taps at 0, 150 and 450
        // ms give two callbacks.
        RxView.clicks(view).throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                if (listener != null) {
                    listener.onResult(label);
                }
            }
        });
        return view;
    }
}
