package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Making up a missed clock-in: on the server's day, 15 March, the clock-in calendar opened out shows
 * March, and its 1st is made up after the user confirms its gold cost; when April comes while the
 * page is open, its calendar keeps none of March's marks.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockInRepairTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    private void pause() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        app.waitFor(() -> false, 1100);
    }

    @Test
    public void aMissedDayOfTheServersMonthIsMadeUpForItsGold() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player01", "123456");
        app.server.store().setClock(Clock.fixed(Instant.parse("2026-03-15T04:00:00Z"), ZoneId.systemDefault()));
        app.click(app.view("tab_view_mine"));
        pause();
        assertTrue(app.clickText("每日签到"));
        assertTrue("clock-in: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.user.ClockInActivity")
                && app.texts().contains("2026年3月"), 10_000));
        pause();
        app.click(app.view("iv_calendar_draw"));
        assertTrue("opened out: " + app.texts(), app.texts().contains("31"));
        pause();
        assertTrue(app.clickText("补签"));
        assertTrue("cost: " + app.texts(), app.waitFor(() -> app.texts().contains("补签需要消耗20金币，确定补签吗？"), 10_000));
        pause();
        assertTrue(app.clickText("补签"));
        assertTrue("made up: " + app.texts(), app.waitFor(() -> app.texts().contains("本月签到总天数：1")
                && app.texts().contains("剩余补签次数：1"), 10_000));

        // the month turns while the page is open; back from the SVIP page, April shows without March's marks
        app.server.store().setClock(Clock.fixed(Instant.parse("2026-04-01T04:00:00Z"), ZoneId.systemDefault()));
        pause();
        app.click(app.view("btnClockIn"));
        assertTrue(app.clickText("SVIP签到"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.WebViewActivity"), 5_000));
        app.back();
        assertTrue("april: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.user.ClockInActivity")
                && app.texts().contains("2026年4月") && app.texts().contains("本月签到总天数：0"), 10_000));
        assertEquals(0, app.views("iv_tick").size());
        assertFalse(app.texts(app.view("gridCalendar")).contains("补签"));
    }
}
