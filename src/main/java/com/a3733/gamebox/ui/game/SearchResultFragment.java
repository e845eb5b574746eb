/*
 * Shows one category of search results inside SearchActivity, picked by a type code passed in the
 * fragment arguments. onViewCreated builds only the adapter and list styling for that code, then
 * subscribes to keyword messages on RxBus. A message runs doSearch while the fragment is visible;
 * otherwise it sets needsReload so the search runs when the fragment is shown again. doSearch
 * reads the keyword and filters from the host activity, resets page to 1 and calls requestCoupons
 * for code 801 or requestSearch for any other code. Each response callback replaces items when
 * page is 1, appends them otherwise, and then increments page for onLoadMore.
 */
package com.a3733.gamebox.ui.game;

import bus.RxBus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import util.DensityUtil;

import butterknife.BindView;

import app.api.GameApi;
import app.api.ApiCallback;

import app.promo.RecyclerViewStyler;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.widget.HMEmptyLayout;

import com.a3733.cwbgamebox.adapter.MoreCollectAdapter;
import com.a3733.cwbgamebox.adapter.SearchClassifyAdapter;
import com.a3733.cwbgamebox.adapter.SearchComprehensiveAdapter;
import com.a3733.cwbgamebox.adapter.UpGameSearchListAdapter;
import com.a3733.cwbgamebox.adapter.UpSearchOtherAdapter;
import com.a3733.cwbgamebox.widget.CommonLoadLayout;
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration;
import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.GameDetailNewsAdapter;
import com.a3733.gamebox.adapter.SearchGiftAdapter;
import com.a3733.gamebox.adapter.SearchResultVideoAdapter;
import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanGameCate;
import com.a3733.gamebox.bean.BeanNews;
import com.a3733.gamebox.bean.ComprehensiveBean;
import com.a3733.gamebox.bean.DetailTypeBean;
import com.a3733.gamebox.bean.JBeanAllCoupon;
import com.a3733.gamebox.bean.JBeanSearchIndex;
import com.a3733.gamebox.bean.homepage.BeanHomeCollect;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import app.promo.CollectionUtils;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseRecyclerFragment {

    /**
     * Argument key written by newInstance and read back in readArguments.
     */
    public static final String SEARCH_TYPE_KEY = "search_type";

    /**
     * Hint view that the coupon, gift, collection and classify responses write the server's empty
     * message into and then hide.
     */
    @BindView(R.id.tv_empty_hint)
    TextView tvEmptyHint;

    /**
     * Host activity that supplies the search box, sort order, size filter and the search-tag
     * setter. It is set only when the fragment is attached to a SearchActivity, yet doSearch,
     * requestSearch and requestCoupons dereference it without a check, so the fragment must be
     * hosted there.
     */
    public SearchActivity searchActivity;

    /**
     * Type code that chooses the adapter in onViewCreated, the request in doSearch and onLoadMore,
     * and the response branch in requestSearch. The same value is also sent to the server as the
     * search type.
     */
    public String searchType;

    /**
     * Only the adapter that matches searchType is created; the rest stay null. doSearch therefore
     * null-checks each one, while the response callbacks use the matching adapter directly.
     */
    public UpGameSearchListAdapter gameSearchAdapter;
    public SearchGiftAdapter giftAdapter;
    public SearchResultVideoAdapter videoAdapter;
    public GameDetailNewsAdapter newsAdapter;
    public MoreCollectAdapter collectAdapter;
    public SearchClassifyAdapter classifyAdapter;
    public UpSearchOtherAdapter otherAdapter;
    public SearchComprehensiveAdapter comprehensiveAdapter;

    /**
     * Set when a keyword message arrives while the fragment is hidden. It is cleared at the start
     * of every request.
     */
    public boolean needsReload;

    /**
     * Subscription to keyword messages, opened in onViewCreated and disposed in onDestroyView so
     * that a destroyed view gets no more searches.
     */
    public Disposable eventDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.frag_search_result;
    }

    @Override
    public void readArguments() {
        // Only a SearchActivity host is kept; any other host leaves searchActivity null.
        if (mActivity instanceof SearchActivity)
            searchActivity = (SearchActivity) mActivity;

        Bundle bundle = getArguments();
        if (bundle != null) {
            searchType = bundle.getString(SEARCH_TYPE_KEY);
        }
    }

    /**
     * Pause state kept between visibility changes. Each setVideoPause call gets the previous value
     * and its result is stored back here.
     */
    public boolean videoPaused = false;

    @Override
    public void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);

        refreshLayout.setBackgroundResource(R.color.white);
        initEmptyLayout();

        HMBaseAdapter adapter = null;
        // A String switch throws NullPointerException on null, so the arguments must carry a type
        // code. A code that matches no case leaves the list without an adapter.
        switch (searchType) {
            case "1":
            case "401":
            case "601":
                gameSearchAdapter = new UpGameSearchListAdapter(mActivity);
                adapter = gameSearchAdapter;
                recyclerView.setAdapter(adapter);
                break;
            case "101":
                // Gift results get item spacing, and a negative top padding with clipping turned
                // off lets the first row draw into the padding area.
                recyclerView.addItemDecoration(new RecycleViewItemDecoration(DensityUtil.dp2px(20.0F), DensityUtil.dp2px(18.0F), true));
                recyclerView.setPadding(0, -DensityUtil.dp2px(6.0F), 0, 0);
                recyclerView.setClipToPadding(false);
                giftAdapter = new SearchGiftAdapter(mActivity, false);
                adapter = giftAdapter;
                recyclerView.setAdapter(adapter);
                break;
            case "301":
                // The video adapter is set directly and RecyclerViewStyler then adjusts the list;
                // the local adapter variable is not assigned in this case.
                videoAdapter = new SearchResultVideoAdapter(mActivity);
                recyclerView.setAdapter(videoAdapter);
                RecyclerViewStyler.setup(mActivity, recyclerView);
                break;
            case "201":
                newsAdapter = new GameDetailNewsAdapter(mActivity);
                adapter = newsAdapter;
                recyclerView.setAdapter(adapter);
                break;
            case "701":
                collectAdapter = new MoreCollectAdapter(mActivity);
                // Collections use a two-column staggered grid with side padding and a negative top
                // padding, plus a spacing decoration.
                recyclerView.setPadding(DensityUtil.dp2px(9.0F), -DensityUtil.dp2px(11.0F), DensityUtil.dp2px(9.0F), DensityUtil.dp2px(10.0F));
                recyclerView.setClipToPadding(false);
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                recyclerView.addItemDecoration(new RecycleViewItemDecoration(DensityUtil.dp2px(16.0F), DensityUtil.dp2px(9.0F), true));
                recyclerView.setAdapter(collectAdapter);
                break;
            case "901":
                classifyAdapter = new SearchClassifyAdapter(mActivity);
                recyclerView.setPadding(0, -DensityUtil.dp2px(10.0F), 0, 0);
                recyclerView.setClipToPadding(false);
                recyclerView.addItemDecoration(new RecycleViewItemDecoration(DensityUtil.dp2px(10.0F), 0, false));
                recyclerView.setAdapter(classifyAdapter);
                break;
            case "801":
                // coupon results are shown in this list
                otherAdapter = new UpSearchOtherAdapter(mActivity);
                adapter = otherAdapter;
                recyclerView.setAdapter(adapter);
                break;
            case "1000":
                comprehensiveAdapter = new SearchComprehensiveAdapter(mActivity);
                adapter = comprehensiveAdapter;
                recyclerView.setAdapter(adapter);
                break;
            default:
                break;
        }

        // Every keyword message goes through onSearchEvent, which decides between searching now
        // and deferring until the fragment is shown.
        eventDisposable = RxBus.getDefault().toObservable(SearchActivity.SearchKeywordMessage.class).subscribe(msgEvent -> {
            onSearchEvent(msgEvent);
        });
    }

    @Override
    public void onDestroyView() {
        // The subscription is disposed before the video is released so that no search can start on
        // a view that is being torn down.
        RxBus.dispose(eventDisposable);
        releaseVideo();
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh repeats the search from page 1 and sends "4" as the source value.
        doSearch("4");
    }

    @Override
    public void onLoadMore() {
        // Coupons have their own endpoint, which reads the page field directly. Every other type
        // continues requestSearch at the current page with source "5".
        if ("801".equals(searchType)) {
            requestCoupons();
        } else {
            requestSearch(page, "5");
        }
    }

    @Override
    public boolean isAutoRefreshFirstTime() {
        // Nothing loads automatically on first display. The first load comes from a keyword
        // message, or from onShownChanged when needsReload is set.
        return false;
    }

    @Override
    public void onShownChanged(boolean isShown, boolean isFirstLoadFragment) {
        super.onShownChanged(isShown, isFirstLoadFragment);
        if (isShown) {
            // Becoming visible passes true to the media manager, and hiding passes false. The
            // returned state replaces videoPaused, so each toggle sees what the previous one left.
            videoPaused = JCMediaManager.instance().setVideoPause(true, videoPaused);
            if (needsReload) {
                // requestSearch and requestCoupons both clear needsReload, so a deferred flag
                // triggers exactly one reload.
                doSearch("6");
            }
        } else {
            videoPaused = JCMediaManager.instance().setVideoPause(false, videoPaused);
        }
    }

    public static SearchResultFragment newInstance(String searchType) {
        // The type code travels in the arguments Bundle, so it is available again in readArguments
        // when the fragment is recreated from its arguments.
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_TYPE_KEY, searchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("CheckResult")
    public final void initEmptyLayout() {
        // Replaces the empty layout's progress view with the app's loading layout.
        CommonLoadLayout loadLayout = new CommonLoadLayout(mActivity);
        emptyLayout.setProgressView(loadLayout);
        emptyLayout.setOnEmptyViewListener(new HMEmptyLayout.OnEmptyListener() {

            @Override
            public void onError(String msg) {
                // Errors show the message from the failure without a back button.
                emptyLayout.setErrorTextNoBack(msg);
            }

            @Override
            public void onEmpty(String msg) {
                // The incoming message is ignored, and every empty result shows the same fixed
                // no-result string.
                emptyLayout.setEmptyTextNoBack(getString(R.string.no_search_result2));
            }
        });
    }

    private void onSearchEvent(SearchActivity.SearchKeywordMessage searchEvent) {
        // The keyword from the message is passed as the source argument of doSearch. The keyword
        // used in the request itself is always read again from the search box.
        if (isShown()) {
            doSearch(searchEvent.getKeyword());
        } else {
            needsReload = true;
        }
    }

    /**
     * Keyword of the previous doSearch call. Starting it at "" means the first search always
     * clears the lists and shows the loading view.
     */
    public String lastKeyword = "";

    public final void doSearch(String from) {
        // Resetting page makes the response callback replace the list (page == 1) instead of
        // appending to it.
        page = 1;
        String key;
        // A null or empty input is normalized to "", so the comparison below never calls equals on
        // null.
        if (TextUtils.isEmpty(getInputText(searchActivity.etSearch))) {
            key = "";
        } else {
            key = getInputText(searchActivity.etSearch);
        }
        // clear the lists when the keyword differs from the last search
        if (TextUtils.isEmpty(lastKeyword) || !key.equals(lastKeyword)) {
            emptyLayout.startLoading(true);
            if (gameSearchAdapter != null) {
                gameSearchAdapter.setNoMoreTipVisible(false);
                gameSearchAdapter.clear();
            }
            if (giftAdapter != null) {
                giftAdapter.setNoMoreTipVisible(false);
                giftAdapter.clear();
            }
            if (videoAdapter != null) {
                videoAdapter.clear();
            }
            if (newsAdapter != null) {
                newsAdapter.clear();
            }
            if (collectAdapter != null) {
                collectAdapter.setNoMoreTipVisible(false);
                collectAdapter.clear();
            }
            if (classifyAdapter != null) {
                classifyAdapter.setNoMoreTipVisible(false);
                classifyAdapter.clear();
            }
            if (otherAdapter != null) {
                otherAdapter.setNoMoreTipVisible(false);
                otherAdapter.clear();
            }
            if (comprehensiveAdapter != null) {
                comprehensiveAdapter.setNoMoreTipVisible(false);
                comprehensiveAdapter.clear();
            }
        }
        // Stored before the request is sent, so a failed request still counts as the last keyword.
        lastKeyword = key;

        if ("801".equals(searchType)) {
            requestCoupons();
        } else {
            requestSearch(page, from);
        }
    }

    public final void requestCoupons() {
        // Clearing the flag here means any search, whether started by refresh, by a message or by
        // a deferred reload, satisfies a pending reload.
        needsReload = false;
        String key = getInputText(searchActivity.etSearch);
        GameApi.getInstance().getCouponList(mActivity, page, key, new ApiCallback<JBeanAllCoupon>() {
            @Override
            public void onOk(JBeanAllCoupon jBeanAllCoupon) {
                // Page 1 with zero results switches to the server's fallback coupon list and empty
                // message. size stays 0, so onOk still reports no results even when fallback items
                // are shown.
                List<JBeanAllCoupon.DataBean.BeanAllCoupon> list = jBeanAllCoupon.getData().getList();
                int size = list != null ? list.size() : 0;

                boolean ishasCoupon = false;

                if (page == 1 && size == 0) {
                    list = new ArrayList<>();
                    if (jBeanAllCoupon.getData().getEmptyCouponList() != null && jBeanAllCoupon.getData().getEmptyCouponList().size() > 0) {
                        list.addAll(jBeanAllCoupon.getData().getEmptyCouponList());
                    }
                    if (!TextUtils.isEmpty(jBeanAllCoupon.getData().getEmptyMsg())) {
                        tvEmptyHint.setText(jBeanAllCoupon.getData().getEmptyMsg());
                    }
                }
                tvEmptyHint.setVisibility(View.GONE);
                otherAdapter.setNoMoreTipVisible(true);
                // page == 1 replaces the adapter contents, and later pages append. page is then
                // advanced for the next onLoadMore.
                otherAdapter.addItems(list, page == 1);
                page++;
                // ishasCoupon is never set to true, so the result flag depends only on size.
                recyclerView.onOk(size > 0 ? true : ishasCoupon, jBeanAllCoupon.getMsg());
            }

            @Override
            public void onNg(int code, String msg) {
                recyclerView.onNg(code, msg);
            }
        });
    }

    /**
     * i is the page sent to the server, but the callback reads the page field. Both match because
     * every caller passes page.
     */
    public final void requestSearch(int i, String from) {
        needsReload = false;
        String key = getInputText(searchActivity.etSearch);
        // Sort order and size filter come from the host activity's current selections.
        int order = searchActivity.getOrder();
        String sizeId = searchActivity.getSizeId();

        GameApi.getInstance().searchIndexFiltered(searchType, key, from, order, sizeId, i, mActivity, new ApiCallback<JBeanSearchIndex>() {
            @Override
            public void onOk(JBeanSearchIndex jBeanSearchIndex) {
                JBeanSearchIndex.DataBean dataBean = jBeanSearchIndex.getData();
                BeanGameCate tagBean = dataBean.getGameCate();
                // The category tag is refreshed only on the first page, so loading more pages
                // keeps the tag from the initial response.
                if (page == 1) {
                    searchActivity.setSearchTag(tagBean);
                }

                String msg;
                switch (searchType) {
                    case "1":
                    case "601":
                    case "401": {
                        List<BeanGame> list = dataBean.getGameList();
                        int size = list != null ? list.size() : 0;
                        // Game types can show a server message row inside the results. The row is
                        // added only when the message is non-empty, the list has items and 0 <=
                        // emptyPosition < size. Example: 5 games with position 2 give 6 rows, with
                        // the message third; position 5 adds no row. size is counted before the
                        // insert, so it still reads 5.
                        if (!TextUtils.isEmpty(jBeanSearchIndex.getData().getEmptyMsg()) && !CollectionUtils.isEmpty(list) && jBeanSearchIndex.getData().getEmptyPosition() >= 0) {
                            BeanGame game = new BeanGame();
                            game.setEmptyMsg(jBeanSearchIndex.getData().getEmptyMsg());
                            if (size > jBeanSearchIndex.getData().getEmptyPosition()) {
                                try {
                                    list.add(jBeanSearchIndex.getData().getEmptyPosition(), game);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        gameSearchAdapter.setNoMoreTipVisible(true);
                        gameSearchAdapter.addItems(list, page == 1);
                        recyclerView.onOk(size > 0, "");
                        page++;
                    }
                    break;
                    case "101": {
                        List<BeanCard> list = dataBean.getCardList();
                        int size = list != null ? list.size() : 0;
                        boolean ishasCard = false;
                        // If page 1 is empty, the server's fallback cards are shown instead.
                        // ishasCard tells the gift adapter through setSearchEmpty that the rows
                        // are fallback cards and not matches.
                        if (page == 1 && size == 0) {
                            list = new ArrayList<>();
                            if (jBeanSearchIndex.getData().getEmptyCardList() != null && jBeanSearchIndex.getData().getEmptyCardList().size() > 0) {
                                list.addAll(jBeanSearchIndex.getData().getEmptyCardList());
                                ishasCard = true;
                            }
                            if (!TextUtils.isEmpty(jBeanSearchIndex.getData().getEmptyMsg())) {
                                tvEmptyHint.setText(jBeanSearchIndex.getData().getEmptyMsg());
                            }
                        }
                        tvEmptyHint.setVisibility(View.GONE);
                        giftAdapter.setNoMoreTipVisible(true);
                        giftAdapter.setSearchEmpty(ishasCard);
                        giftAdapter.addItems(list, page == 1);
                        msg = jBeanSearchIndex.getMsg();
                        // size was counted before the fallback, so a page-1 result backed only by
                        // fallback cards is still reported as having no results.
                        recyclerView.onOk(size > 0, msg);
                        page++;
                    }
                    break;
                    case "301": {
                        // Video results use the game list of the response, with no fallback and no
                        // no-more tip.
                        List<BeanGame> list = dataBean.getGameList();
                        int size = list != null ? list.size() : 0;
                        videoAdapter.addItems(list, page == 1);
                        msg = jBeanSearchIndex.getMsg();
                        recyclerView.onOk(size > 0, msg);
                        page++;
                    }
                    break;
                    case "201": {
                        List<BeanNews> list = dataBean.getNewsList();
                        int size = list != null ? list.size() : 0;
                        newsAdapter.addItems(list, page == 1);
                        msg = jBeanSearchIndex.getMsg();
                        recyclerView.onOk(size > 0, msg);
                        page++;
                    }
                    break;
                    case "701": {
                        List<BeanHomeCollect> list = dataBean.getCollectList();
                        int size = list != null ? list.size() : 0;
                        // Empty first page: the fallback collections from the server are shown
                        // instead. The result flag still uses the original count.
                        if (page == 1 && size == 0) {
                            list = new ArrayList<>();
                            if (jBeanSearchIndex.getData().getEmptyCollectList() != null && jBeanSearchIndex.getData().getEmptyCollectList().size() > 0) {
                                list.addAll(jBeanSearchIndex.getData().getEmptyCollectList());
                            }
                            if (!TextUtils.isEmpty(jBeanSearchIndex.getData().getEmptyMsg())) {
                                tvEmptyHint.setText(jBeanSearchIndex.getData().getEmptyMsg());
                            }
                        }
                        tvEmptyHint.setVisibility(View.GONE);

                        collectAdapter.setNoMoreTipVisible(true);
                        collectAdapter.addItems(list, page == 1);
                        msg = jBeanSearchIndex.getMsg();
                        recyclerView.onOk(size > 0, msg);
                        page++;
                    }
                    break;
                    case "901": {
                        List<DetailTypeBean> list = dataBean.getTypeList();
                        int size = list != null ? list.size() : 0;
                        // On an empty first page the list is rebuilt from the same type list
                        // getter and the server's empty message is put into the hint.
                        if (page == 1 && size == 0) {
                            list = new ArrayList<>();
                            if (!CollectionUtils.isEmpty(jBeanSearchIndex.getData().getTypeList())) {
                                list.addAll(jBeanSearchIndex.getData().getTypeList());
                            }
                            if (!TextUtils.isEmpty(jBeanSearchIndex.getData().getEmptyMsg())) {
                                tvEmptyHint.setText(jBeanSearchIndex.getData().getEmptyMsg());
                            }
                        }
                        tvEmptyHint.setVisibility(View.GONE);

                        // The classify response switches the list and refresh areas to a grey
                        // background and keeps the empty layout white.
                        refreshLayout.setBackgroundResource(R.color.color_F8F8F9);
                        recyclerView.setBackgroundResource(R.color.color_F8F8F9);
                        emptyLayout.setBackgroundResource(R.color.white);

                        classifyAdapter.setNoMoreTipVisible(true);
                        classifyAdapter.addItems(list, page == 1);
                        msg = jBeanSearchIndex.getMsg();
                        recyclerView.onOk(size > 0, msg);
                        page++;
                    }
                    break;
                    case "1000": {
                        List<ComprehensiveBean> list = dataBean.getMultiList();
                        int size = list != null ? list.size() : 0;
                        // Same message-row rule as the game types. The marker bean gets view type
                        // -3, which the flattening loop below passes through unchanged.
                        if (!TextUtils.isEmpty(jBeanSearchIndex.getData().getEmptyMsg()) && !CollectionUtils.isEmpty(list) && jBeanSearchIndex.getData().getEmptyPosition() >= 0) {
                            ComprehensiveBean comprehensiveBean = new ComprehensiveBean();
                            comprehensiveBean.setViewType(-3);
                            comprehensiveBean.setEmptyMsg(jBeanSearchIndex.getData().getEmptyMsg());
                            if (size > jBeanSearchIndex.getData().getEmptyPosition()) {
                                try {
                                    list.add(jBeanSearchIndex.getData().getEmptyPosition(), comprehensiveBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        List<ComprehensiveBean> tempDisposeList = new ArrayList<>();
                        List<ComprehensiveBean> disposeList = tempDisposeList;
                        // flatten the mixed results into one entry per displayed row
                        if (!CollectionUtils.isEmpty(list)) {
                            // Example: a bean of type 1 with a non-empty top list and 3 games
                            // becomes 4 rows: the bean itself with view type 1, then one new bean
                            // per game with view type 6. Beans of type 901 can add rows for their
                            // top list and their type list, and type 701 adds one row when it has
                            // collections. Beans of any other type, or with none of these lists,
                            // add no row.
                            for (int i = 0; i < list.size(); i++) {
                                ComprehensiveBean bean = list.get(i);
                                if (bean.getViewType() == -3) {
                                    disposeList.add(bean);
                                    continue;
                                }
                                if (bean.getType() == 1) {
                                    if (!CollectionUtils.isEmpty(bean.getGameTopList())) {
                                        bean.setViewType(1);
                                        disposeList.add(bean);
                                    }
                                    if (!CollectionUtils.isEmpty(bean.getGameList())) {
                                        for (BeanGame game : bean.getGameList()) {
                                            ComprehensiveBean item = new ComprehensiveBean();
                                            item.setViewType(6);
                                            item.setGame(game);
                                            disposeList.add(item);
                                        }
                                    }
                                }
                                if (bean.getType() == 901) {
                                    if (!CollectionUtils.isEmpty(bean.getTypeTopList())) {
                                        for (DetailTypeBean typeBean : bean.getTypeTopList()) {
                                            // Each top-list category gets the bean's shared type
                                            // game list before the bean is added as a row.
                                            typeBean.setGameList(bean.getTypeGameList());
                                        }
                                        bean.setViewType(2);
                                        disposeList.add(bean);
                                    }
                                    if (!CollectionUtils.isEmpty(bean.getTypeList())) {
                                        bean.setViewType(4);
                                        disposeList.add(bean);
                                    }
                                }
                                if (bean.getType() == 701) {
                                    if (!CollectionUtils.isEmpty(bean.getCollectList())) {
                                        bean.setViewType(5);
                                        disposeList.add(bean);
                                    }
                                }
                            }
                        } else if (list != null) {
                            // This branch sees only a non-null empty list, so it adds nothing.
                            disposeList.addAll(list);
                        }
                        comprehensiveAdapter.setNoMoreTipVisible(true);
                        comprehensiveAdapter.addItems(disposeList, page == 1);
                        // size is the server's item count before flattening, not the number of
                        // rows in disposeList.
                        recyclerView.onOk(size > 0, "");
                        page++;
                    }
                    break;
                    default:
                        // An unknown type code reports no results but still advances page.
                        recyclerView.onOk(false, jBeanSearchIndex.getMsg());
                        page++;
                        break;
                }
            }

            @Override
            public void onNg(int code, String msg) {
                // Failures go to the list, which triggers the empty layout's onError with this
                // message. page is not advanced, so a retry asks for the same page.
                recyclerView.onNg(code, msg);
            }
        });
    }

    /**
     * Returns the first entry of the first game whose type list is non-empty, or null when there
     * is none. Example: games with types null and ["a","b"] give "a".
     */
    public final String findFirstType(List<BeanGame> beanGameList) {
        if (beanGameList != null && !beanGameList.isEmpty()) {
            for (BeanGame beanGame : beanGameList) {
                List<String> types = beanGame.getType();
                if (types != null && !types.isEmpty()) {
                    return types.get(0);
                }
            }
        }
        return null;
    }

    public void releaseVideo() {
        // Only video results create this adapter, so for other types the call does nothing.
        if (videoAdapter != null) {
            videoAdapter.releaseVideo();
        }
    }

    /**
     * Passes false to the media manager, as onShownChanged does on hide, and keeps the returned
     * state. It has an effect only when this fragment shows video results.
     */
    public void setVideoPause() {
        if (videoAdapter != null) {
            videoPaused = JCMediaManager.instance().setVideoPause(false, videoPaused);
        }
    }
}
