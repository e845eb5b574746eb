/*
 * Gives most of StatusBarStyle a shared implementation and leaves isLightIcons and
 * getStatusBarColor to subclasses. The apply variants call StatusBarUtils.setTranslucentStatus
 * with false, then report the window's current color and icon tint to the callback.
 * applyStatusBarDefault and applyTransparentStatusBar simply route to applyStatusBar, and
 * resetStatusBar routes to clearStatusBar.
 */
package ui.statusbar;

import android.app.Activity;
import android.view.Window;

import statusbarutils.StatusBarUtils;
import util.DensityUtil;

/**
 * 基础实现类
 */
public abstract class BaseStatusBarStyle implements StatusBarStyle {
    @Override
    public void applyStatusBar(Activity activity, StatusBarCallback callback) {
        // Passes false before building the result, so the reported values are read after this
        // call.
        StatusBarUtils.setTranslucentStatus(activity.getWindow(), false);
        dispatchResult(activity, callback);
    }

    @Override
    public void applyStatusBarDefault(Activity activity, StatusBarCallback callback) {
        applyStatusBar(activity, callback);
    }

    @Override
    public void resetStatusBar(Activity activity) {
        // Clears with no callback, so no result is handed to a caller.
        clearStatusBar(activity, null);
    }

    @Override
    public void applyStatusBarColor(Activity activity, StatusBarCallback callback) {
        StatusBarUtils.setTranslucentStatus(activity.getWindow(), false);
        // The status bar color is passed as the color argument, which dispatchColorResult stores
        // as the navigation bar color.
        dispatchColorResult(activity, getStatusBarColor(activity.getWindow()), callback);
    }

    @Override
    public int getStatusBarHeight(Window window) {
        // The window is used only to reach resources; the height comes from DensityUtil.
        return DensityUtil.getStatusBarHeight(window.getContext().getResources());
    }

    @Override
    public void clearStatusBar(Activity activity, StatusBarCallback callback) {
        StatusBarUtils.clearStatusBarFlags(activity.getWindow());
        StatusBarUtils.notifyCallback(activity.getWindow(), callback);
    }

    @Override
    public void applyTransparentStatusBar(Activity activity, StatusBarCallback callback) {
        applyStatusBar(activity, callback);
    }

    /**
     * A null callback skips building params; the status bar color is read from the window again,
     * separately from the color argument.
     */
    public void dispatchColorResult(Activity activity, int color, StatusBarCallback callback) {
        if (callback != null) {
            StatusBarParams params = new StatusBarParams();
            params.setStatusBarColor(getStatusBarColor(activity.getWindow()));
            params.setLightIcons(isLightIcons(activity.getWindow()));
            params.setNavigationBarColor(color);
            callback.onResult(params);
        }
    }

    /**
     * navigationBarColor and contentHeight are left at their default of 0 in this result.
     */
    public void dispatchResult(Activity activity, StatusBarCallback callback) {
        if (callback != null) {
            StatusBarParams params = new StatusBarParams();
            params.setStatusBarColor(getStatusBarColor(activity.getWindow()));
            params.setLightIcons(isLightIcons(activity.getWindow()));
            callback.onResult(params);
        }
    }
}
