/*
 * Shows a titled section whose games are laid out in a TagGroup grid, each cell with an icon,
 * name, discount label and download button. The constructor attaches one GameTagAdapter that
 * serves the holder for its whole life. Each bind styles the header from the item and wires the
 * more button. It then hands the item's game list to that adapter and notifies the TagGroup. The
 * adapter creates the cell views and binds them from the list it holds.
 */
package com.a3733.gamebox.adapter.viewholder;

import image.ImageLoader;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import util.DensityUtil;

import butterknife.BindView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.widget.TagGroup;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCommon;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.widget.IndexTagView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GridViewHolder extends CommonBaseHolder {

    @BindView(R.id.tvHeaderTag)
    IndexTagView tvHeaderTag;
    @BindView(R.id.tagGroup)
    TagGroup tagGroup;
    @BindView(R.id.btnMore)
    TextView btnMore;

    /**
     * Created once in the constructor, after super() has bound the views, so tagGroup is already
     * set when the adapter is attached.
     */
    public GameTagAdapter tagAdapter;

    public GridViewHolder(Activity activity, HMBaseAdapter<BeanCommon> adapter, ViewGroup parent) {
        super(activity, adapter, LayoutInflater.from(activity).inflate(R.layout.holder_grid_view, parent, false));
        tagAdapter = new GameTagAdapter();
        tagGroup.setTagAdapter(tagAdapter);
    }

    @Override
    public void onBind(int position) {
        final BeanCommon item = adapter.getItem(position);

        onInitBtnMore(item, btnMore);

        tvHeaderTag.setText(item.getHeaderTitle());
        // An empty header color gives a black normal-style tag. Otherwise the color string must be
        // one Color.parseColor can parse.
        if (TextUtils.isEmpty(item.getHeaderColor())) {
            tvHeaderTag.setTextColor(Color.BLACK);
            tvHeaderTag.setNormalStyle();
        } else {
            tvHeaderTag.setColor(Color.parseColor(item.getHeaderColor()));
        }

        RxView.clicks(btnMore).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onBtnMoreClicked(item, btnMore);
                    }
                });

        // The adapter keeps the list reference as given. notifyDataSetChange is then called so the
        // TagGroup picks up the new list.
        tagAdapter.setGames(item.getGameList());
        tagGroup.notifyDataSetChange();
    }

    /**
     * Inner class, so it reads the outer holder's activity when it builds and binds cells.
     */
    public class GameTagAdapter extends TagGroup.TagAdapter {

        public List<BeanGame> games;
        /**
         * A quarter of the screen width minus one pixel, for example 1080 / 4 - 1 = 269 px per
         * cell. It is fixed when the adapter is created.
         */
        public int itemWidth = DensityUtil.getScreenSize(activity)[0] / 4 - 1;

        @Override
        public int getCount() {
            // A null list, as before the first setGames, counts as zero cells.
            return games == null ? 0 : games.size();
        }

        @Override
        public View createView(String tag, int position) {
            // The cell is inflated without a parent, so explicit TagGroup layout params set its
            // fixed width and wrap-content height.
            View convertView = View.inflate(activity, R.layout.item_game_subscribe, null);
            convertView.setLayoutParams(new TagGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            return convertView;
        }

        @Override
        public void bindView(View convertView, int position) {
            final BeanGame game = games.get(position);
            final ImageView icon = convertView.findViewById(R.id.ivIcon);
            final TextView discountView = convertView.findViewById(R.id.tvDiscount);
            String discount = game.getDiscount();
            if (TextUtils.isEmpty(discount)) {
                // INVISIBLE keeps the label's space in the cell when a game has no discount.
                discountView.setVisibility(View.INVISIBLE);
            } else {
                discountView.setVisibility(View.VISIBLE);
                discountView.setText(discount);
            }
            icon.setTag(game);
            TextView gameName = convertView.findViewById(R.id.tvGameName);
            DownloadButton downloadButton = convertView.findViewById(R.id.btSubscribe);
            TextView time = convertView.findViewById(R.id.tvTime);
            // The time label is hidden in every cell of this grid.
            time.setVisibility(View.GONE);
            downloadButton.init(activity, game);
            gameName.setText(game.getTitle());
            ImageLoader.load(activity, game.getTitlepic(), icon);
            // Cell taps pass at most once per 1000 ms, twice the window the row holders use.
            RxView.clicks(convertView).throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            GameDetailActivity.start(activity, game, icon, null, discountView.isShown() ? discountView : null, null);
                        }
                    });
        }

        /**
         * 设置数据
         *
         * @param games
         */
        public void setGames(List<BeanGame> games) {
            this.games = games;
        }

    }

}
