package com.a3733.gamebox.ui.player;

import android.content.Context;
import android.content.Intent;

import util.ActivityUtil;

import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.player.PlayerRecommendListAdapter;
import com.a3733.gamebox.bean.JBeanPlayerRecommendList;
import com.a3733.gamebox.ui.index.BaseListActivity;

/**
 * The games players recommend, newest first; the title bar's action lets the user recommend a
 * game of their own.
 */
public class PlayerRecommendActivity extends BaseListActivity<JBeanPlayerRecommendList.DataBean.DataList> {

    public static void start(Context context) {
        // Without a title, the default one is shown.
        start(context, null);
    }

    public static void start(Context context, String title) {
        ActivityUtil.startActivity(context, new Intent(context, PlayerRecommendActivity.class).putExtra(EXTRA_TITLE, title));
    }

    @Override
    protected HMBaseAdapter<JBeanPlayerRecommendList.DataBean.DataList> createAdapter() {
        return new PlayerRecommendListAdapter(this);
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.scr3_player_recommend);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The right-hand action opens the search for a game to recommend.
        toolbar.setTextRightTitle(getString(R.string.scr3_recommend_game))
                .setRightTitleClickListener(v -> ActivityUtil.startActivity(this, PublishSearchActivity.class));
    }

    @Override
    protected void loadPage(int page) {
        // A missing data block is passed on as a null list.
        GameApi.getInstance().getRecommendList(this, page,
                pageCallback(bean -> bean.getData() == null ? null : bean.getData().getList()));
    }
}
