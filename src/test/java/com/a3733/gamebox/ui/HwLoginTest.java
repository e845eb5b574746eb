package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import app.account.UserManager;

import com.google.gson.JsonPrimitive;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Accounts on the Huawei channel the start-up config turns on: the Huawei login screen, its
 * forgotten-password account check (an unknown account first), the reset by SMS code, and a login
 * with the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class HwLoginTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void resetPasswordOnHuaweiChannelAndLogIn() throws Exception {
        app = AppDriver.serverOnly();
        app.server.store().setExtra("hw", new JsonPrimitive(true)); // the Huawei channel
        app.launch(null, AppDriver.MAIN_ACTIVITY);
        app.click(app.view("tab_view_mine"));
        assertTrue(app.waitFor(() -> app.texts().contains("登录/注册"), 10_000));
        app.click(app.view("llUserItemLayout"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.login.HwLoginActivity"), 5_000));
        // nobody has logged in here yet: the screen opens on registration
        assertTrue(app.texts().contains("账号注册"));
        tap("tvChangeMode");
        tap("btnForgotPassword");
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.login.HwForgetPwdCheckAccountActivity"), 5_000));

        ((EditText) app.view("etAccount")).setText("nobody99");
        tap("btn");
        assertTrue(app.waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()), 5_000));
        ((EditText) app.view("etAccount")).setText("player01");
        tap("btn");
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.mine.QuickResetPasswordActivity"), 5_000));
        assertEquals("13800000001", ((EditText) app.view("etPhone")).getText().toString());
        tap("btnGetCode");
        assertTrue(app.waitFor(() -> app.server.store().lastCode("13800000001") != null, 5_000));
        ((EditText) app.view("etSecurityCode")).setText(app.server.store().lastCode("13800000001"));
        ((EditText) app.view("etPassword")).setText("hwnew777");
        tap("btnOk");
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.login.HwForgetPwdCheckAccountActivity"), 5_000));
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());

        tap("ivBack");
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.login.HwLoginActivity"), 5_000));
        ((EditText) app.view("etAccount")).setText("player01");
        ((EditText) app.view("etPassword")).setText("hwnew777");
        ((CheckBox) app.view("cbCheck")).setChecked(true);
        tap("btnLogin");
        assertTrue("login: " + app.texts(), app.waitFor(() -> UserManager.getInstance().isLoggedIn()
                && app.isFront(AppDriver.MAIN_ACTIVITY), 10_000));
        assertEquals("10001", UserManager.getInstance().getUserId());
    }

    /** The app drops a tap too soon after the last one: a user's pause first. */
    private void tap(String id) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        app.click(app.view(id));
    }
}
