package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.account.UserManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * QQ mini games: a mini-game link opened while logged out leads to the main screen and its login; logged in,
 * the mine tab's banner opens the mini-game hub with the server's games, and a tapped QQ game (or
 * the same link) goes to the QQ mini SDK, whose runtime is not available here.
 */
@RunWith(RobolectricTestRunner.class)
public class QQMiniGameTest {

    /**
     * Package visible: other tests open the hub and wait for it by this name.
     */
    static final String HUB = "com.a3733.cwbgamebox.ui.home.OnlinePlaySynthesisActivity";
    private static final String LOGIN = "com.a3733.gamebox.ui.account.LoginActivity";
    private static final String NO_RUNTIME = "QQ小游戏运行环境不可用";
    /**
     * The ext parameter is URI-encoded JSON carrying the aid.
     */
    private static final Intent LINK = new Intent(Intent.ACTION_VIEW,
            Uri.parse("gameboxmini://open?ext=" + Uri.encode("{\"aid\":\"1112233445\"}")));

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void aTappedQQGameAndItsLinkReachTheSdkWhoseRuntimeIsNotAvailable() throws Exception {
        app = AppDriver.launchToMain();
        // logged out, the link goes to the main screen, which asks for a login first
        app.openFromOutside(LINK);
        assertTrue("logged out: " + app.front(), app.waitFor(() -> app.isFront(LOGIN), 5_000));
        ((EditText) app.view("etAccount")).setText("player01");
        ((EditText) app.view("etPassword")).setText("123456");
        ((CheckBox) app.view("cbAgree")).setChecked(true);
        app.click(app.view("btnLogin"));
        // Waits for both the login and the main screen, so neither a half-done login nor a stale
        // screen passes.
        assertTrue(app.waitFor(() -> UserManager.getInstance().isLoggedIn() && app.isFront(AppDriver.MAIN_ACTIVITY), 10_000));

        RecyclerView games = openHub(app);
        // Cleared so that a toast shown earlier cannot satisfy the wait.
        ShadowToast.reset();
        app.click(games.getChildAt(0)); // 萌宠消消看, a QQ mini game
        // String.valueOf, as there is no toast text until one is shown.
        assertTrue(app.waitFor(() -> NO_RUNTIME.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10_000));
        // The game that cannot run leaves the hub in front.
        assertTrue(app.isFront(HUB));

        ShadowToast.reset();
        app.openFromOutside(LINK);
        assertTrue(app.waitFor(() -> NO_RUNTIME.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10_000));
        // started from the link's own screen, a game that does not run sends the user to the main screen
        assertEquals(AppDriver.MAIN_ACTIVITY, app.front().getClass().getName());
    }

    /** Taps the mine tab's mini-game banner; returns the hub's strip of games once the server's are in. */
    static RecyclerView openHub(AppDriver app) {
        app.click(app.view("tab_view_mine"));
        assertTrue(app.waitFor(() -> !app.views("banner").isEmpty(), 10_000));
        // A second on the clock, so the mine page takes the banner tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        app.click((View) app.views("banner").get(0).getParent()); // the mine page's first banner: mini games
        assertTrue("hub: " + app.texts(), app.waitFor(() -> app.isFront(HUB) && app.texts().contains("免下载，点开就玩"), 10_000));
        RecyclerView games = (RecyclerView) app.view("rv");
        // More than one child means the server's games are bound, not only a placeholder or a
        // single row.
        assertTrue(app.waitFor(() -> games.getChildCount() > 1, 5_000));
        return games;
    }
}
