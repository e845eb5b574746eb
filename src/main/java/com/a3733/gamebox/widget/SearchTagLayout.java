/*
 * Builds the search screen's pre-typing panel: recent search history in two forms (a tag group and
 * a flow layout), a ranked hot-game list, a "guess you like" grid and a three-page bottom pager of
 * hot lists. The constructor only inflates and binds views and opens the history DAO; the host
 * must then call show(), which stores the activity and click listeners that nearly every other
 * method uses, and starts the network loads. Server data arrives through GameApi callbacks that
 * fill hotGames, guessItems and the bottom pages, while history always comes from the local DAO
 * via queryHistoryList. Clearing or deleting history in one panel refreshes the other so both stay
 * in step.
 */
package com.a3733.gamebox.widget;

import app.event.ActionItem;

import image.ImageLoader;

import bus.RxBus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import util.DensityUtil;

import app.account.DaoHelper;
import app.account.PreferenceStore;

import app.clone.GameActionUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.ApiCallback;
import app.api.GameApi;

import app.promo.AnimHelper;

import callback.ClearCallback;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.widget.HMEmptyLayout;
import cn.luhaoming.libraries.widget.HMRecyclerView;
import cn.luhaoming.libraries.widget.TagGroup;

import com.a3733.cwbgamebox.adapter.SearchGuessLikeAdapter;
import com.a3733.cwbgamebox.bean.BeaSearchGuessLike;
import com.a3733.cwbgamebox.bean.BeanHotSearch;
import com.a3733.cwbgamebox.bean.SearchBottomTabData;
import com.a3733.cwbgamebox.ui.home.SecondClassifyActivity;
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity;
import com.a3733.cwbgamebox.widget.CommonLoadLayout;
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration;
import com.a3733.cwbgamebox.widget.dialog.NewCommonDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.GameGridAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.bean.local.LBeanSearchHistory;
import com.a3733.gamebox.bean.local.LBeanSearchHistoryDao;
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.game.search.SearchBeforeBottomPagerAdapter;
import com.a3733.gamebox.ui.game.search.SearchBeforeHotClassicAdapter;
import com.a3733.gamebox.ui.game.search.SearchBeforeHotCollectAdapter;
import com.a3733.gamebox.ui.game.search.SearchBeforeHotGameAdapter;
import com.arc.fast.view.FastFlowLayout;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.view.RxView;

import app.promo.CollectionUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

@SuppressLint({"CheckResult", "InflateParams"})
public class SearchTagLayout extends LinearLayout {

    // Set only by show(); it stays null until then, yet adapters, dialogs, API calls and
    // navigation all pass it on, so show() must run before any of them.
    public AppCompatActivity activity;

    // itemClickListener gets the guess-like titles that open no screen of their own and the clicks
    // on tag-group history chips; historyClickListener is handed to the flow-layout history panel.
    public TagGroup.OnTagClickListener itemClickListener, historyClickListener;
    // Kept so the refresh button can reattach the same adapter after hotGames is shuffled in
    // place.
    public TagGroup.TagAdapter hotGameAdapter;

    @BindView(R.id.layoutHistory)
    LinearLayout layoutHistory;
    @BindView(R.id.tagHistory)
    TagGroup tagHistory;
    @BindView(R.id.btnClearHistory)
    ImageView btnClearHistory;
    @BindView(R.id.layoutHistoryRecord)
    View layoutHistoryRecord;
    @BindView(R.id.btnClearHistoryRecord)
    View btnClearHistoryRecord;
    @BindView(R.id.layoutHotGame)
    LinearLayout layoutHotGame;
    @BindView(R.id.tagHotGame)
    TagGroup tagHotGame;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layoutSearchLike)
    View layoutSearchLike;
    @BindView(R.id.hMEmptyLayout)
    HMEmptyLayout hMEmptyLayout;
    @BindView(R.id.bottomViewPager)
    ViewPager bottomViewPager;
    @BindView(R.id.bottomTabLayout)
    TabLayout bottomTabLayout;
    @BindView(R.id.layoutHot)
    LinearLayout layoutHot;
    @BindView(R.id.guessLikeRecycleView)
    HMRecyclerView guessLikeRecycleView;
    @BindView(R.id.mFastFlowLayout)
    FastFlowLayout mFastFlowLayout;
    @BindView(R.id.ivRotate)
    ImageView ivRotate;

    // Only created by the deprecated initSearchLikeList, which is why release() checks it for
    // null.
    public GameGridAdapter gridAdapter;
    public SearchGuessLikeAdapter guessLikeAdapter;
    // Makes setupBottomTabs a one-shot, so a retry that calls loadBottomTabs again does not add a
    // second set of tabs and listeners.
    public boolean bottomInitialized;

    // Resolved once from resources in the constructor.
    public final int bgColor;
    public final int textColor;
    // Incremented before each guess-like request, so the first request asks for page 1; an empty
    // page resets it to 0 so the next request starts from page 1 again.
    public int guessLikePage = 0;
    // When false, getSearchGuessLike returns without a request; it is cleared after a non-empty
    // page is shown and set again by the guess-like refresh button.
    public boolean guessLikeEnabled = true;

    // Null until loadHotSearch gets a non-empty list; showHotGames treats null as "not loaded yet"
    // and the refresh button shuffles this list in place.
    public List<BeanHotSearch.HotSearchGame> hotGames;
    public LBeanSearchHistoryDao historyDao;
    // Created once in init and reused: each non-empty guess page clears and refills it before it
    // is handed to the adapter.
    public List<BeaSearchGuessLike.Item> guessItems;


    // 最大高度，当前没用到，保留
    public int maxHeight;

    public SearchTagLayout(Context context) {
        this(context, null);
    }

    public SearchTagLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Colors are read first, then init() inflates the layout, so bound views and the DAO exist
    // before any other method runs.
    public SearchTagLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgColor = getResources().getColor(R.color.color_F7F7F7);
        textColor = getResources().getColor(R.color.color_232323);
        init();
    }

    // Uses activity, so it belongs after show() has stored it; the retry listener reloads the
    // bottom tabs when an error state is shown.
    public final void setupEmptyLayout() {
        CommonLoadLayout emptyView = new CommonLoadLayout(activity);
        hMEmptyLayout.setProgressView(emptyView);
        hMEmptyLayout.setOnRetryListener(this::retryLoad);
    }

    private void retryLoad() {
        // The progress view goes up before the request; loadBottomTabs also retries the guess
        // list, but only if guessLikeEnabled is still true.
        hMEmptyLayout.startLoading(true);
        loadBottomTabs();
    }

    // The whole section is hidden whenever the custom-recommend preference is off, whatever
    // guessItems holds; when it is on, an empty list also hides it.
    public final void showGuessLike() {
        if (!PreferenceStore.getInstance().isCustomRecommend()) {
            layoutHot.setVisibility(GONE);
        } else {
            if (CollectionUtils.isEmpty(guessItems)) {
                layoutHot.setVisibility(GONE);
                return;
            }
            layoutHot.setVisibility(VISIBLE);
            initGuessLikeAdapter();
            // Passes true, the same flag loadSearchLikeGames passes for page 1, so the new page is
            // handed over as a fresh list.
            guessLikeAdapter.addItems(guessItems, true);
        }
    }

    public final void initGuessLikeAdapter() {
        // The null check makes setup happen once; calling addItemDecoration on every refresh would
        // otherwise stack spacing on the grid.
        if (guessLikeAdapter == null) {
            guessLikeAdapter = new SearchGuessLikeAdapter(activity);
            guessLikeAdapter.setOnItemClick(new Function2<View, BeaSearchGuessLike.Item, Unit>() {
                @Override
                public Unit invoke(View v, BeaSearchGuessLike.Item item) {
                    // 按条目类型跳转，并记录搜索历史
                    switch (item.getType()) {
                        // Opens game detail with id and classid; the search-history entry is
                        // written only when the title is non-empty, tagged with 1.
                        case 1:
                            GameDetailActivity.start(activity, item.getId(), item.getClassid());
                            if (!TextUtils.isEmpty(item.getTitle())) {
                                GameActionUtils.INSTANCE.saveSearchHistory(item.getTitle(), 1, item.getId(), "");
                            }
                            break;
                        // Opens the collection detail screen and records the title with tag 3.
                        case 701:
                            UpCollectionDetailsActivity.start(activity, item.getId(), null);
                            if (!TextUtils.isEmpty(item.getTitle())) {
                                GameActionUtils.INSTANCE.saveSearchHistory(item.getTitle(), 3, item.getId(), "");
                            }
                            break;
                        case 901:
                            // Opens the classify screen and is the only branch that also stores
                            // the item's big_id in the history entry, with tag 2.
                            SecondClassifyActivity.start(activity, "", item.getId(),
                                    0, item.getTitle(), true);
                            if (!TextUtils.isEmpty(item.getTitle())) {
                                GameActionUtils.INSTANCE.saveSearchHistory(item.getTitle(), 2, item.getId(), item.getBig_id());
                            }
                            break;
                        // Forwards the title like the default branch, then posts RxBus message
                        // 10014, and returns before refreshHistoryRecord because nothing was saved
                        // here.
                        case -1:
                            if (itemClickListener != null) {
                                itemClickListener.onTagClick(v, item.getTitle());
                            }
                            RxBus.getDefault().post(new RxBusBaseMessage(10014, 0));
                            return null;
                        // Any type not listed, including one placed after this label, only
                        // forwards the title to itemClickListener; case order does not change
                        // matching, so 402 still reaches its own branch.
                        default:
                            if (itemClickListener != null) {
                                itemClickListener.onTagClick(v, item.getTitle());
                            }
                            return null;

                        case 402:
                            // Opens the item's web_url without a toolbar and records the URL
                            // rather than an id, with tag 4.
                            WebViewActivity.startNoToolBar(activity, item.getWeb_url());
                            if (!TextUtils.isEmpty(item.getTitle())) {
                                GameActionUtils.INSTANCE.saveSearchHistory(item.getTitle(), 4, item.getWeb_url(), "");
                            }
                            break;
                    }
                    // Reached only by the branches that break (1, 701, 901, 402), so the entry
                    // just saved appears in the history panel at once.
                    refreshHistoryRecord();
                    return null;
                }
            });
            guessLikeAdapter.setEnableFooter(false);
            guessLikeRecycleView.addItemDecoration(new RecycleViewItemDecoration(0, DensityUtil.dp2px(20f), false));
            // Two-column grid with a 20 dp spacing decoration.
            guessLikeRecycleView.setLayoutManager(new GridLayoutManager(activity, 2));
            guessLikeRecycleView.setAdapter(guessLikeAdapter);
        }
    }

    public final void showHotGames() {
        // Null means the hot list has not loaded; show() calls this before the request returns, so
        // the first pass exits here and loadHotSearch calls it again on success.
        if (hotGames == null) return;

        if (CollectionUtils.isEmpty(hotGames)) {
            layoutHotGame.setVisibility(GONE);
        } else {
            // A new adapter is made on each load, but the refresh button reuses whichever one was
            // stored last.
            hotGameAdapter = new TagGroup.TagAdapter() {
                @Override
                public int getCount() {
                    // Caps the list at eight views: 5 games give 5 views, 12 games give 8.
                    return hotGames.size() <= 8 ? hotGames.size() : 8;
                }

                @Override
                public View getView(String s, int i) {
                    // Views are built from the current list order, so after a shuffle a different
                    // game gets rank 1.
                    return buildHotGameView(hotGames.get(i), i);
                }
            };
            tagHotGame.setTagAdapter(hotGameAdapter);
        }
    }

    @Deprecated
    public final void initSearchLikeList() {
        // Reads page guessLikePage as it stands, 0 right after init, and needs the gridAdapter it
        // creates here before the callback runs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridAdapter = new GameGridAdapter(activity);
        recyclerView.setAdapter(gridAdapter);

        loadSearchLikeGames(guessLikePage);
    }

    public final void loadBottomTabs() {
        // Starts the guess-like request and the hot-list request together; their callbacks are
        // independent and may finish in either order.
        getSearchGuessLike();
        GameApi.getInstance().getSearchHotList(activity, new ApiCallback<SearchBottomTabData>() {
            @Override
            public void onOk(SearchBottomTabData tabData) {
                // The empty/progress layout is hidden on any success, even when the payload turns
                // out empty.
                hMEmptyLayout.setVisibility(GONE);
                // The section is hidden only when all three lists are empty; if any one has items,
                // all three pages are still built, some possibly empty.
                if (tabData == null || tabData.getData() == null || (CollectionUtils.isEmpty(tabData.getData().getType())
                        && CollectionUtils.isEmpty(tabData.getData().getCollect())
                        && CollectionUtils.isEmpty(tabData.getData().getGame()))) {
                    bottomTabLayout.setVisibility(GONE);
                    bottomViewPager.setVisibility(GONE);
                } else {
                    bottomTabLayout.setVisibility(VISIBLE);
                    bottomViewPager.setVisibility(VISIBLE);
                    setupBottomTabs(tabData.getData());
                }

            }

            @Override
            public void onNg(int code, String msg) {
                // Shows the error state, whose retry listener from setupEmptyLayout calls
                // retryLoad.
                hMEmptyLayout.onNg(true, null);
            }
        });
    }

    private void getSearchGuessLike() {
        if (!guessLikeEnabled) return;
        // Example: the first refresh asks for page 1 and shows it; a later refresh asks for page
        // 2; if page 3 comes back empty, the page drops to 0 and the next refresh asks for page 1.
        guessLikePage++;

        GameApi.getInstance().getSearchGuessLikes(activity, guessLikePage, new ApiCallback<BeaSearchGuessLike>() {
            @Override
            public void onOk(BeaSearchGuessLike guessLike) {
                // An empty guess list leaves the flag set and the old items on screen, and
                // resets the page so the next call starts again from the first page.
                AnimHelper.getInstance().stopRotate();
                if (CollectionUtils.isEmpty(guessLike.getData().getGuess())) {
                    guessLikePage = 0;
                } else {
                    // Clearing the flag means later loadBottomTabs retries skip this request until
                    // the refresh button sets it again.
                    guessLikeEnabled = false;
                    guessItems.clear();
                    guessItems.addAll(guessLike.getData().getGuess());
                    showGuessLike();
                }
            }

            @Override
            public void onNg(int code, String msg) {
                // The spinner is stopped on failure too; the page number stays incremented, so the
                // next try asks for the following page.
                AnimHelper.getInstance().stopRotate();
            }
        });
    }

    // Builds three card pages in fixed order (games, types, collections); each has a vertical list
    // with nested scrolling off, so it scrolls with the surrounding layout instead of on its own.
    public final void setupBottomTabs(SearchBottomTabData.Data bottomData) {
        if (bottomInitialized) return;
        bottomInitialized = true;
        List<View> views = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View view = activity.getLayoutInflater().inflate(R.layout.layout_recycleview, null, false);
            RecyclerView recyclerView = view.findViewById(R.id.mRecyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setNestedScrollingEnabled(false);
            HMBaseAdapter adapter;
            // Raw List because each of the three adapters holds a different item type.
            List list;
            switch (i) {
                case 0:
                    view.setBackgroundResource(R.drawable.shape_search_bottom_card1);
                    adapter = new SearchBeforeHotGameAdapter(activity);
                    recyclerView.setAdapter(adapter);
                    list = bottomData.getGame();
                    adapter.addItems(list, true);
                    break;
                case 1:
                    view.setBackgroundResource(R.drawable.shape_search_bottom_card2);
                    adapter = new SearchBeforeHotClassicAdapter(activity);
                    recyclerView.setAdapter(adapter);
                    list = bottomData.getType();
                    adapter.addItems(list, true);
                    break;
                case 2:
                    view.setBackgroundResource(R.drawable.shape_search_bottom_card3);
                    adapter = new SearchBeforeHotCollectAdapter(activity);
                    recyclerView.setAdapter(adapter);
                    list = bottomData.getCollect();
                    adapter.addItems(list, true);
                    break;
            }
            views.add(view);
        }
        // Titles come from a string array; the tab count below follows adapter.getCount(), not the
        // three views built here.
        SearchBeforeBottomPagerAdapter adapter = new SearchBeforeBottomPagerAdapter(views,
                activity.getResources().getStringArray(R.array.search_before_bottom_tabs));
        bottomViewPager.setPageMargin(DensityUtil.dp2px(18f));
        // A limit of 2 keeps all three pages attached from any position, so switching tabs never
        // re-creates a list.
        bottomViewPager.setOffscreenPageLimit(2);
        bottomViewPager.setAdapter(adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            // 指示器标题
            TabLayout.Tab tab = bottomTabLayout.newTab();
            // The tab is added before its custom view is read; if the layout yields no view, that
            // tab is left without a title.
            bottomTabLayout.addTab(tab.setCustomView(R.layout.tablayout_item_search_before));
            if (tab.getCustomView() == null) continue;

            TextView tvTitle = tab.getCustomView().findViewById(R.id.tvTitle);
            tvTitle.setText(adapter.getPageTitle(i));
            if (i == 0) { // 设置第一个item的高亮
                tvTitle.setTextAppearance(activity, R.style.tab_search_before_select_style);
            }
        }
        // Hides the tab strip when there are 0 or 1 pages, overriding the VISIBLE set in
        // loadBottomTabs.
        bottomTabLayout.setVisibility(adapter.getCount() <= 1 ? GONE : VISIBLE);


        bottomViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the pager is swiped; the tab listener below
                // does the reverse, and the two do not loop because reselecting the current tab or
                // page fires no new selection.
                if (bottomTabLayout.getTabAt(position) != null) {
                    Objects.requireNonNull(bottomTabLayout.getTabAt(position)).select();
                }
            }
        });

        bottomTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Recreates the custom view if missing so the title lookup below has a view to
                // style.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tablayout_item_search_before);
                }
                TextView tvTitle = tab.getCustomView().findViewById(R.id.tvTitle);
                tvTitle.setTextAppearance(activity, R.style.tab_search_before_select_style);
                // Moves the pager to match a tapped tab; the selected and unselected styles swap
                // the title look.
                bottomViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tablayout_item_search_before);
                }
                TextView tvTitle = tab.getCustomView().findViewById(R.id.tvTitle);
                tvTitle.setTextAppearance(activity, R.style.tab_search_before_normal_style);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    // Fills the tag-group history panel from the newest ten records; when there are none, the
    // panel, its clear button and any old chips are removed.
    public final void refreshHistoryTags() {
        List<LBeanSearchHistory> histories = queryHistoryList();
        if (CollectionUtils.isEmpty(histories)) {
            layoutHistory.setVisibility(GONE);
            btnClearHistory.setVisibility(GONE);
            tagHistory.removeAllViews();
        } else {
            layoutHistory.setVisibility(VISIBLE);
            btnClearHistory.setVisibility(VISIBLE);

            int count = histories.size();
            tagHistory.setTagAdapter(new TagGroup.TagAdapter() {
                @Override
                public int getCount() {
                    // One extra slot for the footer: 3 histories give a count of 4, and index 3
                    // becomes the footer.
                    return count + 1;
                }

                @Override
                public View getView(String s, int i) {
                    if (i == count) {
                        return getHistoryFooterView();
                    }
                    // Chips here use itemClickListener, not the historyClickListener field, which
                    // only the flow-layout panel receives.
                    return buildHistoryView(itemClickListener, histories.get(i));
                }
            });

            // 清空所有删除项
            RxView.clicks(btnClearHistory).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    showClearDialog(new ClearCallback() {
                        @Override
                        public void onClear() {
                            // All rows are removed from the DAO, then refreshHistoryRecord finds
                            // an empty list and hides the other history panel too.
                            historyDao.deleteAll();
                            tagHistory.removeAllViews();
                            refreshHistoryRecord();
                        }
                    });
                }
            });
        }
    }

    private View getHistoryFooterView() {
        View footer = View.inflate(getContext(), R.layout.item_search_history_footer, null);
        RxView.clicks(footer).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Delegates to the clear button so the footer goes through the same throttled
                // confirm dialog.
                btnClearHistory.performClick();
            }
        });
        return footer;
    }

    // Fills the flow-layout history panel, which show() uses, through GameActionUtils with
    // historyClickListener, and hides it when there are no records.
    public final void refreshHistoryRecord() {
        List<LBeanSearchHistory> histories = queryHistoryList();
        if (CollectionUtils.isEmpty(histories)) {
            layoutHistoryRecord.setVisibility(GONE);
        } else {
            layoutHistoryRecord.setVisibility(VISIBLE);
            GameActionUtils.INSTANCE.fillSearchHistory(activity, mFastFlowLayout, histories, historyClickListener);

            // 清空所有删除项
            RxView.clicks(btnClearHistoryRecord).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    showClearDialog(new ClearCallback() {
                        @Override
                        public void onClear() {
                            // The panel is hidden directly, then refreshHistoryTags empties the
                            // tag-group panel from the now empty DAO.
                            historyDao.deleteAll();
                            layoutHistoryRecord.setVisibility(GONE);
                            refreshHistoryTags();
                        }
                    });
                }
            });
        }
    }

    /**
     * 历史记录点击删除dialog
     */
    public final void showClearDialog(ClearCallback clearCallback) {

        // The first callback relabels its text view as cancel and only dismisses; the second runs
        // clearCallback, if given, before dismissing, so history is deleted only on confirm.
        Dialog dialog = NewCommonDialog.Companion.create(activity, "温馨提示", "请确认删除全部历史记录", new Function2<NewCommonDialog, TextView, Unit>() {
            @Override
            @SuppressLint("CheckResult")
            public Unit invoke(NewCommonDialog dialog, TextView textView) {
                textView.setText(activity.getString(R.string.cancel));
                RxView.clicks(textView)
                        .throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .subscribe(o -> dialog.dismiss());
                return null;
            }
        }, (commonDialog, textView) -> {
            RxView.clicks(textView)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        if (clearCallback != null) {
                            clearCallback.onClear();
                        }
                        commonDialog.dismiss();
                    });
            return null;
        });
        // create may return null, and the dialog is shown only when one was made.
        if (dialog != null) {
            dialog.show();
        }

    }

    @OnClick({R.id.llFindGame, R.id.llToRank, R.id.llTakeWelfare, R.id.ll_refresh, R.id.ll_guess_like_refresh})
    public void onButterClick(View view) {

        // The find-game button returns without closing the screen; rank and welfare break out of
        // the switch and reach activity.finish().
        switch (view.getId()) {
            case R.id.llFindGame:  //发现游戏
                SecondClassifyActivity.start(activity, "", "");
                return;
            case R.id.llToRank:  // 查看排行榜
                // Posts the ActionItem for a listener elsewhere to handle, then this screen
                // closes.
                RxBus.getDefault().post(new ActionItem(1));
                break;
            case R.id.llTakeWelfare:  //领取福利
                RxBus.getDefault().post(new ActionItem(3));
                break;
            case R.id.ll_refresh:  // 热门游戏
                // Shuffles in place and reattaches the same adapter so the tag group rebuilds its
                // views, renumbering ranks 1 to 8 in the new order.
                if (hotGames != null) Collections.shuffle(hotGames);
                if (hotGameAdapter != null) tagHotGame.setTagAdapter(hotGameAdapter);
                return;
            case R.id.ll_guess_like_refresh:  // 根据搜索 猜你喜欢
                // The rotation is stopped by either getSearchGuessLike callback; re-enabling the
                // flag first makes the request run even after a page was already shown.
                AnimHelper.getInstance().startRotate(ivRotate, 300L);
                guessLikeEnabled = true;
                getSearchGuessLike(); // --- 刷新最新猜你喜欢
                return;
            default:
                return;
        }

        // Only the rank and welfare buttons reach this line.
        activity.finish();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Keeps the tallest height seen so far; it only grows, e.g. 800 then 600 keeps 800.
        if (b - t > maxHeight) {
            maxHeight = b - t;
        }
    }

    public List<LBeanSearchHistory> queryHistoryList() {
        // Newest first by UpdatedAt and capped at ten rows; both history panels read this same
        // query.
        return historyDao.queryBuilder().orderDesc(LBeanSearchHistoryDao.Properties.UpdatedAt).limit(10).list();
    }

    public void release() {
        // gridAdapter exists only after initSearchLikeList, so release does nothing otherwise.
        if (gridAdapter != null) {
            gridAdapter.release();
        }
    }

    public void show(AppCompatActivity activity, TagGroup.OnTagClickListener itemClickListener, TagGroup.OnTagClickListener historyClickListener) {
        // Fields are stored first because every call below relies on them.
        this.activity = activity;
        this.itemClickListener = itemClickListener;
        this.historyClickListener = historyClickListener;
        setVisibility(VISIBLE);

        showHotGames();
        refreshHistoryRecord();
        // Set up before loadBottomTabs so a failure of that request already has a retry listener.
        setupEmptyLayout();
        loadHotSearch(historyClickListener);
        loadBottomTabs();
    }

    // Builds one tag-group history chip: tapping it passes the stored key text on, and its delete
    // button removes only that record and rebuilds the tag group.
    public final View buildHistoryView(TagGroup.OnTagClickListener historyClickListener, LBeanSearchHistory history) {
        // 历史纪录view
        View historyFlow = View.inflate(getContext(), R.layout.item_search_history_new, null);
        TextView tag = historyFlow.findViewById(R.id.tvHistory);
        tag.setText(history.getSearchKeyText());
        RxView.clicks(historyFlow).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (historyClickListener != null) {
                    historyClickListener.onTagClick(historyFlow, history.getSearchKeyText());
                }
            }
        });
        RxView.clicks(historyFlow.findViewById(R.id.btnDel)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Deletes the single row, then rebuilds the whole tag group from a fresh query so
                // the footer and count stay right.
                historyDao.delete(history);
                refreshHistoryTags();
            }
        });

        return historyFlow;
    }

    public final View buildHotGameView(BeanHotSearch.HotSearchGame game, int position) {
        // Inflated with this as parent only for layout parameters; it is not attached here, since
        // the tag group adds it.
        View hotGameView = LayoutInflater.from(getContext())
                .inflate(R.layout.item_game_hot_search, this, false);
        TextView tvOrder = hotGameView.findViewById(R.id.tv_order);
        TextView tvTitle = hotGameView.findViewById(R.id.tvTitle);
        TextView tvSubTitle = hotGameView.findViewById(R.id.tvSubTitle);
        ImageView ivIcon = hotGameView.findViewById(R.id.ivIcon);
        ImageLoader.load(activity, game.getTitlepic(), ivIcon);
        tvTitle.setText(game.getTitle());

        // Ranks are 1-based: position 0 shows "1"; only the first three get their own colors, the
        // rest keep the layout default.
        tvOrder.setText(String.valueOf(position + 1));
        if (position == 0) {
            tvOrder.setTextColor(activity.getResources().getColor(R.color.color_ff4614));
        } else if (position == 1) {
            tvOrder.setTextColor(activity.getResources().getColor(R.color.color_fb7e24));
        } else if (position == 2) {
            tvOrder.setTextColor(activity.getResources().getColor(R.color.color_ffc03f));
        }
        RxView.clicks(hotGameView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Game ids are numbers here and are converted to text for the detail screen.
                GameDetailActivity.start(activity, String.valueOf(game.getId()), game.getClassid());
            }
        });

        return hotGameView;
    }

    public final void loadHotSearch(TagGroup.OnTagClickListener historyClickListener) {
        GameApi.getInstance().getHotSearch(activity, new ApiCallback<BeanHotSearch>() {
            @Override
            public void onOk(BeanHotSearch hotSearch) {
                // Only a non-empty list replaces hotGames; an empty reply or a failure keeps what
                // was there, which on first show is null.
                if (!CollectionUtils.isEmpty(hotSearch.getData().getHot_search_game())) {
                    hotGames = hotSearch.getData().getHot_search_game();
                    showHotGames();
                }
            }

            @Override
            public void onNg(int code, String msg) {
            }
        });
    }

    public final void loadSearchLikeGames(int page) {
        GameApi.getInstance().searchGames(activity,
                page,
                new ApiCallback<JBeanGameList>() {
                    @Override
                    public void onOk(JBeanGameList gameList) {
                        layoutSearchLike.setVisibility(VISIBLE);
                        List<BeanGame> list = gameList.getData().getList();
                        // The second argument is true only for page 1, so page 1 starts the list
                        // and page 2 onward are added to it.
                        gridAdapter.addItems(list, page == 1);
                    }

                    @Override
                    public void onNg(int code, String msg) {
                    }
                });
    }


    public final void init() {
        // Inflates into this layout and binds the annotated fields against it.
        View view = View.inflate(getContext(), R.layout.view_search_tag, this);
        ButterKnife.bind(view);
        historyDao = DaoHelper.getInstance().getDaoSession().getLBeanSearchHistoryDao();
        guessLikePage = 0;
        // Created here so getSearchGuessLike can clear and refill it without a null check.
        guessItems = new ArrayList<>();
    }
}
