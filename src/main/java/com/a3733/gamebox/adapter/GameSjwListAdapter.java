/*
 * Binds BeanGame entries to either a plain game row or a gray divider line, choosing by the view
 * type each bean carries. onCreate builds a LineViewHolder, whose onBind does nothing, for
 * VIEW_TYPE_LINE and a ViewHolder for every other value. The game row repeats the header handling
 * of the normal row in GameSjwCrackAdapter but hands icon, title, tags, discount and tag image to
 * GameItemBinder. It then wires throttled clicks that open GameDetailActivity or post
 * "tab_new_game" on RxBus.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import bus.RxBus;

import app.promo.GameItemBinder;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.widget.IndexTagView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class GameSjwListAdapter extends HMBaseAdapter<BeanGame> {

    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;

    /**
     * Beans whose getViewType() returns this value render as a divider; it is the only value
     * onCreate treats specially.
     */
    public static final int VIEW_TYPE_LINE = 1111;

    public static final int TYPE_GM_GAME = 101; //游戏
    public static final int TYPE_GM_HELPER = 102;

    public int type;
    public boolean showAddDate;

    public GameSjwListAdapter(Activity context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position, BeanGame gameNews) {
        // The bean decides its own layout, so the data source must set its view type; any value
        // other than VIEW_TYPE_LINE gets a game row.
        return gameNews.getViewType();
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return viewType == VIEW_TYPE_LINE ? new LineViewHolder(inflate(parent, R.layout.item_line_gray_10dp)) : new ViewHolder(inflate(parent, R.layout.item_index_game_sjw));
    }

    public void setShowAddDate(boolean showAddDate) {
        this.showAddDate = showAddDate;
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
            // The cast requires LinearLayout.LayoutParams from the parent; the 8dp top margin is
            // reapplied on each bind because holders are recycled.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutItem.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(8.0F);
            layoutItem.setLayoutParams(layoutParams);
            BeanGame item = getItem(position);

            String headerTitle = item.getHeaderTitle();
            // The view picked here is the one hidden after the branch: an empty header title hides
            // the whole header, a non-empty one shows the header and hides only tvHeaderTitle.
            View visibleView = isEmpty(headerTitle) ? layoutHeader
                    : tvHeaderTitle;
            if (visibleView != layoutHeader) {
                // The more button is shown only for the header matching the boutique_launch string
                // resource.
                btnMore.setVisibility(activity.getString(R.string.boutique_launch).equals(headerTitle) ? View.VISIBLE : View.GONE);
                layoutHeader.setVisibility(View.VISIBLE);
                tvHeaderTag.setText(headerTitle);
                // With no header colour the tag falls back to black text and the
                // setNormalBySjwStyle look; otherwise the string must parse with Color.parseColor,
                // for example "#33AAFF".
                if (isEmpty(item.getHeaderColor())) {
                    tvHeaderTag.setTextColor(Color.BLACK);
                    tvHeaderTag.setNormalBySjwStyle();
                } else {
                    tvHeaderTag.setColor(Color.parseColor(item.getHeaderColor()));
                }
            }
            visibleView.setVisibility(View.GONE);

            // One call fills the row's views from the item, with null passed in two of the
            // binder's parameters.
            GameItemBinder.bind(activity, item, ivGameIcon, tvTitle, ivIconTag, tvBriefContent, layoutTag, null, tvDiscount, null, ivTag);

            // throttleFirst passes the first click and drops any further clicks within 500 ms, so
            // a double tap opens a single detail screen.
            RxView.clicks(layoutItem)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The discount view goes to the detail screen only while it is shown;
                            // no thumbnail or image URL is passed for this row.
                            GameDetailActivity.start(activity, item, ivGameIcon, null, tvDiscount.isShown()?tvDiscount:null, null);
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

    public class LineViewHolder extends HMBaseViewHolder {

        public LineViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The divider row has no data to bind, so the inflated gray line is shown unchanged.
         */
        @Override
        public void onBind(int position) {

        }
    }
}
