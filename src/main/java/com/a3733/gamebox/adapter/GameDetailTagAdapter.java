/*
 * Builds one title tag per game label for a TagGroup, with the look chosen by the style fixed at
 * construction. getView takes the label from the list by position and marks the title selected
 * when the label holds. When it does not hold, the title is struck through. Taps are throttled and
 * passed to the optional listener with that tag's label.
 */
package com.a3733.gamebox.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import callback.Callback2;

import cn.luhaoming.libraries.widget.TagGroup;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGameLabel;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GameDetailTagAdapter extends TagGroup.TagAdapter {
    public final Activity activity;
    public final int style;
    public final Callback2<BeanGameLabel> listener;
    public final List<BeanGameLabel> labels;

    public GameDetailTagAdapter(Activity activity, int style, Callback2<BeanGameLabel> listener
            , List<BeanGameLabel> list) {
        this.activity = activity;
        this.style = style;
        this.listener = listener;
        this.labels = list;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero tags.
        return labels != null && labels.size() > 0 ? labels.size() : 0;
    }

    @SuppressLint("CheckResult")
    @Override
    public View getView(String item, int position) {
        View view = View.inflate(activity, R.layout.item_game_detail_tag, null);
        final BeanGameLabel label = labels.get(position);
        final TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(label.getTitle());
        // The selected state drives the selector backgrounds and the style-2 color state list
        // below.
        tvTitle.setSelected(label.getIs_ok());

        // Style 0 uses white text, style 1 uses green text for valid labels and grey otherwise,
        // and style 2 uses a color state list; any other value keeps the layout's own look. For
        // example, style 1 with is_ok false gives #BFBFBF struck-through text.
        switch (style) {
            case 0:
                tvTitle.setTextColor(Color.WHITE);
                tvTitle.setBackgroundResource(R.drawable.selector_game_detail_bt);
                break;
            case 1:
                tvTitle.setTextColor(Color.parseColor(label.getIs_ok() ? "#32B768" : "#BFBFBF"));
                tvTitle.setBackgroundResource(R.drawable.selector_game_detail_green);
                break;
            case 2:
                tvTitle.setTextColor(activity.getResources().getColorStateList(R.color.selector_game_detail_sell));
                tvTitle.setBackgroundResource(R.drawable.selector_game_detail_sell);
                break;
        }

        if (label.getIs_ok()) {
            tvTitle.setPaintFlags(tvTitle.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        } else {
            tvTitle.setPaintFlags(tvTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Only the first tap in each 400 ms window reaches the listener; later taps in that window
        // are dropped.
        RxView.clicks(view)
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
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
