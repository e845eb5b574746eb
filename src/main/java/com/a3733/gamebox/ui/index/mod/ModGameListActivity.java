package com.a3733.gamebox.ui.index.mod;

import android.app.Activity;
import android.content.Intent;

import util.ActivityUtil;

import app.api.GameApi;

import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.ui.index.BaseGameListActivity;

/**
 * The mod games of an action: titled with its text, narrowed to its tag (the extra id).
 */
public class ModGameListActivity extends BaseGameListActivity {

    /**
     * The action's extra id travels under this key and narrows the list.
     */
    public static final String EXTRA_TAG = "tag";

    public String tag;

    public static void start(Activity activity, BeanAction action) {
        ActivityUtil.startActivity(activity, newIntent(activity, ModGameListActivity.class, action));
    }

    /**
     * Shared with subclasses, so each one is started with the same title and tag.
     */
    protected static Intent newIntent(Activity activity, Class<?> cls, BeanAction action) {
        return new Intent(activity, cls).putExtra(EXTRA_TITLE, action.getText1()).putExtra(EXTRA_TAG, action.getExtraId());
    }

    @Override
    protected void parseIntent() {
        tag = getIntent().getStringExtra(EXTRA_TAG);
    }

    @Override
    protected void loadPage(int page) {
        // The empty argument is sent unchanged; the tag comes from the intent.
        GameApi.getInstance().getModGameList(this, page, "", tag, gameListCallback());
    }
}
