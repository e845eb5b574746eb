/*
 * Shows the user's strategies as rows of a rounded icon and a title, and opens
 * StrategyGameActivity for the tapped strategy.
 */
package com.a3733.gamebox.tab.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanStrategy;
import com.a3733.gamebox.tab.activity.StrategyGameActivity;
import com.jakewharton.rxbinding2.view.RxView;

import image.ImageLoader;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class MyStrategyAdapter extends HMBaseAdapter<BeanStrategy> {

    public MyStrategyAdapter(Activity context) {
        super(context);
        // Turns off the base adapter's showFooter flag for this list.
        showFooter = false;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_my_strategy));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvName)
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanStrategy item = getItem(position);
            // A null item leaves the row's views unchanged but still gets a click listener.
            if (item != null) {
                tvName.setText(item.getTitle());

                String iconUrl = item.getIcon();
                // An empty icon URL skips loading and leaves ivIcon as it was; otherwise the icon
                // is drawn rounded with corner value 10 and a placeholder shape.
                if (!isEmpty(iconUrl)) {
                    ImageLoader.loadRounded(activity, iconUrl, ivIcon, 10, R.drawable.shape_place_holder);
                }
            }

            // Taps within 500 ms after an accepted one are dropped, so a quick double tap opens
            // only one screen.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    StrategyGameActivity.startActivity(activity, item);
                }
            });
        }
    }
}
