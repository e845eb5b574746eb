/*
 * Lists games with an icon, name, size, uploader, feature text and a row of tags. onCreate returns
 * UpGameViewHolder for every view type. ViewHolder binds a different set of views in the same way.
 * Both holders clear and rebuild the tag container on each bind, adding one view from
 * GameBoxUtils.createTagRecycler with argument 10 when the game has tags. Tapping a row opens the
 * game detail screen with the whole game object, and taps are throttled.
 */
package com.a3733.gamebox.adapter.up;

import image.ImageLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.promo.GameBoxUtils;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.cwbgamebox.widget.ListHorizontalScrollView;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.up.UpGameDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class UpResAdapter extends HMBaseAdapter<BeanGame> {

    public UpResAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new UpGameViewHolder(inflate(parent, R.layout.item_up_game));
    }

    public class UpGameViewHolder extends HMBaseViewHolder {
        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.tvGameName)
        TextView tvGameName;
        @BindView(R.id.tvSize)
        TextView tvSize;
        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;
        @BindView(R.id.tvUpName)
        TextView tvUpName;
        @BindView(R.id.tvInfo)
        TextView tvInfo;
        @BindView(R.id.btnTry)
        TextView btnTry;
        @BindView(R.id.layoutTag)
        LinearLayout layoutTag;
        @BindView(R.id.scrollViewTag)
        ListHorizontalScrollView scrollViewTag;

        public UpGameViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        /**
         * The lint annotation silences the warning about the Disposable returned by subscribe,
         * which is not kept.
         */
        @SuppressLint("CheckResult")
        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);
            // This holder uses a 6-unit corner radius for the icon, while ViewHolder below uses
            // 12.
            ImageLoader.loadRounded(UpResAdapter.this.activity, item.getTitlepic(), ivGameIcon, 6.0F, R.drawable.shape_place_holder);
            tvGameName.setText(item.getTitle());
            tvSize.setText(item.getSizeA());
            // Without uploader info, the avatar and name are cleared so a recycled row shows nothing from an earlier item.
            if (item.getUpInfo() != null) {
                ImageLoader.loadAvatar(UpResAdapter.this.activity, item.getUpInfo().getAvatar(), ivAvatar);
                tvUpName.setText(item.getUpInfo().getNickname());
            } else {
                ivAvatar.setImageDrawable(null);
                tvUpName.setText("");
            }
            // The feature text is parsed as HTML, so markup in it shows as styled text.
            tvInfo.setText(Html.fromHtml(item.getFeatures()));
            // Tags are rebuilt only when the container exists. It is emptied first so a recycled
            // row never keeps the tags of an earlier item.
            if (layoutTag!=null) {
                layoutTag.removeAllViews();
                List<BeanGame.AppTagBean> extraTags = item.getExtraTag();
                // A tag view is added only for a non-empty list. Unlike ViewHolder, this holder
                // does not change the container's visibility when there are no tags.
                if (extraTags != null && extraTags.size() > 0) {
                    layoutTag.addView(GameBoxUtils.createTagRecycler(UpResAdapter.this.activity, extraTags, 10));
                }
            }
            // Clicks on the whole row are throttled to one per 500 ms before opening the detail
            // screen.
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            UpGameDetailActivity.start(UpResAdapter.this.activity, item);
                        }
                    });
            // performClick on itemView triggers the click listener that RxView set above, so taps
            // on the tag strip pass through the same 500 ms throttle and open the same screen.
            scrollViewTag.setOnClickListener(this::onScrollClicked);
        }

        // Taps on the tag strip count as taps on the whole item
        private void onScrollClicked(View view) {
            itemView.performClick();
        }
    }

    /**
     * Binds a game row with icon, title, size, tag strip and uploader name; its taps are taken
     * only from the content area.
     */
    public class ViewHolder extends HMBaseViewHolder {
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvSize)
        TextView tvSize;
        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.btnDown)
        TextView btnDown;
        @BindView(R.id.clContentLayout)
        ConstraintLayout clContentLayout;
        @BindView(R.id.scrollViewTag)
        HorizontalScrollView scrollViewTag;
        @BindView(R.id.layoutTag)
        LinearLayout layoutTag;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);
            ImageLoader.loadRounded(UpResAdapter.this.activity, item.getTitlepic(),
                    ivIcon, 12.0F, R.drawable.shape_place_holder);
            tvTitle.setText(item.getTitle());
            tvSize.setText(item.getSizeA());
            if (layoutTag!=null) {
                layoutTag.removeAllViews();
                List<BeanGame.AppTagBean> extraTags = item.getExtraTag();
                // A null or empty tag list hides both the scroll strip and the container, so the
                // row leaves no empty band. A non-empty list makes both visible again after
                // recycling.
                if (extraTags == null || extraTags.isEmpty()) {
                    scrollViewTag.setVisibility(View.GONE);
                    layoutTag.setVisibility(View.GONE);
                } else {
                    scrollViewTag.setVisibility(View.VISIBLE);
                    layoutTag.setVisibility(View.VISIBLE);
                    if (extraTags.size() > 0) {
                        layoutTag.addView(GameBoxUtils.createTagRecycler(UpResAdapter.this.activity, extraTags, 10));
                    }
                }
            }
            // Without uploader info, the user name is cleared so a recycled row shows no earlier name.
            if (item.getUpInfo() != null) {
                tvUserName.setText(item.getUpInfo().getNickname());
            } else {
                tvUserName.setText("");
            }

            // Only the content area opens the detail screen here, throttled to one tap per 1000
            // ms.
            RxView.clicks(clContentLayout)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            UpGameDetailActivity.start(UpResAdapter.this.activity, item);
                        }
                    });
        }
    }
}
