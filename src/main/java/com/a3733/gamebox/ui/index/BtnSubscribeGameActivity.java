package com.a3733.gamebox.ui.index;

import app.api.GameApi;

import com.a3733.gamebox.R;

/**
 * The coming games that can be subscribed to.
 */
public class BtnSubscribeGameActivity extends BaseGameListActivity {

    @Override
    protected String getDefaultTitle() {
        // Shown when started without a title extra.
        return getString(R.string.subscribe_game);
    }

    @Override
    protected void loadPage(int page) {
        // Pages arrive as a plain game list.
        GameApi.getInstance().getSubscribedGames(page, this, gameListCallback());
    }
}
