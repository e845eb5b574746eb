package com.a3733.gamebox.ui.collect;

import android.app.Activity;

import util.ActivityUtil;

import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.GameCollectZeroAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.index.BaseGameListActivity;

/**
 * The games that can be played from zero cost.
 */
public class GameZeroMainActivity extends BaseGameListActivity {

    public static void start(Activity activity) {
        ActivityUtil.startActivity(activity, GameZeroMainActivity.class);
    }

    /**
     * Rows use the zero-cost adapter, while loading goes through the same collection callback as
     * the other game lists.
     */
    @Override
    protected HMBaseAdapter<BeanGame> createAdapter() {
        return new GameCollectZeroAdapter(this);
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.scr3_zero_games);
    }

    @Override
    protected void loadPage(int page) {
        // The page number is forwarded, so loading more asks the server for the next page.
        GameApi.getInstance().getZeroGames(this, page, gameCollectCallback());
    }
}
