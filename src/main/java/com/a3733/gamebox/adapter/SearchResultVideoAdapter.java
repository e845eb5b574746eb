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
import com.a3733.gamebox.widget.JCVideoPlayerInner;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import image.ImageLoader;

/** Video results of a search: each game's video, playable in the list, above the game's name. */
public class SearchResultVideoAdapter extends HMBaseAdapter<BeanGame> {

    public SearchResultVideoAdapter(Activity activity) {
        super(activity);
    }

    /** Stops the video that is playing, when the results are left. */
    public void releaseVideo() {
        // Releases every JCVideoPlayer, not only the players of this list.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_search_result_video));
    }

    public class ViewHolder extends HMBaseViewHolder {
        public final JCVideoPlayerInner videoPlayer;
        public final ImageView ivIcon;
        public final TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            videoPlayer = itemView.findViewById(R.id.videoPlayer);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }

        @Override
        public void onBind(int position) {
            BeanGame game = getItem(position);
            if (game == null) {
                return;
            }
            // Set on every bind, because a recycled player still carries the previous game's
            // video.
            videoPlayer.setUp(game.getVideoUrl(), JCVideoPlayer.SCREEN_LAYOUT_LIST, game.getTitle());
            videoPlayer.setThumb(game.getVideoThumb());
            ImageLoader.loadRounded(activity, game.getTitlepic(), ivIcon, 8, R.drawable.shape_place_holder);
            tvTitle.setText(game.getTitle());
            // The listener is set on llGame, not on the whole row.
            itemView.findViewById(R.id.llGame).setOnClickListener(v -> {
                // Ignores a second tap that comes too soon, so the detail is not opened twice.
                if (!isClickTooFast()) {
                    GameDetailActivity.start(activity, game);
                }
            });
        }
    }
}
