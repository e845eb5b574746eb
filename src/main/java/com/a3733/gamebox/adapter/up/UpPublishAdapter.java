/*
 * Lists games as rows with a rounded icon, title, version and size text. Tapping the content area
 * opens the game detail screen and passes it the whole game object. That tap is throttled to one
 * per second.
 */
package com.a3733.gamebox.adapter.up;

import image.ImageLoader;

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
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.up.UpGameDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class UpPublishAdapter extends HMBaseAdapter<BeanGame> {

    public UpPublishAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_up_publish));
    }

    public class ViewHolder extends HMBaseViewHolder {
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvVersion)
        TextView tvVersion;
        @BindView(R.id.tvSize)
        TextView tvSize;
        @BindView(R.id.btnDown)
        TextView btnDown;
        @BindView(R.id.clContentLayout)
        View clContentLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);

            // Loads the icon with a 12-unit corner radius and shows the placeholder drawable until
            // the image arrives.
            ImageLoader.loadRounded(UpPublishAdapter.this.activity, item.getTitlepic(),
                    ivIcon, 12.0F, R.drawable.shape_place_holder);
            tvTitle.setText(item.getTitle());
            tvVersion.setText(item.getVersion());
            // The size label uses the text returned by getSizeA, shown as is.
            tvSize.setText(item.getSizeA());

            // throttleFirst lets the first tap through and ignores further taps for 1000 ms, so a
            // fast double tap opens only one detail screen.
            RxView.clicks(clContentLayout)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The full game object is handed over, not just an id, so the detail
                            // screen gets the data this row already holds.
                            UpGameDetailActivity.start(UpPublishAdapter.this.activity, item);
                        }
                    });
        }
    }
}
