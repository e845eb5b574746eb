package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import app.account.LoginHistoryManager;
import app.account.UserManager;

import json.JsonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Accounts: from the mine tab, a password login with a server account shows its nickname; with
 * "记住密码" unticked, the login history keeps the account without its password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void passwordLoginFromTheMineTabShowsTheUser() throws Exception {
        app = AppDriver.launchToMain();
        app.click(app.view("tab_view_mine"));
        assertTrue(app.waitFor(() -> app.texts().contains("登录/注册"), 10_000));
        app.click(app.view("llUserItemLayout")); // the user header: "登录/注册" while logged out
        assertTrue("login screen: " + app.front(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.account.LoginActivity"), 5_000));

        ((EditText) app.view("etAccount")).setText("player01");
        ((EditText) app.view("etPassword")).setText("123456");
        ((CheckBox) app.view("cbAgree")).setChecked(true);
        if (((CheckBox) app.view("cbSavePassword")).isChecked()) {
            app.click(app.view("cbSavePassword")); // "记住密码": the user chooses not to keep it
        }
        app.click(app.view("btnLogin"));

        assertTrue("logged in: " + app.texts(), app.waitFor(() -> UserManager.getInstance().isLoggedIn()
                && app.isFront(AppDriver.MAIN_ACTIVITY) && app.texts().contains("云游侠客"), 10_000));
        assertEquals("10001", UserManager.getInstance().getUserId());
        // The history keeps its entries as JSON, the password StringCodec-encoded ("" for none).
        String kept = JsonUtil.getGson().toJsonTree(LoginHistoryManager.getInstance().findByUsername("player01"))
                .getAsJsonObject().get("password").getAsString();
        assertEquals("password kept in the login history", "", kept);
    }
}
