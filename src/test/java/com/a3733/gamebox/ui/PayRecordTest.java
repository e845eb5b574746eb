package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import app.account.UserManager;
import app.window.JsBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * SVIP and orders: the SVIP page opens on the server's page with the app's JS bridge (the page
 * reads the user's token through it and closes the screen with it); my orders list the paid and
 * the unpaid ones, and an order paid meanwhile shows as paid the next time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi") // a phone's screen, tall enough for both orders
public class PayRecordTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    private void pause() {
        app.waitFor(() -> false, 1200);
    }

    @Test
    public void svipPageAndOrdersPaidAndUnpaid() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player01", "123456");
        app.click(app.view("tab_view_mine"));
        assertTrue(app.waitFor(() -> app.texts().contains("开通SVIP"), 10_000));
        pause();
        app.clickText("开通SVIP");
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.WebViewActivity"), 10_000));
        WebView web = (WebView) app.view("webView");
        // The loaded URL is checked as a prefix, since more may follow the page's path; a failure
        // shows the URL.
        assertTrue(String.valueOf(shadowOf(web).getLastLoadedUrl()), String.valueOf(shadowOf(web).getLastLoadedUrl())
                .startsWith(app.server.baseUrl() + "float.php/float/box/svip.html"));
        // the page's script, which this WebView does not run, calls the bridge as below
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("android");
        assertEquals(UserManager.getInstance().getToken(), bridge.getToken());
        // The page closes the screen through the bridge, which leads back to the main screen.
        bridge.close();
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));

        pause();
        app.clickText("我的订单");
        assertTrue("paid: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.order.MyPayRecordActivity")
                && app.texts().contains("SVIP月卡") && app.texts().contains("支付成功"), 10_000));
        app.clickText("未支付");
        assertTrue("unpaid: " + app.texts(), app.waitFor(() -> app.texts().contains("极速跑酷")
                && app.texts().contains("GB17610000005678") && app.texts().contains("取消订单"), 10_000));

        // Paid on the server while the list is open; only reopening the orders fetches the list
        // again.
        app.server.store().markPaid("GB17610000005678");
        app.back();
        pause();
        app.clickText("我的订单");
        // Both orders now show on the tab the screen opens with.
        assertTrue("paid now: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.order.MyPayRecordActivity")
                && app.texts().contains("SVIP月卡") && app.texts().contains("极速跑酷"), 10_000));
    }
}
