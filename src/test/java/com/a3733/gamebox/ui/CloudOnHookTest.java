package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.webkit.WebView;
import android.widget.EditText;

import cn.luhaoming.libraries.base.HMBaseActivity;

import com.a3733.gamebox.service.CloudService;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Cloud hang-up: from the mine tab the user's cloud device is listed; renaming it is kept by the
 * server, renewing opens the unpaid pay page for that device, a game put on it goes to the cloud
 * plugin (bound through CloudService, not installed here), and the FAQ page answers questions.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudOnHookTest {

    private static final String ON_HOOK = "com.a3733.cwbgamebox.ui.mine.cloudOnHook.CloudOnHookActivity";

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void theUsersCloudDeviceIsListedRenamedRenewedAndGivenAGame() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player01", "123456");
        app.click(app.view("tab_view_mine"));
        assertTrue(app.waitFor(() -> app.texts().contains("云挂机"), 10_000));
        // Half a second is too little, so the clock moves a full second.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // the entries drop a second tap within half a second
        app.clickText("云挂机");
        assertTrue("devices: " + app.texts(), app.waitFor(() -> app.isFront(ON_HOOK)
                && app.texts().contains("云手机1号") && app.texts().contains("空闲"), 10_000));

        // rename: the server keeps the name, the page shows it
        app.click(app.view("tvEquipment"));
        // The rename dialog is the latest dialog, and its field is found by the app's own R id.
        EditText name = (EditText) ShadowDialog.getLatestDialog().findViewById(com.juliang.yzb.R.id.etName);
        name.setText("挂机专用机");
        app.clickText("确定");
        assertTrue("renamed: " + app.texts(), app.waitFor(() -> app.texts().contains("挂机专用机"), 10_000));
        // Reading the server's store shows the name was saved there, not only shown on the page.
        assertEquals("挂机专用机", app.server.store().cloudDevice("7001").get("title").getAsString());

        // renew: the pay page for this device, which stays unpaid
        app.clickText("续费");
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.WebViewActivity"), 5_000));
        // The WebView is found by walking the window, since its id is not used here.
        WebView page = find(app.front().getWindow().getDecorView());
        // The loaded URL is polled because the load comes after the activity opens, and it must
        // carry this device's id, 7001.
        assertTrue(app.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("equip_id=7001"), 5_000));
        app.front().onBackPressed();
        assertTrue(app.waitFor(() -> app.isFront(ON_HOOK), 5_000));

        // a game for the device: the cloud plugin is fetched and CloudService bound for it, as on a phone;
        // the plugin itself is not installed (the sandbox is not available)
        Intent service = new Intent(app.front(), CloudService.class);
        // The real service is built and bound directly to obtain its binder.
        IBinder binder = Robolectric.buildService(CloudService.class, service).create().get().onBind(service);
        // Robolectric does not start a service on bindService by itself, so the application is
        // told which component and binder answer this intent; this must happen before the tap that
        // binds.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                service, new ComponentName(app.front(), CloudService.class), binder);
        app.clickText("选择游戏");
        assertTrue("games: " + app.texts(), app.waitFor(() -> app.clickText("云海仙途"), 10_000));
        // A non-empty list of bound connections shows that the app bound CloudService for the
        // plugin.
        assertTrue("plugin: " + app.texts(), app.waitFor(() ->
                !shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty(), 10_000));

        // the FAQ page from the title bar
        app.click(((HMBaseActivity) app.front()).toolbar.iv_right);
        assertTrue(app.waitFor(() -> app.clickText("云挂机是什么？"), 10_000));
        assertTrue("answer: " + app.texts(), app.waitFor(() ->
                app.texts().contains("把游戏放到云设备上运行，手机离线时游戏也在挂机。"), 5_000));
    }

    /**
     * Depth-first search that returns the first WebView, including the view itself, or null if
     * there is none.
     */
    private static WebView find(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
