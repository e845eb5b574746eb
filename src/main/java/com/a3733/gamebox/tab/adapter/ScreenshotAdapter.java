/*
 * Shows screenshot URLs as rounded images, with each item's side margins chosen from its position
 * in the list.
 */
package com.a3733.gamebox.tab.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;

import image.ImageLoader;

import util.DensityUtil;

public class ScreenshotAdapter extends HMBaseAdapter<String> {

    public ScreenshotAdapter(Activity context) {
        super(context);
        // Turns off the base adapter's showFooter flag for this list.
        showFooter = false;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_strategy_game_screenshot));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.iv)
        ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            String url = getItem(position);

            // The cast to RecyclerView.LayoutParams holds while the item view sits in a
            // RecyclerView; the params are edited in place on every bind.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // With 4 items, position 0 gets 15dp left and 0 right, positions 1 and 2 get 10 and 0,
            // and position 3 gets 10 and 15. A single item matches only the first branch, so it
            // gets 15 left and 0 right.
            if (getBindingAdapterPosition() == 0) {
                layoutParams.leftMargin = DensityUtil.dp2px(15);
                layoutParams.rightMargin = DensityUtil.dp2px(0);
            } else if (getBindingAdapterPosition() == (getItemCount() - 1)) {
                layoutParams.leftMargin = DensityUtil.dp2px(10);
                layoutParams.rightMargin = DensityUtil.dp2px(15);
            } else {
                layoutParams.leftMargin = DensityUtil.dp2px(10);
                layoutParams.rightMargin = DensityUtil.dp2px(0);
            }

            // Corner value 8, with the blank loader image shown until the screenshot arrives.
            ImageLoader.loadRounded(activity, url, iv, 8, R.mipmap.img_loader_blank);
        }
    }
}
