/*
 * Renders a mixed game feed in which each BeanGame carries its own view type: a gray separator
 * line, a recently-played strip, or a default game row. A game row shows an optional section
 * header, the icon, tag chips, a discount, a corner tag image, the title and brief text. Tapping
 * the row opens the game detail screen, and the header's more button posts "tab_new_game" on
 * RxBus. The recently-played holder builds its child views by hand from a nested
 * RecentlyPlayAdapter and places them in a LinearLayout.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DensityUtil;

import image.ImageLoader;

import bus.RxBus;

import app.promo.GameBoxUtils;
import app.promo.GameTagBinder;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.widget.IndexTagView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GameSjwAdapter extends HMBaseAdapter<BeanGame> {

    public static final int TYPE_GM_GAME = 101;
    public static final int TYPE_GM_HELPER = 102;

    public int type;
    public boolean showAddDate;

    public GameSjwAdapter(Activity context) {
        super(context);
    }

    public void setShowAddDate(boolean showAddDate) {
        this.showAddDate = showAddDate;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Any view type other than the line and recently-played constants, including 0, gets the
        // standard game row.
        switch (viewType) {
            case VIEW_TYPE_LINE:
                return new LineViewHolder(inflate(parent, R.layout.item_line_gray_10dp));
            case VIEW_TYPE_RECENTLY_PLAY:
                return new RecentlyPlayHolder(inflate(parent, R.layout.layout_recently_play));
            default:
                return new ViewHolder(inflate(parent, R.layout.item_index_game_sjw));
        }
    }

    public static final int NONE_STICKY_VIEW = 3;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int FIRST_STICKY_VIEW = 1;

    /**
     * BeanGame.getViewType() returns these values to select the separator and recently-played
     * holders.
     */
    public static final int VIEW_TYPE_LINE = 1111;
    public static final int VIEW_TYPE_RECENTLY_PLAY = 1112;

    @Override
    public int getItemViewType(int position, BeanGame item) {
        // The view type comes entirely from the bean, so the data source decides each row's
        // layout.
        return item.getViewType();
    }

    public class ViewHolder extends HMBaseViewHolder {
        @BindView(R.id.layoutHeader)
        View layoutHeader;
        @BindView(R.id.btnMore)
        TextView btnMore;
        @BindView(R.id.tvHeaderTag)
        IndexTagView tvHeaderTag;
        @BindView(R.id.tvHeaderTitle)
        TextView tvHeaderTitle;
        @BindView(R.id.layoutItem)
        View layoutItem;
        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.layoutTag)
        LinearLayout layoutTag;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvBriefContent)
        TextView tvBriefContent;
        @BindView(R.id.tvDiscount)
        TextView tvDiscount;
        @BindView(R.id.ivTag)
        ImageView ivTag;
        @BindView(R.id.ivIconTag)
        ImageView ivIconTag;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onBind(int position) {
            // The top margin is reset to 8dp on every bind, so a recycled view starts from the
            // same spacing. The cast requires the parent of layoutItem to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutItem.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(8);
            layoutItem.setLayoutParams(layoutParams);


            final BeanGame game = getItem(position);

            String headerTitle = game.getHeaderTitle();
            if (isEmpty(headerTitle)) {
                layoutHeader.setVisibility(View.GONE);
            } else {
                // The more button appears only when the header text equals the boutique_launch
                // string.
                btnMore.setVisibility(activity.getString(R.string.boutique_launch).equals(headerTitle) ? View.VISIBLE : View.GONE);
                layoutHeader.setVisibility(View.VISIBLE);
                tvHeaderTag.setText(headerTitle);
                // Without a header color the tag uses black text in the Sjw style. Otherwise
                // Color.parseColor is used, which accepts forms such as #RRGGBB or #AARRGGBB and
                // throws IllegalArgumentException on other text.
                if (isEmpty(game.getHeaderColor())) {
                    tvHeaderTag.setTextColor(Color.BLACK);
                    tvHeaderTag.setNormalBySjwStyle();
                } else {
                    tvHeaderTag.setColor(Color.parseColor(game.getHeaderColor()));
                }
                tvHeaderTitle.setVisibility(View.GONE);
            }

            ImageLoader.load(activity, game.getTitlepic(), ivGameIcon);

            // The old tag views are removed first because holders are recycled; otherwise the tags
            // of earlier games would pile up.
            layoutTag.removeAllViews();
            List<BeanGame.AppTagBean> appTag = game.getAppTag();
            if (appTag != null && appTag.size() > 0) {
                for (BeanGame.AppTagBean tagBean : appTag) {
                    layoutTag.addView(GameBoxUtils.createRebateAwareTagView(activity, tagBean, 13));
                }
            }

            String discount = game.getDiscount();
            if (isEmpty(discount)) {
                // INVISIBLE keeps the space of the discount view. Its shown state later decides
                // whether it is passed to the detail screen.
                tvDiscount.setVisibility(View.INVISIBLE);
            } else {
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText(discount);
            }
            // An empty tag URL hides ivTag but keeps its space; otherwise the image is loaded into
            // it.
            if (isEmpty(game.getGameTag())) {
                ivTag.setVisibility(View.INVISIBLE);
            } else {
                ivTag.setVisibility(View.VISIBLE);
                ImageLoader.load(activity, game.getGameTag(), ivTag);
            }

            GameTagBinder.bind(tvTitle, ivIconTag, game);
            tvBriefContent.setText(game.getYxftitle());

            // A new subscription is made on every bind; throttleFirst ignores repeated taps within
            // 500 ms.
            RxView.clicks(layoutItem)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The discount view is passed only when it is visible on screen.
                            GameDetailActivity.start(activity, game, ivGameIcon, null,
                                    tvDiscount.isShown() ? tvDiscount : null, null);
                        }
                    });

            RxView.clicks(btnMore)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            RxBus.getDefault().post("tab_new_game");
                        }
                    });
        }
    }

    public class RecentlyPlayHolder extends HMBaseViewHolder {

        @BindView(R.id.container)
        LinearLayout container;

        public RecentlyPlayHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // One nested adapter per holder, reused across binds; only its items change.
            recentlyPlayAdapter = new RecentlyPlayAdapter(activity);
        }

        public RecentlyPlayAdapter recentlyPlayAdapter;

        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);
            // Child views are rebuilt from scratch on each bind, and the container is emptied
            // first so rows don't accumulate.
            recentlyPlayAdapter.setItems(item.getGameList());
            container.removeAllViews();

            // Runs from index 0 to getItemCount()-2; for example, a count of 5 creates 4 child
            // views.
            for (int i = 0; i < recentlyPlayAdapter.getItemCount() - 1; i++) {
                // Creates each child through the nested adapter with view type 0 and casts it to
                // its ViewHolder, then binds it directly without any RecyclerView.
                RecentlyPlayAdapter.ViewHolder viewHolder = (RecentlyPlayAdapter.ViewHolder) recentlyPlayAdapter.onCreateViewHolder(container, 0);
                container.addView(viewHolder.itemView);
                viewHolder.onBind(i);
            }

        }
    }

    /**
     * A separator row whose layout is fully static, so onBind does nothing.
     */
    public class LineViewHolder extends HMBaseViewHolder {

        public LineViewHolder(View view) {
            super(view);
        }

        @Override
        public void onBind(int position) {
        }
    }

}
