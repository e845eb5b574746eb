package com.a3733.gamebox.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * New games: from the mine tab's 新游预约 the coming games' tab lists a game not yet out; it
 * is reserved there (after the login a logged-out tap asks for), shows under the reservations the
 * mine page's banner opens, and is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class NewGameReserveTest {

    private static final String COMING = "星海纪元";

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void reserveAComingGameThenCancelIt() throws Exception {
        app = AppDriver.launchToMain();
        app.click(app.view("tab_view_mine"));
        assertTrue(app.waitFor(() -> app.texts().contains("新游预约"), 10_000));
        pause(); // the mine page drops a tap that follows the last one too closely
        app.clickText("新游预约");
        assertTrue("new games: " + app.texts(), app.waitFor(() -> app.texts().contains("即将上线"), 10_000));
        assertTrue(app.texts().contains("新游上线"));

        app.clickText("即将上线");
        assertTrue(app.waitFor(() -> app.texts().contains("预约"), 10_000));
        app.clickText("预约"); // logged out: the login screen comes first
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.account.LoginActivity"), 5_000));
        ((EditText) app.view("etAccount")).setText("player01");
        ((EditText) app.view("etPassword")).setText("123456");
        ((CheckBox) app.view("cbAgree")).setChecked(true);
        app.click(app.view("btnLogin"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.home.NewGameFilterActivity"), 10_000));
        pause();
        app.clickText("预约");
        assertTrue("reserved: " + app.texts(), app.waitFor(() -> app.texts().contains("已预约"), 10_000));

        app.front().finish(); // back to the mine page
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));
        openReservations();
        assertTrue("reservations: " + app.texts(), app.waitFor(() -> app.texts().contains(COMING), 10_000));

        app.clickText("已预约"); // its button asks whether to cancel
        assertTrue(app.waitFor(() -> app.texts().contains("是否取消预约？"), 5_000));
        app.clickText("取消预约");
        assertTrue(app.waitFor(() -> app.texts().contains("预约") && !app.texts().contains("已预约"), 10_000));

        app.front().finish();
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));
        openReservations();
        assertTrue(app.waitFor(() -> app.texts().contains("没有更多了") || app.texts().contains("暂无数据"), 10_000));
        assertFalse("still reserved: " + app.texts(), app.texts().contains(COMING));
    }

    /** The mine page's last banner leads to the reserved games. */
    private void openReservations() {
        pause();
        List<View> banners = app.views("banner");
        app.click((View) banners.get(banners.size() - 1).getParent());
    }

    /** A user's second between two taps. */
    private void pause() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        app.idle();
    }
}
