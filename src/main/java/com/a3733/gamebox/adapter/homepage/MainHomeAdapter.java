/*
 * Renders the home page feed as a RecyclerView adapter over BeanCommon items, where each item's
 * own view type picks the nested holder that draws it. The banner, game-list, hot-activity and
 * accelerator holders bind ButterKnife layouts and build their child cells through
 * createGameListItemView, createVideoItemView or createAcceleratorView. The other holders hand the
 * item to a custom layout's initData or init method. The darkTheme and videoRatio fields are read
 * while child cells are built, so they need to be set before binding. setFloatingBtn registers up
 * to four overlay views, and onBindViewHolder reads their visibility to size the bottom margin of
 * the end footer.
 */
package com.a3733.gamebox.adapter.homepage;

import image.ImageLoader;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.promo.GameItemBinder;
import app.promo.ActivityRouter;
import app.promo.GameTagBinder;
import app.promo.GameBoxUtils;

import util.DensityUtil;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.widget.TagGroup;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCommon;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanIndexIndex;
import com.a3733.gamebox.bean.homepage.BeanHomeCollect;
import com.a3733.gamebox.bean.homepage.BeanHomeFoot;
import com.a3733.gamebox.bean.homepage.BeanHomeGameCate;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gamebox.ui.collect.GameCollectMainActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.index.BtnGameMoreListActivity;
import com.a3733.gamebox.widget.AutoHeightBanner;
import com.a3733.gamebox.widget.GameRebateSwitcher;
import com.a3733.gamebox.widget.HomePageFootLayout;
import com.a3733.gamebox.widget.HomePageGameCateLayout;
import com.a3733.gamebox.widget.HomePageRoleTradingLayout;
import com.a3733.gamebox.widget.HomePageUpLayout;
import com.a3733.gamebox.widget.JCVideoPlayerInner;
import com.a3733.gamebox.widget.UperPlayLayout;
import com.a3733.gamebox.widget.action.TabActionLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.transformer.AlphaPageTransformer;
import com.youth.banner.util.BannerUtils;

import com.blankj.utilcode.util.ScreenUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainHomeAdapter extends HMBaseAdapter<BeanCommon> {

    /**
     * When true, game-list and accelerator cells get a transparent background and white text. The
     * flag is read only when a cell is built, so changing it affects only cells created
     * afterwards.
     */
    public boolean darkTheme;

    public int spanCount = 3;
    /**
     * Height-to-width ratio for the video container in createVideoItemView, applied to the screen
     * width minus 70dp. On a 1080px screen at density 3 this gives (int)(0.5625 × (1080 − 210)) =
     * 489px.
     */
    public float videoRatio = 0.5625f;

    /**
     * The Activity is passed to the base class and used below as activity for inflation and
     * navigation. Banner holders also cast it to LifecycleOwner, so a host that shows banners must
     * implement that interface.
     */
    public MainHomeAdapter(Activity context) {
        super(context);
    }

    /**
     * The row type comes straight from the bean, so each BeanCommon must carry one of the
     * ViewTypes values for onCreate to build a matching holder.
     */
    @Override
    public int getItemViewType(int position, BeanCommon item) {
        return item.getViewType();
    }

    /**
     * Each view type is paired with its layout or custom view here. The holder classes that wrap
     * custom layouts cast itemView back to the concrete class, so each type must get the matching
     * class.
     */
    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {

        // Every branch of the switch, including default, assigns a holder, so this method never
        // returns null.
        HMBaseViewHolder baseViewHolder = null;

        // 按类型创建
        switch (viewType) {
            // Banner rows are inflated against the parent, so the layout's own RecyclerView layout
            // params are kept.
            case ViewTypes.VIEW_TYPE_BANNER: {
                baseViewHolder = new BannerHolder(inflate(parent, R.layout.item_home_banner));
                break;
            }

            // All four game-list types share one holder. The type is stored in the holder because
            // type 4 builds video cells and types 1 to 3 build regular game cells.
            case ViewTypes.VIEW_TYPE_GAME_LIST_1:
            case ViewTypes.VIEW_TYPE_GAME_LIST_2:
            case ViewTypes.VIEW_TYPE_GAME_LIST_3:
            case ViewTypes.VIEW_TYPE_GAME_LIST_4:
                baseViewHolder = new GameListHolder(inflate(parent, R.layout.item_game_list_home_page), viewType);
                break;
            // 热门活动
            case ViewTypes.VIEW_TYPE_HOT_ACTIVITY:
                baseViewHolder = new HotActivityHolder(inflate(parent, R.layout.item_game_list_hot_activity));
                break;
            case ViewTypes.VIEW_TYPE_HOME_FOOT:
                // The footer layout is created in code with the activity as Context. FootHolder
                // casts itemView back to HomePageFootLayout.
                baseViewHolder = new FootHolder(new HomePageFootLayout(activity));
                break;

            // Inflated with a null root, which drops the layout root's layout params.
            // RebateSwitcherHolder sets RecyclerView params itself to make up for this.
            case ViewTypes.VIEW_TYPE_REBATE_TIP: {
                baseViewHolder = new RebateSwitcherHolder(LayoutInflater.from(activity)
                        .inflate(R.layout.switcher_home_page_tip, null));
                break;
            }

            case ViewTypes.VIEW_TYPE_TAB_ACTION: {
                baseViewHolder = new TabActionHolder(new TabActionLayout(activity));
                break;
            }

            case ViewTypes.VIEW_TYPE_ACCELERATOR: {
                baseViewHolder = new GameAcceleratorHolder(inflate(parent, R.layout.item_game_list_accelerator));
                break;
            }

            case ViewTypes.VIEW_TYPE_GAME_CATE: {
                baseViewHolder = new GameCateHolder(new HomePageGameCateLayout(activity));
                break;
            }

            case ViewTypes.VIEW_TYPE_ROLE_TRADING: {
                baseViewHolder = new RoleTradingHolder(new HomePageRoleTradingLayout(activity));
                break;
            }

            // Player-recommend rows and Up rows both use HomePageUpLayout, but each has its own
            // holder class.
            case ViewTypes.VIEW_TYPE_PLAYER_RECOMMEND: {
                baseViewHolder = new PlayerRecommendHolder(new HomePageUpLayout(activity));
                break;
            }

            case ViewTypes.VIEW_TYPE_UP: {
                baseViewHolder = new UpHolder(new HomePageUpLayout(activity));
                break;
            }

            case ViewTypes.VIEW_TYPE_UPER_PLAY: {
                baseViewHolder = new UperPlayHolder(new UperPlayLayout(activity));
                break;
            }

            // Unknown view types get a bare View that hides itself on every bind, so an
            // unrecognised bean takes no space instead of failing.
            default: {
                baseViewHolder = new HMBaseViewHolder(new View(activity)) {
                    @Override
                    public void onBind(int position) {
                        itemView.setVisibility(View.GONE);
                    }
                };
            }
        }

        return baseViewHolder;
    }

    /**
     * Tapping the list footer acts only when the host is MainActivity, where it calls
     * setGameHallFragmentClassIndex. Any other host ignores the tap.
     */
    @Override
    public void onFooterClick() {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setGameHallFragmentClassIndex("");
        }
    }

    public class BannerHolder extends HMBaseViewHolder {

        @BindView(R.id.banner)
        AutoHeightBanner mBanner;

        /**
         * The banner view is bound once per holder, and onBind then reconfigures it for each item.
         */
        public BannerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {

            // A null item returns before any visibility change, so the holder keeps whatever it
            // showed last.
            BeanCommon item = getItem(position);
            if (item == null) {
                return;
            }
            List<JBeanIndexIndex.BannerBean> bannerList = item.getBannerList();
            // A missing or empty list hides only the banner view; the item root itself stays
            // visible.
            if (bannerList == null || bannerList.isEmpty()) {
                mBanner.setVisibility(View.GONE);
                return;
            }
            mBanner.setVisibility(View.VISIBLE);

            bindBanners(bannerList);

        }

        /**
         * Reconfigures the banner from scratch on every call. It registers the host lifecycle,
         * installs a new BannerImageAdapter, then sets the height, fade transition, indicator
         * style, corner radius and a 5000 ms auto-scroll interval.
         */
        public final void bindBanners(List<JBeanIndexIndex.BannerBean> bannerList) {
            // Throws ClassCastException if the host Activity does not implement LifecycleOwner.
            mBanner.addBannerLifecycleObserver((LifecycleOwner) activity);
            BannerImageAdapter adapter = new BannerImageAdapter(activity, bannerList);
            mBanner.setAdapter(adapter);

            // The width is the screen width less 36dp, and the height comes from the first
            // banner's scale, so every page shares the first entry's proportions. The list is
            // never empty here, because onBind returns early in that case.
            int width = DensityUtil.getScreenSize(activity)[0] - DensityUtil.dp2px(36);
            mBanner.setHeight(width, bannerList.get(0).getScale());

            mBanner.addPageTransformer(new AlphaPageTransformer());
            mBanner.setIndicator(new RectangleIndicator(activity));
            mBanner.setIndicatorSelectedColor(Color.parseColor("#FE6600"));
            mBanner.setIndicatorNormalColor(Color.WHITE);
            mBanner.setIndicatorWidth(BannerUtils.dp2px(6), BannerUtils.dp2px(10));
            mBanner.setIndicatorHeight(BannerUtils.dp2px(6));
            mBanner.setBannerRound(BannerUtils.dp2px(10));
            mBanner.setIndicatorSpace(BannerUtils.dp2px(6));
            mBanner.setLoopTime(5 * 1000);
        }

    }

    // 使用 TagGroup 展示游戏列表
    public class GameListHolder extends HMBaseViewHolder {

        @BindView(R.id.rvRoot)
        RelativeLayout rvRoot;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvSubTitle)
        TextView tvSubTitle;
        @BindView(R.id.llMore)
        LinearLayout llMore;

        @BindView(R.id.tagGroup)
        TagGroup tagGroup;

        @BindView(R.id.llCollectLayout)
        LinearLayout llCollectLayout;

        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.tvGameTitle)
        TextView tvGameTitle;

        @BindView(R.id.banner)
        AutoHeightBanner mBanner;
        @BindView(R.id.indicator)
        RectangleIndicator indicator;

        /**
         * Height-to-width ratio for both the collection carousel and the single collection image.
         * For example, a width of 990px gives a height of (int)(990 × 0.5635) = 557px.
         */
        public float aspectRatio = 0.5635F;
        public int viewType;

        /**
         * viewType must be the type this row was created for, because getView uses it to choose
         * between video cells and regular cells.
         */
        public GameListHolder(View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.viewType = viewType;
        }

        /**
         * Binds up to three sections of one row: at most five games in the TagGroup with a "more"
         * link, a carousel of collections, and a single collection card. The root is hidden only
         * when all three are absent.
         */
        @Override
        public void onBind(int position) {

            BeanCommon item = getItem(position);
            if (item == null) {
                return;
            }

            tvTitle.setText(item.getHeaderTitle());
            if (!TextUtils.isEmpty(item.getSubTitle())) {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(item.getSubTitle());
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }

            List<BeanGame> games = item.getGameList();
            if (games != null && !games.isEmpty()) {
                tagGroup.setVisibility(View.VISIBLE);
                llMore.setVisibility(View.VISIBLE);
                // Only the first five games are shown. subList returns a view over the item's
                // list, not a copy.
                if (games.size() > 5)
                    games = games.subList(0, 5);
                // An effectively final copy is needed for the anonymous adapter, because games is
                // reassigned above.
                List<BeanGame> finalGames = games;
                tagGroup.setTagAdapter(new TagGroup.TagAdapter() {
                    @Override
                    public int getCount() {
                        return finalGames.size();
                    }

                    @Override
                    public View getView(String data, int position) {
                        // Builds one cell per game at the requested position: video cells for type
                        // 4 and regular game cells for the other types.
                        if (viewType == ViewTypes.VIEW_TYPE_GAME_LIST_4) {
                            return createVideoItemView(finalGames.get(position));
                        } else {
                            return createGameListItemView(finalGames.get(position));
                        }
                    }

                });
                // throttleFirst keeps only the first tap in each 1000 ms window, so a double tap
                // opens one BtnGameMoreListActivity. The row's view type and header title are
                // passed to it.
                RxView.clicks(llMore).throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                BtnGameMoreListActivity.start(activity, item.getViewType(), item.getHeaderTitle());
                            }
                        });
            } else {
                tagGroup.setVisibility(View.GONE);
                llMore.setVisibility(View.GONE);
            }

            //Banner
            List<BeanHomeCollect> collectList = item.getCollectList();
            // The collection carousel and its indicator are always shown or hidden together.
            if (collectList == null || collectList.isEmpty()) {
                mBanner.setVisibility(View.GONE);
                indicator.setVisibility(View.GONE);
            } else {
                mBanner.setVisibility(View.VISIBLE);
                indicator.setVisibility(View.VISIBLE);

                mBanner.addBannerLifecycleObserver((LifecycleOwner) activity);
                BannerCollectAdapter adapter = new BannerCollectAdapter(activity, collectList);
                mBanner.setAdapter(adapter);

                // The width is the screen width minus 30dp. Unlike the top banner, the height
                // follows the fixed aspectRatio rather than per-item data.
                int width = DensityUtil.getScreenSize(activity)[0] - DensityUtil.dp2px(30.0F);
                mBanner.setHeight(width, aspectRatio);

                // Attaches the indicator declared in the layout instead of creating a new one as
                // the other banners do.
                mBanner.setIndicator(indicator, false);
                mBanner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
                mBanner.setIndicatorSelectedColor(Color.parseColor("#FE6600"));
                mBanner.setIndicatorNormalColor(Color.parseColor("#EBEBEB"));
                mBanner.setIndicatorSpace(BannerUtils.dp2px(3));
                mBanner.setIndicatorWidth(BannerUtils.dp2px(5), BannerUtils.dp2px(13));
                mBanner.setIndicatorHeight(BannerUtils.dp2px(5));
                mBanner.setBannerRound(BannerUtils.dp2px(10));
                mBanner.setLoopTime(5 * 1000);
            }

            BeanHomeCollect collect = item.getCollect();
            if (collect != null) {
                llCollectLayout.setVisibility(View.VISIBLE);
                String imgUrl = collect.getBanner();
                // The image is sized in code to the screen width minus 30dp, with height set from
                // aspectRatio, before loading starts. requestLayout makes the new params take
                // effect.
                ivGameIcon.getLayoutParams().width = activity.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(30.0F);
                ivGameIcon.getLayoutParams().height = (int) (ivGameIcon.getLayoutParams().width * aspectRatio);
                ivGameIcon.requestLayout();

                ImageLoader.loadRounded(activity, imgUrl, ivGameIcon, 10.0F, R.drawable.shape_place_holder);
                tvGameTitle.setText(collect.getTitle());
                RxView.clicks(llCollectLayout).throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // Opens GameCollectMainActivity with the collection, the image
                                // view and the banner URL captured in this bind.
                                GameCollectMainActivity.start(activity, collect, ivGameIcon, collect.getBanner());
                            }
                        });
            } else {
                llCollectLayout.setVisibility(View.GONE);
            }

            // games holds the truncated list at this point, but truncation never changes whether
            // it is empty.
            if ((games != null && !games.isEmpty())
                    || (collectList != null && !collectList.isEmpty())
                    || collect != null) {
                rvRoot.setVisibility(View.VISIBLE);
            } else {
                rvRoot.setVisibility(View.GONE);
            }
        }

    }

    // 热门活动
    public class HotActivityHolder extends HMBaseViewHolder {

        @BindView(R.id.rvRoot)
        RelativeLayout rvRoot;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvSubTitle)
        TextView tvSubTitle;

        @BindView(R.id.banner)
        AutoHeightBanner mBanner;

        public HotActivityHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows a title, an optional subtitle and an activities carousel. The root is hidden
         * whenever the activity list is null or empty, so the title disappears with it.
         */
        @Override
        public void onBind(int position) {

            BeanCommon item = getItem(position);
            if (item == null) {
                return;
            }

            tvTitle.setText(item.getHeaderTitle());
            if (!TextUtils.isEmpty(item.getSubTitle())) {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(item.getSubTitle());
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }

            //Banner
            List<JBeanIndexIndex.BannerBean> activityList = item.getActivityList();
            if (activityList == null || activityList.isEmpty()) {
                mBanner.setVisibility(View.GONE);
            } else {
                mBanner.setVisibility(View.VISIBLE);

                // The list is non-empty at this point, so bindActivityBanners can safely read its
                // first entry.
                bindActivityBanners(activityList);
            }

            if ((activityList != null && !activityList.isEmpty())) {
                rvRoot.setVisibility(View.VISIBLE);
            } else {
                rvRoot.setVisibility(View.GONE);
            }
        }

        /**
         * 热门活动 Banner 数据适配
         */
        public final void bindActivityBanners(List<JBeanIndexIndex.BannerBean> activityList) {
            // Repeats the top-banner setup with a different selected-indicator colour and smaller
            // indicator dimensions. The height again follows the first entry's scale.
            mBanner.addBannerLifecycleObserver((LifecycleOwner) activity);
            BannerImageAdapter adapter = new BannerImageAdapter(activity, activityList);
            mBanner.setAdapter(adapter);

            int width = DensityUtil.getScreenSize(activity)[0] - DensityUtil.dp2px(36);
            mBanner.setHeight(width, activityList.get(0).getScale());

            mBanner.addPageTransformer(new AlphaPageTransformer());
            mBanner.setIndicator(new RectangleIndicator(activity));
            mBanner.setIndicatorSelectedColor(Color.parseColor("#FAAE86"));
            mBanner.setIndicatorNormalColor(Color.WHITE);
            mBanner.setIndicatorWidth(BannerUtils.dp2px(5), BannerUtils.dp2px(13));
            mBanner.setIndicatorHeight(BannerUtils.dp2px(5));
            mBanner.setBannerRound(BannerUtils.dp2px(10));
            mBanner.setIndicatorSpace(BannerUtils.dp2px(3));
            mBanner.setLoopTime(5 * 1000);
        }
    }

    public class ImageHolder extends HMBaseViewHolder {

        @BindView(R.id.rvRoot)
        RelativeLayout rvRoot;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvSubTitle)
        TextView tvSubTitle;
        @BindView(R.id.llMore)
        LinearLayout llMore;
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;

        public ImageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows the item's games in a horizontal RecyclerView, creating a fresh
         * HomePageImageAdapter and layout manager on every bind.
         */
        @Override
        public void onBind(int position) {

            // The "more" click is subscribed before the null check, so it is attached even when
            // the row ends up hidden.
            RxView.clicks(llMore).throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // openNewGameList is always called with the fixed argument 3, whatever
                            // the item contains.
                            ActivityRouter.openNewGameList(activity, 3);
                        }
                    });

            BeanCommon item = getItem(position);
            if (item == null) {
                rvRoot.setVisibility(View.GONE);
                return;
            }

            tvTitle.setText(item.getHeaderTitle());
            if (!TextUtils.isEmpty(item.getSubTitle())) {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(item.getSubTitle());
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }

            List<BeanGame> games = item.getGameList();

            HMBaseAdapter<BeanGame> adapter = new HomePageImageAdapter(activity);

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            // setItems runs after the adapter is attached, and games is passed through as it is,
            // including null.
            adapter.setItems(games);

            if (games != null && !games.isEmpty()) {
                rvRoot.setVisibility(View.VISIBLE);
            } else {
                rvRoot.setVisibility(View.GONE);
            }
        }

    }

    public class GameAcceleratorHolder extends HMBaseViewHolder {

        @BindView(R.id.rvRoot)
        RelativeLayout rvRoot;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvSubTitle)
        TextView tvSubTitle;
        @BindView(R.id.llMore)
        LinearLayout llMore;

        @BindView(R.id.tagGroup)
        TagGroup tagGroup;

        @BindView(R.id.llCollectLayout)
        LinearLayout llCollectLayout;

        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.tvGameTitle)
        TextView tvGameTitle;

        public float aspectRatio = 0.5635F;

        public GameAcceleratorHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Works like the game-list row but shows at most four games, two per line, and has no
         * carousel. The root is hidden only when the games and the collection card are both
         * absent.
         */
        @Override
        public void onBind(int position) {

            BeanCommon item = getItem(position);
            if (item == null) {
                return;
            }

            tvTitle.setText(item.getHeaderTitle());
            if (!TextUtils.isEmpty(item.getSubTitle())) {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(item.getSubTitle());
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }

            List<BeanGame> games = item.getGameList();
            if (games != null && !games.isEmpty()) {
                tagGroup.setVisibility(View.VISIBLE);
                llMore.setVisibility(View.VISIBLE);
                if (games.size() > 4)
                    games = games.subList(0, 4);
                List<BeanGame> finalGames = games;
                // itemWidth splits the TagGroup's inner width into two columns, with integer
                // division. For example, a 1080px screen with 30px padding on each side gives
                // (1080 − 60 − 1) / 2 = 509px.
                int PAD = tagGroup.getPaddingLeft() + tagGroup.getPaddingRight();
                int itemWidth = (activity.getResources().getDisplayMetrics().widthPixels - PAD - 1) / 2;
                tagGroup.setTagAdapter(new TagGroup.TagAdapter() {
                    @Override
                    public int getCount() {
                        return finalGames.size();
                    }

                    @Override
                    public View getView(String data, int position) {
                        // Each cell gets the same computed width, so two cells sit on each
                        // TagGroup line.
                        return createAcceleratorView(finalGames.get(position), itemWidth);
                    }

                });
                RxView.clicks(llMore).throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                BtnGameMoreListActivity.start(activity, item.getViewType(), item.getHeaderTitle());
                            }
                        });
            } else {
                tagGroup.setVisibility(View.GONE);
                llMore.setVisibility(View.GONE);
            }

            BeanHomeCollect collect = item.getCollect();
            if (collect != null) {
                llCollectLayout.setVisibility(View.VISIBLE);
                String imgUrl = collect.getBanner();
                ivGameIcon.getLayoutParams().width = activity.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(30.0F);
                ivGameIcon.getLayoutParams().height = (int) (ivGameIcon.getLayoutParams().width * aspectRatio);
                ivGameIcon.requestLayout();

                ImageLoader.loadRounded(activity, imgUrl, ivGameIcon, 10.0F, R.drawable.shape_place_holder);
                tvGameTitle.setText(collect.getTitle());
            } else {
                llCollectLayout.setVisibility(View.GONE);
            }

            if ((games != null && !games.isEmpty())
                    || collect != null) {
                rvRoot.setVisibility(View.VISIBLE);
            } else {
                rvRoot.setVisibility(View.GONE);
            }

            // Subscribed on every bind after the visibility checks. A tap opens
            // GameCollectMainActivity with the collection captured in this bind.
            RxView.clicks(llCollectLayout).throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            GameCollectMainActivity.start(activity, collect, ivGameIcon, collect.getBanner());
                        }
                    });
        }

    }

    /**
     * Builds one accelerator cell at the width the caller gives and a wrap-content height. A tap
     * opens GameDetailActivity for the game, throttled to one tap per 500 ms.
     */
    public final View createAcceleratorView(BeanGame beanGame, int width) {
        View view = View.inflate(activity, R.layout.view_home_game_accelerator, null);

        ImageView ivGameIcon = view.findViewById(R.id.iv);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        View layoutItem = view.findViewById(R.id.layoutItem);

        // Dark theme only overrides colours on top of the layout's look. A cell built with it on
        // keeps those colours for its whole life.
        if (darkTheme) {
            layoutItem.setBackgroundColor(Color.TRANSPARENT);
            tvTitle.setTextColor(Color.WHITE);
        }

        ImageLoader.loadRounded(activity, beanGame.getTitleimg(), ivGameIcon, 5.0F, R.drawable.shape_place_holder, 95);
        tvTitle.setText(beanGame.getTitle());

        view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                GameDetailActivity.start(activity, beanGame);
            }
        });
        return view;
    }

    public class FootHolder extends HMBaseViewHolder {

        public HomePageFootLayout footLayout;

        /**
         * itemView must be a HomePageFootLayout, as onCreate creates; any other view makes the
         * cast throw.
         */
        public FootHolder(View itemView) {
            super(itemView);
            footLayout = (HomePageFootLayout) itemView;
        }

        @Override
        public void onBind(int position) {

            BeanCommon item = getItem(position);
            if (item == null) {
                return;
            }

            // The foot list is forwarded to initData as it is, even when it is null.
            List<BeanHomeFoot> homeFoots = item.getFootList();
            footLayout.initData(activity, homeFoots);

        }

    }

    public class GameCateHolder extends HMBaseViewHolder {

        public HomePageGameCateLayout gameCateLayout;

        /**
         * The cast requires the HomePageGameCateLayout built in onCreate.
         */
        public GameCateHolder(View itemView) {
            super(itemView);
            gameCateLayout = (HomePageGameCateLayout) itemView;
        }

        @Override
        public void onBind(int position) {

            BeanCommon item = getItem(position);
            if (item == null) {
                return;
            }

            BeanHomeGameCate gameCate = item.getGameCate();
            // Only the item's game-category bean is handed on, not the whole item.
            gameCateLayout.initData(activity, gameCate);

        }

    }

    public class RoleTradingHolder extends HMBaseViewHolder {

        public HomePageRoleTradingLayout roleTradingLayout;

        /**
         * The cast requires the HomePageRoleTradingLayout built in onCreate.
         */
        public RoleTradingHolder(View itemView) {
            super(itemView);
            roleTradingLayout = (HomePageRoleTradingLayout) itemView;
        }

        @Override
        public void onBind(int position) {

            BeanCommon item = getItem(position);
            if (item == null) {
                return;
            }

            // Unlike the foot and category rows, the whole item is passed to initData.
            roleTradingLayout.initData(activity, item);

        }
    }

    public class PlayerRecommendHolder extends HMBaseViewHolder {

        public HomePageUpLayout playerRecommendLayout;

        public PlayerRecommendHolder(View itemView) {
            super(itemView);
            // The cast requires HomePageUpLayout, the same class that UpHolder wraps.
            playerRecommendLayout = (HomePageUpLayout) itemView;
        }

        @Override
        public void onBind(int position) {
            BeanCommon item = getItem(position);
            if (item == null) {
                return;
            }

            playerRecommendLayout.initData(activity, item);
        }
    }

    public class UpHolder extends HMBaseViewHolder {

        public HomePageUpLayout upLayout;

        public UpHolder(View itemView) {
            super(itemView);
            upLayout = (HomePageUpLayout) itemView;
        }

        @Override
        public void onBind(int position) {
            BeanCommon item = getItem(position);
            if (item == null) {
                return;
            }

            upLayout.initData(activity, item);
        }
    }

    public class UperPlayHolder extends HMBaseViewHolder {

        public UperPlayLayout uperPlayLayout;

        /**
         * The cast requires the UperPlayLayout built in onCreate.
         */
        public UperPlayHolder(View itemView) {
            super(itemView);
            uperPlayLayout = (UperPlayLayout) itemView;
        }

        @Override
        public void onBind(int position) {
            BeanCommon item = getItem(position);
            if (item == null) {
                return;
            }

            uperPlayLayout.initData(activity, item);
        }
    }

    public class RebateSwitcherHolder extends HMBaseViewHolder {

        public GameRebateSwitcher rebateSwitcher;

        /**
         * Layout params are set here because the view was inflated without a parent. The in and
         * out slide animations are loaded once and reused on every bind.
         */
        public RebateSwitcherHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));

            rebateSwitcher = itemView.findViewById(R.id.textSwitcher);
            Animation in = AnimationUtils.loadAnimation(activity, R.anim.slide_in_up);
            rebateSwitcher.setInAnimation(in);
            Animation out = AnimationUtils.loadAnimation(activity, R.anim.slide_out_up);
            rebateSwitcher.setOutAnimation(out);
        }

        @Override
        public void onBind(int position) {

            BeanCommon item = getItem(position);
            // getRebate is called directly, so this row requires a non-null item at its position.
            rebateSwitcher.init(activity, item.getRebate());

        }

    }

    public class TabActionHolder extends HMBaseViewHolder {

        public TabActionLayout tabActionLayout;

        public TabActionHolder(TabActionLayout itemView) {
            super(itemView);
            tabActionLayout = itemView;
        }

        @Override
        public void onBind(int position) {

            BeanCommon item = getItem(position);
            // getTabAction is called directly, so this row requires a non-null item at its
            // position.
            tabActionLayout.init(activity, item.getTabAction());

        }

    }

    /**
     * Inflates one regular game cell and hides its add-date section. GameItemBinder fills the
     * icon, title, brief text, tags, other info, discount and recommend badge, with null in the
     * slots this cell leaves out. GameTagBinder then binds the title and subtitle.
     */
    public final View createGameListItemView(BeanGame beanGame) {
        View view = View.inflate(activity, R.layout.item_game_list, null);

        View layoutItem = view.findViewById(R.id.layoutItem);
        View layoutAddDate = view.findViewById(R.id.layoutAddDate);
        View layoutBtn = view.findViewById(R.id.layoutBtn);

        ImageView ivGameIcon = view.findViewById(R.id.ivGameIcon);
        ImageView ivTuijian = view.findViewById(R.id.ivTuijian);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvSubTitle = view.findViewById(R.id.tvSubTitle);
        TextView tvDiscount = view.findViewById(R.id.tvDiscount);
        LinearLayout layoutTag = view.findViewById(R.id.layoutTag);
        TextView tvOtherInfo = view.findViewById(R.id.tvOtherInfo);
        TextView tvBriefContent = view.findViewById(R.id.tvBriefContent);
        DownloadButton downloadButton = view.findViewById(R.id.downloadButton);

        if (darkTheme) {
            layoutItem.setBackgroundColor(Color.TRANSPARENT);
            tvTitle.setTextColor(Color.WHITE);
            tvOtherInfo.setTextColor(Color.WHITE);
            tvBriefContent.setTextColor(Color.WHITE);
        }

        layoutAddDate.setVisibility(View.GONE);

        GameItemBinder.bind(activity, beanGame,
                ivGameIcon,
                tvTitle,
                null,
                tvBriefContent,
                layoutTag, tvOtherInfo, tvDiscount, ivTuijian, null);
        GameTagBinder.bindTitle(tvTitle, tvSubTitle, beanGame);

        downloadButton.init(activity, beanGame);
        // The download area is hidden when isSpecialUpPackage reports true for this activity. The
        // button is initialised first either way.
        layoutBtn.setVisibility(GameBoxUtils.isSpecialUpPackage(activity) ? View.GONE : View.VISIBLE);

        RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Opens the game details with the icon view passed along, throttled to one tap per
                // 500 ms.
                GameDetailActivity.start(activity, beanGame, ivGameIcon);
            }
        });
        return view;
    }

    public final View createVideoItemView(BeanGame beanGame) {

        // A null game produces no cell, and null is returned to the caller.
        if (beanGame == null)
            return null;

        View view = View.inflate(activity, R.layout.item_game_list_video, null);

        // 视频控件
        JCVideoPlayerInner videoPlayer = view.findViewById(R.id.videoPlayer);
        ImageView imgThumb = view.findViewById(R.id.imgThumb);
        FrameLayout layoutContainer = view.findViewById(R.id.layoutContainer);

        ImageView ivGameIcon = view.findViewById(R.id.ivGameIcon);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvSubTitle = view.findViewById(R.id.tvSubTitle);
        LinearLayout llTopLayout = view.findViewById(R.id.llTopLayout);

        ImageView ivTuijian = view.findViewById(R.id.ivTuijian);
        TextView tvBriefContent = view.findViewById(R.id.tvBriefContent);

        TextView tvServer = view.findViewById(R.id.tvServer);
        TextView tvInfo = view.findViewById(R.id.tvInfo);

        // The container height is videoRatio × (screen width − 70dp). The cast requires
        // layoutContainer's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutContainer.getLayoutParams();
        layoutParams.height = (int) (videoRatio * (ScreenUtils.getScreenWidth() - DensityUtil.dp2px(70.0F)));
        layoutContainer.setLayoutParams(layoutParams);
        imgThumb.setAdjustViewBounds(true);

        // setSaveProgress is a static call on JCVideoPlayer, and it is repeated each time a video
        // cell is built.
        JCVideoPlayer.setSaveProgress(false);
        // 视频控件
        String thumb = beanGame.getVideoThumb();
        String videoUrl = beanGame.getVideoUrl();
        // Three display modes, each posted to layoutContainer so it runs later on the UI thread.
        // With a video URL, the player is shown over an emptied thumbnail. With only a thumb, a
        // static rounded image is shown and the player is hidden. With neither, the whole
        // container is hidden.
        if (!isEmpty(videoUrl)) {
            layoutContainer.post(new Runnable() {
                @Override
                public void run() {
                    layoutContainer.setVisibility(View.VISIBLE);
                    videoPlayer.setVisibility(View.VISIBLE);
                    imgThumb.setImageDrawable(null);
                    imgThumb.setVisibility(View.VISIBLE);
                    videoPlayer.setUp(videoUrl, 1
                            , beanGame.getTitle());
                    videoPlayer.setThumb(thumb);
                }
            });
        } else if (!isEmpty(thumb)) {
            layoutContainer.post(new Runnable() {
                @Override
                public void run() {
                    layoutContainer.setVisibility(View.VISIBLE);
                    videoPlayer.setVisibility(View.GONE);
                    imgThumb.setVisibility(View.VISIBLE);
                    ImageLoader.loadRounded(activity, thumb, imgThumb, 8.0F, R.drawable.shape_place_holder, 95);
                }
            });
        } else {
            layoutContainer.post(new Runnable() {
                @Override
                public void run() {
                    layoutContainer.setVisibility(View.GONE);
                    videoPlayer.setVisibility(View.GONE);
                    imgThumb.setVisibility(View.GONE);
                }
            });
        }

        // 无视频时点击缩略图进入详情
        RxView.clicks(imgThumb)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Thumbnail taps open the details only when there is no video URL; when a
                        // video exists, this subscription does nothing.
                        if (isEmpty(videoUrl)) {
                            GameDetailActivity.start(activity, beanGame, ivGameIcon, null, null);
                        }
                    }
                });

        // Only the icon, title, brief text and recommend badge are bound here; the other slots are
        // null.
        GameItemBinder.bind(activity, beanGame,
                ivGameIcon,
                tvTitle,
                null,
                tvBriefContent,
                null,
                null,
                null,
                ivTuijian,
                null, false);
        GameTagBinder.bindTitle(tvTitle, tvSubTitle, beanGame);

        // The server date and the yxftitle text each show only when non-empty and are hidden
        // otherwise.
        String serviceDate = beanGame.getServiceDate();
        if (!TextUtils.isEmpty(serviceDate)) {
            tvServer.setVisibility(View.VISIBLE);
            tvServer.setText(serviceDate);
        } else {
            tvServer.setVisibility(View.GONE);
        }
        String btntitle = beanGame.getYxftitle();
        if (!TextUtils.isEmpty(btntitle)) {
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setText(btntitle);
        } else {
            tvInfo.setVisibility(View.GONE);
        }

        // Tapping the top section opens the details in the same way, whether or not a video
        // exists.
        RxView.clicks(llTopLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                GameDetailActivity.start(activity, beanGame, ivGameIcon, null, null);
            }
        });
        return view;
    }

    /**
     * After normal binding, the footer of a fully loaded list gets a bottom margin that grows with
     * the number of visible floating buttons.
     */
    @Override
    public void onBindViewHolder(HMBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (moreState == HMBaseAdapter.MoreState.NO_MORE && isFooter(position)) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // PAD counts dp and is converted to pixels only when the margin is set.
            int PAD = 0;
            if (floatingBtnFirst != null) {
                if (floatingBtnFirst.getVisibility() == View.VISIBLE) {
                    // 60 per button matches the 60dp square that sizeFloatingButton gives each
                    // one.
                    PAD += 60;
                }
            }
            if (floatingBtnSecond != null) {
                if (floatingBtnSecond.getVisibility() == View.VISIBLE) {
                    PAD += 60;
                }
            }
            if (floatingBtnThird != null) {
                if (floatingBtnThird.getVisibility() == View.VISIBLE) {
                    PAD += 60;
                }
            }
            if (floatingBtnFourth != null) {
                if (floatingBtnFourth.getVisibility() == View.VISIBLE) {
                    PAD += 60;
                }
            }
            PAD += 10; // 末尾留 10 间隙
            // Two visible buttons give 60 + 60 + 10 − 42 = 88dp. With none visible, 10 − 42 is
            // negative and clamps to 0.
            PAD = Math.max(PAD - 42, 0); // 扣除 42 的高度差，最小为 0
            layoutParams.bottomMargin = DensityUtil.dp2px(PAD);
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Set through setFloatingBtn. Any of them may be null, and only their visibility is read when
     * the footer binds.
     */
    public View floatingBtnFirst;
    public View floatingBtnSecond;
    public View floatingBtnThird;
    public View floatingBtnFourth;

    /**
     * A null view is skipped. Otherwise, the view's existing layout params are resized to 60dp
     * square inside a Runnable posted to the view.
     */
    public final void sizeFloatingButton(View view) {
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.getLayoutParams().width = DensityUtil.dp2px(60.0F);
                    view.getLayoutParams().height = DensityUtil.dp2px(60.0F);
                }
            });
        }
    }

    /**
     * Stores the four views for onBindViewHolder to read, then sizes each non-null one to 60dp.
     */
    public void setFloatingBtn(View floatingBtnFirst, View floatingBtnSecond, View floatingBtnThird, View floatingBtnFourth) {
        this.floatingBtnFirst = floatingBtnFirst;
        this.floatingBtnSecond = floatingBtnSecond;
        this.floatingBtnThird = floatingBtnThird;
        this.floatingBtnFourth = floatingBtnFourth;

        sizeFloatingButton(floatingBtnFirst);
        sizeFloatingButton(this.floatingBtnSecond);
        sizeFloatingButton(this.floatingBtnThird);
        sizeFloatingButton(this.floatingBtnFourth);
    }

    /**
     * Row type ids returned by BeanCommon.getViewType and matched in onCreate. Ids not listed here
     * fall to the hidden placeholder, and types 1 to 4 share GameListHolder.
     */
    public interface ViewTypes {
        // 游戏列表
        int VIEW_TYPE_GAME_LIST_1 = 1;
        int VIEW_TYPE_GAME_LIST_2 = 2;
        int VIEW_TYPE_GAME_LIST_3 = 3;
        // 视频游戏列表
        int VIEW_TYPE_GAME_LIST_4 = 4;
        // 加速器列表
        int VIEW_TYPE_ACCELERATOR = 5;
        // 返利消息提示
        int VIEW_TYPE_REBATE_TIP = 6;
        // 标签页功能列表
        int VIEW_TYPE_TAB_ACTION = 7;
        // 首页底部布局
        int VIEW_TYPE_HOME_FOOT = 8;
        // 游戏分类
        int VIEW_TYPE_GAME_CATE = 9;
        // 角色交易
        int VIEW_TYPE_ROLE_TRADING = 10;
        // 玩家推荐
        int VIEW_TYPE_PLAYER_RECOMMEND = 11;
        // Banner
        int VIEW_TYPE_BANNER = 13;
        // Up主
        int VIEW_TYPE_UP = 14;
        // Up主视频播放
        int VIEW_TYPE_UPER_PLAY = 15;
        // 热门活动
        int VIEW_TYPE_HOT_ACTIVITY = 1005;
    }

}
