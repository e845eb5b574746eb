package com.a3733.gamebox.ui.index;

import android.app.Activity;
import android.content.Intent;

import util.ActivityUtil;

import app.api.GameApi;

/**
 * All the games of one home page section, found by the section's view type.
 */
public class BtnGameMoreListActivity extends BaseGameListActivity {

    public static final String EXTRA_VIEW_TYPE = "view_type";

    public int viewType;

    public static void start(Activity activity, int viewType, String title) {
        ActivityUtil.startActivity(activity, new Intent(activity, BtnGameMoreListActivity.class)
                .putExtra(EXTRA_VIEW_TYPE, viewType).putExtra(EXTRA_TITLE, title));
    }

    @Override
    protected void parseIntent() {
        // 0 when the starter gave no view type.
        viewType = getIntent().getIntExtra(EXTRA_VIEW_TYPE, 0);
    }

    @Override
    protected void loadPage(int page) {
        // The view type picks the section; the title arrives separately as an extra.
        GameApi.getInstance().getGameSpList(viewType, page, this, gameListCallback());
    }
}
