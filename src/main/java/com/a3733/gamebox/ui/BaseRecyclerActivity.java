package com.a3733.gamebox.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.luhaoming.libraries.util.ViewFinder;
import cn.luhaoming.libraries.widget.HMEmptyLayout;
import cn.luhaoming.libraries.widget.HMRecyclerView;
import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;

/**
 * A screen holding a paged list. Its layout has an {@link HMRecyclerView}, and may have an
 * {@link HMSwipeRefreshLayout} and an {@link HMEmptyLayout}. Once the screen is created the first
 * page loads, unless {@link #isAutoRefreshFirstTime()} is false; {@link #onRefresh()} asks for the
 * first page, {@link #onLoadMore()} for the next ({@link #page}).
 */
public abstract class BaseRecyclerActivity extends BaseActivity implements HMRecyclerView.OnLoadingListener {
    public HMRecyclerView recyclerView;
    public HMSwipeRefreshLayout refreshLayout;
    public HMEmptyLayout emptyLayout;
    /**
     * Page numbers start at 1.
     */
    public int page = 1;

    protected boolean isAutoRefreshFirstTime() {
        return true;
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
        View view = super.onCreateContentView(inflater, parent);
        recyclerView = ViewFinder.find(view, HMRecyclerView.class);
        refreshLayout = ViewFinder.find(view, HMSwipeRefreshLayout.class);
        emptyLayout = ViewFinder.find(view, HMEmptyLayout.class);
        // The layout must hold an HMRecyclerView. The refresh and empty layouts may be null and
        // are passed on as they are.
        recyclerView.attach(refreshLayout, emptyLayout, null);
        recyclerView.setOnLoadingListener(this);
        recyclerView.setLoadMoreEnabled(isLoadMoreEnabled());
        return view;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Marks the list as loading, and shows the empty layout's loading state if there is one,
        // before asking for the first page.
        if (isAutoRefreshFirstTime()) {
            if (emptyLayout != null) {
                emptyLayout.startLoading(true);
            }
            recyclerView.setLoading(true);
            onRefresh();
        }
    }

    @Override
    public abstract void onRefresh();

    @Override
    public abstract void onLoadMore();
}
