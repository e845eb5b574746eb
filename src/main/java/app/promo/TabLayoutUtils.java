/*
 * Makes the selected TabLayout tab's label bold by taking the tab view's child at index 1 as its
 * TextView. A lazily created shared instance serves all callers. Any exception, such as a null
 * tab, is caught and logged.
 */
package app.promo;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

/**
 * 顶部导航栏辅助工具类
 */
public class TabLayoutUtils {

    public static TabLayoutUtils instance;

    public static TabLayoutUtils getInstance() {
        if (instance == null) {
            instance = new TabLayoutUtils();
        }

        return instance;
    }

    /**
     * 加粗选中的tab文字
     */
    public void highlightSelectedTab(TabLayout tabLayout, int position) {
        if (tabLayout == null) {
            return;
        }

        try {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                // getTabAt(i) is assumed non-null for every index below getTabCount().
                TabLayout.TabView tabView = tabLayout.getTabAt(i).view;

                View tabTextView = tabView.getChildAt(1);

                // Tabs whose child 1 is not a TextView keep their typeface unchanged.
                if (tabTextView != null && tabTextView instanceof TextView) {
                    if (position == i) {
                        ((TextView) tabTextView).setTypeface(Typeface.DEFAULT_BOLD);
                        // Logs each bolded tab title at error level.
                        Log.e("TabLayoutUtils", "BOLD " + tabLayout.getTabAt(i).getText());
                    } else {
                        ((TextView) tabTextView).setTypeface(null);
                    }

                    tabTextView.invalidate();
                    // Both the label and its tab view are redrawn so the weight change shows at
                    // once.
                    tabLayout.getTabAt(i).view.invalidate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加粗选中的tab文字
     */
    public void highlightTab(TabLayout tabLayout, TabLayout.Tab curTab) {
        if (tabLayout == null) {
            return;
        }

        if (curTab == null) return;

        try {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.TabView tabView = tabLayout.getTabAt(i).view;

                View tabTextView = tabView.getChildAt(1);

                // All labels are first reset to the plain default typeface, then only curTab is
                // bolded, so curTab need not belong to this layout.
                if (tabTextView != null && tabTextView instanceof TextView) {
                    ((TextView) tabTextView).setTypeface(Typeface.DEFAULT);
                }

            }

            View useTextView = curTab.view.getChildAt(1);

            if (useTextView != null && useTextView instanceof TextView) {
                ((TextView) useTextView).setTypeface(Typeface.DEFAULT_BOLD);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
