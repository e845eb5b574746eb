package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying a paid game: its download button asks for the price the server names; paying goes to the
 * pay page and, back in the app, the order is unpaid and the download stays locked. Once the order
 * is paid (the billing service's part, done here by the test), the button offers the download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi") // a phone's screen, tall enough for the home tab's new games
public class GamePayTest {

    private static final String BUY = "购买￥6.00";
    private static final String DOWNLOAD = "下载 310MB";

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

    /** From the detail page's buy button to the question whether the payment went through. */
    private String payOnce() {
        pause();
        app.clickText(BUY);
        assertTrue("pay dialog: " + app.texts(), app.waitFor(() -> app.texts().contains("6.00") && app.texts().contains("立即购买"), 10_000));
        app.clickText("立即购买");
        assertTrue("pay page", app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.mine.PayLoadingActivity"), 10_000));
        String orderId = app.server.store().lastOrderId("10001");
        app.back(); // back from the pay service
        assertTrue(app.waitFor(() -> app.texts().contains("是否支付成功"), 10_000));
        return orderId;
    }

    @Test
    public void aPaidGameDownloadsOnlyOnceItsOrderIsPaid() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player01", "123456");
        pause();
        app.click(app.view("tab_view_main"));
        assertTrue("home: " + app.texts(), app.waitFor(() -> AppDriver.findText(app.front().getWindow().getDecorView(), "极速跑酷") != null, 20_000));
        View row = AppDriver.findText(app.front().getWindow().getDecorView(), "极速跑酷");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        app.click(row);
        assertTrue("detail: " + app.texts(), app.waitFor(() -> app.texts().contains(BUY), 10_000));

        // the pay sheet and its pay ways' sheet over it; the phone turns while they show and the
        // page is rebuilt without them
        pause();
        app.clickText(BUY);
        assertTrue("pay dialog: " + app.texts(), app.waitFor(() -> app.texts().contains("更换支付方式"), 10_000));
        app.clickText("更换支付方式");
        assertTrue("pay ways: " + app.texts(), app.waitFor(() -> app.texts().contains("微信"), 10_000));
        app.recreate();
        assertTrue("rebuilt: " + app.texts(), app.waitFor(() -> app.texts().contains(BUY)
                && !app.texts().contains("更换支付方式") && !app.texts().contains("微信"), 10_000));

        String first = payOnce();
        app.clickText("是");
        assertTrue(app.waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertFalse(app.server.store().isPaid(first));
        assertTrue("still locked: " + app.texts(), app.texts().contains(BUY));

        String second = payOnce();
        app.server.store().markPaid(second);
        app.clickText("是");
        assertTrue(app.waitFor(() -> app.texts().contains("我知道了"), 10_000));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        app.clickText("我知道了");
        assertTrue("unlocked: " + app.texts(), app.waitFor(() -> !app.texts().contains(BUY) && app.texts().contains(DOWNLOAD), 10_000));
    }
}
