package com.a3733.gamebox.tab.activity;

import android.app.Activity;
import android.content.Intent;

import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.bean.BeanIntroduceList;
import com.a3733.gamebox.bean.BeanStrategy;
import com.a3733.gamebox.bean.JBeanStrategyNewsList;
import com.a3733.gamebox.tab.adapter.StrategyArticleAdapter;
import com.a3733.gamebox.ui.index.BaseListActivity;

/**
 * All strategy articles of one game, or of one of its tags when a tag id is given.
 */
public class MoreStrategyActivity extends BaseListActivity<BeanIntroduceList.NewList> {

    public BeanStrategy strategy;
    public String tagId;

    public static void startActivity(Activity activity, BeanStrategy strategy, String tagId) {
        Intent intent = new Intent(activity, MoreStrategyActivity.class);
        intent.putExtra(StrategyGameActivity.EXTRA_STRATEGY, strategy);
        // A null tag id lists every article of the game.
        intent.putExtra("tag_id", tagId);
        intent.putExtra(EXTRA_TITLE, strategy == null ? null : strategy.getTitle());
        activity.startActivity(intent);
    }

    @Override
    protected void parseIntent() {
        // The same key StrategyGameActivity uses, so one strategy extra serves both screens.
        strategy = (BeanStrategy) getIntent().getSerializableExtra(StrategyGameActivity.EXTRA_STRATEGY);
        tagId = getIntent().getStringExtra("tag_id");
    }

    @Override
    protected HMBaseAdapter<BeanIntroduceList.NewList> createAdapter() {
        return new StrategyArticleAdapter(this);
    }

    @Override
    protected void loadPage(int page) {
        // Without a strategy an empty game id is sent.
        GameApi.getInstance().getStrategyNewsList(this, page, strategy == null ? "" : strategy.getId(), tagId,
                pageCallback(JBeanStrategyNewsList::getData));
    }
}
