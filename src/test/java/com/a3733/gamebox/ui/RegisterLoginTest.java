package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.account.UserManager;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Accounts: register by user name, log out and in again; log in by SMS code as a new phone
 * (a wrong code first); reset a password by SMS and log in with the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void registerLogInBySmsAndResetPassword() throws Exception {
        app = AppDriver.launchToMain();
        app.click(app.view("tab_view_mine"));
        assertTrue(app.waitFor(() -> app.texts().contains("登录/注册"), 10_000));
        app.click(app.view("llUserItemLayout"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.account.LoginActivity"), 5_000));

        // register by user name with a security question
        app.click(app.view("tvRegister"));
        assertTrue(app.waitFor(() -> app.view("tvAccount") != null
                && ((TextView) app.view("tvAccount")).getText().length() > 0, 10_000));
        String username = ((TextView) app.view("tvAccount")).getText().toString();
        ((EditText) app.view("etPassword")).setText("pass5678");
        app.click(app.view("miv"));
        assertTrue(app.clickText("您的出生地是？"));
        ((EditText) app.view("etMyitbo")).setText("杭州");
        ((CheckBox) app.view("cbCheck")).setChecked(true);
        app.click(app.view("btnLogin"));
        assertTrue("registered: " + app.texts(), app.waitFor(() -> UserManager.getInstance().isLoggedIn()
                && app.isFront(AppDriver.MAIN_ACTIVITY), 10_000));
        String nickname = "玩家" + UserManager.getInstance().getUserId();
        assertTrue("mine tab: " + app.texts(), app.waitFor(() -> app.texts().contains(nickname), 10_000));

        app.logOut();
        app.logIn(username, "pass5678");
        assertTrue(app.waitFor(() -> app.texts().contains(nickname), 10_000));
        app.logOut();

        // log in by SMS code with a phone nobody has: the server opens an account for it
        openLogin();
        app.click(app.view("tvSwitchMode"));
        app.click(app.view("tvCountryCode"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.account.CountryCodeActivity"), 5_000));
        assertTrue(app.clickText("中国香港  +852"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.account.LoginActivity"), 5_000));
        assertEquals("+852", ((TextView) app.view("tvCountryCode")).getText().toString());
        String phone = "61234567";
        ((EditText) app.view("etPhone")).setText(phone);
        app.click(app.view("btnGetCode"));
        assertTrue(app.waitFor(() -> app.server.store().lastCode(phone) != null, 5_000));
        String code = app.server.store().lastCode(phone);
        ((EditText) app.view("etCode")).setText(code.equals("000000") ? "111111" : "000000");
        ((CheckBox) app.view("cbAgree")).setChecked(true);
        app.click(app.view("btnLogin"));
        assertTrue(app.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5_000));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the message is read
        ((EditText) app.view("etCode")).setText(code);
        app.click(app.view("btnLogin"));
        assertTrue("sms login: " + app.texts(), app.waitFor(() -> UserManager.getInstance().isLoggedIn()
                && app.isFront(AppDriver.MAIN_ACTIVITY), 10_000));
        assertEquals(phone, UserManager.getInstance().getCurrentUser().getMobile());
        String phoneUser = "玩家" + UserManager.getInstance().getUserId();
        assertTrue(app.waitFor(() -> app.texts().contains(phoneUser), 10_000));
        app.logOut();

        // forgotten password: a new one set with the code sent to the account's phone
        openLogin();
        app.click(app.view("tvForgetPassword"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.mine.QuickResetPasswordActivity"), 5_000));
        ((EditText) app.view("etPhone")).setText("13800000002");
        app.click(app.view("btnGetCode"));
        assertTrue(app.waitFor(() -> app.server.store().lastCode("13800000002") != null, 5_000));
        ((EditText) app.view("etSecurityCode")).setText(app.server.store().lastCode("13800000002"));
        ((EditText) app.view("etPassword")).setText("newpass88");
        app.click(app.view("btnOk"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.account.LoginActivity"), 5_000));
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNotEquals("abc12345", app.server.store().user("username", "player02").get("password").getAsString());
        ((EditText) app.view("etAccount")).setText("player02");
        ((EditText) app.view("etPassword")).setText("newpass88");
        ((CheckBox) app.view("cbAgree")).setChecked(true);
        app.click(app.view("btnLogin"));
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY) && app.texts().contains("消除达人"), 10_000));
    }

    /** The mine tab's header while logged out opens the login screen (a tap too soon after the last is dropped). */
    private void openLogin() {
        assertTrue("login: " + app.texts(), app.waitFor(() -> {
            app.click(app.view("llUserItemLayout"));
            return app.isFront("com.a3733.gamebox.ui.account.LoginActivity");
        }, 5_000));
    }
}
