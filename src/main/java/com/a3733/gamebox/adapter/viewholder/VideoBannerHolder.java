/*
 * Binds a banner row with a video player above one game's icon, discount, tagged title,
 * description and download button, all taken from the BeanCommon's game. The player is sized in
 * the constructor and set up only on the first bind, guarded by initialized. Later binds refresh
 * the game details but leave the player as first configured. Wi-Fi state and the auto-play
 * preference are read once at construction, and playback starts by itself only when both were true
 * then.
 */
package com.a3733.gamebox.adapter.viewholder;

import image.ImageLoader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import util.DensityUtil;
import util.NetworkUtils2;

import app.account.PreferenceStore;

import butterknife.BindView;

import app.promo.GameTagBinder;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCommon;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.widget.JCVideoPlayerInner;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class VideoBannerHolder extends CommonBaseHolder {

    @BindView(R.id.videoPlayer)
    JCVideoPlayerInner videoPlayer;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tvDiscount)
    TextView tvDiscount;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivIconTag)
    ImageView ivIconTag;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.downloadButton)
    DownloadButton downloadButton;

    /**
     * initialized guards the one-time player setup in onBind; wifiConnected and autoPlay are
     * snapshots from the constructor and are never refreshed.
     */
    public boolean hasVideo, autoPlay, wifiConnected, initialized;

    /**
     * E.g. a 990px player width gives 990 × 0.5635 = 557.9, truncated to 557px height.
     */
    public float aspectRatio = 0.5635f; // h/w, about 9/16

    public VideoBannerHolder(Activity activity, HMBaseAdapter<BeanCommon> adapter, ViewGroup parent) {
        super(activity, adapter, LayoutInflater.from(activity)
                .inflate(R.layout.holder_video_banner, parent, false));

        ViewGroup.LayoutParams lp = videoPlayer.getLayoutParams();
        // Width is the screen width less 30dp; the height then follows from aspectRatio.
        lp.width = DensityUtil.getScreenSize(activity)[0] - DensityUtil.dp2px(30);
        lp.height = (int) (lp.width * aspectRatio);
        videoPlayer.requestLayout();

        wifiConnected = NetworkUtils2.isWifi(activity);
        autoPlay = PreferenceStore.getInstance().isAutoPlayVideo();
    }

    @Override
    public void onBind(int position) {
        final BeanCommon item = adapter.getItem(position);
        // The item must carry a game, since every following line dereferences it without a null
        // check.
        final BeanGame game = item.getGame();

        // Only this holder's first bind configures the player, so binding it to another item keeps
        // the first item's video and thumbnail.
        if (!initialized) {
            hasVideo = !TextUtils.isEmpty(game.getVideoUrl()); // 部分轮播项，也没有视频
            videoPlayer.setUp(game.getVideoUrl(), 2, game.getTitle());
            videoPlayer.setThumb(game.getVideoThumb());
            initialized = true;

            // Auto-start needs both a Wi-Fi connection and the auto-play preference, as read in
            // the constructor.
            if(wifiConnected && autoPlay){
                videoPlayer.startVideo();
            }
        }

        ImageLoader.load(activity, game.getTitlepic(), ivIcon);

        String discount = game.getDiscount();
        if (TextUtils.isEmpty(discount)) {
            // INVISIBLE keeps the badge's space so the row layout does not shift.
            tvDiscount.setVisibility(View.INVISIBLE);
        } else {
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText(discount);
        }

        GameTagBinder.bind(tvTitle, ivIconTag, game);
        tvDesc.setText(game.getYxftitle());
        downloadButton.init(activity, game);

        // A tap anywhere on the row opens the game detail screen, at most once per 500 ms; the
        // discount badge is passed only while it is shown.
        RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        GameDetailActivity.start(activity, game, ivIcon, null,
                                tvDiscount.isShown() ? tvDiscount : null, null);
                    }
                });
    }
}
