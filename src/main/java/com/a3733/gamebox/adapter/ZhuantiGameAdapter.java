/*
 * Lists the games inside a topic. Each row has an optional thumbnail, game info, a download button
 * and taps that open the game's detail page. The thumbnail width is derived from the screen width,
 * the thumbnail's margins and a ratio taken from the first game added. When the game has a video,
 * tapping the thumbnail plays it, while tapping elsewhere on the row opens the detail page.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DensityUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.promo.GameItemBinder;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.cwbgamebox.ui.play.VideoPlayActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 专题游戏 列表
 */
public class ZhuantiGameAdapter extends HMBaseAdapter<BeanGame> {

    /**
     * Ratio that divides the available width; replaced by the first game's scale after items are
     * added.
     */
    public double scale = 2.25; // 从第一个获取
    public final int[] sizes = DensityUtil.getScreenSize(activity);

    public ZhuantiGameAdapter(Activity context) {
        super(context);
    }

    @Override
    public void addItems(List<BeanGame> items, boolean isClear) {
        super.addItems(items, isClear);
        // Uses the first game of the updated list, so one value sizes every holder created
        // afterwards.
        BeanGame game = getItem(0);
        if (game != null) {
            scale = game.getScale();
        }
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_zhuanti_game));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.layoutThumb)
        View layoutThumb;
        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.viewPlayer)
        View viewPlayer;
        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.downloadButton)
        DownloadButton downloadButton;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvBriefContent)
        TextView tvBriefContent;
        @BindView(R.id.layoutTag)
        LinearLayout layoutTag;
        @BindView(R.id.tvOtherInfo)
        TextView tvOtherInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutThumb.getLayoutParams();
            // Margins are removed before dividing; for example, (1080 − 16 − 16) / 2.25 = 465.78,
            // which truncates to 465.
            int width = (int) (((float) sizes[0] - lp.leftMargin - lp.rightMargin) / scale);
            DensityUtil.setWidth(layoutThumb, width);
            // The play overlay is a square sized from that width; for example, 465 / 2.3 = 202.17,
            // which becomes 202 by 202.
            int size = (int) (((float) width) / 2.3f);
            DensityUtil.setSize(viewPlayer, size, size);
        }

        /**
         * The thumbnail is made visible here, because onBind may have hidden it for an earlier
         * item in this recycled holder.
         */
        public final void bindThumb(final BeanGame item, String thumb) {
            layoutThumb.setVisibility(View.VISIBLE);
            final String videoUrl = item.getVideoUrl();
            // Without a video URL the image is static, and the play overlay is hidden.
            if (TextUtils.isEmpty(videoUrl)) {
                ImageLoader.load(activity, thumb, ivThumb);
                viewPlayer.setVisibility(View.GONE);
                // 不是视频时，不需要设置点击事件
                layoutThumb.setClickable(false);
            } else {
                ImageLoader.load(activity, thumb, ivThumb);
                viewPlayer.setVisibility(View.VISIBLE);
                // 是视频时，播放视频
                RxView.clicks(layoutThumb).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        VideoPlayActivity.VideoPlayActivityFactory.start(activity, videoUrl, thumb);
                    }
                });
            }
        }

        @Override
        public void onBind(int position) {
            final BeanGame item = getItem(position);

            // 图
            String icon = !TextUtils.isEmpty(item.getTitleimg()) ? item.getTitleimg() : item.getVideoThumb();
            // With neither image, the whole thumbnail area is hidden.
            if (TextUtils.isEmpty(icon)) {
                layoutThumb.setVisibility(View.GONE);
            } else {
                bindThumb(item, icon);
            }

            // 名称等信息绑定
            GameItemBinder.bind(activity, item, ivGameIcon, tvTitle, null, tvBriefContent, layoutTag, tvOtherInfo, null, null, null);

            // 下载按钮
            downloadButton.init(activity, item);

            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    ImageView iv = ivThumb;
                    String imgUrl = item.getTitleimg();
                    // When the shown thumbnail came from the video thumbnail, the title image is
                    // empty and only the icon is shared in the transition.
                    if (isEmpty(imgUrl)) { // 为空时，不使用共享元素
                        iv = null;
                    }
                    GameDetailActivity.start(activity, item, ivGameIcon, iv, imgUrl);
                }
            });
        }
    }
}
