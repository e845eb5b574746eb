/*
 * Binds a list of BeanGame search results to a RecyclerView through HMBaseAdapter. getItemViewType
 * sends classid "40" items to UpGameViewHolder and leaves other items on the view type the bean
 * reports; onCreate then maps TYPE_WISH to a wish prompt, TYPE_UP to the uploaded-game card and
 * any other type to the general game row. One inflated empty view is shared as the list footer: it
 * is attached only when paging reports no more data and showWishFooter is set. isDarkMode is read
 * when a ViewHolder is built, so it must be set before rows are created. Every tap handler keeps
 * only the first click in each 500 ms window.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;
import util.PackageUtils;

import app.account.AnalyticsManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.promo.GameItemBinder;
import app.promo.GameTagBinder;
import app.promo.GameBoxUtils;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.cwbgamebox.widget.ListHorizontalScrollView;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.okserver.download.DownloadInfo;
import com.a3733.gamebox.ui.etc.GMWebViewActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.index.MakeWishActivity;
import com.a3733.gamebox.ui.up.UpGameDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

//搜索游戏结果适配器
public class SearchResultGameAdapter extends HMBaseAdapter<BeanGame> {
    /**
     * Inflated once in the constructor and reused; bindFooter moves it into whichever footer
     * container is being bound, so it has at most one parent at a time.
     */
    public View emptyView;

    /**
     * View type ids shared by getItemViewType and onCreate; TYPE_WISH only appears if a bean's own
     * getViewType returns it.
     */
    public static final int TYPE_WISH = 111;
    public static final int TYPE_UP = 112;

    // 底部是否显示许愿
    public boolean showWishFooter;

    // 深色背景（透明条目、白字）
    public boolean isDarkMode;

    public SearchResultGameAdapter(Activity context) {
        super(context);

        // Runs in the constructor so emptyView is already set when bindFooter first reads it.
        initEmptyView();
    }

    @Override
    public int getItemViewType(int position, BeanGame item) {
        // The classid check comes before the bean's own view type, so a "40" item always gets
        // UpGameViewHolder whatever getViewType returns.
        if ("40".equals(item.getClassid()))
            return TYPE_UP;
        return item.getViewType();
    }

    public final void initEmptyView() {
        // Inflated with no parent; its layout params come later from the addView call in
        // bindFooter.
        emptyView = View.inflate(activity, R.layout.layout_search_empty, null);
        emptyView.setPadding(0, DensityUtil.dp2px(25.0F), 0, DensityUtil.dp2px(23.0F));
        TextView tvEmptyMsg = emptyView.findViewById(R.id.tvEmptyMsg);
        TextView btnMakeWish = emptyView.findViewById(R.id.btnMakeWish);
        tvEmptyMsg.setVisibility(View.GONE);

        // throttleFirst passes the first click and drops the others within 500 ms, so a double tap
        // opens MakeWishActivity once. The subscription is made once, because emptyView is built
        // once.
        RxView.clicks(btnMakeWish)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        MakeWishActivity.start(activity);
                    }
                });
    }

    @Override
    public void bindFooter(ViewGroup container, TextView tvFooterLoadMore, ProgressBar armLayoutLoading) {
        // The wish footer needs both conditions; in every other state the normal load-more footer
        // is restored.
        if (moreState == MoreState.NO_MORE && showWishFooter) {
            // Skips re-adding when the view is already in this container. Otherwise it is detached
            // from its old parent first, since Android throws when a view that still has a parent
            // is added again.
            if (emptyView.getParent() != container) {
                if (emptyView.getParent() != null) {
                    ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                }
                container.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            tvFooterLoadMore.setVisibility(View.INVISIBLE);
            armLayoutLoading.setVisibility(View.INVISIBLE);
            // The footer holder is reused across states, so its height is reset on each bind: 90dp
            // here for the wish view, 42dp in the other branch.
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(90.0F)));
        } else {
            // Removing the empty view before restoring the load-more views keeps it from staying
            // visible when the state leaves NO_MORE.
            if (emptyView.getParent() == container)
                container.removeView(emptyView);
            tvFooterLoadMore.setVisibility(View.VISIBLE);
            armLayoutLoading.setVisibility(View.VISIBLE);
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(42.0F)));
            // Only in this branch does the base class fill the load-more text and progress bar.
            super.bindFooter(container, tvFooterLoadMore, armLayoutLoading);
        }
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType == TYPE_WISH)
            return new WishHolder(inflate(parent, R.layout.layout_search_empty));

        if (viewType == TYPE_UP)
            return new UpGameViewHolder(inflate(parent, R.layout.item_up_game));

        return new ViewHolder(inflate(parent, R.layout.item_game));
    }

    /**
     * General game row, used for every view type other than TYPE_WISH and TYPE_UP.
     */
    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.layoutItem)
        View layoutItem;
        @BindView(R.id.ivIconTag)
        ImageView ivIconTag;
        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvSubTitle)
        TextView tvSubTitle;
        @BindView(R.id.tvBriefContent)
        TextView tvBriefContent;
        @BindView(R.id.layoutTag)
        LinearLayout layoutTag;
        @BindView(R.id.tvDiscount)
        TextView tvDiscount;
        @BindView(R.id.ivTuijian)
        ImageView ivTuijian;
        @BindView(R.id.ivTag)
        ImageView ivTag;
        @BindView(R.id.tvOtherInfo)
        TextView tvOtherInfo;
        @BindView(R.id.layoutAddDate)
        View layoutAddDate;
        @BindView(R.id.tvAddDate)
        TextView tvAddDate;
        @BindView(R.id.downloadButton)
        DownloadButton downloadButton;
        @BindView(R.id.btnGmUrl)
        View btnGmUrl;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Dark styling is applied only at construction; changing isDarkMode later does not
            // restyle holders that already exist.
            if (isDarkMode) {
                layoutItem.setBackgroundColor(Color.TRANSPARENT);
                tvTitle.setTextColor(Color.WHITE);
                tvOtherInfo.setTextColor(Color.WHITE);
                tvBriefContent.setTextColor(Color.WHITE);
            }
        }

        /**
         * A bean with no package name counts as not installed, without asking PackageUtils.
         */
        public final boolean isPackageInstalled(BeanGame item) {
            return item != null && !TextUtils.isEmpty(item.getPackageName()) && PackageUtils.isInstalled(activity, item.getPackageName());
        }

        /**
         * Each bind starts from the download-button state, so a recycled holder that was showing
         * the GM button for an earlier item is reset.
         */
        public final void bindDownloadButton(BeanGame item) {
            btnGmUrl.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.init(activity, item);
            downloadButton.setExternalListener(new DownloadButton.DownloadInfoListener() {
                @Override
                public void onDownloadInfoChanged(DownloadInfo downloadInfo) {
                    // The download button is swapped for the GM button only when the reported
                    // status is 5, the package is installed and the item has a GM URL; any other
                    // update leaves the download button in place.
                    if (downloadInfo != null && 5 == downloadInfo.getStatus()
                            && isPackageInstalled(item) && !isEmpty(item.getGmUrl())) {
                        showGmButton(item);
                    }
                }
            });
        }

        public final void showGmButton(BeanGame item) {
            downloadButton.setVisibility(View.GONE);
            btnGmUrl.setVisibility(View.VISIBLE);
            // A new click subscription is made each time this runs; the item used is the one
            // captured when it was subscribed.
            RxView.clicks(btnGmUrl)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            GMWebViewActivity.start3733(activity, item.getGmUrl());
                            AnalyticsManager.getInstance().onEvent(activity, "into_gm_form_list");
                        }
                    });
        }

        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);

            // Hidden for every item in both branches.
            layoutAddDate.setVisibility(View.GONE);
            if("40".equals(item.getClassid())) {
                GameItemBinder.bind(activity, item, ivGameIcon, tvTitle, ivIconTag,
                        tvBriefContent, layoutTag, tvOtherInfo, tvDiscount, ivTuijian, ivTag);
                ivAvatar.setVisibility(View.VISIBLE);
                tvOtherInfo.setVisibility(View.VISIBLE);

                tvOtherInfo.setText(item.getSizeA());

                // The padding is cleared and a layout is requested so the change takes effect.
                // When UP info exists, the uploader's nickname then replaces the brief text in
                // dark gray.
                tvBriefContent.setPadding(0, 0, 0, 0);
                tvBriefContent.requestLayout();
                if (item.getUpInfo() != null) {
                    tvBriefContent.setTextColor(Color.DKGRAY);
                    tvBriefContent.setText(item.getUpInfo().getNickname());
                }
            } else {
                // Resets color and text before the binder runs, so a holder recycled from a "40"
                // row does not keep the nickname or dark gray color unless GameItemBinder sets
                // them.
                tvBriefContent.setTextColor(0xff929292);
                tvBriefContent.setText("");

                GameItemBinder.bind(activity, item, ivGameIcon, tvTitle, ivIconTag,
                        tvBriefContent, layoutTag, tvOtherInfo, tvDiscount, ivTuijian, ivTag);
                ivAvatar.setVisibility(View.GONE);
                tvOtherInfo.setVisibility(View.GONE);
            }

            // Runs after GameItemBinder, so the title and subtitle set here are the ones left on
            // tvTitle.
            GameTagBinder.bindTitle(tvTitle, tvSubTitle, item);

            bindDownloadButton(item);
            // Subscribed on each bind. The handler uses the item captured at that bind: "40" items
            // open through startByMod, other items pass tvDiscount only while it is shown.
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if("40".equals(item.getClassid())) {
                                GameDetailActivity.startByMod(activity, item, ivGameIcon, true);
                            } else {
                                GameDetailActivity.start(activity, item, ivGameIcon, null, tvDiscount.isShown() ? tvDiscount : null, null);
                            }
                        }
                    });
        }

    }

    /**
     * Card for uploaded games, chosen for every item whose classid is "40".
     */
    public class UpGameViewHolder extends HMBaseViewHolder {
        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.tvGameName)
        TextView tvGameName;
        @BindView(R.id.tvSize)
        TextView tvSize;
        @BindView(R.id.tvInfo)
        TextView tvInfo;
        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;
        @BindView(R.id.tvUpName)
        TextView tvUpName;
        @BindView(R.id.layoutTag)
        LinearLayout layoutTag;
        @BindView(R.id.btnTry)
        TextView btnTry;
        @BindView(R.id.scrollViewTag)
        ListHorizontalScrollView scrollViewTag;

        public UpGameViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        // 点击标签区域时转发为整项点击
        @SensorsDataInstrumented
        private void performItemClick(View v) {
            itemView.performClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBind(int position) {
            final BeanGame item = getItem(position);

            // Rounded with a 6 radius, showing the placeholder shape until the image loads.
            ImageLoader.loadRounded(activity, item.getTitlepic(), ivGameIcon, 6.0F, R.drawable.shape_place_holder);

            tvGameName.setText(item.getTitle());
            tvSize.setText(item.getSizeA());

            // Without UP info, the avatar and name are cleared so a recycled holder shows no
            // earlier uploader.
            if (item.getUpInfo() != null) {
                ImageLoader.loadAvatar(activity, item.getUpInfo().getAvatar(), ivAvatar);
                tvUpName.setText(item.getUpInfo().getNickname());
            } else {
                ivAvatar.setImageDrawable(null);
                tvUpName.setText("");
            }

            // Features text is parsed as HTML, so markup inside it is rendered rather than shown
            // as text.
            tvInfo.setText(Html.fromHtml(item.getFeatures()));

            if (layoutTag != null) {
                // Clears old tags first so a recycled holder does not add a second tag list. An
                // empty or null tag list leaves the layout empty.
                layoutTag.removeAllViews();
                List<BeanGame.AppTagBean> extraTag = item.getExtraTag();
                if (extraTag != null && extraTag.size() > 0) {
                    layoutTag.addView(GameBoxUtils.createTagRecycler(activity, extraTag, 10));
                }
            }

            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            UpGameDetailActivity.start(activity, item);
                        }
                    });

            // Taps on the tag strip go through performItemClick to itemView.performClick, which
            // fires the throttled click stream above, so tags open the same UpGameDetailActivity.
            scrollViewTag.setOnClickListener(v -> performItemClick(v));
        }
    }

    /**
     * List item form of the wish prompt, built from the same layout as the footer empty view.
     */
    public class WishHolder extends HMBaseViewHolder {

        @BindView(R.id.tvEmptyMsg)
        TextView tvEmptyMsg;
        @BindView(R.id.btnMakeWish)
        TextView btnMakeWish;

        public WishHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            tvEmptyMsg.setVisibility(View.GONE);
            // Gives the inflated view RecyclerView layout params at full width, with 10dp/20dp
            // padding where the footer copy uses 25dp/23dp.
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            view.setPadding(0, DensityUtil.dp2px(10.0F), 0, DensityUtil.dp2px(20.0F));
        }

        @Override
        public void onBind(int position) {
            // Like the other holders, this subscribes again on every bind of the holder.
            RxView.clicks(btnMakeWish)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            MakeWishActivity.start(activity);
                        }
                    });
        }
    }

    /**
     * bindFooter reads the flag, so a change shows when the footer is next bound.
     */
    public void setShowWishFooter(boolean showWishFooter) {
        this.showWishFooter = showWishFooter;
    }

}
