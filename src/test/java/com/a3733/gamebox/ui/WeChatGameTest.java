package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * WeChat mini games: the hub's WeChat game, tapped by a user whose WeChat is bound, is counted by
 * the server and the WeChat game box, and its start through WeChat's OpenSDK stops at the app's
 * message that WeChat is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatGameTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void aWeChatGameWithoutWeChatInstalledShowsTheAppsMessage() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player02", "abc12345");
        RecyclerView games = QQMiniGameTest.openHub(app);
        // The hub's order decides which game is tapped: the second shown row must be the WeChat
        // game, or the test taps another one.
        app.click(games.getChildAt(1)); // 跳一跳大师, a WeChat mini game
        assertTrue("message: " + app.texts(), app.waitFor(() -> app.texts().contains("您未安装微信，无法启动微信小游戏"), 10_000));
        // This wait is not asserted. If the count never arrives, the next line fails, and a count
        // above 1 fails there too.
        app.waitFor(() -> app.server.store().gameState("131").has("wxClicks"), 5_000); // the click is reported on its own
        assertEquals(1, app.server.store().gameState("131").get("wxClicks").getAsInt());
    }
}
