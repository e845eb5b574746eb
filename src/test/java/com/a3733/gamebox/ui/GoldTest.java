package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Gold coins: the gold shop's item is exchanged for gold (once, while stock lasts), the gold wheel
 * draws a prize for its cost until the gold runs short, and the earn-gold list shows what games pay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi") // the wheel and the prizes won below it on one screen
public class GoldTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void exchangeSpinAndEarnGold() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player01", "123456"); // 120 gold
        app.click(app.view("tab_view_mine"));
        assertTrue(app.waitFor(() -> app.texts().contains("金币商城"), 10_000));

        app.pause();
        app.clickText("金币商城");
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.GoldShopActivity"), 5_000));
        // The shop is a web page, so its texts are read through WebPage rather than app.texts().
        WebPage shop = WebPage.shown(app);
        assertTrue(shop.texts().toString(), shop.texts().contains("三国志·霸业 武将碎片：60金币（剩余1）"));
        shop.tap("去兑换");
        String item = "三国志·霸业 武将碎片（剩余1）";
        assertTrue("exchange: " + app.texts(), app.waitFor(() -> app.texts().contains(item), 10_000));
        // The button is looked up inside the item's row, so another row's tvExchange cannot be
        // tapped.
        app.click(row(item).findViewById(com.juliang.yzb.R.id.tvExchange));
        assertTrue(app.waitFor(() -> app.texts().contains("三国志·霸业 武将碎片（剩余0）"), 10_000));
        // 120 − 60 leaves 60 gold for the wheel.
        assertEquals("兑换成功，消耗60金币", app.toast());
        // The same row at stock 0 is refused, and the item is not taken twice.
        app.click(row("三国志·霸业 武将碎片（剩余0）").findViewById(com.juliang.yzb.R.id.tvExchange));
        assertTrue(app.waitFor(() -> "已兑换完，请下次再来".equals(app.toast()), 10_000));
        // Two backs: first the exchange list, then the shop.
        app.front().onBackPressed();
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.GoldShopActivity"), 5_000));
        app.front().onBackPressed();
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));

        app.pause();
        app.clickText("金币转盘");
        assertTrue("wheel: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.GoldTurnTableActivity")
                && app.texts().contains("648礼包"), 10_000));
        app.clickText("抽奖");
        app.clickText("确认"); // spending gold is confirmed before the first draw
        assertTrue(app.waitFor(() -> String.valueOf(app.toast()).endsWith("消耗50金币"), 10_000));
        // "恭喜获得X，消耗50金币" becomes X, the prize name.
        String prize = app.toast().replaceAll("^恭喜获得|，消耗50金币$", "");
        assertTrue("won: " + app.texts(), app.waitFor(() -> app.texts().contains(prize)
                && app.texts().lastIndexOf(prize) > app.texts().indexOf("我的奖品"), 10_000));
        app.clickText("抽奖"); // 10 gold left
        // The draw costs 50 and 10 is left, so 50 − 10 = 40 short.
        assertTrue(app.waitFor(() -> "金币不足，还差40金币".equals(app.toast()), 10_000));
        app.front().onBackPressed();
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));

        app.click(app.view("tab_view_fuli"));
        WebPage.shown(app).tap("赚金币");
        assertTrue("earn: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.index.BtnMakeGoldActivity")
                && app.texts().contains("魔域远征") && app.texts().contains("+50金币"), 10_000));
    }

    /** The list row showing this text. */
    private View row(String text) {
        // A text not on screen gives a null view, and the loop then fails with a
        // NullPointerException.
        View view = AppDriver.findText(app.front().getWindow().getDecorView(), text);
        // Climbs to the direct child of the RecyclerView, which is the whole row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
