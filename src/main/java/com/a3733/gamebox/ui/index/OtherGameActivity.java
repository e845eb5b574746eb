package com.a3733.gamebox.ui.index;

import app.api.GameApi;

import com.a3733.gamebox.R;

/**
 * The games of other platforms listed in the box.
 */
public class OtherGameActivity extends BaseGameListActivity {

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.scr3_other_games);
    }

    @Override
    protected void loadPage(int page) {
        // The page comes first here and the caller second; the answer goes to the shared game-list
        // callback.
        GameApi.getInstance().getTpGames(page, this, gameListCallback());
    }
}
