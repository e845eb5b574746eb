package cn.luhaoming.libraries.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.luhaoming.libraries.base.HMBaseAdapter;

/**
 * A paged list. Pulling the attached {@link HMSwipeRefreshLayout} asks the
 * {@link OnLoadingListener} for the first page; scrolling to the end asks it for the next one.
 * The caller reports each answer with {@link #onOk(boolean, String)} or
 * {@link #onNg(int, String)}: the list then shows the empty view, the error view with retry, or
 * the footer state of its {@link HMBaseAdapter}.
 */
public class HMRecyclerView extends RecyclerView {

    public interface OnLoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnLoadStateListener {
        void onLoadStart();

        void onLoadEnd();
    }

    /** Told when the back-to-top button should show or hide (see {@link #isBackToTopVisible()}). */
    public interface OnScrollToTopVisibleListener {
        void onScrollToTopVisible(boolean visible);
    }

    private OnLoadingListener onLoadingListener;
    private OnLoadStateListener onLoadStateListener;
    private HMSwipeRefreshLayout swipeRefreshLayout;
    private HMEmptyLayout emptyLayout;
    private View btnBackToTop;
    private OnScrollToTopVisibleListener onScrollToTopVisibleListener;
    private boolean loading;
    private boolean loadMoreEnabled = true;
    private boolean autoScrollToTop = true;
    private boolean refreshing;
    private boolean notScroll;
    private boolean backToTopVisible;

    public HMRecyclerView(Context context) {
        this(context, null);
    }

    public HMRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLastVisiblePosition understands only linear and staggered layout managers. With any
        // other manager it returns -1, and more pages are never asked for.
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                boolean visible = isBackToTopVisible();
                if (btnBackToTop != null) {
                    btnBackToTop.setVisibility(visible ? VISIBLE : GONE);
                }
                // The button's visibility is set on every scroll, but the listener is told only
                // when the value changes.
                if (visible != backToTopVisible) {
                    backToTopVisible = visible;
                    if (onScrollToTopVisibleListener != null) {
                        onScrollToTopVisibleListener.onScrollToTopVisible(visible);
                    }
                }
                // after the layout that scrolled: a footer changed inside it would wait for another
                post(HMRecyclerView.this::checkLoadMore);
            }
        });
    }

    /** Hooks up the refresh layout, the empty layout and the back-to-top button; each may be null. */
    public void attach(HMSwipeRefreshLayout swipeRefreshLayout, HMEmptyLayout emptyLayout, View btnBackToTop) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.emptyLayout = emptyLayout;
        this.btnBackToTop = btnBackToTop;
        if (swipeRefreshLayout != null) {
            // Both a pull and a retry start over from the first page.
            swipeRefreshLayout.setOnRefreshListener(this::refresh);
        }
        if (emptyLayout != null) {
            emptyLayout.setOnRetryListener(this::refresh);
        }
        if (btnBackToTop != null) {
            btnBackToTop.setVisibility(GONE);
            btnBackToTop.setOnClickListener(v -> backToTop());
        }
    }

    public HMEmptyLayout getEmptyLayout() {
        return emptyLayout;
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        onLoadingListener = listener;
    }

    public void setOnLoadStateListener(OnLoadStateListener listener) {
        onLoadStateListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    public void setOnScrollToTopVisibleListener(OnScrollToTopVisibleListener listener) {
        onScrollToTopVisibleListener = listener;
    }

    /** Whether the list goes back to its top when a first page comes in; on by default. */
    public void setAutoScrollToTop(boolean autoScrollToTop) {
        this.autoScrollToTop = autoScrollToTop;
    }

    /** Shows view in the empty layout when the list comes back empty. */
    public void setEmptyView(View view) {
        if (emptyLayout != null) {
            emptyLayout.setEmptyView(view);
        }
    }

    /** Stops the user scrolling the list (and pulling it to refresh) while set. */
    public void setNotScroll(boolean notScroll) {
        this.notScroll = notScroll;
        setNestedScrollingEnabled(!notScroll);
        setRefreshEnabled(!notScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Touches are not intercepted while notScroll is set, so rows still get them. The list
        // itself just ignores them.
        return !notScroll && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return !notScroll && super.onTouchEvent(e);
    }

    /** Forgets the paging state, before the list is loaded anew. */
    public void clear() {
        // The footer goes back to LOADING so the next scroll to the end can ask for a page again.
        stopLoading();
        refreshing = false;
        HMBaseAdapter<?> adapter = getHMAdapter();
        if (adapter != null) {
            adapter.setMoreState(HMBaseAdapter.MoreState.LOADING);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void stopLoading() {
        loading = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /** Asks for the first page. */
    public void refresh() {
        // loading is set before the listeners run, so a scroll-triggered checkLoadMore does not
        // ask for another page during the refresh.
        loading = true;
        refreshing = true;
        if (onLoadStateListener != null) {
            onLoadStateListener.onLoadStart();
        }
        if (onLoadingListener != null) {
            onLoadingListener.onRefresh();
        }
    }

    /** Asks for the next page. */
    public void loadMore() {
        loading = true;
        HMBaseAdapter<?> adapter = getHMAdapter();
        if (adapter != null) {
            adapter.setMoreState(HMBaseAdapter.MoreState.LOADING);
        }
        if (onLoadStateListener != null) {
            onLoadStateListener.onLoadStart();
        }
        if (onLoadingListener != null) {
            onLoadingListener.onLoadMore();
        }
    }

    /** A page came back; hasMore tells whether another page may follow, msg is the empty text. */
    public void onOk(boolean hasMore, String msg) {
        // This must run before finishLoading, which resets refreshing.
        if (refreshing && autoScrollToTop) {
            scrollToPosition(0);
        }
        finishLoading();
        HMBaseAdapter<?> adapter = getHMAdapter();
        // An HMBaseAdapter is judged by its items; any other adapter is judged by its item count.
        boolean empty = adapter != null ? adapter.getItems().isEmpty() : getAdapter() == null || getAdapter().getItemCount() == 0;
        if (adapter != null) {
            // a list that loads no more pages has none to wait for
            adapter.setMoreState(hasMore && loadMoreEnabled ? HMBaseAdapter.MoreState.LOADING : HMBaseAdapter.MoreState.NO_MORE);
        }
        if (emptyLayout != null) {
            emptyLayout.onOk(empty, msg);
        }
        // A short page may not fill the screen, so no scroll would follow. This checks after
        // layout whether the end is already in view.
        if (hasMore) {
            post(this::checkLoadMore);
        }
    }

    /** A page failed: an empty list shows the error view with retry, else the footer offers it. */
    public void onNg(int code, String msg) {
        finishLoading();
        HMBaseAdapter<?> adapter = getHMAdapter();
        boolean empty = adapter != null ? adapter.getItems().isEmpty() : getAdapter() == null || getAdapter().getItemCount() == 0;
        // A non-empty list without an HMBaseAdapter shows nothing beyond the stopped refresh.
        if (empty) {
            if (emptyLayout != null) {
                emptyLayout.onNg(true, msg);
            }
        } else if (adapter != null) {
            adapter.setMoreState(HMBaseAdapter.MoreState.ERROR);
        }
    }

    public void backToTop() {
        stopScroll();
        scrollToPosition(0);
        if (btnBackToTop != null) {
            btnBackToTop.setVisibility(GONE);
        }
    }

    /** True once the list has scrolled further than one screen height. */
    public boolean isBackToTopVisible() {
        // For example, with a height of 800 the button shows from an offset of 801.
        return computeVerticalScrollOffset() > getHeight();
    }

    private void finishLoading() {
        loading = false;
        refreshing = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (onLoadStateListener != null) {
            onLoadStateListener.onLoadEnd();
        }
    }

    private HMBaseAdapter<?> getHMAdapter() {
        return getAdapter() instanceof HMBaseAdapter ? (HMBaseAdapter<?>) getAdapter() : null;
    }

    private void checkLoadMore() {
        HMBaseAdapter<?> adapter = getHMAdapter();
        // Only one request runs at a time. A footer in NO_MORE or ERROR stops further paging.
        if (loading || !loadMoreEnabled || adapter == null || adapter.getItems().isEmpty()
                || adapter.moreState != HMBaseAdapter.MoreState.LOADING) {
            return;
        }
        if (getLastVisiblePosition() >= adapter.getItemCount() - 1) {
            loadMore();
        }
    }

    private int getLastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int last = -1;
            // Passing null lets the manager allocate the array. The largest position across all
            // spans is taken.
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return -1;
    }
}
