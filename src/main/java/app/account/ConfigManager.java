package app.account;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.a3733.gamebox.bean.JBeanIndexExtra;
import com.blankj.utilcode.util.Utils;
import com.google.android.material.tabs.TabLayout;

/**
 * The server's display configs of the current run and the light or dark look of the main screens'
 * bars: in night mode the bars are dark with light icons and text, else they keep their layouts'
 * light look.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private JBeanIndexExtra.ConfigsBean configs;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void saveConfigs(JBeanIndexExtra.ConfigsBean configs) {
        // A null configs keeps the last ones; in this class only onExit clears them.
        if (configs != null) {
            this.configs = configs;
        }
    }

    public void setConfigs(JBeanIndexExtra.ConfigsBean configs) {
        // Same as saveConfigs, so a null here is ignored too.
        saveConfigs(configs);
    }

    public boolean isNightMode() {
        // Only the night bits of uiMode count; an undefined night mode is treated as day.
        int mode = Utils.getApp().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public boolean isDarkMode() {
        // Dark mode and dark theme both follow the system night mode alone.
        return isNightMode();
    }

    public boolean isDarkTheme() {
        return isNightMode();
    }

    public void applyTopBarTheme(Activity activity, ImageView topBarBg, TabLayout tabLayout, View icon) {
        // Nothing here restores the light look: in day mode the views are left as they are.
        if (!isNightMode()) {
            return;
        }
        if (topBarBg != null) {
            // The bar's picture is dropped so the black background shows.
            topBarBg.setImageDrawable(null);
            topBarBg.setBackgroundColor(Color.BLACK);
        }
        if (tabLayout != null) {
            tabLayout.setTabTextColors(Color.GRAY, Color.WHITE);
            tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        }
        // Only an ImageView icon is tinted; any other view keeps its colors.
        if (icon instanceof ImageView) {
            ((ImageView) icon).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
    }

    public void applyTabIcons(RadioButton... tabs) {
        if (!isNightMode()) {
            return;
        }
        for (RadioButton tab : tabs) {
            if (tab == null) {
                continue;
            }
            tab.setTextColor(Color.WHITE);
            for (Drawable drawable : tab.getCompoundDrawables()) {
                if (drawable != null) {
                    // mutate() keeps the tint on this button's drawable instead of every view
                    // sharing the same drawable resource.
                    drawable.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }

    public void applyMenuIcon(Activity activity, ImageView menu) {
        if (isNightMode() && menu != null) {
            menu.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
    }

    /** Forgets this run's configs when the app is left; the next start loads them again. */
    public void onExit() {
        configs = null;
    }
}
