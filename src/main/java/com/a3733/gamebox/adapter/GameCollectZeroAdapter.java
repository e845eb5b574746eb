/*
 * Shows a list of BeanGame entries in one fixed row layout. Each row is filled by the shared
 * GameItemBinder and GameTagBinder helpers and gets a DownloadButton tied to the same game. A
 * throttled tap on the row container opens the game detail screen for that entry.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.promo.GameItemBinder;
import app.promo.GameTagBinder;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 基础item
 */
public class GameCollectZeroAdapter extends HMBaseAdapter<BeanGame> {

    public GameCollectZeroAdapter(Activity context) {
        super(context);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // There is one view type, so the viewType argument is ignored and every position inflates
        // the same layout.
        return new GameCollectHolder(inflate(parent, R.layout.item_game_collect_zero));
    }


    public class GameCollectHolder extends HMBaseViewHolder {
        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.ivIconTag)
        ImageView ivIconTag;

        @BindView(R.id.tvBriefContent)
        TextView tvBriefContent;

        @BindView(R.id.layoutTag)
        LinearLayout layoutTag;

        @BindView(R.id.tvOtherInfo)
        TextView tvOtherInfo;

        @BindView(R.id.tvDiscount)
        TextView tvDiscount;

        @BindView(R.id.ivTuijian)
        ImageView ivTuijian;

        @BindView(R.id.ivTag)
        ImageView ivTag;

        @BindView(R.id.tvSubTitle)
        TextView tvSubTitle;

        @BindView(R.id.downloadButton)
        DownloadButton downloadButton;

        @BindView(R.id.rlGameLayout)
        RelativeLayout rlGameLayout;

        public GameCollectHolder(View itemView) {
            super(itemView);
            // Binding must happen here, before onBind runs, because onBind writes to every
            // annotated field.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            final BeanGame item = getItem(position);
            // A null item returns early, so a recycled row keeps whatever the previous binding
            // left in its views.
            if (item == null) return;

            GameItemBinder.bind(activity, item, ivGameIcon, tvTitle, ivIconTag, tvBriefContent,
                    layoutTag, tvOtherInfo, tvDiscount, ivTuijian, ivTag);
            // This runs after the shared bind, so anything it writes to tvTitle replaces what the
            // earlier call set.
            GameTagBinder.bindTitle(tvTitle, tvSubTitle, item);
            downloadButton.init(activity, item);
            // throttleFirst lets only the first click in each 500 ms window through; for example,
            // two taps 200 ms apart open the detail screen once.
            RxView.clicks(rlGameLayout)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            GameDetailActivity.start(activity, item, ivGameIcon, null, null);
                        }
                    });
        }
    }

}
