package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Clock-in: the daily clock-in marks today on the calendar and shows its reward, a second one that
 * day is refused; the per-game sign-in lists its games, and a game's sign-in prize reached is taken.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockInTest {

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
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        app.waitFor(() -> false, 1100);
    }

    /** Days of the calendar shown with the clocked-in tick. */
    private int ticks(View view) {
        if (!view.isShown()) {
            return 0;
        }
        int n = view.getId() == app.front().getResources().getIdentifier("iv_tick", "id", app.front().getPackageName()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += ticks(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }

    @Test
    public void clockInOnceADayThenTakeAGameSignInPrize() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player01", "123456");
        app.click(app.view("tab_view_mine"));
        pause();
        assertTrue(app.clickText("每日签到"));
        assertTrue("clock-in: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.user.ClockInActivity")
                && app.texts().contains("本月签到总天数：0"), 10_000));
        assertEquals(0, ticks(app.view("gridCalendar")));
        pause();

        app.click(app.view("btnClockIn"));
        assertTrue(app.clickText("普通签到"));
        assertTrue("reward: " + app.texts(), app.waitFor(() -> app.texts().contains("签到成功")
                && app.texts().contains("本月签到总天数：1"), 10_000));
        assertTrue(app.texts().contains("金币+"));
        assertEquals(1, ticks(app.view("gridCalendar")));
        pause();
        assertTrue(app.clickText("收下了"));
        pause();
        app.click(app.view("btnClockIn"));
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        pause();

        assertTrue(app.clickText("游戏签到"));
        assertTrue("games: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.welfareCenter.MoreGameSignInActivity")
                && app.texts().contains("云海仙途"), 10_000));
        pause();
        app.click(app.view("tvSign"));
        assertTrue("detail: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.gamedetail.GameDetailSignDetailActivity")
                && app.texts().contains("累计签到1天") && app.texts().contains("领取"), 10_000));
        pause();
        assertTrue(app.clickText("领取"));
        assertTrue(app.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("领取成功")
                && app.texts().contains("已领取"), 10_000));
        pause();
        app.click(app.view("llSignIn")); // the game signs the player in; it is not installed here
        assertTrue(app.waitFor(() -> "请先下载安装游戏，登录游戏后自动签到".equals(ShadowToast.getTextOfLatestToast()), 5_000));

        // the clock-in rules open in a sheet; the phone turns while it shows and the screen is rebuilt
        app.back();
        app.back();
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.user.ClockInActivity"), 5_000));
        pause();
        app.click(app.view("sign_rule_entrance"));
        assertTrue("rules: " + app.texts(), app.waitFor(() -> app.texts().contains("每日签到可得10金币"), 5_000));
        app.recreate();
        assertTrue(app.waitFor(() -> !app.dialogTexts().contains("每日签到可得10金币"), 5_000));
    }
}
