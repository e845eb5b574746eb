package com.a3733.gamebox.ui.game;

import java.util.List;

import app.api.ApiCallback;
import app.api.GameApi;
import app.promo.ActivityRouter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.GameDetailNewsFanliAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanNews;
import com.a3733.gamebox.bean.JBeanNewsList;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

/** A game's rebate activities that have ended, page by page. */
public class PreviousRebateActivity extends BaseRecyclerActivity {

    /** News type of the rebate activities, and the filter value for those that are over. */
    private static final int NEWS_TYPE_REBATE = 1;
    private static final int OVERDUE = 1;

    private BeanGame game;
    private GameDetailNewsFanliAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_new_game;
    }

    @Override
    protected void parseIntent() {
        game = (BeanGame) getIntent().getSerializableExtra(ActivityRouter.IntentExtras.EXTRA_GAME);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitleText(getString(R.string.previous_rebate));
    }

    @Override
    protected void init() {
        adapter = new GameDetailNewsFanliAdapter(this, game, true);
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
        GameApi.getInstance().getGameNewsListFiltered(this, game.getId(), NEWS_TYPE_REBATE, page, GameApi.PAGE_SIZE,
                OVERDUE, new ApiCallback<JBeanNewsList>() {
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
