/*
 * Binds recently played games to fixed-width tiles, each showing an icon and a title. Tapping a
 * tile opens the game's detail screen, with taps throttled to one per 500 ms.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RecentlyPlayAdapter extends HMBaseAdapter<BeanGame> {

    public RecentlyPlayAdapter(Activity context) {
        super(context);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_recently_play));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            int displayWidth = RecentlyPlayAdapter.this.activity
                    .getResources().getDisplayMetrics().widthPixels;
            // Sizes each tile so that 4.5 tiles span the screen width minus 50dp. For example, at
            // 1080 px wide and 3x density, (1080 − 150) / 4.5 gives a width of 206 px.
            int iconWidth = (int) ((displayWidth - DensityUtil.dp2px(50.0F)) / 4.5);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(iconWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void onBind(int position) {
            final BeanGame game = getItem(position);
            ImageLoader.load(RecentlyPlayAdapter.this.activity, game.getTitlepic(), ivIcon);
            tvTitle.setText(game.getTitle());

            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Passes the icon view to the detail screen together with the game.
                            GameDetailActivity.start(RecentlyPlayAdapter.this.activity, game, ivIcon);
                        }
                    });
        }
    }

}
