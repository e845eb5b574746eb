package com.a3733.gamebox.ui.index;

import android.app.Activity;

import util.ActivityUtil;

import app.api.GameApi;

import com.a3733.gamebox.R;

/**
 * The games that can be played sped up.
 */
public class BtnSpeedupGameListActivity extends BaseGameListActivity {

    public static void start(Activity activity) {
        // Started without a title extra, so the default title always applies.
        ActivityUtil.startActivity(activity, BtnSpeedupGameListActivity.class);
    }

    @Override
    protected String getDefaultTitle() {
        // The title used when the starter gives none.
        return getString(R.string.scr3_speedup_games);
    }

    @Override
    protected void loadPage(int page) {
        // The request takes the page first, then the order and the size filter (none here).
        GameApi.getInstance().getSpeedUpList(page, "", "", this, gameListCallback());
    }
}
