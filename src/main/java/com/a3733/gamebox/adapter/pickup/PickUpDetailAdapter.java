package com.a3733.gamebox.adapter.pickup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanPickUp;
import com.a3733.gamebox.ui.pickup.PickUpDetailActivity;

/**
 * Bargain accounts of a game, each shown with its game and price; a tap opens that account.
 */
public class PickUpDetailAdapter extends HMBaseAdapter<BeanPickUp> {

    public PickUpDetailAdapter(Activity activity, boolean showFooter) {
        super(activity);
        this.showFooter = showFooter;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // The platform's two-line item: text1 holds the game and text2 the price.
        return new ViewHolder(inflate(parent, android.R.layout.simple_list_item_2));
    }

    public class ViewHolder extends HMBaseViewHolder {

        TextView tvTitle;
        TextView tvPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(android.R.id.text1);
            tvPrice = itemView.findViewById(android.R.id.text2);
        }

        @Override
        public void onBind(int position) {
            BeanPickUp pickUp = getItem(position);
            BeanGame game = pickUp.getGame();
            // An account without its game shows an empty title.
            tvTitle.setText(game == null ? "" : game.getTitle());
            // The price is shown as getRmb() after a yuan sign.
            tvPrice.setText("¥" + pickUp.getRmb());
            itemView.setOnClickListener(v -> PickUpDetailActivity.start(activity, pickUp));
        }
    }
}
