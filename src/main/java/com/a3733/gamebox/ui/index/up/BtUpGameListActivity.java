package com.a3733.gamebox.ui.index.up;

import android.app.Activity;

import util.ActivityUtil;

import app.api.GameApi;

import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.ui.index.mod.ModGameListActivity;

/**
 * The BT games that uploaders shared, for an action: titled with its text, narrowed to its tag.
 */
public class BtUpGameListActivity extends ModGameListActivity {

    public static void start(Activity activity, BeanAction action) {
        // The intent is built for this class, so the same title and tag reach it.
        ActivityUtil.startActivity(activity, newIntent(activity, BtUpGameListActivity.class, action));
    }

    @Override
    protected void loadPage(int page) {
        // Same arguments as the mod list; only the endpoint differs.
        GameApi.getInstance().getBtUpGames(this, page, "", tag, gameListCallback());
    }
}
