/*
 * Renders a ranked list of games in which each row shows the game's details, a rank marker and a
 * download button, and tapping a row opens the game's detail screen. onCreate inflates the same
 * row layout for every item. ViewHolder.onBind fills that row from the BeanGame at its position.
 * GameItemBinder fills the common fields, the first three positions get medal images and later
 * positions get a printed rank number, and the download button is initialised with the same bean.
 * All holders reach the hosting activity through the enclosing adapter's activity field.
 */
package com.a3733.gamebox.adapter.homepage;

import image.ImageLoader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.promo.GameItemBinder;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class GameNewGameTopAdapter extends HMBaseAdapter<BeanGame> {

    public GameNewGameTopAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_game_top));
    }

    /**
     * Holds the views of one ranked row. ButterKnife assigns the annotated fields from the
     * inflated layout in the constructor, so they are null until that bind call has run.
     */
    public class ViewHolder extends HMBaseViewHolder {
        @BindView(R.id.ivIconTag)
        ImageView ivIconTag;
        @BindView(R.id.tvBriefContent)
        TextView tvBriefContent;
        @BindView(R.id.layoutTag)
        LinearLayout layoutTag;
        @BindView(R.id.downloadButton)
        DownloadButton downloadButton;

        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvOtherInfo)
        TextView tvOtherInfo;
        @BindView(R.id.tvDiscount)
        TextView tvDiscount;
        @BindView(R.id.ivIndex)
        ImageView ivIndex;
        @BindView(R.id.tvIndex)
        TextView tvIndex;
        @BindView(R.id.layout1)
        View layout1;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanGame bean = getItem(position);

            // One call fills the icon, title, icon tag, brief text, tag row, other info and
            // discount views, with null passed for the last two slots. The icon is then loaded
            // once more from getTitlepic on the next line.
            GameItemBinder.bind(GameNewGameTopAdapter.this.activity,bean,ivGameIcon,tvTitle,ivIconTag,tvBriefContent,layoutTag,tvOtherInfo,tvDiscount,null,null);
            ImageLoader.load(GameNewGameTopAdapter.this.activity, bean.getTitlepic(), ivGameIcon);

            //图标
            if (position > 2) {
                ivIndex.setVisibility(View.INVISIBLE);
                tvIndex.setVisibility(View.VISIBLE);
                tvIndex.setText(String.valueOf(position + 1));
            } else {
                ivIndex.setVisibility(View.VISIBLE);
                tvIndex.setVisibility(View.INVISIBLE);
                if (position == 0) {
                    ivIndex.setImageResource(R.mipmap.ic_first);
                } else if (position == 1) {
                    ivIndex.setImageResource(R.mipmap.ic_sec);
                } else if (position == 2) {
                    ivIndex.setImageResource(R.mipmap.ic_third);
                }
            }

            // The same bean drives both the row text and the download button, so a recycled holder
            // is re-pointed at the new game on each bind.
            downloadButton.init(GameNewGameTopAdapter.this.activity, bean);
            // throttleFirst passes only the first tap in each 500 ms window, so quick repeated
            // taps open the detail screen once. The discount view is handed over only while it is
            // shown, and null is passed otherwise.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object aVoid) throws Exception {
                    GameDetailActivity.start(GameNewGameTopAdapter.this.activity, bean, ivGameIcon, null, tvDiscount.isShown() ? tvDiscount : null, null);
                }
            });
        }
    }

}
