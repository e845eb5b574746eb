/*
 * Backs a horizontal strip of game detail media. setData rebuilds the items from a game's large
 * screenshots plus an optional wide icon image placed first, and keeps the game's video only when
 * the index configuration allows video. getItemCount hides the last stored entry and can append a
 * footer row, which getItem maps to null and getItemViewType reports as the footer type. Each
 * image row sizes itself by whether its bean is flagged as a thumb, loads its picture, and reports
 * throttled taps through ItemClickListener; the footer reports show-more taps the same way. The
 * video holder registers its player with the adapter so release can restore its volume.
 */
package com.a3733.gamebox.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.DensityUtil;

import app.account.IndexConfig;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.NewImageBean;
import com.a3733.gamebox.widget.JCVideoPlayerInner;
import com.a3733.gamebox.widget.RadiusFrameLayout;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;

import com.blankj.utilcode.util.ScreenUtils;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import image.ImageLoader;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommonGameScreenshots2Adapter extends HMBaseAdapter<NewImageBean> {

    /**
     * Set as the row view's tag on bind, so code holding only a View can tell video and footer
     * rows apart from image rows.
     */
    public static final String TAG_VIDEO = "video";
    public static final String TAG_FOOTER = "footer";

    public interface ViewType {
        int VIEW_TYPE_VIDEO = 1;
        int VIEW_TYPE_ITEM = 2;
        int VIEW_TYPE_FOOTER = 3;
    }

    public final float imageRatio = 9 / 16f;
    public JCVideoPlayerInner videoPlayer;
    public int videoHeight = 0;
    public final int[] screenSize;
    /**
     * Shadows the base adapter's own footer flag. The constructor turns the base flag off, so only
     * this field adds the footer row.
     */
    public boolean showFooter = false;

    public CommonGameScreenshots2Adapter(Activity context) {
        super(context);
        screenSize = DensityUtil.getScreenSize(activity);
        super.showFooter = false;
    }

    @Override
    public int getItemCount() {
        // Reports one item fewer than the base list holds, never below zero, plus a row for the
        // footer when it is on; with three stored items, two are shown before the footer.
        if (super.getItemCount()-1 < 0) return 0;
        return super.getItemCount()-1 + (showFooter ? 1 : 0);
    }

    @Override
    public NewImageBean getItem(int position) {
        // With the footer on, the last counted position has no stored entry and gets null;
        // FooterHolder.onBind reads no item.
        if (showFooter) {
            if (position == getItemCount() - 1) return null;
        }
        return super.getItem(position);
    }


    /**
     * True only when setData stored a video bean and its URL passes the base isEmpty check as
     * non-empty.
     */
    public boolean hasVideo(){
        if (videoBean!=null){
            return !isEmpty(videoBean.getUrl());
        }
        return false;
    }

    public BeanGame.VideoBean videoBean;

    public void setData(BeanGame gameData,String iconUrl) {
        // A null game returns early and leaves the previous items and video bean in place.
        if(gameData == null){
            return;
        }
        //判断是否显示视频
        if (IndexConfig.getInstance().isShowVideo()){
            this.videoBean = gameData.getVideo();
            if (videoBean!=null){
                videoBean.setTitle(gameData.getTitle());
            }
        } else {
            // With video turned off the old bean is cleared, so hasVideo is false after this call.
            this.videoBean = null;
        }
        // For example, a big list [a, "", b] with a non-empty icon URL gives [icon(thumb), a, b,
        // game entry]. With the footer off, getItemCount reports 3, so the icon, a and b are
        // shown, and the trailing game entry lies outside the counted range.
        items.clear();
        BeanGame.MorepicBean morepic = gameData.getMorepic();
        if(morepic != null){
            List<String> bigs = morepic.getBig();
            if(bigs != null){
                for (String str : bigs) {
                    if(!TextUtils.isEmpty(str)){
                        items.add(new NewImageBean(str));
                    }
                }
                //将Icon放到最后
                items.add(new NewImageBean(gameData));
            }
        }
        if(!TextUtils.isEmpty(iconUrl)){
            NewImageBean newImageBean = new NewImageBean(iconUrl);
            newImageBean.setThumb(true);
            items.add(0,newImageBean);
        }
        notifyDataSetChanged();
    }

    public boolean enablePadding = false;

    public void setEnablePadding(boolean enablePadding) {
        this.enablePadding = enablePadding;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ViewType.VIEW_TYPE_VIDEO:
                return new VideoPlayerHolder(inflate(parent, R.layout.item_game_screenshots_video));
            case ViewType.VIEW_TYPE_FOOTER: {
                return new FooterHolder(inflate(parent, R.layout.item_game_screenshots_footer));
            }
            default:
                return new ViewHolder(inflate(parent, R.layout.item_game_screenshots2));
        }
    }

    /**
     * Only the player from the most recently created video holder is kept, so this restores that
     * one.
     */
    public void release() {
        if (videoPlayer != null)
            videoPlayer.restoreVolume();
    }

    @Override
    public int getItemViewType(int position, NewImageBean item) {
        // The footer sits at the last counted position only when it is enabled; every other row is
        // an image row.
        if (position == getItemCount()-1 && showFooter) {
            return ViewType.VIEW_TYPE_FOOTER;
        }
        return ViewType.VIEW_TYPE_ITEM;
    }

    public class VideoPlayerHolder extends HMBaseViewHolder {

        @BindView(R.id.videoPlayer)
        JCVideoPlayerInner videoPlayer;

        public VideoPlayerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            CommonGameScreenshots2Adapter.this.videoPlayer = videoPlayer;
            ViewGroup.LayoutParams lp = videoPlayer.getLayoutParams();
            // Example: on a 1080 px wide screen at density 3, 107 dp is 321 px, so the width is
            // 759 px and the height is (int)(759 × 0.5625) = 426 px.
            lp.width = screenSize[0] - DensityUtil.dp2px(107.0F);
            videoHeight = (int) (lp.width * imageRatio);
            lp.height = videoHeight;
            videoPlayer.requestLayout();
            // Reads videoBean, so a video row must be created only after setData has stored one.
            videoPlayer.setUp(videoBean.getUrl(), 2, videoBean.getTitle());
            videoPlayer.setThumb(videoBean.getThumb());
        }

        @Override
        public void onBind(int position) {
            itemView.setTag(TAG_VIDEO);
        }
    }

    public class FooterHolder extends HMBaseViewHolder{
        @SuppressLint("CheckResult")
        public FooterHolder(View itemView) {
            super(itemView);
            // throttleFirst passes the first tap and drops others within 500 ms, so a double tap
            // opens show-more once.
            RxView.clicks(itemView.findViewById(R.id.iv_show_more))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(this::onMoreClicked);
        }

        private void onMoreClicked(Object o) throws Exception {
            if (itemClickListener != null) {
                itemClickListener.onShowMoreClicked();
            }
        }

        @Override
        public void onBind(int position) {
            itemView.setTag(TAG_FOOTER);
        }
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.layoutItem)
        RadiusFrameLayout layoutItem;
        @BindView(R.id.bgView)
        View bgView;
        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.paddingLeft)
        View paddingLeft;
        @BindView(R.id.paddingRight)
        View paddingRight;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBind(int position) {
            NewImageBean data = CommonGameScreenshots2Adapter.this.getItem(position);
            // Thumb rows span the screen width minus 24 dp, are center-cropped and get wider left
            // padding. Other screenshots start 118 dp wide with equal 4 dp padding, and the loaded
            // bitmap then decides their width.
            if(data.isThumb()){
                DensityUtil.setWidth(imageView, ScreenUtils.getScreenWidth() - DensityUtil.dp2px(24.0F));
                imageView.setAdjustViewBounds(false);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                DensityUtil.setWidth(paddingLeft, DensityUtil.dp2px(8.0F));
                DensityUtil.setWidth(paddingRight, DensityUtil.dp2px(2.0F));
                ImageLoader.load(CommonGameScreenshots2Adapter.this.activity, ImageLoader.formatUrl(data.getImgUrl()), imageView, R.drawable.shape_game_detail_empty_img);
            }else{
                DensityUtil.setWidth(imageView, DensityUtil.dp2px(118.0F));
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                DensityUtil.setWidth(paddingLeft, DensityUtil.dp2px(4.0F));
                DensityUtil.setWidth(paddingRight, DensityUtil.dp2px(4.0F));
                Glide.with(CommonGameScreenshots2Adapter.this.activity).asBitmap().load(ImageLoader.formatUrl(data.getImgUrl())) // 大图 url
                        .placeholder(R.drawable.shape_place_holder)
                        .error(R.drawable.shape_place_holder)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // On failure the row keeps the error drawable and its width is
                                // capped at 118 dp.
                                imageView.setMaxWidth(DensityUtil.dp2px(118.0F));
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable
                                    Transition<? super Bitmap> transition) {
                                // WRAP_CONTENT lets the bitmap's own width size the row, replacing
                                // the fixed 118 dp start width. The background view is hidden once
                                // a picture is in place.
                                DensityUtil.setWidth(imageView, ViewGroup.LayoutParams.WRAP_CONTENT);
                                imageView.setImageBitmap(resource);
                                bgView.setVisibility(View.GONE);
                            }
                        });
            }

            // A new click subscription is made on each bind. The position is read with
            // getAdapterPosition at tap time rather than taken from the bound position, so it
            // reflects moves made since binding.
            RxView.clicks(layoutItem)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            int position = getAdapterPosition();
                            if (itemClickListener != null) {
                                itemClickListener.onItemClicked(layoutItem, position);
                            }
                        }
                    });
        }
    }

    public ItemClickListener itemClickListener;

    /**
     * onItemClicked gets the tapped item frame and its adapter position; onShowMoreClicked comes
     * from the footer's show-more image.
     */
    public interface ItemClickListener {
        void onItemClicked(View v, int position);

        void onShowMoreClicked();
    }

    public void setOnItemClickedListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Changes getItemCount and the last row's type. Nothing here notifies the list, so the caller
     * must refresh it.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }
}
