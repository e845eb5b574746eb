/*
 * Shows game search results for picking a game to recommend, in a list that can mix game rows with
 * "make a wish" rows. getItemViewType takes each bean's own view type; onCreate gives TYPE_WISH a
 * WishHolder and every other type a game ViewHolder. A game row opens the recommendation web page
 * for that game, and a wish row opens MakeWishActivity. When the list reports no more results and
 * setShowWishFooter(true) was called, bindFooter swaps the usual loading footer for a prebuilt
 * wish footer and resizes the footer container.
 */
package com.a3733.gamebox.adapter.player;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.promo.GameItemBinder;
import app.api.ApiPaths;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.index.MakeWishActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PublishSearchResultGameAdapter extends HMBaseAdapter<BeanGame> {

    /**
     * Compared in onCreate against the value that each bean's getViewType returns; 111 is the only
     * type handled specially.
     */
    public static final int TYPE_WISH = 111;

    /**
     * Read only when a ViewHolder is constructed, to choose the dark styling.
     */
    public boolean isDark;
    public PublishSearchResultGameAdapter(Activity activity, boolean isDark) {
        super(activity);
        this.isDark = isDark;
        initFooter();
    }

    /**
     * Built once in initFooter and reused; bindFooter moves this one instance into and out of the
     * footer container that RecyclerView provides.
     */
    public View footerView;
    public boolean showWishFooter;

    /**
     * Called from the constructor after super has set activity. It uses the same layout as
     * WishHolder, with the message hidden so only the wish button shows, and 25 dp of top and 23
     * dp of bottom padding.
     */
    public final void initFooter() {
        footerView = View.inflate(activity, R.layout.layout_search_empty, null);
        footerView.setPadding(0, DensityUtil.dp2px(25), 0, DensityUtil.dp2px(23));
        TextView tvEmptyMsg = footerView.findViewById(R.id.tvEmptyMsg);
        TextView btnMakeWish = footerView.findViewById(R.id.btnMakeWish);
        tvEmptyMsg.setVisibility(View.GONE);
        RxView.clicks(btnMakeWish).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                MakeWishActivity.start(activity);
            }
        });
    }

    /**
     * Takes effect at the next bindFooter call; nothing here asks the list to redraw.
     */
    public void setShowWishFooter(boolean show) {
        showWishFooter = show;
    }

    @Override
    public void bindFooter(ViewGroup parent, TextView tvMsg, ProgressBar pb) {
        // Both conditions are needed: with more results pending, or with the flag off, the default
        // footer path runs. The wish branch hides the default text and spinner and makes the
        // container 90 dp tall; the default branch sets it back to 42 dp.
        if (moreState == MoreState.NO_MORE && showWishFooter) {
            // bindFooter can run again on the same container, and the parent check stops the same
            // view being added to it a second time.
            if (footerView.getParent() != parent) {
                parent.addView(footerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            tvMsg.setVisibility(View.INVISIBLE);
            pb.setVisibility(View.INVISIBLE);
            parent.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(90)));
        } else {
            // Removing the wish footer before delegating to super keeps the default message and
            // spinner from sitting next to a leftover wish button.
            if (footerView.getParent() == parent) {
                parent.removeView(footerView);
            }
            tvMsg.setVisibility(View.VISIBLE);
            pb.setVisibility(View.VISIBLE);
            parent.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(42)));
            super.bindFooter(parent, tvMsg, pb);
        }
    }

    @Override
    public int getItemViewType(int position, BeanGame item) {
        return item.getViewType();
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Only TYPE_WISH gets special handling; for example a type of 111 creates a WishHolder,
        // while 0 or any other value creates a game ViewHolder.
        switch (viewType) {
            case TYPE_WISH:
                return new WishHolder(inflate(parent, R.layout.layout_search_empty));
        }
        return new ViewHolder(inflate(parent, R.layout.item_game));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.layoutTag)
        LinearLayout layoutTag;

        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvBriefContent)
        TextView tvBriefContent;
        @BindView(R.id.tvOtherInfo)
        TextView tvOtherInfo;
        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.ivIconTag)
        ImageView ivIconTag;

        @BindView(R.id.tvDiscount)
        TextView tvDiscount;

        @BindView(R.id.layoutItem)
        View layoutItem;

        @BindView(R.id.downloadButton)
        DownloadButton downloadButton;

        @BindView(R.id.tvAddDate)
        TextView tvAddDate;
        @BindView(R.id.layoutAddDate)
        View layoutAddDate;

        @BindView(R.id.layoutBtn)
        LinearLayout layoutBtn;

        @BindView(R.id.btnGmUrl)
        View btnGmUrl;

        @BindView(R.id.ivTuijian)
        ImageView ivTuijian;
        @BindView(R.id.ivTag)
        ImageView ivTag;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Applied once, when the holder is created, so a later change to isDark does
            // not affect holders that already exist.
            if (isDark) {
                layoutItem.setBackgroundColor(Color.TRANSPARENT);

                tvTitle.setTextColor(Color.WHITE);
                tvOtherInfo.setTextColor(Color.WHITE);
                tvBriefContent.setTextColor(Color.WHITE);
            }
        }

        @Override
        public void onBind(int position) {
            final BeanGame game = getItem(position);
            // The add-date section and the button row are hidden on every bind, so this list never
            // shows them even though the shared item_game layout has them.
            layoutAddDate.setVisibility(View.GONE);
            GameItemBinder.bind(activity, game, ivGameIcon, tvTitle, ivIconTag,
                    tvBriefContent, layoutTag, tvOtherInfo, tvDiscount, ivTuijian, ivTag);
            layoutBtn.setVisibility(View.GONE);

            // The URL is the recommendation page path followed by the game id as a query; for a
            // game with id 25 the page gets "?game_id=25".
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    WebViewActivity.startByPlayerRecommend(activity, ApiPaths.H5Urls.recommendUrl() + "?game_id=" + game.getId(), -1, true, true);
                }
            });
        }
    }

    public class WishHolder extends HMBaseViewHolder {
        @BindView(R.id.tvEmptyMsg)
        TextView tvEmptyMsg;

        @BindView(R.id.btnMakeWish)
        TextView btnMakeWish;

        /**
         * The empty-message text is hidden so only the wish button shows. Full-width RecyclerView
         * layout params and 10 dp top and 20 dp bottom padding size this row differently from the
         * footer copy.
         */
        public WishHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tvEmptyMsg.setVisibility(View.GONE);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setPadding(0, DensityUtil.dp2px(10), 0, DensityUtil.dp2px(20));
        }

        @Override
        public void onBind(int position) {
            // The click is subscribed on each bind, and only the first tap in every 500 ms window
            // opens MakeWishActivity.
            RxView.clicks(btnMakeWish).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    MakeWishActivity.start(activity);
                }
            });
        }
    }
}
