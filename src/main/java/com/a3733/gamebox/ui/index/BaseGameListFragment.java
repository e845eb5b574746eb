package com.a3733.gamebox.ui.index;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.api.ApiCallback;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.GameCrackAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import java.util.List;

/**
 * A page holding a paged list of games: the subclass asks for a page in {@link #loadPage(int)} and
 * hands the games to {@link #onPageOk}, or the failure to {@link #onPageNg}.
 */
public abstract class BaseGameListFragment extends BaseRecyclerFragment {

    public GameCrackAdapter adapter;

    protected abstract void loadPage(int page);

    @Override
    protected int getLayoutId() {
        return R.layout.layout_swipe_list;
    }

    @Override
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        adapter = new GameCrackAdapter(mActivity);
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
        if (closed) {
            return;
        }
        adapter.addItems(games, page == 1);
        page++;
        recyclerView.onOk(games != null && !games.isEmpty(), msg);
    }

    protected void onPageNg(int code, String msg) {
        if (!closed) {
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
}
