/*
 * Holds the values a StatusBarStyle reports through its callback. The fields are public and are
 * also reached through plain getters and setters.
 */
package ui.statusbar;

/**
 * 状态栏参数
 */
public class StatusBarParams {
    public int statusBarColor;// 状态栏背景色
    public boolean lightIcons;// 状态栏图标着色
    public int navigationBarColor;// 导航栏背景色
    /**
     * BaseStatusBarStyle never sets this, so it stays 0 unless a caller uses setContentHeight.
     */
    public int contentHeight;// 内容区域高度

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getNavigationBarColor() {
        return navigationBarColor;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public boolean isLightIcons() {
        return lightIcons;
    }

    public void setNavigationBarColor(int navigationBarColor) {
        this.navigationBarColor = navigationBarColor;
    }

    public void setLightIcons(boolean lightIcons) {
        this.lightIcons = lightIcons;
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }
}
