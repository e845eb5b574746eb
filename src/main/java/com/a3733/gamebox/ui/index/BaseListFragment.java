package com.a3733.gamebox.ui.index;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.api.ApiCallback;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import java.util.List;
import java.util.function.Function;

/**
 * A page holding a paged list: the subclass asks for a page in {@link #loadPage(int)} and hands the
 * items to {@link #onPageOk}, or the failure to {@link #onPageNg}; {@link #pageCallback} does both
 * for a request.
 */
public abstract class BaseListFragment<T> extends BaseRecyclerFragment {

    public HMBaseAdapter<T> adapter;

    protected abstract HMBaseAdapter<T> createAdapter();

    protected abstract void loadPage(int page);

    @Override
    protected int getLayoutId() {
        return R.layout.layout_swipe_list;
    }

    @Override
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        // The adapter is made here because this is the first point at which the list view exists.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // A refresh always starts over from page 1. onPageOk advances page, this method does not.
        page = 1;
        loadPage(page);
    }

    @Override
    public void onLoadMore() {
        // page already points one past the last page loaded.
        loadPage(page);
    }

    protected void onPageOk(List<T> items, String msg) {
        // Answers that arrive after the page has closed are dropped.
        if (closed) {
            return;
        }
        // Page 1 replaces the list; later pages are appended.
        adapter.addItems(items, page == 1);
        // Advanced even when the page came back empty.
        page++;
        // A null or empty page ends loading more.
        recyclerView.onOk(items != null && !items.isEmpty(), msg);
    }

    protected void onPageNg(int code, String msg) {
        if (!closed) {
            recyclerView.onNg(code, msg);
        }
    }

    /** The callback of a page request whose answer holds the items where items says. */
    protected <B extends JBeanBase> ApiCallback<B> pageCallback(Function<B, List<T>> items) {
        return new ApiCallback<B>() {
            @Override
            public void onOk(B bean) {
                onPageOk(items.apply(bean), bean.getMsg());
            }

            @Override
            public void onNg(int code, String msg) {
                onPageNg(code, msg);
            }
        };
    }
}
