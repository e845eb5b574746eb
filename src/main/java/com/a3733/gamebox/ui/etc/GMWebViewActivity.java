package com.a3733.gamebox.ui.etc;

import android.content.Context;

import util.ActivityUtil;

/**
 * The GM page of a game (its game-master tools), opened from the GM entry of a game.
 */
public class GMWebViewActivity extends WebViewActivity {

    public static void start3733(Context context, String url) {
        // Both newIntent flags are off here, unlike the full-screen pages.
        ActivityUtil.startActivity(context, newIntent(context, GMWebViewActivity.class, url, false, false));
    }
}
