/*
 * Base for the strategy screens, applying a shared look after the parent's onCreate. It sizes the
 * status bar view to the system status bar height and loads styleData from IndexConfig. It then
 * colors the status bar and toolbar blue for color 1 and green for any other value. When
 * IndexConfig's isShowSplash flag is true, it overrides this with white backgrounds, a black
 * title, a dark back arrow and light status bar mode. Subclasses read styleData to color their own
 * buttons the same way.
 */
package com.a3733.gamebox.tab.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import util.ActivityUtil;

import app.account.IndexConfig;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanStyleData;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import util.DensityUtil;

public abstract class BaseVestActivity extends BaseRecyclerActivity {

    public View statusBarView;
    public LinearLayout rootLayout;
    /**
     * Null when IndexConfig has no style data; subclasses then fall back to the default button
     * shape.
     */
    public BeanStyleData styleData;

    @Override
    public void initToolbar() {
        super.initToolbar();
        this.toolbar = toolbar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the layout exists for findViewById. Subclasses call super
        // first, so their own setup runs after this.
        applyStatusBarStyle();
    }

    public final void applyStatusBarStyle() {
        statusBarView = findViewById(R.id.viewStatusBar);
        rootLayout = findViewById(R.id.rootLayout);
        if (statusBarView != null) {
            int statusBarHeight = DensityUtil.getStatusBarHeight();
            // The cast requires viewStatusBar's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
        }

        styleData = IndexConfig.getInstance().getStyleData();

        // Without style data the bar and toolbar keep the colors set in the layout.
        if (styleData != null) {
            int color = styleData.getColor();
            applyThemeColor(color);
        }

        // White bars with dark icons and text
        if (IndexConfig.getInstance().isShowSplash()) {
            // Comes after the theme color, so when the flag is set it replaces the blue or green
            // backgrounds.
            if (toolbar != null) {
                toolbar.setNavigationIcon(R.mipmap.ic_back_black_arrow);
                toolbar.setBackgroundColor(Color.WHITE);
                toolbar.setTitleTextColor(Color.BLACK);
            }
            if (statusBarView != null) {
                statusBarView.setBackgroundColor(Color.WHITE);
            }
            if (rootLayout != null) {
                rootLayout.setBackgroundColor(Color.WHITE);
            }

            // Light mode switches the status bar icons to dark so they stay visible on white.
            ActivityUtil.setStatusBarLightMode(mActivity, true);
        }
    }

    /**
     * Example: 1 gives blue; 0, 2 or any other value gives green.
     */
    public final void applyThemeColor(int color) {
        switch (color) {
            case 1:
                applyBlueTheme();
                break;
            default:
                applyGreenTheme();
                break;
        }
    }

    public final void applyBlueTheme() {
        int themeBlue = getResources().getColor(R.color.tab_blue);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(themeBlue);
        }
        if (toolbar != null) {
            toolbar.setBackgroundColor(themeBlue);
        }
    }

    public final void applyGreenTheme() {
        int themeGreen = getResources().getColor(R.color.tab_green);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(themeGreen);
        }
        if (toolbar != null) {
            toolbar.setBackgroundColor(themeGreen);
        }
    }
}
