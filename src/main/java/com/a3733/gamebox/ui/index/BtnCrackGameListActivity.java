package com.a3733.gamebox.ui.index;

import android.app.Activity;

import util.ActivityUtil;

/**
 * The games of the crack class; those with a title image show as wide banners.
 */
public class BtnCrackGameListActivity extends BtnBtGameListActivity {

    public static void start(Activity activity, String classId, String title) {
        // Starts this class rather than the parent, with the same extras. No category is passed,
        // so the whole class is listed.
        ActivityUtil.startActivity(activity, newIntent(activity, BtnCrackGameListActivity.class, classId, title));
    }
}
