package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * Games recommended beside a game detail, each shown with its icon and name in the row layout the
 * caller passes; a tap opens the game.
 */
public class CwbGameReCommendAdapter extends HMBaseAdapter<BeanGame> {

    public final int layoutRes;

    public CwbGameReCommendAdapter(Activity context, int layoutRes) {
        super(context);
        this.layoutRes = layoutRes;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, layoutRes));
    }

    public class ViewHolder extends HMBaseViewHolder {

        ImageView ivGameIcon;
        TextView tvGameName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGameIcon = itemView.findViewById(R.id.ivGameIcon);
            tvGameName = itemView.findViewById(R.id.tvGameName);
        }

        @Override
        public void onBind(int position) {
            BeanGame bean = getItem(position);
            if (bean == null) {
                return;
            }
            ImageLoader.load(activity, bean.getTitlepic(), ivGameIcon);
            tvGameName.setText(bean.getTitle());
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> GameDetailActivity.start(activity, bean, ivGameIcon));
        }
    }
}
