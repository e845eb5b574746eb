package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;

import app.account.UserManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A mini-game link a browser opens while the box is not running: the box starts first (privacy
 * terms, start-up config, main screen, which holds the link), asks for a login, and once logged in
 * opens the link again, now reaching the QQ mini SDK, whose runtime is not available here. A link
 * without a game id, or whose ext is not JSON, is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private static final String JUMP = "com.tencent.qqminisdk.activity.JumpActivity";
    private static final String SPLASH = "com.a3733.gamebox.ui.SplashActivity";
    private static final String LOGIN = "com.a3733.gamebox.ui.account.LoginActivity";

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void aMiniGameLinkStartsTheBoxAsksForALoginAndReachesTheSdk() throws Exception {
        String uri = "gameboxmini://open?scene=1036&link=" + Uri.encode("https://m.q.qq.com/a/p/1112233445");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)); // as a browser sends a tapped link
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        link.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app = AppDriver.serverOnly();
        app.launch(link, LOGIN);
        assertEquals(Arrays.asList(JUMP, SPLASH, AppDriver.MAIN_ACTIVITY, LOGIN), app.opened);

        ShadowToast.reset();
        ((EditText) app.view("etAccount")).setText("player01");
        ((EditText) app.view("etPassword")).setText("123456");
        ((CheckBox) app.view("cbAgree")).setChecked(true);
        app.click(app.view("btnLogin"));
        assertTrue(app.waitFor(() -> "QQ小游戏运行环境不可用".equals(app.toast()), 10_000));
        assertTrue(UserManager.getInstance().isLoggedIn());
        // the link again, now logged in; a game that does not run sends the user to the main screen
        assertEquals(Arrays.asList(JUMP, SPLASH, AppDriver.MAIN_ACTIVITY, LOGIN, JUMP, AppDriver.MAIN_ACTIVITY), app.opened);
        assertTrue(app.isFront(AppDriver.MAIN_ACTIVITY));

        // a link whose game id is empty is refused
        app.openFromOutside(new Intent(Intent.ACTION_VIEW, Uri.parse("gameboxmini://open?ext=" + Uri.encode("{\"aid\":\"\"}"))));
        assertEquals("游戏appId为空，无法跳转", app.toast());
        assertTrue(app.isFront(AppDriver.MAIN_ACTIVITY));

        // so is one whose ext is not JSON
        ShadowToast.reset();
        app.openFromOutside(new Intent(Intent.ACTION_VIEW, Uri.parse("gameboxmini://open?ext=" + Uri.encode("aid=1"))));
        assertEquals("游戏appId为空，无法跳转", app.toast());
        assertTrue(app.isFront(AppDriver.MAIN_ACTIVITY));
    }
}
