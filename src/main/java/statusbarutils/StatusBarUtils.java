package statusbarutils;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import ui.statusbar.StatusBarCallback;
import ui.statusbar.StatusBarParams;

/** Status bar flags of a window. */
public class StatusBarUtils {

    /**
     * Translucent status lets content draw under the bar; clearing the flag returns the bar to its
     * window colour.
     */
    public static void setTranslucentStatus(Window window, boolean translucent) {
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Back to the theme's status bar: no translucency, no layout under the bar, dark icons off. */
    public static void clearStatusBarFlags(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decor = window.getDecorView();
        // Only these three bits are cleared; other system UI flags, such as hidden navigation, are
        // kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
    }

    /** Tells the callback, if any, the window's current bar colours and icon tint. */
    public static void notifyCallback(Window window, StatusBarCallback callback) {
        if (callback == null) {
            return;
        }
        StatusBarParams params = new StatusBarParams();
        params.setStatusBarColor(window.getStatusBarColor());
        params.setNavigationBarColor(window.getNavigationBarColor());
        // LIGHT_STATUS_BAR means a light bar drawn with dark icons, so lightIcons is true when the
        // icons are dark.
        params.setLightIcons((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        callback.onResult(params);
    }
}
