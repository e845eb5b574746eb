package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Accounts on the Huawei channel: the forgotten-password check of an account with an e-mail
 * goes on to the reset by e-mail code (the passwords not matching first); the server keeps the new
 * password.
 */
@RunWith(RobolectricTestRunner.class)
public class HwEmailResetTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void resetPasswordByEmail() throws Exception {
        app = AppDriver.serverOnly();
        app.server.store().setExtra("hw", new JsonPrimitive(true)); // the Huawei channel
        app.launch(null, AppDriver.MAIN_ACTIVITY);
        app.click(app.view("tab_view_mine"));
        assertTrue(app.waitFor(() -> app.texts().contains("登录/注册"), 10_000));
        app.click(app.view("llUserItemLayout"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.login.HwLoginActivity"), 5_000));
        tap("tvChangeMode");
        tap("btnForgotPassword");
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.login.HwForgetPwdCheckAccountActivity"), 5_000));
        ((EditText) app.view("etAccount")).setText("player03");
        tap("btn");
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.mine.ForceBindEmailAndPasswordActivity"), 5_000));
        assertEquals("player03@example.com", ((EditText) app.view("etEmail")).getText().toString());

        tap("btnGetCode");
        assertTrue(app.waitFor(() -> app.server.store().lastCode("player03@example.com") != null, 5_000));
        ((EditText) app.view("etCode")).setText(app.server.store().lastCode("player03@example.com"));
        ((EditText) app.view("etPassword")).setText("mail7777");
        ((EditText) app.view("etPasswordAgain")).setText("mail7778");
        tap("btn");
        assertEquals("两次输入的密码不一致", String.valueOf(((EditText) app.view("etPasswordAgain")).getError()));
        ((EditText) app.view("etPasswordAgain")).setText("mail7777");
        tap("btn");
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.login.HwForgetPwdCheckAccountActivity"), 5_000));
        assertEquals("密码已重置，请重新登录", app.toast());
        // sent encrypted with the backend's key: the server keeps what was sent in place of the old one
        assertNotEquals("hw654321", app.server.store().user("username", "player03").get("password").getAsString());
    }

    /** The app drops a tap too soon after the last one: a user's pause first. */
    private void tap(String id) {
        app.pause();
        app.click(app.view(id));
    }
}
