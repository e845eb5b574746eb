package com.a3733.gamebox.ui.etc;

import android.content.Context;
import android.content.Intent;

import util.ActivityUtil;

/**
 * A web page over the whole screen, without title bar or status bar.
 */
public class FullScreenWebViewActivity extends WebViewActivity {

    public static void start(Context context, String url) {
        // The cast selects the title overload. A bare null could match another three-argument
        // start.
        start(context, url, (String) null);
    }

    public static void start(Context context, String url, String title) {
        Intent intent = newIntent(context, FullScreenWebViewActivity.class, url, true, false);
        intent.putExtra(EXTRA_TITLE, title);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
