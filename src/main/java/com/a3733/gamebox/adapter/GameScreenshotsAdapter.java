/*
 * Shows a game's screenshots as a horizontal list, with an optional video item at position 0 in
 * front of them. setData fills the image list from the game's big pictures and keeps the game's
 * video only when the index config allows video. getItemCount, getItem, getItemViewType and the
 * click handler all shift by one while hasVideo() is true, so adapter positions and image indices
 * differ by one. The video holder stores its player in the adapter's videoPlayer field, and
 * onShowChange, setVideoTotalyShow, clearFullScreen and release act on that field. Playback is
 * started or paused through the shared JCMediaManager player, and only once videoReady is true and
 * the activity is not in sensor landscape.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import util.DensityUtil;
import util.NetworkUtils2;

import app.account.IndexConfig;
import app.account.PreferenceStore;

import image.ImageLoader;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.photoviewer.PhotoInfo;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.widget.JCVideoPlayerInner;
import com.jakewharton.rxbinding2.view.RxView;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GameScreenshotsAdapter extends HMBaseAdapter<PhotoInfo> {

    /**
     * The same string that VideoPlayerHolder.onBind sets as the tag on the video item view.
     */
    public static final String TAG_VIDEO = "video";
    public interface ItemViewType {
        int VIEW_TYPE_VIDEO = 1;
        int VIEW_TYPE_IMAGE = 2;
    }

    /**
     * When false, onBind shows the right padding view only on the last item; when true, onBind
     * leaves paddingRight's visibility as it is.
     */
    public boolean enablePadding = false;

    public JCVideoPlayerInner videoPlayer;

    public BeanGame.VideoBean videoBean;
    /**
     * Holds the last value given to setVideoTotalyShow; onShowChange(true) does nothing while it
     * is false.
     */
    public boolean videoTotallyShow = true;
    /**
     * Item height divided by item width; for example, a 640 px wide item gets (int)(640 * 9/16) =
     * 360 px of height.
     */
    public float aspectRatio = 9f / 16;

    /**
     * Set outside this class; onShowChange and setVideoTotalyShow(true) do nothing until it is
     * true.
     */
    public boolean videoReady;

    /**
     * Element 0 is used as the screen width when both holder types size their items.
     */
    public final int[] screenSize = DensityUtil.getScreenSize(activity);
    public boolean isTablet, isDebugMode;

    public GameScreenshotsAdapter(Activity context) {
        super(context);
        // Turns off the base adapter's footer row.
        this.showFooter = false;
        isTablet = NetworkUtils2.isTablet(context);
        // isDebugMode is filled from the auto-play video preference.
        isDebugMode = PreferenceStore.getInstance().isAutoPlayVideo();
    }

    public void setEnablePadding(boolean enablePadding) {
        this.enablePadding = enablePadding;
    }

    @Override
    public int getItemViewType(int position, PhotoInfo item) {
        // Only the first row can be the video, and only when a video URL exists.
        if (position == 0 && hasVideo()) {
            return ItemViewType.VIEW_TYPE_VIDEO;
        }
        return ItemViewType.VIEW_TYPE_IMAGE;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType != ItemViewType.VIEW_TYPE_VIDEO) {
            return new ViewHolder(inflate(parent, R.layout.item_game_screenshots));
        } else {
            return new VideoPlayerHolder(inflate(parent, R.layout.item_game_screenshots_video));
        }
    }

    /**
     * Call this before any video holder is created, because VideoPlayerHolder reads videoBean in
     * its constructor. A video holder that already exists keeps the URL it was built with, since
     * its onBind does not call setUp again.
     */
    public void setData(BeanGame beanGame) {
        if(IndexConfig.getInstance().isShowVideo()){
            videoBean =  beanGame.getVideo();
            if(videoBean != null){
                // The game title is copied onto the video bean so that VideoPlayerHolder can pass
                // it to setUp.
                videoBean.setTitle(beanGame.getTitle());
            }
        }else{
            videoBean = null;
        }

        // Clearing first makes each call replace the images instead of adding to them. Empty or
        // null URLs are skipped, so the list can be shorter than getBig().
        items.clear();

        BeanGame.MorepicBean morepic = beanGame.getMorepic();
        if (morepic != null) {
            List<String> big = morepic.getBig();
            if (big != null) {
                for (String url : big) {
                    if (!TextUtils.isEmpty(url)) {
                        PhotoInfo photoInfo = new PhotoInfo(url);
                        items.add(photoInfo);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public PhotoInfo getItem(int position) {
        PhotoInfo item = null;
        if (hasVideo()) {
            // Position 0 is the video row and has no PhotoInfo; callers must check the view type
            // first. With a video and 3 images, position 2 returns image index 1.
            if (position == 0) {
                return null;
            } else {
                position--;
            }
            item = super.getItem(position);
        } else {
            item = super.getItem(position);
        }
        return item;
    }

    @Override
    public int getItemCount() {
        if (hasVideo()) {
            // Adds one row for the video. For example, 3 images plus a video give a count of 4.
            return super.getItemCount() + 1;
        }
        return super.getItemCount();
    }

    public boolean hasVideo() {
        // A video bean without a URL counts as no video, so no video row is added.
        return videoBean != null && !isEmpty(videoBean.getUrl());
    }

    public class ViewHolder extends HMBaseViewHolder {
        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.layoutItem)
        View layoutItem;
        @BindView(R.id.paddingLeft)
        View paddingLeft;
        @BindView(R.id.paddingRight)
        View paddingRight;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Width is the screen width minus 107dp, and the height follows from aspectRatio; only
            // the height is applied to the item view.
            int itemWidth = screenSize[0] - DensityUtil.dp2px(107);
            int itemHeight = (int) (itemWidth * aspectRatio);
            DensityUtil.setHeight(itemView, itemHeight);
        }

        @Override
        public void onBind(int position) {
            PhotoInfo item = getItem(position);
            // Adapter position 0 is an image only when there is no video, so image rows get left
            // padding only in that case.
            paddingLeft.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            if (!enablePadding) {
                int visibility = isLastItem(position) ? View.VISIBLE : View.GONE;
                paddingRight.setVisibility(visibility);
            }

            // item is never null here, because image holders are never created for the video row
            // at position 0.
            ImageLoader.load(activity, ImageLoader.formatUrl(item.getThumbUrl()), imageView, R.drawable.shape_game_detail_empty_img);

            // A new click subscription is made on every bind; throttleFirst drops any further
            // clicks within 500 ms of the first one.
            RxView.clicks(layoutItem)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Turns the adapter position back into an image index that matches the
                            // base list. For example, adapter position 3 with a video present
                            // becomes image 2.
                            int adapterPosition = getAdapterPosition();
                            if (hasVideo()) {
                                adapterPosition -= 1;
                            }
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(layoutItem, adapterPosition);
                            }
                        }
                    });
        }
    }

    /**
     * Resumes the shared media player when show is true and pauses it when false. The call is
     * ignored in sensor landscape, when there is no video bean, or before videoReady.
     */
    public void onShowChange(boolean show) {
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
            return;

        if (videoBean == null || !videoReady)
            return;


        if (show) {
            // Resuming needs the video to be fully on screen, and it never overrides a pause made
            // by the user.
            if (!videoTotallyShow)
                return;

            if (videoPlayer != null && videoPlayer.isUserPause())
                return;

            try {
                // Player state errors are swallowed, so a failed start leaves playback as it was.
                if (videoReady && !JCMediaManager.instance().isReleased() && JCMediaManager.instance().mediaPlayer != null) {
                    if (!JCMediaManager.instance().mediaPlayer.isPlaying()) {
                        JCMediaManager.instance().mediaPlayer.start();
                    }
                }
            } catch (Exception e) {
                // player state errors are ignored
            }

        } else {
            try {
                // Pausing does not depend on videoTotallyShow or on a user pause; it only needs a
                // live, playing player.
                if (!JCMediaManager.instance().isReleased() && JCMediaManager.instance().mediaPlayer != null) {
                    if (JCMediaManager.instance().mediaPlayer.isPlaying()) {
                        JCMediaManager.instance().mediaPlayer.pause();
                    }
                }
            } catch (Exception e) {
                // player state errors are ignored
            }
        }
    }

    public void clearFullScreen() {
        if (videoPlayer != null) {
            videoPlayer.clearFullScreen();
        }
    }

    /**
     * Only restores the player's volume; the shared JCMediaManager player is left as it is.
     */
    public void release() {
        if (videoPlayer != null) {
            videoPlayer.restoreVolume();
        }
    }

    public class VideoPlayerHolder extends HMBaseViewHolder {
        @BindView(R.id.videoPlayer)
        JCVideoPlayerInner videoPlayer;

        public VideoPlayerHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Publishes this holder's player to the adapter; if several video holders are created,
            // the last one wins.
            GameScreenshotsAdapter.this.videoPlayer = videoPlayer;
            ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
            int itemWidth = screenSize[0] - DensityUtil.dp2px(107);
            layoutParams.width = itemWidth;
            // Uses the same width and aspect ratio as the image rows, but sets the width
            // explicitly on the player as well.
            layoutParams.height = (int) (itemWidth * aspectRatio);
            videoPlayer.requestLayout();
            // videoBean is non-null here, because this holder is created only for the video row,
            // which requires hasVideo().
            videoPlayer.setUp(videoBean.getUrl(), 2, videoBean.getTitle());
            videoPlayer.setThumb(videoBean.getThumb());
        }

        @Override
        public void onBind(int position) {
            itemView.setTag("video");
        }
    }

    public void setOnItemClickedListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    /**
     * Receives the image index, already shifted past the video row, not the raw adapter position.
     */
    public OnItemClickListener itemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Stores the visibility flag, passes it to the player, and then resumes or pauses through
     * onShowChange. Becoming fully shown before videoReady only records the flag and does not
     * notify the player.
     */
    public void setVideoTotalyShow(boolean videoTotalyShow) {
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
            return;

        this.videoTotallyShow = videoTotalyShow;
        if (videoTotallyShow && !videoReady)
            return;

        if (videoPlayer != null) {
            videoPlayer.setIsTotallyShow(videoTotalyShow);
        }
        onShowChange(videoTotalyShow);
    }
}
