package com.a3733.gamebox.ui.etc;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import util.ActivityUtil;

import app.account.PreferenceStore;
import app.window.Minimizable;

/**
 * Plays an H5 game over the whole screen, upright or sideways as the game asks. The game page may
 * shrink it to a picture-in-picture window; the screen stays on while it plays when the user has
 * chosen so in the settings.
 */
public class H5GamePipActivity extends WebViewActivity implements Minimizable {

    public static final String EXTRA_PORTRAIT = "portrait";

    public static void start(Context context, String url, boolean portrait, String title) {
        Intent intent = newIntent(context, H5GamePipActivity.class, url, true, false);
        intent.putExtra(EXTRA_PORTRAIT, portrait);
        intent.putExtra(EXTRA_TITLE, title);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is set before super.onCreate, so the page is laid out sideways or upright
        // from the start. Without the extra, it is upright.
        setRequestedOrientation(getIntent().getBooleanExtra(EXTRA_PORTRAIT, true)
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        setTitle(title);
        // The screen stays on only if the user has chosen this in the settings.
        if (PreferenceStore.getInstance().isH5KeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void minimization() {
        // On devices without picture-in-picture, the request is ignored.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            return;
        }
        // Posted to the UI thread because the request can arrive off the main thread, such as from
        // the game page's script.
        runOnUiThread(() -> enterPictureInPictureMode(new PictureInPictureParams.Builder().build()));
    }
}
