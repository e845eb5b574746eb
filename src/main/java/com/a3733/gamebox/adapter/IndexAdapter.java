/*
 * Turns a list of BeanGame rows into the different sections of a home feed: plain game rows,
 * thumbnail banners, action strips, rotating activity and ad carousels, horizontal game grids and
 * a pager of toutiao cards. getItemViewType chooses each row's layout from the bean's zhuanti
 * data, stored view type and thumbnail, and onCreate maps that type to one of the inner holder
 * classes. Holders are inner classes, so they read adapter state such as activity, itemWidths,
 * bannerRatio and adBanners directly. Some holders also write back into the adapter: the ad banner
 * and tab action views are kept in fields so onShownChanged can forward visibility changes to
 * them.
 */
package com.a3733.gamebox.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import util.ActivityUtil;
import util.DensityUtil;

import banner.BannerHolder;
import banner.HolderCreator;
import banner.OnBannerItemClickListener;

import image.ImageLoader;

import bus.RxBus;

import app.account.AnalyticsManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.promo.GameItemBinder;
import app.promo.GameTagBinder;
import app.promo.JumpHelper;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.widget.ImagePager;
import cn.luhaoming.libraries.widget.convenientbanner.ConvenientBanner;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanToutiao;
import com.a3733.gamebox.bean.JBeanIndexIndex;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.index.BtnSubscribeGameActivity;
import com.a3733.gamebox.ui.index.TabJingxuanFragment;
import com.a3733.gamebox.ui.index.TabZhuantiActivity;
import com.a3733.gamebox.ui.index.TabZhuantiGameActivity;
import com.a3733.gamebox.widget.GameSubscribeLayout;
import com.a3733.gamebox.widget.IndexTagView;
import com.a3733.gamebox.widget.RecentDlSwitcher;
import com.a3733.gamebox.widget.action.GridActionLayout;
import com.a3733.gamebox.widget.action.TabActionLayout;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Several fields are shared by every holder; bannerRatio and adBanners must be set before the
 * holders that read them are created.
 */
public class IndexAdapter extends HMBaseAdapter<BeanGame> {

    /**
     * Width-to-height ratio for game banner thumbnails; getItemViewType overwrites it with any
     * non-zero scale it meets, so the last one seen wins.
     */
    public double bannerRatio = 2.66;
    /**
     * Screen size array whose first value is reduced by 20 dp in the constructor and used as the
     * banner thumbnail width.
     */
    public final int[] itemWidths;
    /**
     * Set by each TabActionHolder as it is created, so it points at the most recently created one.
     */
    public TabActionLayout tabActionView;
    /**
     * Set by each AdBannerHolder constructor; null until such a row has been created.
     */
    public ConvenientBanner<JBeanIndexIndex.BannerBean> adBannerView;
    /**
     * Pages for the ad carousel; AdBannerHolder reads its first entry while being built, so this
     * list must be set and non-empty before any TYPE_AD_BANNER row is created.
     */
    public List<JBeanIndexIndex.BannerBean> adBanners;
    /**
     * When true, a footer click opens the topic list; only setIsZhuanti sets it.
     */
    public boolean zhuanti;

    public IndexAdapter(Activity context) {
        super(context);
        // The returned array is kept and changed in place by the next line.
        itemWidths = DensityUtil.getScreenSize(activity);
        int discount = DensityUtil.dp2px(20);
        // For example, if the first value is 1080 and dp2px(20) returns 60, the banner width
        // becomes 1020.
        itemWidths[0] -= discount;
    }

    /**
     * Zero is not a type here: getItemViewType reads a stored 0 as "not set" and derives a type
     * instead. TYPE_GAME, TYPE_SPARE and TYPE_EXTRA have no case of their own in onCreate and end
     * up with GameHolder.
     */
    public interface ViewTypes {
        int TYPE_GAME = 1;
        int TYPE_BANNER = 2;
        int TYPE_TAB_ACTION = 3;
        int TYPE_GRID_ACTION = 4;
        int TYPE_RECOMMEND = 5;
        int TYPE_HOT_ACTIVITY = 6;
        int TYPE_RECENT_DL = 7;
        int TYPE_AD_BANNER = 8;
        int TYPE_SPARE = 9;
        int TYPE_GRID_GAME = 10;
        int TYPE_ZHUANTI = 11;
        int TYPE_GRID_SUBSCRIBE = 12;
        int TYPE_EXTRA = 13;
        int TYPE_GRID_NO_MORE = 14;
        int TYPE_TOUTIAO = 15;
    }

    @Override
    public int getItemViewType(int position, BeanGame item) {
        // Zhuanti data takes priority over any stored type, and the type is written back into the
        // bean because GridGameHolder later branches on item.getViewType() to choose the header
        // and the "more" action.
        if (item.getBeanZhuanti() != null) {
            item.setViewType(ViewTypes.TYPE_ZHUANTI);
            return ViewTypes.TYPE_ZHUANTI;
        }
        int viewType = item.getViewType();
        // A bean with a thumbnail becomes a banner row and one without becomes a plain game row.
        if (viewType == 0) {
            if (isEmpty(item.getThumb())) {
                viewType = ViewTypes.TYPE_GAME;
            } else {
                double scale = item.getScale();
                // A zero scale keeps the previous ratio. Because GameBannerHolder sizes its
                // thumbnail in its constructor, a holder only uses the ratio that was current when
                // it was built.
                if (scale != 0) {
                    bannerRatio = scale;
                }
                viewType = ViewTypes.TYPE_BANNER;
            }
        }
        return viewType;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Each type gets its own holder. The three grid types share a layout and differ only in
        // the flag that shows or hides the download button.
        switch (viewType) {
            case ViewTypes.TYPE_BANNER:
                return new GameBannerHolder(inflate(parent, R.layout.item_index_banner));
            case ViewTypes.TYPE_TAB_ACTION:
                return new TabActionHolder(new TabActionLayout(activity));
            case ViewTypes.TYPE_GRID_ACTION:
                return new GridActionHolder(new GridActionLayout(activity));
            case ViewTypes.TYPE_RECOMMEND:
                return new RecommendGameHolder(inflate(parent, R.layout.view_index_recommend_game));
            case ViewTypes.TYPE_HOT_ACTIVITY:
                return new HotActivityHolder(inflate(parent, R.layout.view_index_hot_activity));
            case ViewTypes.TYPE_RECENT_DL:
                return new RecentDlHolder(inflate(parent, R.layout.item_index_recent_dl));
            case ViewTypes.TYPE_AD_BANNER:
                return new AdBannerHolder(inflate(parent, R.layout.layout_index_ad_banner));
            // Grids without a "more" target still show download buttons; GridGameHolder hides
            // btnMore for this type when it binds.
            case ViewTypes.TYPE_GRID_NO_MORE:
                return new GridGameHolder(inflate(parent, R.layout.item_grid_game_layout), true);
            case ViewTypes.TYPE_GRID_SUBSCRIBE:
            case ViewTypes.TYPE_ZHUANTI:
                return new GridGameHolder(inflate(parent, R.layout.item_grid_game_layout), true);
            case ViewTypes.TYPE_GRID_GAME:
                return new GridGameHolder(inflate(parent, R.layout.item_grid_game_layout), false);
            case ViewTypes.TYPE_TOUTIAO:
                return new ToutiaoHolder(inflate(parent, R.layout.item_index_toutiao));
            // Any type not listed above, including TYPE_GAME, TYPE_SPARE and TYPE_EXTRA, shows as
            // a single game row.
            default:
                return new GameHolder(inflate(parent, R.layout.item_index_game_new));
        }
    }

    /**
     * A single game row with an optional section header above it. Clicking the row opens the game
     * detail screen, and the "more" button posts a bus event.
     */
    public class GameHolder extends HMBaseViewHolder {
        @BindView(R.id.layoutItem)
        View layoutItem;

        @BindView(R.id.layoutHeader)
        View layoutHeader;
        @BindView(R.id.tvHeaderTag)
        IndexTagView tvHeaderTag;
        @BindView(R.id.tvHeaderTitle)
        TextView tvHeaderTitle;
        @BindView(R.id.btnMore)
        TextView btnMore;
        @BindView(R.id.line)
        View line;

        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.ivIconTag)
        ImageView ivIconTag;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvBriefContent)
        TextView tvBriefContent;
        @BindView(R.id.layoutTag)
        LinearLayout layoutTag;
        @BindView(R.id.tvOtherInfo)
        TextView tvOtherInfo;
        @BindView(R.id.tvDiscount)
        TextView tvDiscount;
        @BindView(R.id.downloadButton)
        DownloadButton downloadButton;
        @BindView(R.id.ivTag)
        ImageView ivTag;

        public GameHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);

            //region header
            String headerTitle = item.getHeaderTitle();
            if (isEmpty(headerTitle)) {
                layoutHeader.setVisibility(View.GONE);
            } else {
                // The "more" button appears only when the header text equals the boutique_launch
                // string resource; other headers hide it.
                btnMore.setVisibility(activity.getString(R.string.boutique_launch).equals(headerTitle) ? View.VISIBLE : View.GONE);

                layoutHeader.setVisibility(View.VISIBLE);
                tvHeaderTag.setText(headerTitle);

                // With no color the tag falls back to black normal style with no divider. With a
                // color, the value must be a string Color.parseColor accepts, such as "#FF6600",
                // or parseColor throws IllegalArgumentException.
                String headerColor = item.getHeaderColor();
                if (isEmpty(headerColor)) {
                    line.setVisibility(View.GONE);
                    tvHeaderTag.setTextColor(Color.BLACK);
                    tvHeaderTag.setNormalStyle();
                } else {
                    line.setVisibility(View.VISIBLE);
                    tvHeaderTag.setColor(Color.parseColor(headerColor));
                }
                // The header title view is always hidden; only the tag text is shown.
                tvHeaderTitle.setVisibility(View.GONE);
            }
            //endregion
            GameItemBinder.bind(activity, item, ivGameIcon, tvTitle, ivIconTag, tvBriefContent,
                    layoutTag, tvOtherInfo, tvDiscount, null, ivTag);
            downloadButton.init(activity, item);

            // throttleFirst lets through only the first click in each 500 ms window, so a double
            // tap opens one detail screen. The discount view is passed to the detail screen only
            // when it is on screen.
            RxView.clicks(layoutItem)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            GameDetailActivity.start(activity, item, ivGameIcon, null,
                                    tvDiscount.isShown() ? tvDiscount : null, null);
                        }
                    });

            // Posts the "tab_new_game" string on the default RxBus for whatever subscriber
            // switches tabs; the adapter itself does nothing else here.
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

    //推荐游戏
    public class RecommendGameHolder extends HMBaseViewHolder {
        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.layoutTag)
        LinearLayout layoutTag;
        @BindView(R.id.tvOtherInfo)
        TextView tvOtherInfo;
        @BindView(R.id.downloadButton)
        DownloadButton downloadButton;
        @BindView(R.id.button)
        FrameLayout button;
        @BindView(R.id.tvBriefContent)
        TextView tvBriefContent;

        public RecommendGameHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Set once per holder because the button keeps this size across rebinds.
            downloadButton.setTextSize(13);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);

            GameItemBinder.bind(activity, item, ivGameIcon, tvTitle, null, tvBriefContent, layoutTag,
                    tvOtherInfo, null, null, null);

            downloadButton.init(activity, item);

            // Only the button frame starts the detail screen, with the icon passed along, and the
            // same 500 ms throttle applies.
            RxView.clicks(button)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            GameDetailActivity.start(activity, item, ivGameIcon);
                        }
                    });
        }
    }

    //热门活动
    public class HotActivityHolder extends HMBaseViewHolder {

        @BindView(R.id.convenientBanner)
        ConvenientBanner<BeanAction> convenientBanner;
        @BindView(R.id.textView)
        TextView textView;
        /**
         * Kept as a field so the page listener, which is created only once, always reads the
         * activities from the latest bind.
         */
        List<BeanAction> boundActivities;
        ViewPager.OnPageChangeListener pageChangeListener;

        public HotActivityHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            convenientBanner.setPageIndicator(R.mipmap.ic_page_indicator,
                    R.mipmap.ic_page_indicator_focused);
            convenientBanner.setPageIndicatorAlign(
                    ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        }

        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);
            final List<BeanAction> hotActivities = item.getHotActivity();
            // An empty or null list returns before anything is touched, so a reused holder keeps
            // showing the pages from its previous bind.
            if (hotActivities == null || hotActivities.isEmpty()) {
                return;
            }
            boundActivities = hotActivities;

            if (convenientBanner != null) {
                // The carousel height comes from the first activity's scale, and the page list is
                // replaced on every bind. Clicks pass the tapped BeanAction to
                // JumpHelper.handleAction.
                convenientBanner.setHeight(activity, hotActivities.get(0).getScale())
                        .setPages(new HolderCreator<BeanAction>() {
                            @Override
                            public BannerImageHolder createHolder() {
                                return new BannerImageHolder();
                            }
                        }, hotActivities)
                        .startTurning(5000)
                        .setOnItemClickListener(new OnBannerItemClickListener<BeanAction>() {
                            @Override
                            public void onItemClick(int position, BeanAction data) {
                                JumpHelper.handleAction(activity, data);
                            }
                        });
                // One listener per holder, reading the list of the latest bind.
                if (pageChangeListener == null) {
                    pageChangeListener = new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // The page index selects from boundActivities, so the caption shows
                            // text1 of the activity now in view.
                            textView.setText(boundActivities.get(position).getText1());
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    };
                    convenientBanner.addOnPageChangeListener(pageChangeListener);
                }
            }
        }

        /**
         * Builds one full-size, center-cropped ImageView per carousel page and loads the
         * activity's icon URL into it.
         */
        public class BannerImageHolder implements BannerHolder<BeanAction> {
            public ImageView imageView;

            @Override
            public View createView(Context context) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return imageView;
            }

            @Override
            public void bindView(Context context, int position, BeanAction item) {
                // A null page item leaves the image as it is.
                if (item == null) {
                    return;
                }
                ImageLoader.load(activity, item.getIconUrl(), imageView);
            }
        }
    }

    //游戏banner
    public class GameBannerHolder extends HMBaseViewHolder {

        @BindView(R.id.layoutItem)
        View layoutItem;
        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvDiscount)
        TextView tvDiscount;
        @BindView(R.id.ivIconTag)
        ImageView ivIconTag;

        public GameBannerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Height is the adjusted width divided by the ratio and truncated: 1020 / 2.66 =
            // 383.45, so 383 px. It is set once here, so later ratio changes do not resize holders
            // that already exist.
            DensityUtil.setHeight(ivThumb, (int) (itemWidths[0] / bannerRatio));
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);
            //region 图标和标题
            GameTagBinder.bind(tvTitle, ivIconTag, item);
            //endregion

            //region 折扣 描述
            String discount = item.getDiscount();
            // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a
            // discount line up.
            if (isEmpty(discount)) {
                tvDiscount.setVisibility(View.INVISIBLE);
            } else {
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText(discount);
            }
            //endregion

            ImageLoader.load(activity, item.getTitlepic(), ivIcon);
            ImageLoader.load(activity, item.getThumb(), ivThumb);
            // The whole row is clickable. Besides opening details with the icon, thumbnail and
            // visible discount, it records an "ad_click_list_banner" analytics event.
            RxView.clicks(itemView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            GameDetailActivity.start(activity, item,
                                    ivIcon, ivThumb, tvDiscount.isShown() ? tvDiscount : null,
                                    item.getThumb());
                            AnalyticsManager.getInstance().onEvent(activity, "ad_click_list_banner");
                        }
                    });
        }
    }

    //游戏图标的操作列表
    public class TabActionHolder extends HMBaseViewHolder {
        public TabActionLayout tabActionLayout;

        public TabActionHolder(TabActionLayout view) {
            super(view);
            this.tabActionLayout = view;
            // Publishes this layout to the adapter so onShownChanged can reach it.
            tabActionView = view;
        }

        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);
            tabActionLayout.init(activity, item.getTabAction());
        }
    }

    //功能栏
    public class GridActionHolder extends HMBaseViewHolder {
        public GridActionLayout gridActionLayout;

        public GridActionHolder(GridActionLayout view) {
            super(view);
            this.gridActionLayout = view;
        }

        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);
            gridActionLayout.init(activity, item.getGridAction());
        }
    }

    /**
     * Passes the row's recent-download data to the switcher view on each bind.
     */
    public class RecentDlHolder extends HMBaseViewHolder {
        @BindView(R.id.recentDlSwitcher)
        RecentDlSwitcher recentDlSwitcher;

        public RecentDlHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);
            recentDlSwitcher.init(activity, item.getRecentDl());
        }
    }

    public class AdBannerHolder extends HMBaseViewHolder {
        @BindView(R.id.convenientBanner)
        ConvenientBanner<JBeanIndexIndex.BannerBean> convenientBanner;

        public AdBannerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Publishes the carousel to the adapter for onShownChanged.
            adBannerView = convenientBanner;

            convenientBanner.setPageIndicator(R.mipmap.ic_page_indicator,
                    R.mipmap.ic_page_indicator_focused);
            convenientBanner.setPageIndicatorAlign(
                    ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
            // The pages are set up here, once per holder, from the adapter's adBanners list; the
            // height comes from its first entry's scale. Later changes to adBanners only appear in
            // holders created after the change.
            convenientBanner.setHeight(activity, adBanners.get(0).getScale())
                    .setPages(new HolderCreator<JBeanIndexIndex.BannerBean>() {
                        @Override
                        public TabJingxuanFragment.JingxuanBannerHolder createHolder() {
                            return new TabJingxuanFragment.JingxuanBannerHolder();
                        }
                    }, adBanners)
                    .startTurning(5000);
        }

        @Override
        public void onBind(int position) {
            // Binding only tags the root view with "Ad"; the content was fixed when the holder was
            // built.
            itemView.setTag("Ad");
        }
    }

    @Override
    public void onFooterClick() {
        // Outside zhuanti mode a footer click does nothing.
        if (zhuanti) {
            ActivityUtil.startActivity(activity, TabZhuantiActivity.class);
        }
    }

    /**
     * Forwards visibility to the last ad carousel and tab action views created, skipping whichever
     * has not been created yet.
     */
    public void onShownChanged(boolean shown) {
        if (adBannerView != null) {
            adBannerView.onShownChanged(shown);
        }
        if (tabActionView != null) {
            tabActionView.onShownChanged(shown);
        }
    }

    /**
     * A horizontal grid of games under a header, shared by the grid, subscribe, zhuanti and
     * no-more types; the constructor flag decides whether the grid shows download buttons.
     */
    public class GridGameHolder extends HMBaseViewHolder {
        @BindView(R.id.line)
        View line;
        @BindView(R.id.layoutHeader)
        View layoutHeader;
        @BindView(R.id.tvHeaderTag)
        IndexTagView tvHeaderTag;
        @BindView(R.id.subscribeLayout)
        GameSubscribeLayout subscribeLayout;
        @BindView(R.id.btnMore)
        View btnMore;
        public boolean showDownloadButton;

        public GridGameHolder(View itemView, boolean showDownloadButton) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.showDownloadButton = showDownloadButton;
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);
            List<BeanGame> gameList = item.getGameList();
            // An empty grid collapses its row by hiding it and setting its height to 0, rather
            // than leaving a blank gap.
            if (gameList == null || gameList.isEmpty()) {
                itemView.setVisibility(View.GONE);
                itemView.getLayoutParams().height = 0;
                return;
            }

            // A reused holder may have been collapsed in an earlier bind, so visibility, height
            // and top margin are restored each time. The cast requires the row to sit in a
            // RecyclerView.
            itemView.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.topMargin = 0;

            // Zhuanti rows take their header text from the topic info and always use black normal
            // style with no divider. Other rows use the same header rules as GameHolder, except
            // the "more" button is not tied to the title.
            if (item.getViewType() == ViewTypes.TYPE_ZHUANTI) {
                tvHeaderTag.setText(item.getBeanZhuanti().getInfo().getTitle());
                tvHeaderTag.setTextColor(Color.BLACK);
                tvHeaderTag.setNormalStyle();
                line.setVisibility(View.GONE);
            } else {
                //region header
                String headerTitle = item.getHeaderTitle();
                if (isEmpty(headerTitle)) {
                    layoutHeader.setVisibility(View.GONE);
                } else {
                    layoutHeader.setVisibility(View.VISIBLE);
                    tvHeaderTag.setText(headerTitle);

                    String headerColor = item.getHeaderColor();
                    if (!isEmpty(headerColor)) {
                        line.setVisibility(View.VISIBLE);
                        tvHeaderTag.setColor(Color.parseColor(headerColor));
                    } else {
                        tvHeaderTag.setTextColor(Color.BLACK);
                        tvHeaderTag.setNormalStyle();
                        line.setVisibility(View.GONE);
                    }
                }
                //endregion
            }

            // Re-applies the changed params so the restored height takes effect.
            itemView.setLayoutParams(layoutParams);

            // The flag must be set before init, which receives the game list and the value 4.5.
            subscribeLayout.showDownLoadButton(showDownloadButton);
            subscribeLayout.init(gameList, 4.5f);

            // INVISIBLE keeps the header layout stable while giving no-more grids nothing to tap.
            if (item.getViewType() == ViewTypes.TYPE_GRID_NO_MORE) {
                btnMore.setVisibility(View.INVISIBLE);
            } else {
                btnMore.setVisibility(View.VISIBLE);
            }

            RxView.clicks(btnMore)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The action depends on the row type: the ranking tab event for game
                            // grids, the topic's game screen for zhuanti, and the subscribe screen
                            // for subscribe grids. Any other type does nothing.
                            switch (item.getViewType()) {
                                case ViewTypes.TYPE_GRID_GAME:
                                    RxBus.getDefault().post("tab_rank");
                                    break;
                                case ViewTypes.TYPE_ZHUANTI:
                                    TabZhuantiGameActivity.start(activity, item.getBeanZhuanti().getInfo(),
                                            null, null);
                                    break;
                                case ViewTypes.TYPE_GRID_SUBSCRIBE:
                                    ActivityUtil.startActivity(activity, BtnSubscribeGameActivity.class);
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * Also changes the footer text to the see_more_topics string, which matches what the footer
     * click now opens.
     */
    public void setIsZhuanti() {
        zhuanti = true;
        setNoMoreTip(activity.getString(R.string.see_more_topics));
    }

    /**
     * Only stores the list; it is read later by AdBannerHolder constructors.
     */
    public void setSetAdBanner(List<JBeanIndexIndex.BannerBean> adBanners) {
        this.adBanners = adBanners;
    }

    public class ToutiaoHolder extends HMBaseViewHolder {
        @BindView(R.id.imagePager)
        ImagePager imagePager;

        public ToutiaoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The pager is set up once per holder, with the value 500, before any adapter is
            // attached.
            GameTagBinder.setupPager(activity, imagePager, 500);
        }

        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);
            final List<BeanToutiao> toutiaos = item.getToutiao();
            // An empty list leaves any previous adapter in place; otherwise each bind attaches a
            // new adapter built over this row's list.
            if (toutiaos == null || toutiaos.isEmpty()) {
                return;
            }

            imagePager.setAdapter(new ImagePager.ImagePagerAdapter() {
                @Override
                public View createView(int position) {
                    BeanToutiao item = toutiaos.get(position);
                    // Cards without a background image use the inflated layout with icon and text;
                    // cards with one are a single center-cropped ImageView. bindView must follow
                    // the same rule for the same position.
                    if (isEmpty(item.getBgImg())) {
                        return View.inflate(activity, R.layout.view_index_toutiao, null);
                    }

                    ImageView imageView = new ImageView(activity);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return imageView;
                }

                @Override
                public int getCount() {
                    return toutiaos.size();
                }

                @Override
                public void onItemClick(int position) {
                    // Rapid repeat taps are dropped before the card's URL opens in
                    // WebViewActivity.
                    if (isClickTooFast()) return;

                    WebViewActivity.start(activity, toutiaos.get(position).getUrl());
                }

                @Override
                public void bindView(View view, int position) {
                    BeanToutiao item = toutiaos.get(position);
                    // Each card sets its own period on the pager as it is bound.
                    imagePager.setPeriod(item.getPeriod());

                    // The cast to ImageView relies on createView having built a bare ImageView for
                    // a card that has a background image.
                    if (isEmpty(item.getBgImg())) {
                        ImageView ivIcon = view.findViewById(R.id.ivIcon);
                        TextView tvTitle = view.findViewById(R.id.tvTitle);
                        TextView tvSubtitle = view.findViewById(R.id.tvSubtitle);

                        ImageLoader.load(activity, item.getIcon(), ivIcon);
                        tvTitle.setText(item.getTitle());
                        tvSubtitle.setText(item.getSubtitle());
                    } else {
                        ImageLoader.load(activity, item.getBgImg(), (ImageView) view);
                    }
                }
            });
        }
    }
}
