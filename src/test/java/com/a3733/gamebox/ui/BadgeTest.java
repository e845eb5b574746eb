package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Badges: the mine tab's badge entry shows the user's badges from the server; a badge the user has
 * is worn from its detail, and shows as worn there, on the badge page and on the mine tab; the
 * record lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void wearABadgeOfMine() throws Exception {
        app = AppDriver.launchToMain();
        // logIn returns with the main screen in front again.
        app.logIn("player01", "123456");
        app.click(app.view("tab_view_mine"));
        assertTrue(app.waitFor(() -> app.texts().contains("成就徽章"), 10_000));
        // Without the pause, the tap right after the tab's tap could be swallowed by the app's
        // double-tap guards.
        app.pause();
        app.clickText("成就徽章");
        // Before wearing, the page must show that no badge is worn.
        assertTrue("badges: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.mine.badge.BadgeActivity")
                && app.texts().contains("社区达人") && app.texts().contains("初出茅庐") && app.texts().contains("未佩戴"), 10_000));

        app.clickText("初出茅庐");
        assertTrue("detail: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.mine.badge.BadgeDetailActivity")
                && app.texts().contains("发表1条游戏评论") && app.texts().contains("佩戴"), 10_000));
        app.click(app.view("btnWear"));
        // The button's label turning to the cancel label shows the server accepted the wear.
        assertTrue(app.waitFor(() -> "取消佩戴".contentEquals(((TextView) app.view("btnWear")).getText()), 10_000));
        assertEquals("佩戴成功", app.toast());

        // onBackPressed alone; the wait below brings the badge page to the front.
        app.front().onBackPressed();
        assertTrue("worn: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.mine.badge.BadgeActivity")
                && app.texts().contains("已佩戴"), 5_000));
        app.clickText("获取记录");
        assertTrue("record: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.mine.badge.BadgeRecordActivity")
                && app.texts().contains("初出茅庐"), 10_000));

        app.front().onBackPressed();
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.mine.badge.BadgeActivity"), 5_000));
        app.front().onBackPressed();
        // The worn badge now shows on the mine tab.
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY) && app.view("ivBadge").isShown(), 5_000));
    }
}
