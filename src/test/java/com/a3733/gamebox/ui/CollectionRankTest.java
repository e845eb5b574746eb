package com.a3733.gamebox.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.luhaoming.libraries.base.HMBaseActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Rankings and collections: the mine tab's 游戏排行 ranks the server's games by tab; a
 * collection featured under UP资源 opens (after the login it asks for) with its games, is
 * collected, and the collections list its toolbar leads to counts it as collected.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionRankTest {

    private static final String COLLECTION = "策略爱好者必玩";

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void rankingsByTabThenCollectACollection() throws Exception {
        app = AppDriver.launchToMain();
        app.click(app.view("tab_view_mine"));
        assertTrue(app.waitFor(() -> app.texts().contains("游戏排行"), 10_000));
        pause();
        app.clickText("游戏排行");
        assertTrue("rankings: " + app.texts(), app.waitFor(() -> "云海仙途".equals(firstRowTitle()), 10_000));
        app.clickText("下载榜"); // most downloaded first
        assertTrue(app.waitFor(() -> "甜蜜消消乐".equals(firstRowTitle()), 10_000));

        app.front().finish();
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));
        pause();
        app.clickText("UP资源");
        assertTrue(app.waitFor(() -> app.texts().contains("精选"), 10_000));
        app.clickText("精选");
        assertTrue(app.waitFor(() -> app.view("ivImage1") != null && app.view("ivImage1").isShown(), 10_000));
        app.click(app.view("ivImage1")); // the featured collection; logged out it asks for a login
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.account.LoginActivity"), 5_000));
        ((EditText) app.view("etAccount")).setText("player01");
        ((EditText) app.view("etPassword")).setText("123456");
        ((CheckBox) app.view("cbAgree")).setChecked(true);
        pause();
        app.click(app.view("btnLogin"));
        assertTrue("after login: " + app.front() + app.texts(), app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.home.upRes.UpResourcesActivity"), 10_000));
        pause();
        app.click(app.view("ivImage1"));
        assertTrue("collection: " + app.texts(), app.waitFor(() -> app.texts().contains("三国志·霸业"), 10_000));
        assertTrue(app.texts().contains(COLLECTION) && app.texts().contains("共2款游戏"));

        app.click(app.view("hm_toolbar_right_icon")); // collect it
        assertTrue(app.waitFor(() -> app.view("hm_toolbar_right_icon").isSelected(), 10_000));
        pause();
        // its uploader's collections: his page opens on the 合集 of his 游戏 tab
        app.clickText("TA的合集");
        assertTrue("his collections: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.home.upRes.UpUserPageActivity")
                && app.visibleTexts().contains(COLLECTION), 10_000));
        app.front().finish();
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity"), 5_000));
        pause();
        HMBaseActivity details = (HMBaseActivity) app.front();
        for (int i = 0; i < details.toolbar.getChildCount(); i++) {
            if (details.toolbar.getChildAt(i) instanceof ImageButton) {
                app.click(details.toolbar.getChildAt(i)); // its back leads to all collections
            }
        }
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.home.UpCollectionActivity")
                && AppDriver.findText(app.front().getWindow().getDecorView(), COLLECTION) != null, 10_000));
        View row = AppDriver.findText(app.front().getWindow().getDecorView(), COLLECTION);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        View collected = row.findViewById(com.juliang.yzb.R.id.tvCollect);
        assertTrue("collected: " + app.texts(), collected.isSelected());
    }

    /** The title of the first game on the ranking page in front. */
    private String firstRowTitle() {
        ViewPager pager = find(app.front().getWindow().getDecorView(), ViewPager.class);
        if (pager == null || pager.getAdapter() == null) {
            return null;
        }
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        RecyclerView list = page == null ? null : find(page, RecyclerView.class);
        if (list == null || list.getChildCount() == 0) {
            return null;
        }
        View title = list.getChildAt(0).findViewById(com.juliang.yzb.R.id.tvTitle);
        return title == null ? null : ((android.widget.TextView) title).getText().toString();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A user's second between two taps: the app's click throttles compare the uptime, its RxBinding throttles the real time. */
    private void pause() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        app.waitFor(() -> false, 1100);
    }
}
