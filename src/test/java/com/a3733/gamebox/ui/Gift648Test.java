package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** 648 welfare: the server's 648 cards by game; one is taken, its code shows, the game moves to my claims. */
@RunWith(RobolectricTestRunner.class)
public class Gift648Test {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    /**
     * The user waits a second before the next tap: the app's click throttles compare the uptime,
     * its RxBinding throttles the real time.
     */
    private void pause() {
        // Moving the Robolectric clock on a second is what makes the uptime throttles let the next
        // tap through.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // A condition that never holds makes this wait the whole 1100 ms, just over the second the
        // real-time throttles need.
        app.waitFor(() -> false, 1100);
    }

    @Test
    public void takeA648CardAndSeeItTaken() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player01", "123456");
        app.click(app.view("tab_view_mine"));
        pause();
        assertTrue(app.clickText("每日签到"));
        assertTrue(app.waitFor(() -> app.texts().contains("648福利"), 10_000));
        pause();
        assertTrue(app.clickText("648福利"));
        // Both games must be listed before the first "领取" is tapped, so that it is 云海仙途's.
        assertTrue("648: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.welfareCenter.Gift648Activity")
                && app.texts().contains("云海仙途") && app.texts().contains("三国志·霸业"), 10_000));
        pause();

        assertTrue(app.clickText("领取")); // the first game: 云海仙途, one game account
        assertTrue("taken: " + app.texts(), app.waitFor(() -> app.texts().contains("礼包码：YH-648-0001"), 10_000));
        // the game leaves the list and shows under my claims, to be used
        assertTrue(app.waitFor(() -> app.texts().contains("去使用"), 10_000));
        // Exactly once: the game now shows only under my claims and no longer in the list as well.
        assertEquals(1, app.texts().stream().filter("云海仙途"::equals).count());
    }
}
