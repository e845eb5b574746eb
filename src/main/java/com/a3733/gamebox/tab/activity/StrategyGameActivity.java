package com.a3733.gamebox.tab.activity;

import android.app.Activity;
import android.content.Intent;

import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.bean.BeanIntroduceList;
import com.a3733.gamebox.bean.BeanStrategy;
import com.a3733.gamebox.bean.JBeanStrategyGame;
import com.a3733.gamebox.tab.adapter.GameIntroduceAdapter;
import com.a3733.gamebox.ui.index.BaseListActivity;

/**
 * The strategy page of one followed game: its sections (recommended, introduction, hot) under
 * the game's name.
 */
public class StrategyGameActivity extends BaseListActivity<BeanIntroduceList> {

    /**
     * Also the key MoreStrategyActivity reads, so a strategy passes on under one name.
     */
    public static final String EXTRA_STRATEGY = "strategy";

    public BeanStrategy strategy;

    public static void startActivity(Activity activity, BeanStrategy strategy) {
        Intent intent = new Intent(activity, StrategyGameActivity.class);
        intent.putExtra(EXTRA_STRATEGY, strategy);
        // A missing strategy leaves the title unset.
        intent.putExtra(EXTRA_TITLE, strategy == null ? null : strategy.getTitle());
        activity.startActivity(intent);
    }

    @Override
    protected void parseIntent() {
        strategy = (BeanStrategy) getIntent().getSerializableExtra(EXTRA_STRATEGY);
    }

    @Override
    protected HMBaseAdapter<BeanIntroduceList> createAdapter() {
        // The strategy may be null when the extra is missing; the adapter gets it as it is.
        return new GameIntroduceAdapter(this, strategy);
    }

    @Override
    protected void loadPage(int page) {
        // Without a strategy an empty game id is sent.
        GameApi.getInstance().getStrategyGame(this, page, strategy == null ? "" : strategy.getId(),
                pageCallback(JBeanStrategyGame::getData));
    }
}
