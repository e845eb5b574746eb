package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import app.account.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A partner game's SDK opens the box on a game's detail: the first start's privacy terms, the
 * start-up config, then the SDK's login token checked with the server. A token the server did not
 * hand out is refused and the detail opens logged out; the token of the user's login in the game
 * offers that account (SdkAuthorizedLoginDialog), which logs the box in before the detail opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkLaunchTest {

    private static final String DETAIL = "com.a3733.gamebox.ui.game.GameDetailActivity";

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    /** The intent the partner's SDK sends: the box's entry, its login token, the game and the action. */
    private static Intent partnerIntent(String token, String gameId) {
        Intent intent = new Intent();
        // An explicit component in the app's package, as another app would address it.
        intent.setComponent(new ComponentName("com.juliang.yzb", "com.a3733.cwbgamebox.ui.sdk.SdkEnterActivity"));
        // A new task, as an intent from another app arrives.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tk", token);
        intent.putExtra("pn", "com.example.yunhai"); // the partner game's package, to go back to
        intent.putExtra("gameName", "云海仙途");
        intent.putExtra("action_code", 1000); // a game's detail
        intent.putExtra("game_id", gameId);
        intent.putExtra("isPortrait", true);
        return intent;
    }

    @Test
    public void aPartnerGameOpensAGameDetailLoggedInWithItsToken() throws Exception {
        // The app is started by the partner's intent below, not from its launcher.
        app = AppDriver.serverOnly();
        // The server never handed out this token, so it is refused and the detail of game 2 opens
        // logged out.
        app.launch(partnerIntent("not-a-token", "2"), "com.a3733.cwbgamebox.ui.sdk.SdkEnterActivity");
        assertTrue("detail: " + app.texts(), app.waitFor(() -> app.isFront(DETAIL) && app.texts().contains("组队挑战地下城"), 15_000));
        assertFalse(app.texts().contains("是否切换至以下账号"));
        assertFalse(UserManager.getInstance().isLoggedIn());
        // Shown because the intent names the partner's package to go back to.
        assertTrue(app.texts().contains("返回游戏"));

        // Logs user 10001 in as if from inside the game and returns that login's token.
        String token = app.server.store().logInElsewhere("10001");
        app.launch(partnerIntent(token, "1"), "com.a3733.cwbgamebox.ui.sdk.SdkEnterActivity");
        assertTrue("authorize: " + app.texts(), app.waitFor(() -> app.texts().contains("是否切换至以下账号"), 10_000));
        // The offered account's name.
        assertTrue(app.texts().contains("云游侠客"));
        app.clickText("切换");
        assertTrue("detail: " + app.texts(), app.waitFor(() -> app.isFront(DETAIL) && app.texts().contains("御剑飞行，仙侠情缘"), 15_000));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The box is now logged in as the token's user.
        assertEquals("10001", UserManager.getInstance().getCurrentUser().getUserId());
    }
}
