package com.a3733.gamebox.ui.index;

import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.GameCrackAdapter;
import com.a3733.gamebox.bean.BeanGame;

/**
 * The GM games (class 43), each with its GM entry.
 */
public class BtnGMListActivity extends BaseGameListActivity {

    /**
     * Class id sent to the server for the GM list.
     */
    public static final String CLASS_ID_GM = "43";

    @Override
    protected HMBaseAdapter<BeanGame> createAdapter() {
        GameCrackAdapter gameAdapter = new GameCrackAdapter(this);
        // The same adapter as the plain list, switched to its GM row type.
        gameAdapter.setType(GameCrackAdapter.TYPE_GM_GAME);
        return gameAdapter;
    }

    @Override
    protected String getDefaultTitle() {
        // Shown when the starter gives no title.
        return getString(R.string.scr3_gm_games);
    }

    @Override
    protected void loadPage(int page) {
        GameApi.getInstance().getIndexGames(CLASS_ID_GM, null, null, page, this, gameListCallback());
    }
}
