/*
 * Binds a list of BeanGame entries to two row layouts: a plain game row and a banner row with a
 * wide thumbnail. getItemViewType picks the layout for each item and, as a side effect, stores the
 * item's non-zero scale in the shared scale field. onCreate then builds the matching holder, and
 * the banner holder reads scale once, in its constructor, to size its thumbnail. Each holder's
 * onBind fills its views from getItem(position) and subscribes throttled click handlers that open
 * GameDetailActivity, while the normal row's more button posts "tab_new_game" on the default
 * RxBus.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DensityUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import bus.RxBus;

import app.promo.GameTagBinder;
import app.promo.GameBoxUtils;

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

public class GameSjwCrackAdapter extends HMBaseAdapter<BeanGame> {

    public static final int VIEW_TYPE_NORMAL = 1;
    public static final int VIEW_TYPE_BANNER = 2;

    public static final int TYPE_GM_GAME = 101; //游戏
    public static final int TYPE_GM_HELPER = 102;

    public int type;

    /**
     * Divisor for the banner thumbnail height; it starts at 2.66 and is replaced by any item whose
     * getScale() is non-zero, so it holds the last such value seen by getItemViewType.
     */
    public double scale = 2.66;
    /**
     * Screen size from DensityUtil, taken once at construction; only sizes[0] is read, as the
     * dividend for the banner thumbnail height.
     */
    public final int[] sizes;

    public GameSjwCrackAdapter(Activity context) {
        super(context);
        sizes = DensityUtil.getScreenSize(activity);
    }

    @Override
    public int getItemViewType(int position, BeanGame game) {
        // the last non-zero item scale decides the banner thumb height
        double nScale = game.getScale();
        // A zero scale keeps the previous value, so items without a scale inherit the one from
        // whichever item was checked before them.
        if (nScale != 0) {
            scale = nScale;
        }

        // A banner needs both a class id of "1" or "49" and a non-empty title image; for example,
        // a class-49 item with no title image falls back to the normal row.
        return ("1".equals(game.getClassid()) || "49".equals(game.getClassid())) && !isEmpty(game.getTitleimg())?VIEW_TYPE_BANNER:VIEW_TYPE_NORMAL;

    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_NORMAL yields a banner holder.
        return viewType == VIEW_TYPE_NORMAL ?
                new ViewHolder(inflate(parent, R.layout.item_index_game_sjw)) : new BannerViewHolder(inflate(parent, R.layout.item_game_banner));
    }

    public void setType(int type) {
        this.type = type;
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.layoutItem)
        View layoutItem;
        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvBriefContent)
        TextView tvBriefContent;
        @BindView(R.id.tvHeaderTag)
        IndexTagView tvHeaderTag;
        @BindView(R.id.tvHeaderTitle)
        TextView tvHeaderTitle;
        @BindView(R.id.btnMore)
        TextView btnMore;
        @BindView(R.id.layoutHeader)
        View layoutHeader;
        @BindView(R.id.ivTag)
        ImageView ivTag;
        @BindView(R.id.tvDiscount)
        TextView tvDiscount;
        @BindView(R.id.ivIconTag)
        ImageView ivIconTag;
        @BindView(R.id.layoutTag)
        LinearLayout layoutTag;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            // The cast requires the row's parent to supply LinearLayout.LayoutParams; the 8dp top
            // margin is set again on each bind because holders are recycled.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutItem.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(8.0F);
            layoutItem.setLayoutParams(layoutParams);
            BeanGame item = getItem(position);

            String headerTitle = item.getHeaderTitle();
            // The view picked here is the one hidden after the branch: with no header title the
            // whole header is hidden, otherwise the header shows and only tvHeaderTitle is hidden.
            View visibleView = isEmpty(headerTitle) ? layoutHeader
                    : tvHeaderTitle;
            if (visibleView != layoutHeader) {
                // The more button appears only when the header text equals the boutique_launch
                // string resource.
                btnMore.setVisibility(activity.getString(R.string.boutique_launch).equals(headerTitle) ? View.VISIBLE : View.GONE);
                layoutHeader.setVisibility(View.VISIBLE);
                tvHeaderTag.setText(headerTitle);
                // Without a header colour the tag uses black text and the setNormalBySjwStyle
                // look; otherwise the colour string must be one Color.parseColor accepts, such as
                // "#FF8800".
                if (isEmpty(item.getHeaderColor())) {
                    tvHeaderTag.setTextColor(Color.BLACK);
                    tvHeaderTag.setNormalBySjwStyle();
                } else {
                    tvHeaderTag.setColor(Color.parseColor(item.getHeaderColor()));
                }
            }
            visibleView.setVisibility(View.GONE);

            ImageLoader.load(activity, item.getTitlepic(), ivGameIcon);

            // Recycled rows still hold the previous item's tag views, so they are cleared first; a
            // null or empty tag list leaves the row with no tags.
            layoutTag.removeAllViews();
            List<BeanGame.AppTagBean> appTag = item.getAppTag();
            if (appTag != null && appTag.size() > 0) {
                for (BeanGame.AppTagBean tagBean : appTag) {
                    layoutTag.addView(GameBoxUtils.createRebateAwareTagView(activity, tagBean, 13));
                }
            }

            String discount = item.getDiscount();
            if (isEmpty(discount)) {
                // INVISIBLE rather than GONE keeps the discount's space in the layout, and the
                // isShown() check in the click handler then passes null instead of this view.
                tvDiscount.setVisibility(View.INVISIBLE);
            } else {
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText(discount);
            }

            if (isEmpty(item.getGameTag())) {
                ivTag.setVisibility(View.INVISIBLE);
            } else {
                ivTag.setVisibility(View.VISIBLE);
                ImageLoader.load(activity, item.getGameTag(), ivTag);
            }

            GameTagBinder.bind(tvTitle, ivIconTag, item);
            tvBriefContent.setText(item.getYxftitle());

            // throttleFirst lets the first click through and drops any others within the next 500
            // ms, so a quick double tap opens one detail screen.
            RxView.clicks(layoutItem)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The discount view is handed over only while it is on screen; a
                            // normal row passes no thumbnail view and no image URL.
                            GameDetailActivity.start(activity, item, ivGameIcon, null, tvDiscount.isShown()?tvDiscount:null, null);
                        }
                    });

            RxView.clicks(btnMore)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Switching is left to whatever subscribes to the "tab_new_game"
                            // string event on the default bus.
                            RxBus.getDefault().post("tab_new_game");
                        }
                    });

        }
    }

    public class BannerViewHolder extends HMBaseViewHolder {

        @BindView(R.id.layoutItem)
        View layoutItem;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.ivIconTag)
        ImageView ivIconTag;
        @BindView(R.id.tvDiscount)
        TextView tvDiscount;

        public BannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The height is fixed once per holder from scale as it stands at creation, so a
            // recycled banner keeps it; for example, sizes[0] = 1080 with the default 2.66 gives
            // (int) 406.01 = 406 px.
            DensityUtil.setHeight(ivThumb, (int) (sizes[0] / scale));
        }

        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);

            ImageLoader.load(activity, item.getTitlepic(), ivIcon);
            ImageLoader.load(activity, item.getTitleimg(), ivThumb);

            GameTagBinder.bind(tvTitle, ivIconTag, item);

            String discount = item.getDiscount();
            if (isEmpty(discount)) {
                tvDiscount.setVisibility(View.INVISIBLE);
            } else {
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText(discount);
            }

            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // A second guard besides the throttle: isClickTooFast from the base
                            // class can still drop the click.
                            if (isClickTooFast())
                                return;

                            // Unlike the normal row, the banner passes its thumbnail view and
                            // title image URL to the detail screen.
                            GameDetailActivity.start(activity, item, ivIcon, ivThumb, tvDiscount.isShown()?tvDiscount:null, item.getTitleimg());
                        }
                    });
        }
    }

}
