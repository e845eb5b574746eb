package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.luhaoming.libraries.base.HMBaseActivity;

/**
 * The game library tab: the server's categories with their games; a section's more-games list and a
 * category page, whose order tabs, size filter and sub-categories change the list as the server
 * filters it; all categories, under their title bar, with their tag filters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class GameLibraryTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void libraryCategoriesAndTheirFilters() throws Exception {
        app = AppDriver.launchToMain();
        app.click(app.view("tab_view_rank"));
        // A category, its games and the all-categories entry must all be on the library tab.
        assertTrue("library: " + app.texts(), app.waitFor(() -> app.texts().containsAll(
                List.of("角色扮演", "云海仙途", "全部分类", "策略", "三国志·霸业", "守卫王国")), 10_000));

        // a section's "更多": its games hottest first, newest first, then of a size
        app.click(HomePageTest.moreOf(app.front().getWindow().getDecorView(), "策略"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.home.UpGameTabActivity")
                && app.visibleTexts().containsAll(List.of("最热", "三国志·霸业", "守卫王国")), 10_000));
        // 最热 is the tab selected on entry; hottest first puts 三国志·霸业 ahead.
        assertOrder("三国志·霸业", "守卫王国");
        app.clickText("最新");
        // 最新 reverses the two, newest first.
        assertTrue(app.waitFor(() -> before("守卫王国", "三国志·霸业"), 10_000));
        app.click(app.view("filterEntrance"));
        assertTrue(app.clickText("500M以上"));
        // The size filter leaves only the game of 500M or more.
        assertTrue(app.waitFor(() -> app.visibleTexts().contains("三国志·霸业") && !app.visibleTexts().contains("守卫王国"), 10_000));
        back();

        // a category page: its sub-categories narrow the list
        assertTrue(app.clickText("休闲"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.home.classify.SecondClassifyNewActivity")
                && app.visibleTexts().containsAll(List.of("消除", "跑酷", "甜蜜消消乐", "极速跑酷")), 10_000));
        // The category page hides the shared toolbar and shows its own header instead.
        assertTrue("its own header is the title bar", !app.view("hm_toolbar").isShown());
        assertTrue(app.clickText("跑酷"));
        assertTrue(app.waitFor(() -> app.visibleTexts().contains("极速跑酷") && !app.visibleTexts().contains("甜蜜消消乐"), 10_000));
        back();

        // all categories, filtered by their tags
        assertTrue(app.clickText("全部分类"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.home.ClassifyActivity")
                && app.visibleTexts().contains("云海仙途"), 10_000));
        assertTrue(app.visibleTexts().contains("分类")); // its title bar
        assertTrue(app.clickText("魔幻"));
        assertTrue(app.waitFor(() -> app.visibleTexts().contains("魔域远征") && !app.visibleTexts().contains("云海仙途"), 10_000));
        HMBaseActivity all = (HMBaseActivity) app.front();
        // Leaves through the toolbar's navigation button, its ImageButton child, rather than
        // onBackPressed.
        for (int i = 0; i < all.toolbar.getChildCount(); i++) {
            if (all.toolbar.getChildAt(i) instanceof ImageButton) {
                app.click(all.toolbar.getChildAt(i)); // its back
            }
        }
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));
    }

    private boolean before(String first, String second) {
        List<String> texts = app.visibleTexts();
        // Order is screen order from visibleTexts; false unless both texts are present.
        return texts.contains(first) && texts.contains(second) && texts.indexOf(first) < texts.indexOf(second);
    }

    private void assertOrder(String first, String second) {
        assertTrue(app.visibleTexts().toString(), before(first, second));
    }

    private void back() {
        // Calls onBackPressed directly, then waits for the main screen to be in front again.
        app.front().onBackPressed();
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));
        assertEquals(AppDriver.MAIN_ACTIVITY, app.front().getClass().getName());
    }
}
