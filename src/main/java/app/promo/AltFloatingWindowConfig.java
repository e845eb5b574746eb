/*
 * Holds one process-wide set of floating-window settings: the enabled flag, visibility, URL and
 * title. The single instance is built by the nested holder class. showFloatingWindow shows the
 * window through AltFloatingManager when the settings allow it. That method reads only the enabled
 * flag and the URL; visible and title are stored and returned but not used there.
 */
package app.promo;

import android.app.Activity;
import android.text.TextUtils;

import com.a3733.cwbgamebox.ui.sdk.ExternalLaunchActivity;
import com.a3733.cwbgamebox.ui.sdk.SdkEnterActivity;
import com.a3733.cwbgamebox.widget.floating.AltFloatingManager;
import com.a3733.gamebox.ui.SplashActivity;

import util.ActivityUtil;

/**
 * 悬浮窗配置
 */
public class AltFloatingWindowConfig {
    // 默认不显示
    public boolean enabled = false;
    public boolean visible = false;
    public String floatingUrl = "";
    public String floatingTitle = "";

    /**
     * Returns the holder's instance, which is built when the holder class is first initialized.
     */
    public static AltFloatingWindowConfig getInstance() {
        return AltFloatingWindowConfig.AltFloatingWindowConfigHolder.getInstance();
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

        // Splash, SDK-entry and external-launch screens never get the window. The instanceof tests
        // are false for null, so a null activity gets past them and is rejected by the explicit
        // check below.
        if (activity instanceof SplashActivity) return;

        if (activity instanceof SdkEnterActivity) return;

        if (activity instanceof ExternalLaunchActivity) return;

        if (activity == null || ActivityUtil.isDestroyed(activity)) return;

        String url = getFloatingUrl();
        boolean enable = isEnabled();
        // With the default values the window stays hidden until both a non-empty URL is set and
        // enabled is true.
        if (TextUtils.isEmpty(url) || !enable) return;

        AltFloatingManager.getInstance().show(activity, url, 0);
    }


    public static final class AltFloatingWindowConfigHolder {
        public static final AltFloatingWindowConfig instance = new AltFloatingWindowConfig();

        public static AltFloatingWindowConfig getInstance() {
            return instance;
        }

    }

}
