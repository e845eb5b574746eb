package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.juliang.yzb.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Trading sub-accounts, the buyer's side: the trade list from the mine tab with its platform and
 * price filters, a sale's detail, a bid on it that its bargain list shows, and buying it, which
 * reaches the pay page and leaves the order unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaoHaoTradeTest {

    /**
     * The two sales are told apart by their titles. The order and filter checks below compare
     * where these appear.
     */
    private static final String YUEYING = "天音寺35级月影，法宝齐全";
    private static final String TANGTANG = "第320关糖糖，道具很多";

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    /** Lets the app's click throttles pass, as a user's next tap comes a moment later. */
    private void pause() {
        app.waitFor(() -> false, 1200);
    }

    @Test
    public void filterBidAndBuyASubAccountOnSale() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player01", "123456");
        app.click(app.view("tab_view_mine"));
        assertTrue(app.waitFor(() -> app.texts().contains("账号交易"), 10_000));
        pause();
        app.clickText("账号交易");
        assertTrue("trades: " + app.texts(), app.waitFor(() -> app.texts().contains(YUEYING) && app.texts().contains(TANGTANG), 10_000));

        app.click(app.view("tvPlatform"));
        app.click(app.view("rbIOS"));
        // The iOS filter keeps TANGTANG and drops YUEYING. A filter that changed nothing would
        // fail here.
        assertTrue("iOS: " + app.texts(), app.waitFor(() -> app.texts().contains(TANGTANG) && !app.texts().contains(YUEYING), 10_000));
        app.click(app.view("tvPlatform"));
        app.click(app.view("rbAll"));
        assertTrue(app.waitFor(() -> app.texts().contains(YUEYING), 10_000));
        app.click(app.view("tvOrder"));
        app.clickText("价格最高");
        assertTrue("dearest first: " + app.texts(), app.waitFor(() -> {
            List<String> texts = app.texts();
            // The indexOf(YUEYING) >= 0 check matters: without it, a missing YUEYING gives -1 and
            // the "less than" test would still pass.
            return texts.contains(TANGTANG) && texts.indexOf(YUEYING) >= 0 && texts.indexOf(YUEYING) < texts.indexOf(TANGTANG);
        }, 10_000));

        pause();
        app.clickText(YUEYING);
        assertTrue("detail: " + app.texts(), app.waitFor(() -> app.texts().contains("立即购买") && app.texts().contains("￥88.0"), 10_000));
        // The region is part of a longer text, so the joined list is searched instead of matching
        // an exact entry.
        assertTrue(app.texts().toString().contains("区服：天音寺"));

        pause();
        app.click(app.view("ivBargain"));
        assertTrue(app.waitFor(() -> app.texts().contains("出价"), 5_000));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etAmount)).setText("80");
        app.clickText("出价");
        assertTrue("bid: " + app.texts(), app.waitFor(() -> app.texts().contains("出价 ¥80"), 10_000));
        // The bid toast is checked after the bargain row shows, when it is the latest toast.
        assertEquals("议价已提交，等待卖家回复", ShadowToast.getTextOfLatestToast());
        pause();
        app.clickText("查看全部");
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.xiaohao.BargainListActivity")
                && app.texts().contains("云游侠客") && app.texts().contains("出价 ¥80"), 10_000));
        app.back();

        pause();
        app.click(app.view("btnBuySell"));
        assertTrue(app.waitFor(() -> app.texts().contains("我已了解，去购买"), 5_000));
        app.clickText("我已了解，去购买");
        assertTrue("pay page: " + app.front(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.WebViewActivity"), 10_000));
        // The buy click has to have created an order for user 10001 by now, or the url check below
        // fails.
        String orderId = app.server.store().lastOrderId("10001");
        WebView web = (WebView) app.view("webView");
        // String.valueOf makes a null url fail the assertion instead of throwing.
        assertTrue(String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("h5/pay?orderId=" + orderId));
        assertFalse(app.server.store().isPaid(orderId));

        // once the order is paid the trade is sold: off the list
        app.server.store().markPaid(orderId);
        app.back();
        app.back();
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));
        pause();
        app.clickText("账号交易");
        // The list is fetched again on reopening, and a paid trade no longer appears in it.
        assertTrue("sold: " + app.texts(), app.waitFor(() -> app.texts().contains(TANGTANG) && !app.texts().contains(YUEYING), 10_000));
    }
}
