/*
 * Lists the games of a collection, each row showing a rounded thumbnail, the title, a score line
 * and the game's types joined into one line. The row layout and thumbnail corner radius are set
 * per adapter, through the constructor and setRadius. The radius is read at each bind, so it
 * should be set before items are bound. A tap on a row opens the game detail screen and passes it
 * the game and the thumbnail view.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanRating;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeCollectionGameAdapter extends HMBaseAdapter<BeanGame> {

    /**
     * Passed to ImageLoader.loadRounded on every bind; HomeCollectionAdapter lowers it to 8 for
     * compact rows.
     */
    public int radius = 10;
    public int layoutResId;

    public HomeCollectionGameAdapter(Activity activity) {
        this(activity, R.layout.item_home_collection_game);
    }

    public HomeCollectionGameAdapter(Activity activity, int layoutResId) {
        super(activity);
        this.layoutResId = layoutResId;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new GameHolder(inflate(parent, layoutResId));
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public class GameHolder extends HMBaseViewHolder {

        @BindView(R.id.ivGameThumb)
        ImageView ivGameThumb;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvScore)
        TextView tvScore;
        @BindView(R.id.tvType)
        TextView tvType;

        public GameHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanGame game = getItem(position);
            ImageLoader.loadRounded(activity, game.getTitlepic(), ivGameThumb, radius, 0);
            tvName.setText(game.getTitle());

            BeanRating rating = game.getRating();
            // A rating of exactly 0 counts as no rating and shows the no-comment text, the same as
            // a missing rating object.
            if (rating != null && game.getRating().getRating() != 0) {
                tvScore.setText(String.format(activity.getString(R.string.score_placeholder), String.valueOf(game.getRating().getRating())));
            } else {
                tvScore.setText(activity.getString(R.string.no_comment));
            }

            List<String> type = game.getType();
            StringBuilder typeStr = new StringBuilder();
            // Empty entries are skipped, and the isFirst flag puts the separator only between kept
            // entries, so ["RPG", "", "Card"] becomes "RPG | Card" with no leading or doubled
            // separator.
            if (type != null && !type.isEmpty()) {
                boolean isFirst = true;
                for (String str : type) {
                    if (isEmpty(str)) continue;
                    if (!isFirst) {
                        typeStr.append(" ").append("|").append(" ");
                    }
                    typeStr.append(str);
                    isFirst = false;
                }
            }

            // A null or empty type list sets an empty string, clearing text left from the row's
            // earlier binding.
            tvType.setText(typeStr.toString());

            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            GameDetailActivity.start(activity, game, ivGameThumb);
                        }
                    });
        }
    }
}
