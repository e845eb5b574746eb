/*
 * Builds the featured home tab: a banner carousel in a header above a paged list whose first page
 * puts section rows ahead of the game list. onActivityCreated calls onRefresh, which sets page to
 * 1 and calls loadIndexPage. onLoadMore asks for the current page, and each successful response
 * moves page on by one. On page 1 the adapter is cleared, the banners are stored and shown,
 * section rows are inserted at the head of the game list by add helpers that pass an insertion
 * index along, and user-center actions and extra config go to shared singletons. Visibility
 * changes start or stop the banner turning, are posted on RxBus and are passed on to the adapter.
 */
package com.a3733.gamebox.sjw.tabfragment.childfragment;

import bus.RxBus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import util.DensityUtil;

import banner.HolderCreator;

import image.ImageLoader;

import app.account.AnalyticsManager;
import app.account.IndexConfig;
import app.account.PreferenceStore;
import app.account.UserManager;

import butterknife.BindView;

import app.api.ApiCallback;
import app.api.GameApi;

import app.promo.GameBoxUtils;
import app.promo.GameContactHelper;

import cn.luhaoming.libraries.widget.RecyclerViewHeader;
import cn.luhaoming.libraries.widget.convenientbanner.ConvenientBanner;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.IndexSjwAdapter;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanRecentDl;
import com.a3733.gamebox.bean.BeanToutiao;
import com.a3733.gamebox.bean.JBeanIndexExtra;
import com.a3733.gamebox.bean.JBeanIndexIndex;
import com.a3733.gamebox.ui.BaseRecyclerFragment;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.widget.InterstitialActionView;
import com.a3733.gamebox.widget.RadiusFrameLayout;
import com.a3733.gamebox.widget.RecentDlSwitcher;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TabJingxuanSjwFragment extends BaseRecyclerFragment {

    @BindView(R.id.convenientBanner)
    ConvenientBanner<JBeanIndexIndex.BannerBean> convenientBanner;

    @BindView(R.id.header)
    RecyclerViewHeader header;

    @BindView(R.id.fabService)
    View fabService;

    /**
     * Created in onViewCreated, so onShownChanged checks it for null in case it runs before the
     * view exists.
     */
    public IndexSjwAdapter adapter;
    /**
     * Banners from the last page-1 response. onShownChanged rebuilds the carousel from them when
     * the tab is shown again.
     */
    public List<JBeanIndexIndex.BannerBean> banners;
    /**
     * Once true, pop ads in later responses are not shown again for this fragment instance.
     */
    public boolean popAdShown = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab1_jingxuan;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onViewCreated(View view, final ViewGroup contentView, Bundle savedInstanceState) {
        super.onViewCreated(view, contentView, savedInstanceState);
        adapter = new IndexSjwAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        recyclerView.setAutoScrollToTop(true);
        convenientBanner.setPageIndicator(0, 0)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        convenientBanner.setOffscreenPageLimit(5);
        convenientBanner.setSjwStyle();
        header.attachTo(recyclerView);
        // Hidden until the first successful index response makes it visible in loadIndexPage.
        header.setVisibility(View.GONE);

        // throttleFirst lets only the first tap in each one-second window open customer service.
        RxView.clicks(fabService)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        GameContactHelper.openCustomerService(mActivity);
                    }
                });
    }

    @Override
    public boolean isAutoRefreshFirstTime() {
        // Returns false. The first load here comes from onActivityCreated calling onRefresh.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting page makes the success handler take its clear-and-rebuild branch (pageNum ==
        // 1), after which page becomes 2.
        page = 1;
        loadIndexPage(page);
    }

    @Override
    public void onLoadMore() {
        // page was already advanced by the previous success: after page 1 loads, this requests
        // page 2. A failed request leaves it unchanged, so a retry asks for the same page.
        loadIndexPage(page);
    }

    @Override
    public void onShownChanged(boolean shown, boolean isInit) {
        super.onShownChanged(shown, isInit);
        if (convenientBanner != null) {
            if (shown) {
                // Turns to the next banner every 5000 ms while the tab is visible.
                convenientBanner.startTurning(5000);
            } else {
                convenientBanner.stopTurning();
            }

            // Only on a later show, not the first one, and only if a page-1 load has stored
            // banners, are the carousel pages rebuilt from them.
            if (!isInit && shown) {
                if (banners != null) {
                    convenientBanner.setPages(new HolderCreator<JBeanIndexIndex.BannerBean>() {
                        @Override
                        public BannerHolder createHolder() {
                            return new BannerHolder();
                        }
                    }, banners);
                }
            }
        }

        // 通知最近下载轮播当前是否可见
        RxBus.getDefault().post(new RecentDlSwitcher.ShownEvent(shown));
        if (adapter != null) {
            adapter.onShownChanged(shown);
        }
    }

    /**
     * Applies the extra index config to IndexConfig; a failure is ignored.
     */
    public final void loadExtraData() {
        String virtualPhone = PreferenceStore.getInstance().getIsVirtualPhone();
        GameApi.getInstance().getIndexExtra(mActivity, false, false, virtualPhone,
                new ApiCallback<JBeanIndexExtra>() {
            @Override
            public void onOk(JBeanIndexExtra baseBean) {
                JBeanIndexExtra.DataBean data = baseBean.getData();
                if (data != null) {
                    IndexConfig.getInstance().applyData(mActivity, data, false, true);
                }
            }

            @Override
            public void onNg(int ret, String msg) {
            }
        });
    }

    /**
     * Requests one index page. The success handler mutates the returned game list, then appends it
     * to the adapter and advances page. Failures are only reported to the recycler view.
     */
    public final void loadIndexPage(final int pageNum) {
        GameApi.getInstance().getIndexIndex(pageNum, mActivity, new ApiCallback<JBeanIndexIndex>() {
            @Override
            public void onOk(JBeanIndexIndex baseBean) {
                if (header != null) {
                    header.setVisibility(View.VISIBLE);
                }

                JBeanIndexIndex.DataBean data = baseBean.getData();
                // This list is changed in place: on page 1 the section rows are inserted at its
                // head before it reaches the adapter.
                List<BeanGame> games = data.getGameList();

                if (pageNum == 1) {
                    adapter.clear();

                    // 顶部轮播
                    banners = data.getBanner();
                    if (banners != null && !banners.isEmpty()) {
                        // The carousel height comes from the first banner's scale only, and it
                        // applies to every banner.
                        convenientBanner.setHeight(mActivity, banners.get(0).getScale())
                                .setPages(new HolderCreator<JBeanIndexIndex.BannerBean>() {
                                    @Override
                                    public BannerHolder createHolder() {
                                        return new BannerHolder();
                                    }
                                }, banners)
                                .startTurning(5000);
                    }

                    // pos is the next insertion index, and each helper returns it advanced only if
                    // it inserted. Example: tab actions and grid actions present, the rest absent:
                    // tab row at 0 (pos 1), recent downloads skipped (pos 1), grid row at 1 (pos
                    // 2), no recommend, no hot activity. Rows keep this order: tab, recent
                    // downloads, grid, recommend, hot activity.
                    int pos = 0;
                    pos = addTabAction(data, games, pos);
                    pos = addRecentDl(data, games, pos);
                    pos = addGridAction(data, games, pos);
                    pos = addRecommendGame(data, games, pos);
                    addHotActivity(data, games, pos);

                    setUserCenterActions(data);
                    // Extra index config is requested again after every page-1 load. Its failure
                    // is ignored.
                    loadExtraData();

                    GameBoxUtils.checkTimeDifference(mActivity, baseBean.getTime());
                }

                // Checked on every page, but popAdShown limits the interstitial to the first
                // response that carries an action.
                JBeanIndexIndex.PopAd popAd = data.getPopAd();
                if (popAd != null) {
                    BeanAction action = popAd.getAction();
                    if (action != null) {
                        if (!popAdShown) {
                            new InterstitialActionView(mActivity)
                                    .setAction(action)
                                    .show();
                            popAdShown = true;
                        }
                    }
                }


                // Appends without clearing. Page 1 was already cleared above, so the list ends up
                // holding only the rows of the new response.
                adapter.addItems(games, false);

                TabJingxuanSjwFragment.this.page++;
                // More pages are signalled when the list is non-empty. On page 1 the inserted
                // section rows count toward this size.
                recyclerView.onOk(games.size() > 0, baseBean.getMsg());
            }

            @Override
            public void onNg(int ret, String msg) {
                recyclerView.onNg(ret, msg);
            }
        });
    }

    /**
     * Wraps the non-empty tab-action list in one synthetic BeanGame row at pos and returns pos +
     * 1. It returns pos unchanged for a null or empty list. The other list helpers follow the same
     * pattern.
     */
    private int addTabAction(JBeanIndexIndex.DataBean data, List<BeanGame> games, int pos) {
        List<BeanAction> tabActions = data.getTabAction();
        if (tabActions != null && !tabActions.isEmpty()) {
            BeanGame tabGame = new BeanGame();
            tabGame.setTabActionAndViewType(tabActions);
            games.add(pos++, tabGame);
        }
        return pos;
    }

    private int addHotActivity(JBeanIndexIndex.DataBean data, List<BeanGame> games, int pos) {
        List<BeanAction> activity = data.getHotActivity();
        if (activity != null && !activity.isEmpty()) {
            BeanGame gameActivity = new BeanGame();
            gameActivity.setHotActivityAndViewType(activity);
            games.add(pos++, gameActivity);
        }
        return pos;
    }

    /**
     * Uses the server's recommended game itself as the row, marking its view type, instead of
     * wrapping it in a new BeanGame.
     */
    private int addRecommendGame(JBeanIndexIndex.DataBean data, List<BeanGame> games, int pos) {
        BeanGame recommendGame = data.getRecommendGame();
        if (recommendGame != null) {
            recommendGame.setRecommendGameAndViewType(true);
            games.add(pos++, recommendGame);
        }
        return pos;
    }

    /**
     * Checks only for null, so a row is inserted even for an empty toutiao list.
     */
    private int addToutiao(JBeanIndexIndex.DataBean data, List<BeanGame> games, int startPos) {
        List<BeanToutiao> toutiao = data.getToutiao();
        if (toutiao != null) {
            BeanGame gameToutiao = new BeanGame();
            gameToutiao.setToutiao(toutiao);
            games.add(startPos++, gameToutiao);
        }
        return startPos;
    }

    private int addGridAction(JBeanIndexIndex.DataBean data, List<BeanGame> games, int pos) {
        List<BeanAction> gridAction = data.getGridAction();
        if (gridAction != null && !gridAction.isEmpty()) {
            BeanGame action = new BeanGame();
            action.setGridActionAndViewType(gridAction);
            games.add(pos++, action);
        }
        return pos;
    }

    private int addRecentDl(JBeanIndexIndex.DataBean data, List<BeanGame> games, int pos) {
        List<BeanRecentDl> recentDls = data.getRecentDl();
        if (recentDls != null && !recentDls.isEmpty()) {
            BeanGame action = new BeanGame();
            action.setRecentDlAndViewType(recentDls);
            games.add(pos++, action);
        }
        return pos;
    }

    /**
     * Passes the list as received, which may be null, to UserManager.
     */
    private void setUserCenterActions(JBeanIndexIndex.DataBean data) {
        List<BeanAction> usActions = data.getUserCenterAction();
        UserManager.getInstance().setActions(usActions);
    }

    /**
     * Each holder builds its view tree once in createView and keeps that context. bindView later
     * casts it to Activity for image loading and navigation.
     */
    public static class BannerHolder implements banner.BannerHolder<JBeanIndexIndex.BannerBean> {

        public Context context;
        public ImageView imageView;
        public RadiusFrameLayout radiusLayout;
        public FrameLayout container;

        @Override
        public View createView(Context context) {
            this.context = context;

            // 10 dp serves as both the corner radius and the top padding. The 15 side padding is
            // in raw pixels, not dp.
            int radius = DensityUtil.dp2px(10.0F);
            container = new FrameLayout(context);
            container.setBackgroundColor(Color.WHITE);
            container.setPadding(15, radius, 15, 0);

            radiusLayout = new RadiusFrameLayout(context);
            radiusLayout.setRadius(radius, radius, radius, radius);
            container.addView(radiusLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            radiusLayout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return container;
        }

        @Override
        public void bindView(Context context, int position, final JBeanIndexIndex.BannerBean bean) {
            if (bean == null) return;
            // The cast requires that the context given to createView was an Activity.
            ImageLoader.load((Activity) this.context, bean.getTitleimg(), imageView);
            // 点击事件
            RxView.clicks(imageView)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object object) throws Exception {
                            // Banners without an id ignore taps, and no analytics event is sent
                            // for them.
                            if (TextUtils.isEmpty(bean.getId())) {
                                return;
                            }
                            AnalyticsManager.getInstance().onEvent(BannerHolder.this.context, "ad_click_banner");
                            // The detail screen gets a BeanGame carrying only the banner's id.
                            BeanGame game = new BeanGame();
                            game.setId(bean.getId());
                            GameDetailActivity.start((Activity) BannerHolder.this.context, game, null, imageView,
                                    bean.getTitleimg());
                        }
                    });
        }
    }
}
