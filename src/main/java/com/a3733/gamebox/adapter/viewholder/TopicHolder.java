/*
 * Binds a topic row with an optional title, banner image and strip of games, each hidden when the
 * BeanCommon has no value for it. The banner's height is fixed once in the constructor from the
 * screen width and aspectRatio. Tapping the banner opens the item's game detail screen if it has a
 * game, otherwise its URL in a web view. When there is neither, the tap does nothing.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCommon;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.widget.GameSubscribeLayout;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TopicHolder extends HMBaseViewHolder {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivThumb)
    ImageView ivThumb;
    @BindView(R.id.gameLayout)
    GameSubscribeLayout gameLayout;

    public Activity activity;
    public HMBaseAdapter<BeanCommon> adapter;
    /**
     * Only read in the constructor, so a later change does not resize the banner.
     */
    public double aspectRatio = 2.66; // w/h

    public TopicHolder(Activity activity, HMBaseAdapter<BeanCommon> adapter, ViewGroup parent) {
        super(LayoutInflater.from(activity).inflate(R.layout.holder_topic, parent, false));
        this.activity = activity;
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);

        // Banner width is the screen width less 30dp; e.g. 1080px at density 3 gives 1080 - 90 =
        // 990px, and 990 / 2.66 truncates to a height of 372px.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(30));
        int height = (int) (width / aspectRatio);
        DensityUtil.setHeight(ivThumb, height);
    }

    @Override
    public void onBind(int position) {
        final BeanCommon item = adapter.getItem(position);
        String title = item.getHeaderTitle();
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        final String thumb = item.getThumb();
        if (TextUtils.isEmpty(thumb)) {
            ivThumb.setVisibility(View.GONE);
        } else {
            ivThumb.setVisibility(View.VISIBLE);
            ImageLoader.load(activity, thumb, ivThumb);
        }

        List<BeanGame> games = item.getGameList();
        // A null or empty list hides the strip rather than initialising it with nothing.
        if (games == null || games.isEmpty()) {
            gameLayout.setVisibility(View.GONE);
        } else {
            gameLayout.setVisibility(View.VISIBLE);
            gameLayout.init(games);
        }

        // Subscribed on each onBind so the click uses this position's item; throttleFirst ignores
        // repeat taps within 500 ms.
        RxView.clicks(ivThumb).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A linked game takes priority over the URL; the banner view and its image
                        // URL are passed to the detail screen with it.
                        BeanGame game = item.getGame();
                        if (game != null) {
                            GameDetailActivity.start(activity, game, null, ivThumb,
                                    thumb);
                        } else {
                            String url = item.getUrl();
                            // With neither a game nor a URL the tap is ignored.
                            if (!TextUtils.isEmpty(url)) {
                                WebViewActivity.start(activity, url);
                            }
                        }
                    }
                });
    }
}
