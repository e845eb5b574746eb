/*
 * Shows a list of JBeanZhuanyouRecord entries, one row per record, with the game's icon and title
 * and a colored status line. onCreate inflates a row, and RecordHolder fills it from the base
 * adapter's items through getItem. Tapping a row opens ZhuanyouDetailActivity for that record.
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
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanStatus;
import com.a3733.gamebox.bean.JBeanZhuanyouRecord;
import com.a3733.gamebox.ui.zhuanyou.ZhuanyouDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import image.ImageLoader;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ZhuanyouRecordAdapter extends HMBaseAdapter<JBeanZhuanyouRecord.DataBean.ListBean> {

    public ZhuanyouRecordAdapter(Activity context) {
        super(context);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new RecordHolder(inflate(parent, R.layout.item_trans_form_game_record));
    }

    /**
     * ButterKnife binds this holder's views in the constructor, so they are ready before onBind
     * runs.
     */
    public class RecordHolder extends HMBaseViewHolder {

        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvSubTitle)
        TextView tvSubTitle;
        @BindView(R.id.tvDetail)
        TextView tvDetail;

        public RecordHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            final JBeanZhuanyouRecord.DataBean.ListBean item = getItem(position);
            // A null item, game, status, icon or color leaves the matching views showing whatever
            // they already held, because nothing resets them.
            if (item != null) {
                BeanGame game = item.getGame();
                if (game != null) {
                    String title = game.getTitle();
                    String icon = game.getTitlepic();

                    tvTitle.setText(title);
                    if (icon != null) {
                        ImageLoader.load(activity, icon, ivIcon);
                    }
                }

                BeanStatus status = item.getStatus();
                if (status != null) {
                    String str = status.getStr();
                    String color = status.getColor();

                    tvSubTitle.setText(str);
                    if (color != null) {
                        // The color string must be in a form Color.parseColor accepts, such as
                        // "#FF5500"; any other form makes it throw IllegalArgumentException.
                        tvSubTitle.setTextColor(Color.parseColor(color));
                    }
                }
            }

            // Taps are throttled to one per 500 ms, and the handler opens the detail screen with
            // the item captured for this position.
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            ZhuanyouDetailActivity.start(activity, item);
                        }
                    });

        }
    }
}
