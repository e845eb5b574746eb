package com.a3733.gamebox.ui.index;

import app.api.GameApi;

/**
 * The newest games, latest first.
 */
public class TabNewGameFragment extends BaseGameListFragment {

    @Override
    protected void loadPage(int page) {
        // This uses the shared game-list callback; only the endpoint differs.
        GameApi.getInstance().getNewGames(page, mActivity, gameListCallback());
    }
}
