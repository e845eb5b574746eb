package com.a3733.gamebox.adapter;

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

import image.ImageLoader;

/** The games of the gift centre; a tap opens the game's page on its gifts. */
public class GiftCenterAdapter extends HMBaseAdapter<BeanGame> {

    public GiftCenterAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_gift_center));
    }

    public class ViewHolder extends HMBaseViewHolder {
        public final ImageView ivIcon;
        public final TextView tvTitle;
        public final TextView tvInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvInfo = itemView.findViewById(R.id.tvInfo);
        }

        @Override
        public void onBind(int position) {
            BeanGame game = getItem(position);
            if (game == null) {
                return;
            }
            ImageLoader.loadRounded(activity, game.getTitlepic(), ivIcon, 10, R.drawable.shape_place_holder);
            tvTitle.setText(game.getTitle());
            tvInfo.setText(game.getSubtitle());
            itemView.setOnClickListener(v -> {
                if (!isClickTooFast()) {
                    GameDetailActivity.startDetailAndGift(activity, game.getId(), "");
                }
            });
        }
    }
}
