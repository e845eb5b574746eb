package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.CheckBox;
import android.widget.EditText;

import com.a3733.gamebox.service.SimulatorService;
import com.sqbox.lib.SqBoxCore;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Emulator games: the helper space's entry opens the emulator zone, whose category tabs list the
 * server's emulator games; a game opens its emulator detail page, whose start asks a logged-out
 * user to log in, then fetches the emulator plugin from the server and hands the game to it in
 * the sandbox, where the plugin is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class SimulatorTest {

    /**
     * The zone screen's class name, matched against the front screen after the helper space's
     * entry is tapped.
     */
    private static final String ZONE = "com.a3733.cwbgamebox.ui.home.simulator.SimulatorZoneActivity";
    private static final String DETAIL = "com.a3733.cwbgamebox.ui.home.simulator.SimulatorGameDetailActivity";

    private AppDriver app;

    @After
    public void tearDown() {
        // app stays null when the launch throws, so the close is guarded.
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void theZoneListsEmulatorGamesAndAStartFetchesThePlugin() throws Exception {
        app = AppDriver.launchToMain();
        app.click(app.view("rlMainGold"));
        assertTrue("helper space: " + app.texts(), app.waitFor(() -> app.clickText("模拟器专区"), 10_000));
        assertTrue("zone: " + app.texts(), app.waitFor(() -> app.isFront(ZONE)
                && app.texts().contains("街机") && app.texts().contains("像素格斗王"), 10_000));
        assertTrue(app.clickText("FC经典"));
        assertTrue("FC: " + app.texts(), app.waitFor(() -> app.texts().contains("复古赛车"), 10_000));

        assertTrue(app.clickText("复古赛车"));
        assertTrue("detail: " + app.texts(), app.waitFor(() -> app.isFront(DETAIL)
                && app.texts().contains("FC模拟器") && app.texts().contains("开始游戏"), 10_000));

        // logged out, the start asks for the login first
        app.click(app.view("llStart"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.account.LoginActivity"), 5_000));
        ((EditText) app.view("etAccount")).setText("player01");
        ((EditText) app.view("etPassword")).setText("123456");
        ((CheckBox) app.view("cbAgree")).setChecked(true);
        app.click(app.view("btnLogin"));
        assertTrue(app.waitFor(() -> app.isFront(DETAIL), 10_000));

        // the emulator plugin is downloaded and the game handed to it through the sandbox, with
        // SimulatorService bound for it as on a phone; the plugin is not installed there
        Intent service = new Intent(app.front(), SimulatorService.class);
        // The service is created and bound by hand, and its binder registered, so the start's
        // bindService gets that binder. Without the registration the bind has no service behind
        // it.
        IBinder binder = Robolectric.buildService(SimulatorService.class, service).create().get().onBind(service);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                service, new ComponentName(app.front(), SimulatorService.class), binder);
        app.pause();
        app.click(app.view("llStart"));
        // This toast comes only after the plugin is fetched and the hand-off to the sandbox is
        // tried.
        assertTrue("start: " + app.toast(), app.waitFor(() -> SqBoxCore.NOT_INSTALLED.equals(app.toast()), 10_000));
        File plugin = new File(app.front().getFilesDir(), "SMLT_APK/smlt_1.apk");
        // A length above zero shows the plugin was written out, not just created.
        assertTrue(plugin.length() > 0);
        // After the refused hand-off, the detail stays the front screen.
        assertEquals(DETAIL, app.front().getClass().getName());
    }
}
