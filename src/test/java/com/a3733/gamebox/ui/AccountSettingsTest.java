package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.EditText;

import app.account.UserManager;

import com.a3733.gamebox.widget.SettingItem;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The mine page and account settings: the profile's nickname, account security (bind phone,
 * security question, real-name form), a settings switch kept, clear cache, update check, about
 * us, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void profileSecurityAndSettings() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player01", "123456");
        assertTrue(app.waitFor(() -> app.texts().contains("云游侠客"), 10_000));
        // the counts from the server, and its reminder of the day's gold, put aside
        assertTrue(app.waitFor(() -> app.texts().contains("120"), 5_000));
        assertTrue(app.waitFor(() -> app.texts().contains("今日还有10金币未领取，快去领取吧"), 5_000));
        assertTrue(app.clickText("取消"));
        // the header shows the nickname and the account on screen
        List<String> shown = app.visibleTexts();
        assertTrue(shown.toString(), shown.contains("云游侠客") && shown.contains("账号：player01"));

        // the profile: a new nickname, kept by the server and shown on the mine tab; the header's
        // RxBinding throttle counts a real second from the login's tap on it
        app.waitFor(() -> false, 1100);
        app.click(app.view("llUserItemLayout"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.account.MyProfileActivity"), 5_000));
        app.click(app.view("llNickname"));
        ((EditText) app.view("edtNickname")).setText("星海旅人");
        app.click(app.view("btnCommit"));
        assertTrue(app.waitFor(() -> app.view("edtNickname") == null && app.texts().contains("星海旅人"), 5_000));
        assertEquals("星海旅人", app.server.store().user("username", "player01").get("nickname").getAsString());
        app.front().onBackPressed();
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY) && app.texts().contains("星海旅人"), 5_000));

        // account security: bind another phone with its code
        app.click(app.view("ivSetting"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.SettingsActivity"), 5_000));
        open("账号与安全", "com.a3733.gamebox.ui.etc.AccountSafeActivity");
        assertTrue(app.texts().contains("13800000001"));
        app.click(app.view("itemBindPhone"));
        ((EditText) app.view("edtPhone")).setText("13912345678");
        app.click(app.view("btnGetCode"));
        assertTrue(app.waitFor(() -> app.server.store().lastCode("13912345678") != null, 5_000));
        ((EditText) app.view("edtCode")).setText(app.server.store().lastCode("13912345678"));
        app.click(app.view("ensureTv"));
        assertTrue(app.waitFor(() -> app.view("edtPhone") == null && app.texts().contains("13912345678"), 5_000));
        assertEquals("13912345678", app.server.store().user("username", "player01").get("mobile").getAsString());

        // a security question
        app.click(app.view("itemSetSecurity"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.mine.SetSecurityActivity"), 5_000));
        app.click(app.view("miv"));
        assertTrue(app.clickText("您最喜欢的食物是？"));
        ((EditText) app.view("etMyitbo")).setText("饺子");
        app.click(app.view("btnOk"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.AccountSafeActivity") && app.texts().contains("已设置"), 5_000));
        assertTrue(app.server.store().user("username", "player01").has("security"));

        // the real-name form refuses an empty name, then sends name and id card
        app.click(app.view("itemCertification"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.account.CertificationActivity"), 5_000));
        app.click(app.view("btnSubmit"));
        assertEquals("请输入真实姓名", String.valueOf(((EditText) app.view("etRealName")).getError()));
        ((EditText) app.view("etRealName")).setText("张三");
        ((EditText) app.view("etIdCard")).setText("11010119900101123X");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        app.click(app.view("btnSubmit"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.AccountSafeActivity"), 5_000));
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        back("com.a3733.gamebox.ui.etc.SettingsActivity");

        // general settings: a switch turned off stays off when the screen is opened again
        open("通用设置", "com.a3733.gamebox.ui.etc.AppSettingsActivity");
        CompoundButton keepScreenOn = ((SettingItem) app.view("itemH5KeepScreenOn")).getSwitchRight();
        assertTrue(keepScreenOn.isChecked());
        app.click(keepScreenOn);
        back("com.a3733.gamebox.ui.etc.SettingsActivity");
        open("通用设置", "com.a3733.gamebox.ui.etc.AppSettingsActivity");
        assertFalse(((SettingItem) app.view("itemH5KeepScreenOn")).getSwitchRight().isChecked());
        back("com.a3733.gamebox.ui.etc.SettingsActivity");

        // clear cache, check for update, about us
        app.click(app.view("itemClearCache"));
        assertTrue(app.clickText(app.front().getString(android.R.string.ok)));
        assertEquals("0B", ((SettingItem) app.view("itemClearCache")).getTvRight().getText().toString());
        app.click(app.view("itemCheckUpdate"));
        assertTrue(app.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 5_000));
        open("关于我们", "com.a3733.gamebox.ui.etc.AboutUsActivity");
        assertTrue(app.waitFor(() -> app.texts().contains("游戏盒：发现好玩的游戏"), 5_000));
        back("com.a3733.gamebox.ui.etc.SettingsActivity");

        // log out: the mine tab asks to log in again
        app.click(app.view("btnLogout"));
        assertTrue(app.clickText(app.front().getString(android.R.string.ok)));
        app.front().onBackPressed();
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY) && app.texts().contains("登录/注册"), 5_000));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(app.view("tvUsername").isShown());
    }

    private void back(String activity) {
        app.front().onBackPressed();
        assertTrue(activity, app.waitFor(() -> app.isFront(activity), 5_000));
    }

    private void open(String text, String activity) {
        assertTrue(text + " in " + app.texts(), app.clickText(text));

        assertTrue(activity, app.waitFor(() -> app.isFront(activity), 5_000));
    }
}
