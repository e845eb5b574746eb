package com.a3733.gamebox.ui.zhuanyou.tab;

import app.api.ApiPaths;
import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.ZhuanyouGameAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.index.BaseGameListActivity;

/**
 * Game transfer: the games a player may move to from another game, keeping part of what was paid;
 * the title bar's action explains the rules.
 */
public class GameTransformMainActivity extends BaseGameListActivity {

    @Override
    protected HMBaseAdapter<BeanGame> createAdapter() {
        return new ZhuanyouGameAdapter(this);
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.scr3_game_transform);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTextRightTitle(getString(R.string.instructions))
                .setRightTitleClickListener(v -> WebViewActivity.start(this, ApiPaths.H5Urls.zyExplainUrl()));
    }

    @Override
    protected void loadPage(int page) {
        GameApi.getInstance().getZhuanyouGameList(this, page, "", gameListCallback());
    }
}
