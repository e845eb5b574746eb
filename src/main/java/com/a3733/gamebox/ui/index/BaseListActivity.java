package com.a3733.gamebox.ui.index;

import android.text.TextUtils;

import app.api.ApiCallback;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;
import java.util.function.Function;

/**
 * A paged list under a title (the title extra, else the screen's own): the subclass asks for a
 * page in {@link #loadPage(int)} and hands the items to {@link #onPageOk}, or the failure to
 * {@link #onPageNg}; {@link #pageCallback} does both for a request.
 */
public abstract class BaseListActivity<T> extends BaseRecyclerActivity {

    public static final String EXTRA_TITLE = "title";

    public HMBaseAdapter<T> adapter;

    protected abstract HMBaseAdapter<T> createAdapter();

    protected abstract void loadPage(int page);

    /** The title shown when the starter gives none. */
    protected String getDefaultTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_swipe_list;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // An empty title extra counts as none.
        setTitleText(TextUtils.isEmpty(title) ? getDefaultTitle() : title);
    }

    @Override
    protected void init() {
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
        // Answers that arrive after the screen has closed are dropped.
        if (isClosed()) {
            return;
        }
        // Page 1 replaces the list; later pages are appended.
        adapter.addItems(items, page == 1);
        // Advanced even when the page came back empty. For example, after pages 1 and 2 load, page
        // is 3.
        page++;
        // A null or empty page tells the list there is nothing more to load.
        recyclerView.onOk(items != null && !items.isEmpty(), msg);
    }

    protected void onPageNg(int code, String msg) {
        if (!isClosed()) {
            recyclerView.onNg(code, msg);
        }
    }

    /** The callback of a page request whose answer holds the items where items says. */
    protected <B extends JBeanBase> ApiCallback<B> pageCallback(Function<B, List<T>> items) {
        return new ApiCallback<B>() {
            @Override
            public void onOk(B bean) {
                // items may return null for a missing data block.
                onPageOk(items.apply(bean), bean.getMsg());
            }

            @Override
            public void onNg(int code, String msg) {
                onPageNg(code, msg);
            }
        };
    }
}
