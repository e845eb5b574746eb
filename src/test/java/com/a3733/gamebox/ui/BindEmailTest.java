package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Account settings with e-mail binding, which the start-up config turns on: the account
 * security screen's bind e-mail row, the e-mail's code (a wrong one first), the e-mail kept and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BindEmailTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void bindEmailFromAccountSecurity() throws Exception {
        app = AppDriver.serverOnly();
        app.server.store().setExtra("bangEmail", new JsonPrimitive(true));
        app.launch(null, AppDriver.MAIN_ACTIVITY);
        app.logIn("player01", "123456");
        app.clickText("取消"); // the reminder of the day's gold
        app.click(app.view("ivSetting"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.SettingsActivity"), 5_000));
        assertTrue(app.clickText("账号与安全"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.AccountSafeActivity"), 5_000));
        app.click(app.view("itemBindEmail"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.mine.BindEmailActivity"), 5_000));
        app.click(app.view("btnBind"));

        ((EditText) app.view("etEmail")).setText("player01@example.com");
        app.click(app.view("btnGetCode"));
        assertTrue(app.waitFor(() -> app.server.store().lastCode("player01@example.com") != null, 5_000));
        String code = app.server.store().lastCode("player01@example.com");
        ((EditText) app.view("etCode")).setText(code.equals("000000") ? "111111" : "000000");
        app.click(app.view("ensureTv"));
        assertTrue(app.waitFor(() -> "验证码错误".equals(app.toast()), 5_000));
        ((EditText) app.view("etCode")).setText(code);
        app.pause();
        app.click(app.view("ensureTv"));
        assertTrue(app.waitFor(() -> app.view("etCode") == null && app.texts().contains("player01@example.com"), 5_000));
        assertEquals("player01@example.com", app.server.store().user("username", "player01").get("email").getAsString());
        app.back();
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.AccountSafeActivity")
                && app.texts().contains("player01@example.com"), 5_000));
    }
}
