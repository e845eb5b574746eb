/*
 * Turns a list of BeanGame rows into a mixed index feed. Each row's view type picks the holder
 * that draws it: banners, action strips, grid rows, game entries and headline pagers.
 * getItemViewType settles the type first, rewriting the item for topic rows and possibly updating
 * the shared bannerScale. onCreate then builds the holder for that type, and each holder's onBind
 * reads only its own row's data. Two holders also record their widgets in adapter fields so
 * onShownChanged can reach them, and the ad banner holder needs setSetAdBanner to have been called
 * before it is created.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import util.ActivityUtil;
import util.DensityUtil;

import image.ImageLoader;

import bus.RxBus;

import banner.BannerHolder;
import banner.HolderCreator;
import banner.OnBannerItemClickListener;

import app.account.AnalyticsManager;

import app.promo.ActionNavigator;
import app.promo.GameBoxUtils;
import app.promo.GameItemBinder;
import app.promo.GameTagBinder;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.a3733.gamebox.widget.GameSubscribeSjwLayout;
import com.a3733.gamebox.widget.IndexTagView;
import com.a3733.gamebox.widget.RecentDlSwitcher;
import com.a3733.gamebox.widget.action.GridActionLayout;
import com.a3733.gamebox.widget.action.TabActionSjwLayout;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Adapter for the mixed index feed. Besides per-row binding it keeps a little shared state: the
 * last banner and tab-action widgets created, the ad banner list, topic mode, and the sizing used
 * for thumbnail banners.
 */
public class IndexSjwAdapter extends HMBaseAdapter<BeanGame> {

    /**
     * Set by AdBannerHolder when it is constructed; stays null until an ad banner row has been
     * created.
     */
    public ConvenientBanner<JBeanIndexIndex.BannerBean> banner;
    /**
     * Set by TabActionHolder when it is constructed; if several are created, the most recent one
     * is kept.
     */
    public TabActionSjwLayout tabAction;
    /**
     * Must be non-empty before any VIEW_AD_BANNER holder is built, because that holder reads its
     * first element's scale in its constructor.
     */
    public List<JBeanIndexIndex.BannerBean> banners;
    /**
     * When true, the footer tip shows the see-more-topics text and a footer click opens the topic
     * list.
     */
    public boolean zhuanti;
    /**
     * Width-to-height ratio for thumbnail banners. getItemViewType overwrites it with any non-zero
     * item scale, and GameBannerHolder reads it once, when the holder is created.
     */
    public double bannerScale = 2.66;

    /**
     * Screen size taken from the activity; index 0 is used as a width. The constructor narrows it
     * by 20dp before any holder uses it.
     */
    public final int[] bannerSizes = DensityUtil.getScreenSize(activity);

    /**
     * Takes 20dp off the usable width. For example, on a 1080px-wide screen at density 3 this
     * leaves 1080 - 60 = 1020px for the banner width.
     */
    public IndexSjwAdapter(Activity context) {
        super(context);
        bannerSizes[0] -= DensityUtil.dp2px(20.0f);
    }

    /**
     * Forwards a shown or hidden change to the ad banner and the tab-action layout. Either may
     * still be null if its row has not been created, hence the checks.
     */
    public void onShownChanged(boolean shown) {
        if (banner != null) {
            banner.onShownChanged(shown);
        }
        if (tabAction != null) {
            tabAction.onShownChanged(shown);
        }
    }

    /**
     * Switches the adapter into topic mode. After this, onFooterClick opens TabZhuantiActivity and
     * the footer text becomes the see-more-topics string.
     */
    public void setIsZhuanti() {
        zhuanti = true;
        setNoMoreTip(activity.getString(R.string.see_more_topics));
    }

    /**
     * Stores the list that AdBannerHolder turns into pages. Only holders created after this call
     * see the new list, since the pages are set in the holder constructor.
     */
    public void setSetAdBanner(List<JBeanIndexIndex.BannerBean> banners) {
        this.banners = banners;
    }

    /**
     * Row type codes stored on BeanGame. onCreate has no case for VIEW_GAME, VIEW_OTHER or
     * VIEW_EXTRA, so those rows, like any unknown code, get the default GameHolder.
     */
    public interface ViewType {
        int VIEW_GAME = 1;
        int VIEW_BANNER = 2;
        int VIEW_TAB_ACTION = 3;
        int VIEW_GRID_ACTION = 4;
        int VIEW_RECOMMEND = 5;
        int VIEW_HOT_ACTIVITY = 6;
        int VIEW_RECENT_DL = 7;
        int VIEW_AD_BANNER = 8;
        int VIEW_OTHER = 9;
        int VIEW_RANK = 10;
        int VIEW_ZHUANTI = 11;
        int VIEW_SUBSCRIBE = 12;
        int VIEW_EXTRA = 13;
        int VIEW_GRID_GAME = 14;
        int VIEW_TOUTIAO = 15;
    }

    @Override
    public int getItemViewType(int position, BeanGame item) {
        int viewType = item.getViewType();
        if (item.getBeanZhuanti() != null) {
            viewType = ViewType.VIEW_ZHUANTI;
            item.setViewType(viewType);
        }

        // untyped items become a banner when they have a thumbnail, otherwise a plain game
        if (viewType == 0) {
            if (!isEmpty(item.getThumb())) {
                viewType = ViewType.VIEW_BANNER;
                double scale = item.getScale();
                // A zero scale keeps the earlier ratio, so banners without their own scale share
                // the last non-zero value seen. Because holders read bannerScale when they are
                // created, a banner holder uses whatever value was current then.
                if (scale != 0) {
                    bannerScale = scale;
                }
            } else {
                viewType = ViewType.VIEW_GAME;
            }
        }
        return viewType;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        HMBaseViewHolder holder;
        switch (viewType) {
            case ViewType.VIEW_BANNER:
                holder = new GameBannerHolder(inflate(parent, R.layout.item_index_sjw_banner));
                break;
            case ViewType.VIEW_TAB_ACTION:
                holder = new TabActionHolder(new TabActionSjwLayout(activity));
                break;
            case ViewType.VIEW_GRID_ACTION:
                holder = new GridActionHolder(new GridActionLayout(activity));
                break;
            case ViewType.VIEW_RECOMMEND:
                holder = new RecommendGameHolder(inflate(parent, R.layout.view_index_recommend_game));
                break;
            case ViewType.VIEW_HOT_ACTIVITY:
                holder = new HotActivityHolder(inflate(parent, R.layout.view_index_hot_activity));
                break;
            case ViewType.VIEW_RECENT_DL:
                holder = new RecentDlHolder(inflate(parent, R.layout.item_index_recent_dl));
                break;
            case ViewType.VIEW_AD_BANNER:
                holder = new AdBannerHolder(inflate(parent, R.layout.layout_index_ad_banner));
                break;
            case ViewType.VIEW_RANK:
            case ViewType.VIEW_ZHUANTI:
            case ViewType.VIEW_SUBSCRIBE:
            case ViewType.VIEW_GRID_GAME:
                holder = new GridGameHolder(inflate(parent, R.layout.item_grid_game_sjw_layout));
                break;
            case ViewType.VIEW_TOUTIAO:
                holder = new ToutiaoHolder(inflate(parent, R.layout.item_index_toutiao));
                break;
            default:
                holder = new GameHolder(inflate(parent, R.layout.item_index_game_sjw));
                break;
        }
        return holder;
    }

    @Override
    public void onFooterClick() {
        if (zhuanti) {
            ActivityUtil.startActivity(activity, TabZhuantiActivity.class);
        }
    }

    /**
     * Draws a horizontal game strip under an optional coloured header. The same holder serves
     * rank, topic, subscribe and plain grid rows; their differences are the header source, the
     * More button and where a click leads.
     */
    public class GridGameHolder extends HMBaseViewHolder {

        @BindView(R.id.layoutHeader)
        View layoutHeader;
        @BindView(R.id.tvHeaderTag)
        IndexTagView tvHeaderTag;
        @BindView(R.id.btnMore)
        View btnMore;
        @BindView(R.id.subscribeLayout)
        GameSubscribeSjwLayout subscribeLayout;
        @BindView(R.id.line)
        View line;

        public GridGameHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }

        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);

            List<BeanGame> gameList = item.getGameList();
            if (gameList != null && !gameList.isEmpty()) {
                itemView.setVisibility(View.VISIBLE);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.topMargin = 0;

                int viewType = item.getViewType();
                // Topic rows take their title from the topic info and always use the plain black
                // header with no divider line.
                if (viewType == ViewType.VIEW_ZHUANTI) {
                    tvHeaderTag.setText(item.getBeanZhuanti().getInfo().getTitle());
                    tvHeaderTag.setTextColor(Color.BLACK);
                    tvHeaderTag.setNormalBySjwStyle();
                    line.setVisibility(View.GONE);
                } else {
                    if (isEmpty(item.getHeaderTitle())) {
                        layoutHeader.setVisibility(View.GONE);
                    } else {
                        layoutHeader.setVisibility(View.VISIBLE);
                        tvHeaderTag.setText(item.getHeaderTitle());
                        // Color.parseColor throws IllegalArgumentException on a string it cannot
                        // parse, so a non-empty header colour must be a valid Android colour
                        // string.
                        if (!isEmpty(item.getHeaderColor())) {
                            line.setVisibility(View.VISIBLE);
                            tvHeaderTag.setColor(Color.parseColor(item.getHeaderColor()));
                            // A coloured header shows its divider line and pulls the row up by one
                            // pixel.
                            layoutParams.topMargin = -1;
                        } else {
                            tvHeaderTag.setTextColor(Color.BLACK);
                            tvHeaderTag.setNormalBySjwStyle();
                            line.setVisibility(View.GONE);
                        }
                    }
                }

                // Reapplies the layout params so the height and margin changes above take effect.
                itemView.setLayoutParams(layoutParams);
                subscribeLayout.init(gameList, 4.5f);
                // INVISIBLE rather than GONE, so the More button still keeps its space in plain
                // grid rows. Those rows also have no case in the click switch below, so tapping
                // them does nothing.
                if (viewType == ViewType.VIEW_GRID_GAME) {
                    btnMore.setVisibility(View.INVISIBLE);
                } else {
                    btnMore.setVisibility(View.VISIBLE);
                }

                // throttleFirst passes on only the first click in each 500ms window, so a quick
                // double tap does not open two screens. The switch uses the type at click time:
                // rank rows post "tab_rank" on the bus, topic rows open the topic's game list, and
                // subscribe rows open the subscribe screen.
                RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                switch (item.getViewType()) {
                                    case ViewType.VIEW_RANK:
                                        RxBus.getDefault().post("tab_rank");
                                        break;
                                    case ViewType.VIEW_ZHUANTI:
                                        TabZhuantiGameActivity.start(activity, item.getBeanZhuanti().getInfo(),
                                                null, null);
                                        break;
                                    case ViewType.VIEW_SUBSCRIBE:
                                        ActivityUtil.startActivity(activity, BtnSubscribeGameActivity.class);
                                        break;
                                }
                            }
                        });
            } else {
                itemView.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.height = 0;
            }
        }
    }

    /**
     * Wraps a TabActionSjwLayout built in code, with no inflated XML. The constructor also
     * publishes that layout to the adapter so onShownChanged can reach it.
     */
    public class TabActionHolder extends HMBaseViewHolder {

        public TabActionSjwLayout tabAction;

        public TabActionHolder(TabActionSjwLayout tabAction) {
            super(tabAction);
            this.tabAction = tabAction;
            IndexSjwAdapter.this.tabAction = tabAction;
        }

        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);
            tabAction.init(activity, item.getTabAction());
        }
    }

    /**
     * Hands the row's grid action data to a GridActionLayout built in code.
     */
    public class GridActionHolder extends HMBaseViewHolder {

        public GridActionLayout gridAction;

        public GridActionHolder(GridActionLayout gridAction) {
            super(gridAction);
            this.gridAction = gridAction;
        }

        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);
            gridAction.init(activity, item.getGridAction());
        }
    }

    /**
     * Passes the row's recent-download data to the switcher widget from the inflated layout.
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

    /**
     * Shows one featured game with its icon, title, brief, tags and a download button. The
     * button's text size is fixed at 13 when the holder is built.
     */
    public class RecommendGameHolder extends HMBaseViewHolder {

        @BindView(R.id.button)
        FrameLayout button;
        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvOtherInfo)
        TextView tvOtherInfo;
        @BindView(R.id.tvBriefContent)
        TextView tvBriefContent;
        @BindView(R.id.layoutTag)
        LinearLayout layoutTag;
        @BindView(R.id.downloadButton)
        DownloadButton downloadButton;

        public RecommendGameHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            downloadButton.setTextSize(13.0f);
        }

        @Override
        public void onBind(int position) {
            final BeanGame item = getItem(position);
            // The null arguments leave those optional views out of GameItemBinder's binding; only
            // the views passed in are filled.
            GameItemBinder.bind(activity, item,
                    ivGameIcon, tvTitle, null, tvBriefContent, layoutTag, tvOtherInfo,
                    null, null, null);
            downloadButton.init(activity, item);

            // Only the framed button area opens the detail page, passing the icon view along with
            // the game.
            RxView.clicks(button).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            GameDetailActivity.start(activity, item, ivGameIcon);
                        }
                    });
        }
    }

    /**
     * Auto-scrolling carousel of hot activities with a caption line. The caption follows the
     * selected page.
     */
    public class HotActivityHolder extends HMBaseViewHolder {

        @BindView(R.id.convenientBanner)
        ConvenientBanner<BeanAction> convenientBanner;
        @BindView(R.id.textView)
        TextView textView;
        /**
         * Points at the list most recently bound. The page listener, which is created only once,
         * reads this field, so its captions track whichever row the holder is showing now.
         */
        List<BeanAction> boundActivities;
        ViewPager.OnPageChangeListener pageChangeListener;

        public HotActivityHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            convenientBanner.setPageIndicator(R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused)
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        }

        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);

            List<BeanAction> activities = item.getHotActivity();
            // Returns early on an empty list. A recycled holder then keeps the pages and caption
            // of the row it showed before.
            if (activities == null || activities.isEmpty()) {
                return;
            }
            boundActivities = activities;

            if (convenientBanner != null) {
                // The banner height comes from the first activity's scale. Pages turn every
                // 5000ms, and a tap hands the tapped action to ActionNavigator.
                convenientBanner.setHeight(activity, activities.get(0).getScale())
                        .setPages(new HolderCreator<BeanAction>() {
                            @Override
                            public BannerHolder<BeanAction> createHolder() {
                                return new HotBannerViewHolder();
                            }
                        }, activities)
                        .startTurning(5000)
                        .setOnItemClickListener(new OnBannerItemClickListener<BeanAction>() {
                            @Override
                            public void onItemClick(int position, BeanAction item) {
                                ActionNavigator.navigate(activity, item);
                            }
                        });
                // The listener is added only on the first bind. Binds after that just swap
                // boundActivities, so listeners are not added again and again to the same banner.
                if (pageChangeListener == null) {
                    pageChangeListener = new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int index) {
                            // The index given here must fall inside the list bound at present.
                            textView.setText(boundActivities.get(index).getText1());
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
         * One carousel page. createView keeps the ImageView it builds, and bindView loads into
         * that same view, so each instance relies on createView having run first.
         */
        public class HotBannerViewHolder implements BannerHolder<BeanAction> {

            public ImageView imageView;

            @Override
            public View createView(Context context) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // CENTER_CROP fills the page at the height set from the scale, trimming whatever
                // overflows.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return imageView;
            }

            @Override
            public void bindView(Context context, int position, BeanAction item) {
                // A null action leaves the page's current image in place.
                if (item == null) {
                    return;
                }

                ImageLoader.load(activity, item.getIconUrl(), imageView);
            }
        }

    }

    /**
     * Rotating ad banner built from the adapter's banners list. Its pages are set up once in the
     * constructor, and onBind does not reload them.
     */
    public class AdBannerHolder extends HMBaseViewHolder {

        @BindView(R.id.convenientBanner)
        ConvenientBanner<JBeanIndexIndex.BannerBean> convenientBanner;

        public AdBannerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Publishes this banner to the adapter so onShownChanged can pause or resume it.
            banner = convenientBanner;
            convenientBanner.setPageIndicator(R.mipmap.ic_page_indicator,
                    R.mipmap.ic_page_indicator_focused)
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
            // Reads banners.get(0) here, so setSetAdBanner must have been given a non-empty list
            // before this type is created. Pages use the Jingxuan banner holder and turn every
            // 5000ms.
            convenientBanner.setHeight(activity, banners.get(0).getScale())
                    .setPages(new HolderCreator<JBeanIndexIndex.BannerBean>() {
                        @Override
                        public BannerHolder<JBeanIndexIndex.BannerBean> createHolder() {
                            return new TabJingxuanFragment.JingxuanBannerHolder();
                        }
                    }, banners)
                    .startTurning(5000);
        }

        @Override
        public void onBind(int position) {
            // The only per-bind work is tagging the row view with "Ad".
            itemView.setTag("Ad");
        }
    }

    /**
     * Large thumbnail banner for a single game, with its icon and title shown over it.
     */
    public class GameBannerHolder extends HMBaseViewHolder {

        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.layoutItem)
        View layoutItem;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.rlBottomIconLayout)
        RelativeLayout rlBottomIconLayout;

        public GameBannerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Sets the thumbnail height to width / ratio. With 1020px and the default 2.66 that
            // gives (int) 383.46 = 383px. This is fixed when the holder is built, so a later
            // change to bannerScale does not resize holders that already exist.
            DensityUtil.setHeight(ivThumb, (int) (bannerSizes[0] / bannerScale));
        }

        @Override
        public void onBind(int position) {
            final BeanGame item = getItem(position);
            GameTagBinder.bind(tvTitle, null, item);

            ImageLoader.load(activity, item.getTitlepic(), ivIcon);
            ImageLoader.load(activity, item.getThumb(), ivThumb);

            // A click opens the detail page with the icon, thumbnail and thumbnail URL, then logs
            // the "ad_click_list_banner" event.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            GameDetailActivity.start(activity, item, ivIcon, ivThumb, item.getThumb());
                            AnalyticsManager.getInstance().onEvent(activity, "ad_click_list_banner");
                        }
                    });
        }
    }

    /**
     * Standard game row: an optional section header, icon, discount, image tag, title tags and
     * brief. Clicks on the game area and on the rest of the row do different things.
     */
    public class GameHolder extends HMBaseViewHolder {

        @BindView(R.id.layoutItem)
        View layoutItem;
        @BindView(R.id.tvDiscount)
        TextView tvDiscount;
        @BindView(R.id.ivIconTag)
        ImageView ivIconTag;
        @BindView(R.id.layoutHeader)
        View layoutHeader;
        @BindView(R.id.tvHeaderTag)
        IndexTagView tvHeaderTag;
        @BindView(R.id.tvHeaderTitle)
        TextView tvHeaderTitle;
        @BindView(R.id.btnMore)
        TextView btnMore;
        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvBriefContent)
        TextView tvBriefContent;
        @BindView(R.id.layoutTag)
        LinearLayout layoutTag;
        @BindView(R.id.ivTag)
        ImageView ivTag;

        public GameHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            final BeanGame item = getItem(position);

            String headerTag = item.getHeaderTitle();
            // The header shows only when there is a header title. The More button shows only when
            // that title equals the boutique_launch string, and the separate header title text is
            // always hidden.
            if (isEmpty(headerTag)) {
                layoutHeader.setVisibility(View.GONE);
            } else {
                if (activity.getString(R.string.boutique_launch).equals(headerTag)) {
                    btnMore.setVisibility(View.VISIBLE);
                } else {
                    btnMore.setVisibility(View.GONE);
                }

                layoutHeader.setVisibility(View.VISIBLE);
                tvHeaderTag.setText(headerTag);
                if (isEmpty(item.getHeaderColor())) {
                    tvHeaderTag.setTextColor(Color.BLACK);
                    tvHeaderTag.setNormalBySjwStyle();
                } else {
                    // Color.parseColor throws on a malformed string, so the header colour must be
                    // a valid colour string when present.
                    tvHeaderTag.setColor(Color.parseColor(item.getHeaderColor()));
                }

                tvHeaderTitle.setVisibility(View.GONE);
            }

            ImageLoader.load(activity, item.getTitlepic(), ivGameIcon);

            // Holders are reused, so the old tag views are cleared before this row's tags are
            // added. Without this, tags from earlier rows would pile up.
            layoutTag.removeAllViews();
            List<BeanGame.AppTagBean> appTag = item.getAppTag();
            if (appTag != null && appTag.size() > 0) {
                for (BeanGame.AppTagBean tagBean : appTag) {
                    // Each tag view is built with size 13 by GameBoxUtils.
                    View tag = GameBoxUtils.createRebateAwareTagView(activity, tagBean, 13);
                    layoutTag.addView(tag);
                }
            }

            String discount = item.getDiscount();
            if (isEmpty(discount)) {
                // INVISIBLE keeps the discount's space so the row layout does not shift. It also
                // makes isShown() false, which decides below whether the discount view is passed
                // to the detail page.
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

            // Clicking the game area opens its detail page. The discount view is passed only while
            // it is actually showing, and null is passed otherwise.
            RxView.clicks(layoutItem).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            GameDetailActivity.start(activity, item, ivGameIcon, null,
                                    tvDiscount.isShown() ? tvDiscount : null, null);
                        }
                    });
            // A click on the row outside the game area posts "tab_new_game" on the bus instead of
            // opening details. Both click handlers are throttled to one per 500ms.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            RxBus.getDefault().post("tab_new_game");
                        }
                    });
        }
    }

    /**
     * Paging headline strip. Each entry is either a background image or an icon-with-text card,
     * and tapping one opens its URL in WebViewActivity.
     */
    public class ToutiaoHolder extends HMBaseViewHolder {

        @BindView(R.id.imagePager)
        ImagePager imagePager;

        public ToutiaoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanGame item = getItem(position);
            List<BeanToutiao> toutiaos = item.getToutiao();
            // Returns early on an empty list, leaving any adapter set by an earlier bind in place.
            if (toutiaos == null || toutiaos.isEmpty()) {
                return;
            }

            // A fresh pager adapter is created on each bind, capturing this row's list. The
            // position used by every callback indexes into that list.
            imagePager.setAdapter(new ImagePager.ImagePagerAdapter() {

                @Override
                public View createView(int position) {
                    BeanToutiao toutiao = toutiaos.get(position);
                    // An entry with no background image gets the inflated card layout; one with an
                    // image gets a bare ImageView. bindView tests the same field again to pick its
                    // branch.
                    if (isEmpty(toutiao.getBgImg())) {
                        return View.inflate(activity, R.layout.view_index_toutiao, null);
                    } else {
                        return new ImageView(activity);
                    }
                }

                @Override
                public int getCount() {
                    return toutiaos.size();
                }

                @Override
                public void onItemClick(int position) {
                    BeanToutiao toutiao = toutiaos.get(position);
                    WebViewActivity.start(activity, toutiao.getUrl());
                }

                @Override
                public void bindView(View view, int position) {
                    BeanToutiao toutiao = toutiaos.get(position);
                    // Each entry bound sets the pager's period from its own value, so the most
                    // recent entry's period is the one in effect.
                    imagePager.setPeriod(toutiao.getPeriod());

                    if (isEmpty(toutiao.getBgImg())) {
                        ImageView ivIcon = view.findViewById(R.id.ivIcon);
                        TextView tvTitle = view.findViewById(R.id.tvTitle);
                        TextView tvSubtitle = view.findViewById(R.id.tvSubtitle);

                        ImageLoader.load(activity, toutiao.getIcon(), ivIcon);
                        tvTitle.setText(toutiao.getTitle());
                        tvSubtitle.setText(toutiao.getSubtitle());
                    } else {
                        // This cast depends on createView having returned an ImageView for an
                        // entry that has a background image.
                        ImageView imageView = (ImageView) view;
                        // In the image branch, the background image URL is loaded into the ImageView.
                        ImageLoader.load(activity, toutiao.getBgImg(), imageView);
                    }
                }
            });

        }
    }

}
