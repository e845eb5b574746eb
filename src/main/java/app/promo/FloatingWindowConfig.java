/*
 * Keeps a single shared set of floating-window settings, made by the nested holder, and shows the
 * window through FloatingManager. Of the four fields, showFloatingWindow checks only enabled and
 * floatingUrl; visible and floatingTitle are only stored and returned.
 */
package app.promo;

import android.app.Activity;
import android.text.TextUtils;

import com.a3733.cwbgamebox.ui.sdk.ExternalLaunchActivity;
import com.a3733.cwbgamebox.ui.sdk.SdkEnterActivity;
import com.a3733.cwbgamebox.widget.floating.FloatingManager;
import com.a3733.gamebox.ui.SplashActivity;

import util.ActivityUtil;

/**
 * 悬浮窗配置
 */
public class FloatingWindowConfig {
    // 默认不显示
    public boolean enabled = false;
    public boolean visible = false;
    public String floatingUrl = "";
    public String floatingTitle = "";

    /**
     * Hands out the one instance held in the holder class's static field.
     */
    public static FloatingWindowConfig getInstance() {
        return FloatingWindowConfig.FloatingWindowConfigHolder.getInstance();
    }


    public String getFloatingTitle() {
        return floatingTitle;
    }

    public String getFloatingUrl() {
        return floatingUrl;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setFloatingTitle(String floatingTitle) {
        this.floatingTitle = floatingTitle;
    }

    public void setFloatingUrl(String floatingUrl) {
        this.floatingUrl = floatingUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    //全局 显示悬浮窗
    public void showFloatingWindow(Activity activity) {

        // Three screen types are excluded before anything else. A null activity passes these
        // instanceof tests and is caught by the null check that follows.
        if (activity instanceof SplashActivity) return;

        if (activity instanceof SdkEnterActivity) return;

        if (activity instanceof ExternalLaunchActivity) return;

        if (activity == null || ActivityUtil.isDestroyed(activity)) return;

        String url = getFloatingUrl();
        boolean enable = isEnabled();
        // Both conditions must hold: a URL that is neither null nor empty, and enabled set to
        // true. The field defaults satisfy neither.
        if (TextUtils.isEmpty(url) || !enable) return;

        FloatingManager.getInstance().show(activity, url, 0);
    }


    public static final class FloatingWindowConfigHolder {
        public static final FloatingWindowConfig instance = new FloatingWindowConfig();

        public static FloatingWindowConfig getInstance() {
            return instance;
        }

    }

}
