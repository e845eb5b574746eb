/*
 * Shows a set of games, each with a rounded icon and its title, and opens the game's detail screen
 * when an item is tapped. The constructor clears the inherited showFooter flag, and every item
 * uses the same inflated layout, which GameHolder fills from the BeanGame at its position.
 */
package com.a3733.gamebox.adapter.homepage;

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
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class HomePageFootAdapter extends HMBaseAdapter<BeanGame> {

    public HomePageFootAdapter(Activity act) {
        super(act);
        // Set after super() so it replaces whatever value the base adapter started with.
        showFooter = false;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new GameHolder(inflate(parent, R.layout.item_home_page_game_foot));
    }

    public class GameHolder extends HMBaseViewHolder {
        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.tvGameTitle)
        TextView tvGameTitle;
        @BindView(R.id.tvGameRebate)
        TextView tvGameRebate;

        public GameHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanGame bean = getItem(position);
            // A null entry leaves the recycled views showing whatever they held before.
            if (bean == null) return;

            tvGameTitle.setText(bean.getTitle());
            ImageLoader.loadRounded(HomePageFootAdapter.this.activity, bean.getTitlepic(), ivGameIcon, 10, R.drawable.shape_place_holder);

            // Only the first tap in each 500 ms window goes through. The whole item view, rather
            // than just the icon, is passed to GameDetailActivity.start.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object aVoid) throws Exception {
                    GameDetailActivity.start(HomePageFootAdapter.this.activity, bean, itemView, null, null, null);
                }
            });
        }
    }

}
