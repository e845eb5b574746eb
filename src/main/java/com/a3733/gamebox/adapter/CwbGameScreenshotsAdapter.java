package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.photoviewer.PhotoInfo;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import util.DensityUtil;

/**
 * The screenshot strip of a game page: the game's big screenshots, followed while showFooter is
 * set by a button that opens all of the game's pictures.
 */
public class CwbGameScreenshotsAdapter extends HMBaseAdapter<PhotoInfo> {

    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_MORE = 2;

    public interface OnItemClickedListener {
        void onItemClick(View v, int position);

        void onMoreClick();
    }

    public boolean showFooter;
    public OnItemClickedListener onItemClickedListener;

    public CwbGameScreenshotsAdapter(Activity activity, boolean showFooter) {
        super(activity);
        this.showFooter = showFooter;
        setEnableFooter(false);
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    /** Takes the game's big screenshots; empty addresses are skipped. */
    public void setData(BeanGame game) {
        List<PhotoInfo> photos = new ArrayList<>();
        if (game != null && game.getMorepic() != null && game.getMorepic().getBig() != null) {
            for (String url : game.getMorepic().getBig()) {
                if (!TextUtils.isEmpty(url)) {
                    photos.add(new PhotoInfo(url));
                }
            }
        }
        items.clear();
        items.addAll(photos);
    }

    @Override
    public int getItemCount() {
        return items.size() + (showFooter && !items.isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= items.size() ? VIEW_TYPE_MORE : VIEW_TYPE_ITEM;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_MORE) {
            return new MoreHolder(inflate(parent, R.layout.item_game_screenshots_footer));
        }
        return new ViewHolder(inflate(parent, R.layout.item_game_screenshots2));
    }

    public class MoreHolder extends HMBaseViewHolder {

        public MoreHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.iv_show_more).setOnClickListener(v -> {
                if (onItemClickedListener != null && !isClickTooFast()) {
                    onItemClickedListener.onMoreClick();
                }
            });
        }

        @Override
        public void onBind(int position) {
        }
    }

    public class ViewHolder extends HMBaseViewHolder {
        public final View layoutItem;
        public final ImageView imageView;
        public final View paddingLeft;
        public final View paddingRight;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.layoutItem);
            imageView = itemView.findViewById(R.id.imageView);
            paddingLeft = itemView.findViewById(R.id.paddingLeft);
            paddingRight = itemView.findViewById(R.id.paddingRight);
            layoutItem.setOnClickListener(v -> {
                if (onItemClickedListener != null && !isClickTooFast()) {
                    onItemClickedListener.onItemClick(layoutItem, getAdapterPosition());
                }
            });
        }

        @Override
        public void onBind(int position) {
            PhotoInfo photo = getItem(position);
            DensityUtil.setWidth(paddingLeft, DensityUtil.dp2px(position == 0 ? 12 : 4));
            DensityUtil.setWidth(paddingRight, DensityUtil.dp2px(4));
            ImageLoader.load(activity, ImageLoader.formatUrl(photo.getImgUrl()), imageView, R.drawable.shape_place_holder);
        }
    }
}
