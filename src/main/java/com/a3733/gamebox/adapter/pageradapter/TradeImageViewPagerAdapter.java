package com.a3733.gamebox.adapter.pageradapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.a3733.gamebox.bean.BeanTradeSnapShot;
import com.a3733.gamebox.bean.BeanXiaoHaoOrder;
import com.a3733.gamebox.bean.BeanXiaoHaoTrade;
import com.a3733.gamebox.widget.JCVideoPlayerInner;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Top pager of a traded account: the video first when there is one, then the screenshots.
 */
public class TradeImageViewPagerAdapter extends PagerAdapter {
    private Activity activity;
    private String videoUrl;
    private final List<String> images = new ArrayList<>();
    /**
     * One player, created on first use and kept across page rebuilds.
     */
    private JCVideoPlayerInner videoPlayer;
    /** True when the first screenshot is portrait; screenshots are then shown whole. */
    private boolean viewLandMode;

    public void setOrderData(Activity activity, BeanXiaoHaoOrder order) {
        BeanTradeSnapShot snapShot = order.getTradeSnapshot();
        // An order without a snapshot shows no screenshots.
        setData(activity, order.getVideoUrl(), snapShot == null ? null : snapShot.getImages());
    }

    public void setTradeData(Activity activity, BeanXiaoHaoTrade trade) {
        setData(activity, trade.getVideoUrl(), trade.getImages());
    }

    private void setData(Activity activity, String videoUrl, List<String> images) {
        this.activity = activity;
        this.videoUrl = videoUrl;
        // The list is refilled, not replaced. A null list leaves it empty.
        this.images.clear();
        if (images != null) {
            this.images.addAll(images);
        }
        notifyDataSetChanged();
    }

    public void setViewLandMode(boolean viewLandMode) {
        this.viewLandMode = viewLandMode;
        notifyDataSetChanged();
    }

    public JCVideoPlayerInner getVideoPlayer() {
        return videoPlayer;
    }

    private boolean hasVideo() {
        return !TextUtils.isEmpty(videoUrl);
    }

    @Override
    public int getCount() {
        // The video adds a page. For example, a video and 3 screenshots give 4 pages.
        return images.size() + (hasVideo() ? 1 : 0);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key is its view, because instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager rebuild every page on each notifyDataSetChanged, so new
        // data and viewLandMode take effect.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        if (hasVideo() && position == 0) {
            if (videoPlayer == null) {
                videoPlayer = new JCVideoPlayerInner(activity);
                videoPlayer.setUp(videoUrl, 2);
                videoPlayer.setThumb(videoUrl);
            }
            view = videoPlayer;
        } else {
            // With a video, page 1 shows screenshot 0.
            String url = images.get(hasVideo() ? position - 1 : position);
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(viewLandMode ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
            Glide.with(activity).load(url).into(imageView);
            view = imageView;
        }
        // The kept player may still sit in an earlier container, and a view that has a parent
        // cannot be added again.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only the view is detached; the player object stays in its field.
        container.removeView((View) object);
    }
}
