package com.a3733.gamebox.ui.game;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.cwbgamebox.adapter.UpGameListAdapter;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanGameList;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

/** UP resources tab of a game's detail page: the games its UP has put up. */
public class GameDetailUpGamesFragment extends BaseRecyclerFragment {

    private JBeanGameDetail.DataBean dataBean;
    private int height;
    private UpGameListAdapter adapter;

    /**
     * The whole detail data is kept in the arguments under "item"; only its detail's id is used
     * for the request.
     */
    public static GameDetailUpGamesFragment newInstance(JBeanGameDetail.DataBean dataBean) {
        GameDetailUpGamesFragment fragment = new GameDetailUpGamesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", dataBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** Top space of the list, under the detail page's title bar. */
    public GameDetailUpGamesFragment setHeight(int height) {
        this.height = height;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_detail_tab_list;
    }

    @Override
    protected void readArguments() {
        dataBean = (JBeanGameDetail.DataBean) getArguments().getSerializable("item");
    }

    @Override
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        // Top padding only, so the first items start below the title bar.
        recyclerView.setPadding(0, height, 0, 0);
        adapter = new UpGameListAdapter(mActivity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // A refresh starts again from page 1, and the adapter is told this is the first page.
        page = 1;
        loadPage();
    }

    @Override
    public void onLoadMore() {
        loadPage();
    }

    private void loadPage() {
        // Both the data and its detail are needed for the id; without them the list ends empty.
        if (dataBean == null || dataBean.getDetail() == null) {
            recyclerView.onOk(false, null);
            return;
        }
        GameApi.getInstance().getUpOwnerGames(mActivity, dataBean.getDetail().getId(), page, new ApiCallback<BeanGameList>() {
            @Override
            public void onOk(BeanGameList bean) {
                List<BeanGame> list = bean.getData() == null ? null : bean.getData().getGameList();
                adapter.addItems(list, page == 1);
                // page only moves on after a success, so a failed load asks for the same page
                // again.
                page++;
                // A null or empty page ends the paging.
                recyclerView.onOk(list != null && !list.isEmpty(), bean.getMsg());
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                recyclerView.onNg(errCode, errMsg);
            }
        });
    }
}
