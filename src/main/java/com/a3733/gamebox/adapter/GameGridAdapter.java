/*
 * Shows games as a grid of icon-and-title cells with no footer. Tapping a cell opens that game's
 * detail page, passing the icon view along, through a click stream throttled to one tap per 500
 * ms.
 */
package com.a3733.gamebox.adapter;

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

public class GameGridAdapter extends HMBaseAdapter<BeanGame> {
    public int selectedPosition;

    public GameGridAdapter(Activity context) {
        super(context);
        // Clears the base adapter's footer flag for this grid.
        showFooter = false;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_game_like_search));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanGame bean = getItem(position);

            ImageLoader.load(activity, bean.getTitlepic(), ivIcon);
            tvTitle.setText(bean.getTitle());

            // A new throttled subscription is made on each bind, and it captures this bind's bean,
            // so a tap opens the game currently shown. The 500 ms throttleFirst keeps a double tap
            // from opening two detail pages.
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            GameDetailActivity.start(activity, bean, ivIcon);
                        }
                    });
        }
    }

    public void release() {
    }

}
