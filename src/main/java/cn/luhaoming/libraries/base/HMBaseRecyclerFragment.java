package cn.luhaoming.libraries.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.luhaoming.libraries.util.ViewFinder;
import cn.luhaoming.libraries.widget.HMEmptyLayout;
import cn.luhaoming.libraries.widget.HMRecyclerView;
import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;

/**
 * A page holding a paged list. Its layout has an {@link HMRecyclerView}, and may have an
 * {@link HMSwipeRefreshLayout} and an {@link HMEmptyLayout}; the first of each in the layout is
 * used. The first page loads when the page is first shown, unless
 * {@link #isAutoRefreshFirstTime()} is false; {@link #onRefresh()} asks for the first page,
 * {@link #onLoadMore()} for the next ({@link #page}), and the answers go to
 * {@link HMRecyclerView#onOk}/{@link HMRecyclerView#onNg}.
 */
public abstract class HMBaseRecyclerFragment extends BaseSensorsDataFragment implements HMRecyclerView.OnLoadingListener {
    public HMRecyclerView recyclerView;
    public HMSwipeRefreshLayout refreshLayout;
    public HMEmptyLayout emptyLayout;
    /**
     * Starts at 1. Nothing here changes it, so subclasses keep it in step with the pages they
     * load.
     */
    public int page = 1;
    public boolean refreshing;
    private HMRecyclerView.OnLoadStateListener onLoadStateListener;

    protected boolean isAutoRefreshFirstTime() {
        return true;
    }

    @Override
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        // The layout must hold an HMRecyclerView, or the attach call below throws. The refresh and
        // empty layouts may be null.
        recyclerView = ViewFinder.find(view, HMRecyclerView.class);
        refreshLayout = ViewFinder.find(view, HMSwipeRefreshLayout.class);
        emptyLayout = ViewFinder.find(view, HMEmptyLayout.class);
        recyclerView.attach(refreshLayout, emptyLayout, null);
        recyclerView.setOnLoadingListener(this);
        recyclerView.setOnLoadStateListener(new HMRecyclerView.OnLoadStateListener() {
            @Override
            public void onLoadStart() {
                // True only when a load begins while the refresh layout is spinning, as on a pull.
                refreshing = refreshLayout != null && refreshLayout.isRefreshing();
                // The outside listener is told after this page's own state is updated.
                if (onLoadStateListener != null) {
                    onLoadStateListener.onLoadStart();
                }
            }

            @Override
            public void onLoadEnd() {
                refreshing = false;
                if (onLoadStateListener != null) {
                    onLoadStateListener.onLoadEnd();
                }
            }
        });
    }

    @Override
    public void onShownChanged(boolean shown, boolean isFirstShown) {
        super.onShownChanged(shown, isFirstShown);
        // The null check covers a show before the view exists. After setNeedPopulate a later show
        // counts as first and reloads.
        if (shown && isFirstShown && isAutoRefreshFirstTime() && recyclerView != null) {
            if (emptyLayout != null) {
                emptyLayout.startLoading(true);
            }
            recyclerView.setLoading(true);
            onRefresh();
        }
    }

    /** Scrolls the list back to its first row. */
    public void backToTop() {
        // Needs the view; recyclerView is null before onViewCreated runs.
        recyclerView.backToTop();
    }

    /** Turns pull-to-refresh on or off. */
    public void setRefreshEnable(boolean enable) {
        recyclerView.setRefreshEnabled(enable);
    }

    public void setOnLoadStateListener(HMRecyclerView.OnLoadStateListener listener) {
        onLoadStateListener = listener;
    }

    @Override
    public abstract void onRefresh();

    @Override
    public abstract void onLoadMore();
}
