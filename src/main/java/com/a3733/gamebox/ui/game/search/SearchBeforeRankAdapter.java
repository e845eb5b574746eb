package com.a3733.gamebox.ui.game.search;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;

import image.ImageLoader;

/** A ranked list under the search box: rank (the first three highlighted), picture, title and a line of detail. */
public abstract class SearchBeforeRankAdapter<T> extends HMBaseAdapter<T> {

    /**
     * Rank colours for places one to three, in that order. Lower places keep the layout's own
     * colour.
     */
    private static final int[] TOP_COLORS = {R.color.color_ff4614, R.color.color_fb7e24, R.color.color_ffc03f};

    public SearchBeforeRankAdapter(Activity activity) {
        super(activity);
        // A ranking has no further pages, so no footer row is shown.
        setEnableFooter(false);
    }

    public abstract String getTitle(T item);

    public abstract String getSubTitle(T item);

    public abstract String getIcon(T item);

    public abstract void onItemClick(T item);

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_game_hot_search));
    }

    public class ViewHolder extends HMBaseViewHolder {
        public final TextView tvOrder;
        public final TextView tvTitle;
        public final TextView tvSubTitle;
        public final ImageView ivIcon;
        private final int defaultOrderColor;

        public ViewHolder(View itemView) {
            super(itemView);
            tvOrder = itemView.findViewById(R.id.tv_order);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            // Captured before any bind changes it, so a recycled row that last showed a top-three
            // rank gets the layout's colour back.
            defaultOrderColor = tvOrder.getCurrentTextColor();
        }

        @Override
        public void onBind(int position) {
            T item = getItem(position);
            // Ranks count from one: position 0 shows "1".
            tvOrder.setText(String.valueOf(position + 1));
            tvOrder.setTextColor(position < TOP_COLORS.length
                    ? activity.getResources().getColor(TOP_COLORS[position]) : defaultOrderColor);
            tvTitle.setText(getTitle(item));
            tvSubTitle.setText(getSubTitle(item));
            String icon = getIcon(item);
            // Only null hides the picture; an empty string leaves it visible.
            ivIcon.setVisibility(icon == null ? View.GONE : View.VISIBLE);
            ImageLoader.load(activity, icon, ivIcon);
            // Replaced on every bind, so a recycled row opens its current item. Taps that
            // isClickTooFast rejects are ignored.
            itemView.setOnClickListener(v -> {
                if (!isClickTooFast()) {
                    onItemClick(item);
                }
            });
        }
    }
}
