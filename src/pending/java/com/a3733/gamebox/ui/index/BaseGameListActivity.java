package com.a3733.gamebox.ui.index;

import android.text.TextUtils;

import app.api.ApiCallback;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.GameCrackAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.bean.homepage.JBeanGameCollect;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;

/**
 * A paged list of games under a title (the title extra, else the screen's own): the subclass asks
 * for a page in {@link #loadPage(int)} and hands the games to {@link #onPageOk}, or the failure to
 * {@link #onPageNg}.
 */
public abstract class BaseGameListActivity extends BaseRecyclerActivity {

    public static final String EXTRA_TITLE = "title";

    public HMBaseAdapter<BeanGame> adapter;

    protected abstract void loadPage(int page);

    /** The adapter that shows the games; a plain game list unless the subclass says otherwise. */
    protected HMBaseAdapter<BeanGame> createAdapter() {
        return new GameCrackAdapter(this);
    }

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
        setTitleText(TextUtils.isEmpty(title) ? getDefaultTitle() : title);
    }

    @Override
    protected void init() {
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadPage(page);
    }

    @Override
    public void onLoadMore() {
        loadPage(page);
    }

    protected void onPageOk(List<BeanGame> games, String msg) {
        if (isClosed()) {
            return;
        }
        adapter.addItems(games, page == 1);
        page++;
        recyclerView.onOk(games != null && !games.isEmpty(), msg);
    }

    protected void onPageNg(int code, String msg) {
        if (!isClosed()) {
            recyclerView.onNg(code, msg);
        }
    }

    /** The callback of the pages that come as a {@link JBeanGameList}. */
    protected ApiCallback<JBeanGameList> gameListCallback() {
        return new ApiCallback<JBeanGameList>() {
            @Override
            public void onOk(JBeanGameList bean) {
                onPageOk(bean.getData() == null ? null : bean.getData().getList(), bean.getMsg());
            }

            @Override
            public void onNg(int code, String msg) {
                onPageNg(code, msg);
            }
        };
    }

    /** The callback of the pages that come as a {@link JBeanGameCollect}. */
    protected ApiCallback<JBeanGameCollect> gameCollectCallback() {
        return new ApiCallback<JBeanGameCollect>() {
            @Override
            public void onOk(JBeanGameCollect bean) {
                onPageOk(bean.getData() == null ? null : bean.getData().getList(), bean.getMsg());
            }

            @Override
            public void onNg(int code, String msg) {
                onPageNg(code, msg);
            }
        };
    }
}
