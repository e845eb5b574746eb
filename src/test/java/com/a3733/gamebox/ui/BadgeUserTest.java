package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A commenter's badge: the badge worn by the writer of a review in a game's community tab opens
 * that user's badge page, with what the server says of the badge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi") // a phone's screen, tall enough for the community tab's first rows
public class BadgeUserTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void aCommentersBadgeOpensTheirBadgePage() throws Exception {
        app = AppDriver.launchToMain();
        app.click(app.view("tab_view_main"));
        DownloadTest.openDetail(app);
        assertTrue(app.clickText("社区"));
        // of the two reviewers only 消除达人 wears a badge
        assertTrue("community: " + app.texts(), app.waitFor(() -> app.texts().contains("消除达人")
                && app.texts().contains("云游侠客"), 10_000));
        // Counts shown views only, so this reads the rows of the community tab in front.
        assertEquals(1, app.views("ivBadge").size());

        // The only badge shown, the one worn by 消除达人.
        app.click(app.views("ivBadge").get(0));
        // The holder count and the condition come from the server's data for the badge.
        assertTrue("badge: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.mine.badge.BadgeUserActivity")
                && app.texts().contains("消除达人") && app.texts().contains("初出茅庐")
                && app.texts().contains("已有2人获得") && app.texts().contains("发表1条游戏评论"), 10_000));
    }
}
