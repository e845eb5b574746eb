package com.a3733.gamebox.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Buying an opening account from a game's detail: the server's accounts, the rules, the purchase,
 * refused while its order is unpaid and done once the order is paid (the billing service's part,
 * done here by the test); the account leaves the list and shows in the trade record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class OpenAccountTest {

    private static final String LIST = "com.a3733.cwbgamebox.ui.gamedetail.GameDetailOpenAccountActivity";
    private static final String BUY = "com.a3733.cwbgamebox.ui.gamedetail.GameDetailOpenAccountBuyActivity";

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    private void pause() {
        // A condition that never holds makes waitFor simply let 1.2 seconds pass between two taps;
        // its result is ignored.
        app.waitFor(() -> false, 1200);
    }

    @Test
    public void anOpeningAccountIsBoughtOnceItsOrderIsPaid() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player02", "abc12345");
        app.click(app.view("tab_view_main"));
        // The home list comes from the server, so the wait is long.
        assertTrue("home: " + app.texts(), app.waitFor(() -> AppDriver.findText(app.front().getWindow().getDecorView(), "云海仙途") != null, 20_000));
        View row = AppDriver.findText(app.front().getWindow().getDecorView(), "云海仙途");
        // Climbs from the title to the RecyclerView's direct child, the row that takes the click.
        // The title must sit inside a RecyclerView.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        app.click(row);
        assertTrue("detail: " + app.texts(), app.waitFor(() -> app.texts().contains("开局号"), 10_000));
        pause();
        app.clickText("开局号");
        assertTrue("accounts: " + app.texts(), app.waitFor(() -> app.isFront(LIST)
                && app.texts().containsAll(List.of("开服满级剑修", "青云一区", "开服灵兽法修", "青云二区")), 10_000));

        // the rules, from the more menu
        pause();
        app.clickText("更多");
        assertTrue("" + app.texts(), app.waitFor(() -> app.texts().contains("开局号规则"), 5_000));
        app.clickText("开局号规则");
        assertTrue("rules: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.gamedetail.GameDetailOpenAccountRuleActivity")
                && app.texts().contains("开局号由平台统一创建，购买后账号归买家所有，不支持退款。"), 5_000));
        app.back();
        pause();

        // an account's detail, the notice, the buy screen
        app.clickText("开服灵兽法修");
        assertTrue("" + app.texts(), app.waitFor(() -> app.texts().contains("立即购买"), 5_000));
        pause();
        app.clickText("立即购买");
        assertTrue("" + app.texts(), app.waitFor(() -> app.texts().contains("请确认区服与角色后再购买。"), 5_000));
        pause();
        app.clickText("确认购买");
        assertTrue("buy: " + app.texts(), app.waitFor(() -> app.isFront(BUY)
                && app.texts().containsAll(List.of("青云二区", "5平台币", "立即支付")), 5_000));

        // the payment answers unpaid: refused, the account stays on sale
        pause();
        app.clickText("立即支付");
        // Only the toast's ending is checked, since the text before 未支付 can differ.
        assertTrue("" + app.texts(), app.waitFor(() -> app.toast() != null && app.toast().endsWith("未支付"), 10_000));
        // The order just made belongs to user 10002, the last one in the store.
        String order = app.server.store().lastOrderId("10002");
        assertFalse(app.server.store().isPaid(order));
        assertTrue(app.isFront(BUY));

        // once paid, bought
        app.server.store().markPaid(order);
        pause();
        app.clickText("立即支付");
        assertTrue("done: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.gamedetail.GameDetailOpenAccountBuyDoneActivity")
                && app.texts().containsAll(List.of("交易成功", "购买成功，账号密码已发送至消息中心")), 10_000));
        app.back();
        // The bought account has left the list and the other one is still there.
        assertTrue("list after: " + app.texts(), app.waitFor(() -> app.isFront(LIST)
                && app.texts().contains("开服满级剑修") && !app.texts().contains("开服灵兽法修"), 10_000));

        // the trade record lists it
        pause();
        app.clickText("更多");
        assertTrue("" + app.texts(), app.waitFor(() -> app.texts().contains("交易记录"), 5_000));
        app.clickText("交易记录");
        // The record shows the account, its server and the amount in the record's own form.
        assertTrue("record: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.gamedetail.GameDetailOpenAccountTransRecordActivity")
                && app.texts().containsAll(List.of("开服灵兽法修", "区服：青云二区", "0.5")), 10_000));
    }
}
