package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Close account: from account security, the server's cancel tips, the code sent to the
 * account's phone confirms, the success screen follows, and the account no longer logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloseAccountTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void closedAccountNoLongerLogsIn() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player02", "abc12345");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        app.click(app.view("ivSetting"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.SettingsActivity"), 5_000));
        assertTrue(app.clickText("账号与安全"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.AccountSafeActivity"), 5_000));
        app.click(app.view("itemAccountLogout"));
        assertTrue(app.waitFor(() -> app.texts().contains("注销后账号的所有数据（金币、代金券、礼包）将被清除且无法恢复。"), 5_000));

        app.click(app.view("tvSureCloseAccount"));
        app.click(app.view("btnCommit")); // no code yet
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        app.click(app.view("tvSendCode"));
        assertTrue(app.waitFor(() -> app.server.store().lastCode("13800000002") != null, 5_000));
        ((EditText) app.view("etCode")).setText(app.server.store().lastCode("13800000002"));
        app.click(app.view("btnCommit"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.CloseAccountSuccessActivity"), 5_000));
        assertNull(app.server.store().user("username", "player02"));
        assertTrue(app.texts().contains("账号已注销，点击退出"));

        // back in the app, the old login is refused: the login screen, where the account is unknown
        app.front().onBackPressed();
        app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.CloseAccountActivity"), 5_000);
        app.front().onBackPressed();
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.account.LoginActivity"), 5_000));
        ((EditText) app.view("etAccount")).setText("player02");
        ((EditText) app.view("etPassword")).setText("abc12345");
        ((CheckBox) app.view("cbAgree")).setChecked(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        app.click(app.view("btnLogin"));
        assertTrue(app.waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()), 5_000));
    }
}
