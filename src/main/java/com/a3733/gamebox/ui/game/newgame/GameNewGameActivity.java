package com.a3733.gamebox.ui.game.newgame;

import java.util.List;

import app.api.ApiCallback;
import app.api.GameApi;
import app.promo.ActivityRouter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.homepage.GameNewGameTopAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.homepage.JGameNewGame;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

/**
 * Paged list of new games; the list type (ActivityRouter.IntentExtras.EXTRA_TYPE) is sent to the
 * server as it is.
 */
public class GameNewGameActivity extends BaseRecyclerActivity {

    private int type;
    private GameNewGameTopAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_new_game;
    }

    @Override
    protected void parseIntent() {
        // A missing extra sends type 0.
        type = getIntent().getIntExtra(ActivityRouter.IntentExtras.EXTRA_TYPE, 0);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitleText(getString(R.string.new_game));
    }

    @Override
    protected void init() {
        adapter = new GameNewGameTopAdapter(this);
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
        // Unlike the detail tabs there is nothing to check first, so every load makes a request.
        GameApi.getInstance().getNewGameList(this, type, page, new ApiCallback<JGameNewGame>() {
            @Override
            public void onOk(JGameNewGame bean) {
                List<BeanGame> list = bean.getData() == null ? null : bean.getData().getList();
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
