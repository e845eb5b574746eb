/*
 * Shows one download-activity game as a scrolling page: a banner image, a background colour or a
 * gradient taken from the image, and up to four ranking and info sections loaded from the server.
 * The two newInstance overloads store the game bean and a height in the arguments, and
 * readArguments reads them back. onViewCreated finds the host home tab fragment and then sets up
 * the adapter, the header and the click listeners. onActivityCreated starts the first load, and
 * each successful load rebuilds the adapter and adds a scroll listener. While this page is shown,
 * scrolling is turned into an alpha value and sent to the registered ScrollListener, and
 * back-to-top visibility is posted on the RxBus.
 */
package com.a3733.gamebox.ui.gamehall;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ActivityUtil;
import util.DensityUtil;

import butterknife.BindView;

import app.api.GameApi;
import app.api.ApiCallback;

import scroll.ScrollHeader;
import scroll.ScrollListener;

import cn.luhaoming.libraries.widget.RecyclerViewHeader;

import com.a3733.cwbgamebox.ui.home.MainUpHomeFragment;
import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.homepage.HomeDownActAdapter;
import com.a3733.gamebox.bean.homepage.JBeanHomeDownAct;
import com.a3733.gamebox.bean.homepage.JBeanHomeDownActInfo;
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage;
import com.a3733.gamebox.ui.BaseRecyclerFragment;
import com.a3733.cwbgamebox.ui.home.MainUpHomeFragment;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;

import image.ImageLoader;

import bus.RxBus;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MainHomeDownActFragment extends BaseRecyclerFragment implements ScrollHeader {

    @BindView(R.id.edgeTransparentView)
    View edgeTransparentView;
    @BindView(R.id.header)
    RecyclerViewHeader header;
    @BindView(R.id.banner)
    ImageView mBanner;
    @BindView(R.id.rootLayout)
    View rootLayout;
    @BindView(R.id.ivDownload)
    View ivDownload;
    /**
     * Read from the "item" argument. It is null if that argument is missing, and loadData and the
     * posted header setup then return early.
     */
    public JBeanHomeDownAct.DataBean.GameListBean gameItem;
    public HomeDownActAdapter adapter;
    /**
     * Starts as the "height" argument, which is 0 from the one-argument newInstance. getTopHeight
     * overwrites it and prefers the home tab fragment's value when that fragment exists.
     */
    public int height;
    /**
     * Gradients are keyed by the background image URL, so updateBackground reuses a gradient once
     * it has been built for an image. A cached gradient is used before bgColor is checked.
     */
    public Map<String, Drawable> drawableCache = new HashMap<>();
    public MainUpHomeFragment tabFragment;
    public ScrollListener scrollListener;

    /**
     * Uses height 0, so the top offset comes only from the home tab fragment, if there is one.
     */
    public static MainHomeDownActFragment newInstance(JBeanHomeDownAct.DataBean.GameListBean gameItemBean) {
        return newInstance(gameItemBean, 0);
    }

    public static MainHomeDownActFragment newInstance(JBeanHomeDownAct.DataBean.GameListBean gameItemBean, int height) {
        MainHomeDownActFragment fragment = new MainHomeDownActFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", gameItemBean);
        bundle.putInt("height", height);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_home_down_act;
    }

    @Override
    public void readArguments() {
        // The keys "item" and "height" must match the ones newInstance writes.
        gameItem = (JBeanHomeDownAct.DataBean.GameListBean) getArguments().getSerializable("item");
        height = getArguments().getInt("height");
    }

    @Override
    public void onViewCreated(View view, ViewGroup parent, Bundle savedInstanceState) {
        super.onViewCreated(view, parent, savedInstanceState);
        ActivityUtil.setStatusBarLightMode(mActivity, true);
        int statusHeight = DensityUtil.getStatusBarHeight(getResources());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = statusHeight;
        // Must be set before initHeader, because the runnable that initHeader posts calls
        // getTopHeight.
        tabFragment = getHomeTabFragment();
        initAdapter();
        initHeader();
        initListener();
    }

    /**
     * Called from loadData's success path once the list has items.
     */
    public final void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the visible page drives the host header, so off-screen pages don't
                // overwrite its alpha.
                if (isShown()) {
                    setMainHeaderViewAlpha();
                }
            }
        });

    }


    @SuppressLint("CheckResult")
    public final void initListener() {
        // throttleFirst lets the first click in each one-second window through and drops later
        // taps, so a double tap opens the detail page once. The banner below goes to the same
        // page.
        RxView.clicks(ivDownload)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // gameItem is read when the click happens, not when the listener is set
                        // up.
                        GameDetailActivity.start(mActivity, gameItem.getGameId(), gameItem.getClassId());
                    }
                });
        RxView.clicks(mBanner)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        GameDetailActivity.start(mActivity, gameItem.getGameId(), gameItem.getClassId());
                    }
                });
    }

    public final void initHeader() {
        if (header != null) {
            header.attachTo(recyclerView);
        }
        if (edgeTransparentView != null) {
            // Posting delays the work until after the current layout pass, so the margin uses the
            // host's top height as measured by then.
            edgeTransparentView.post(new Runnable() {
                @Override
                public void run() {
                    height = getTopHeight();
                    if (edgeTransparentView != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) edgeTransparentView.getLayoutParams();
                        // The top margin pushes the edge view below the host's top bar.
                        layoutParams.setMargins(0, height, 0, 0);
                        edgeTransparentView.setLayoutParams(layoutParams);
                    }
                    if (gameItem == null) {
                        return;
                    }
                    // Runs only once a game bean exists, because the edge height needs the game's
                    // scale.
                    adjustEdgeHeight();
                    ImageLoader.load(mActivity, gameItem.getBgImg(), mBanner);
                    // Color.parseColor throws IllegalArgumentException on a malformed value; the
                    // background then stays as it is.
                    if (!isEmpty(gameItem.getBgColor())) {
                        try {
                            rootLayout.setBackgroundColor(Color.parseColor(gameItem.getBgColor()));
                        } catch (IllegalArgumentException e) {
                            // Keep the current background.
                        }
                    }
                }
            });
        }
    }

    public final void initAdapter() {
        // The adapter and the back-to-top listener exist only when this fragment is nested in
        // MainUpHomeFragment.
        if (getParentFragment() instanceof MainUpHomeFragment) {
            recyclerView.setOnScrollToTopVisibleListener(this::postBackToTopVisible);

            adapter = new HomeDownActAdapter(mActivity);
            recyclerView.setAdapter(adapter);
            recyclerView.setAutoScrollToTop(false);
        }
    }

    public final void adjustEdgeHeight() {
        int screenWidth = DensityUtil.getScreenSize(mActivity)[0];
        // The edge height follows the banner's aspect ratio: a 1080 px wide screen with scale 2.0
        // gives 540.
        int edgeHeight = (int) (screenWidth / gameItem.getScale());
        height = getTopHeight();
        if (edgeTransparentView != null) {
            // Posted so the height is applied after layout. updateBackground below runs straight
            // away and does not wait for it.
            edgeTransparentView.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) edgeTransparentView.getLayoutParams();
                    layoutParams.height = edgeHeight;
                    edgeTransparentView.setLayoutParams(layoutParams);
                }
            });
        }
        updateBackground();
    }

    public final void updateBackground() {
        // isShown is false unless the banner and all its ancestors are visible and attached, so a
        // hidden page skips the work.
        if (mBanner == null || !mBanner.isShown()) return;
        Drawable cachedDrawable = drawableCache.get(gameItem.getBgImg());
        if (cachedDrawable != null) {
            rootLayout.setBackgroundDrawable(cachedDrawable);
            return;
        }
        // A server colour wins over the image, and the palette is used only when no colour is
        // given.
        if (!isEmpty(gameItem.getBgColor())) {
            applyColorBackground();
        } else {
            loadPaletteBackground();
        }
    }

    public final void loadPaletteBackground() {
        RequestOptions imageOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(mActivity).asBitmap().load(gameItem.getBgImg()).apply(imageOptions).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Palette generation runs off the main thread and then calls the listener.
                Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(@Nullable Palette palette) {
                        // Tries the muted swatch, then the vibrant one, then the first swatch. If
                        // there are none, the background stays as it is.
                        Palette.Swatch swatch = palette.getMutedSwatch();
                        if (swatch == null) {
                            swatch = palette.getVibrantSwatch();
                        }
                        if (swatch == null) {
                            List<Palette.Swatch> swatches = palette.getSwatches();
                            if (swatches != null && swatches.size() > 0) {
                                swatch = swatches.get(0);
                            }
                        }
                        if (swatch != null) {
                            // The second colour is 0 (fully transparent), so the gradient fades
                            // from the swatch colour at the top to clear at the bottom.
                            int[] gradientColors = {swatch.getRgb(), 0};
                            applyGradient(gradientColors);
                        }
                    }
                });
            }
        });
    }

    public final void applyColorBackground() {
        if (isEmpty(gameItem.getBgColor())) return;
        try {
            int[] gradientColors = {Color.parseColor(gameItem.getBgColor()), 0};
            applyGradient(gradientColors);
        } catch (Exception e) {
            loadPaletteBackground();
        }
    }

    public final void applyGradient(int[] gradientColors) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
        // The gradient is cached even when rootLayout is null, so a later updateBackground can use
        // it.
        drawableCache.put(gameItem.getBgImg(), gradientDrawable);
        if (rootLayout != null) {
            rootLayout.setBackgroundDrawable(gradientDrawable);
        }
    }

    @Override
    public boolean isAutoRefreshFirstTime() {
        // The first load is started from onActivityCreated instead.
        return false;
    }

    @Override
    public void backToTop() {
        if (recyclerView != null) {
            recyclerView.backToTop();
        }
    }

    /**
     * Code 10008 carries whether the back-to-top button should show. Only the visible page posts
     * it, so pages don't contend.
     */
    private void postBackToTopVisible(boolean shown) {
        if (isShown()) {
            RxBus.getDefault().post(new RxBusBaseMessage(10008, shown));
        }
    }

    /**
     * The list comes in one response, so there is nothing more to page in.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        loadData();
    }

    public final void loadData() {
        if (gameItem == null) return;
        int gameId = gameItem.getId();
        GameApi.getInstance().getHomeDownActivityInfo(mActivity, gameId, new ApiCallback<JBeanHomeDownActInfo>() {

            @Override
            public void onOk(JBeanHomeDownActInfo jBean) {
                // A missing data object or list is reported as a failure with code 0 and the
                // server's message.
                if (jBean.getData() == null) {
                    recyclerView.onNg(0, jBean.getMsg());
                    return;
                }
                JBeanHomeDownActInfo.DataBean.ListBean listBean = jBean.getData().getList();


                if (listBean == null) {
                    recyclerView.onNg(0, jBean.getMsg());
                    return;
                }
                // Clearing first means each refresh replaces the sections instead of adding to
                // them.
                adapter.clear();


                // 添加总排行数据
                List<JBeanHomeDownActInfo.DataBean.ListBean.TotalBean> totalList = listBean.getTotal();
                // Each ranking list is wrapped in a new ListBean through setTotal, so the adapter
                // reads every ranking the same way and tells them apart only by view type: 1
                // total, 2 gold, 3 wealth, 4 game info. For example, an empty gold list gives the
                // items 1, 3, 4.
                if (totalList != null && !isEmpty(totalList)) {
                    JBeanHomeDownActInfo.DataBean.ListBean totalItem = new JBeanHomeDownActInfo.DataBean.ListBean();
                    totalItem.setViewType(1);
                    totalItem.setTotal(totalList);
                    totalItem.setInfo(listBean.getInfo());
                    adapter.addItem(totalItem);
                }

                // 添加金币数据
                List<JBeanHomeDownActInfo.DataBean.ListBean.TotalBean> goldList = listBean.getGold();
                if (goldList != null && !isEmpty(goldList)) {
                    JBeanHomeDownActInfo.DataBean.ListBean goldItem = new JBeanHomeDownActInfo.DataBean.ListBean();
                    goldItem.setViewType(2);
                    goldItem.setTotal(goldList);
                    goldItem.setInfo(listBean.getInfo());
                    adapter.addItem(goldItem);
                }

                // 添加财富数据
                List<JBeanHomeDownActInfo.DataBean.ListBean.TotalBean> wealthList = listBean.getWealth();
                if (wealthList != null && !isEmpty(wealthList)) {
                    JBeanHomeDownActInfo.DataBean.ListBean wealthItem = new JBeanHomeDownActInfo.DataBean.ListBean();
                    wealthItem.setViewType(3);
                    wealthItem.setTotal(wealthList);
                    wealthItem.setInfo(listBean.getInfo());
                    adapter.addItem(wealthItem);
                }


                // 添加游戏信息
                JBeanHomeDownAct.DataBean.GameListBean gameInfo = listBean.getInfo();
                if (gameInfo != null) {
                    // This local variable hides the gameItem field inside this callback.
                    JBeanHomeDownActInfo.DataBean.ListBean gameItem = new JBeanHomeDownActInfo.DataBean.ListBean();
                    gameItem.setViewType(4);
                    gameItem.setInfo(gameInfo);
                    adapter.addItem(gameItem);
                }
                recyclerView.onOk(false, jBean.getMsg());
                addScrollListener();
            }

            @Override
            public void onNg(int code, String msg) {
                recyclerView.onNg(code, msg);
            }
        });
    }

    /**
     * Falls back to the stored height when there is no home tab fragment, for example outside
     * MainActivity.
     */
    public final int getTopHeight() {
        if (tabFragment != null) {
            return tabFragment.getTopHeight();
        }
        return height;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onRefresh();
    }

    /**
     * 主界面刷新
     */
    public void refresh() {
        // Shows the spinner, reloads, then returns to the top. It scrolls smoothly when the first
        // item is already visible, because the distance is short, and jumps straight there
        // otherwise.
        refreshLayout.setRefreshing(true);
        loadData();
        if (recyclerView != null) {
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                recyclerView.smoothScrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    public final MainUpHomeFragment getHomeTabFragment() {
        if (mActivity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) mActivity;
            // Returns null unless the activity is a MainActivity whose first tab is a
            // MainUpHomeFragment.
            if (mainActivity.mTab1Fragment != null && (mainActivity.mTab1Fragment instanceof MainUpHomeFragment)) {
                return (MainUpHomeFragment) mainActivity.mTab1Fragment;
            }
        }
        return null;
    }

    @Override
    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void setMainHeaderViewAlpha() {
        if (recyclerView == null || scrollListener == null) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Once the first item has scrolled out of view, the header is reported fully opaque.
        if (layoutManager.findFirstVisibleItemPosition() != 0) {
            scrollListener.onScroll(1, 0);
            return;
        }

        if (header != null) {
            int height = header.getHeight();
            // The header's Y becomes negative as it scrolls up, so negating it gives the distance
            // scrolled.
            float translationY = -header.getY();
            if (height <= 0) {
                return;
            }
            if (translationY > height) {
                scrollListener.onScroll(1, 0);
            } else {
                // Alpha is the scrolled share of the header: height 200 with 50 px scrolled gives
                // 0.25. Under 5 px counts as 0, and more than 200 px took the branch above, giving
                // 1.
                float alpha = (translationY < 5 ? 0 : translationY) * 1f / height;
                scrollListener.onScroll(alpha, 0);
            }
        }

    }

    @Override
    public void onShownChanged(boolean shown, boolean alreadyShown) {
        super.onShownChanged(shown, alreadyShown);
        // When the page first becomes visible, it posts its own back-to-top state so the host
        // button matches this page.
        if (shown && !alreadyShown) {
            RxBus.getDefault().post(new RxBusBaseMessage(10008, recyclerView != null && recyclerView.isBackToTopVisible()));
        }
    }


}
