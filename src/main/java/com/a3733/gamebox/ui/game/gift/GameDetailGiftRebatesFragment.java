package com.a3733.gamebox.ui.game.gift;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.GameDetailNewsFanliAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanNews;
import com.a3733.gamebox.bean.JBeanNewsList;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

/**
 * Rebates page of the gift dialog: the game's rebate activities that are still running, or with
 * {@link #ended} those that are over.
 */
public class GameDetailGiftRebatesFragment extends BaseRecyclerFragment {

    /** News type of the rebate activities. */
    private static final int NEWS_TYPE_REBATE = 1;

    public BeanGame game;
    public boolean ended;
    public GameDetailNewsFanliAdapter adapter;

    public void setGame(BeanGame newGame) {
        game = newGame;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_detail_tab_list;
    }

    @Override
    public void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        adapter = new GameDetailNewsFanliAdapter(mActivity, game, ended);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadPage();
    }

    @Override
    public void onLoadMore() {
        loadPage();
    }

    private void loadPage() {
        if (game == null) {
            recyclerView.onOk(false, null);
            return;
        }
        GameApi.getInstance().getGameNewsListFiltered(mActivity, game.getId(), NEWS_TYPE_REBATE, page, GameApi.PAGE_SIZE,
                ended ? 1 : 0, new ApiCallback<JBeanNewsList>() {
                    @Override
                    public void onOk(JBeanNewsList bean) {
                        List<BeanNews> list = bean.getData() == null ? null : bean.getData().getList();
                        adapter.addItems(list, page == 1);
                        page++;
                        recyclerView.onOk(list != null && !list.isEmpty(), bean.getMsg());
                    }

                    @Override
                    public void onNg(int errCode, String errMsg) {
                        recyclerView.onNg(errCode, errMsg);
                    }
                });
    }
}
