package app.promo;

import android.content.Context;
import android.view.View;

import app.account.IndexConfig;

/**
 * The Huawei channel does not show the welfare tab, first-charge offers or the agreement check
 * box; these helpers tell whether the current install is on it and hide such views.
 */
public class ChannelVisibility {

    public static boolean isHiddenChannel(Context context) {
        return IndexConfig.getInstance().isHuaweiChannelEnabled();
    }

    public static void hideViews(Context context, View... views) {
        if (!isHiddenChannel(context)) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
