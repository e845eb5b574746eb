/*
 * Defines how status bar styling is applied, read and cleared on an Activity's window. Most
 * Activity methods report their outcome through a StatusBarCallback, while the Window methods
 * return values directly.
 */
package ui.statusbar;

import android.app.Activity;
import android.view.Window;

/**
 * 状态栏-样式接口
 */
public interface StatusBarStyle {

    /**
     * BaseStatusBarStyle routes its default and transparent variants to this call.
     */
    void applyStatusBar(Activity activity, StatusBarCallback callback);

    void applyStatusBarDefault(Activity activity, StatusBarCallback callback);

    /**
     * 重置
     */
    void resetStatusBar(Activity activity);

    /**
     * 是否是亮色
     */
    boolean isLightIcons(Window window);

    /**
     * 设置状态栏颜色
     */
    void applyStatusBarColor(Activity activity, StatusBarCallback callback);

    /**
     * 获取状态栏颜色
     */
    int getStatusBarColor(Window window);


    /**
     * 获取状态栏高度
     */
    int getStatusBarHeight(Window window);

    /**
     * 清除
     */
    void clearStatusBar(Activity activity, StatusBarCallback callback);

    /**
     * 透明状态栏
     */
    void applyTransparentStatusBar(Activity activity, StatusBarCallback callback);
}
