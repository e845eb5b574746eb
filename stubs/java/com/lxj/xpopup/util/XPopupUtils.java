package com.lxj.xpopup.util;

import android.content.Context;

/**
 * Stand-in for XPopup's utilities (screen size).
 */
public class XPopupUtils {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
