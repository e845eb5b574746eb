package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Gift codes: the gift centre lists the games with gifts, a game's gift taken shows its code,
 * which copies; taking all again is refused by the server. A game's gifts from a search result and a
 * gift's own page from there take theirs too; the gift bags of the games played and my gifts list
 * every code taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class GiftTest {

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
    public void giftCodesTakenCopiedAndListedUnderMyGifts() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player01", "123456");

        // the gift centre, from the mine tab
        app.click(app.view("tab_view_mine"));
        pause();
        assertTrue(app.clickText("礼包中心"));
        assertTrue("gift centre: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.gift.GiftCenterHomeActivity")
                && app.texts().containsAll(List.of("云海仙途", "三国志·霸业")), 10_000));
        pause();
        app.clickText("云海仙途");
        assertTrue("game's gifts: " + app.texts(), app.waitFor(() -> app.texts().containsAll(List.of("新手礼包", "进阶礼包", "一键领取")), 10_000));
        pause();
        app.clickText("领取");
        assertTrue("code: " + app.texts(), app.waitFor(() -> app.texts().contains("YH-NEW-0001"), 10_000));
        app.clickText("复制");
        ClipboardManager clipboard = (ClipboardManager) app.front().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("YH-NEW-0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        pause();
        app.clickText("一键领取");
        assertTrue("" + app.texts(), app.waitFor(() -> app.texts().contains("【剑心】成功领取1个礼包"), 10_000));
        app.click(app.view("btnCancel"));
        assertTrue("" + app.texts(), app.waitFor(() -> app.texts().contains("礼包码：YH-ADV-0001"), 10_000));
        pause();
        app.clickText("一键领取");
        assertTrue("" + app.texts(), app.waitFor(() -> "没有可领取的礼包".equals(app.toast()), 10_000));
        ShadowDialog.getLatestDialog().onBackPressed(); // the back key closes the gifts sheet
        app.back();
        pause();
        app.back();
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));

        // a game's gifts from a search result
        app.click(app.view("tab_view_main"));
        pause();
        app.click(app.view("llSearch"));
        assertTrue("" + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.game.SearchActivity"), 10_000));
        ((EditText) app.view("etSearch")).setText("三国");
        assertTrue(app.waitFor(() -> app.texts(app.view("rvResult")).contains("三国志·霸业"), 10_000));
        app.click(app.view("btn_search"));
        assertTrue("results: " + app.visibleTexts(), app.waitFor(() -> app.visibleTexts().contains("三国志·霸业"), 10_000));
        app.click(app.view("llGift"));
        assertTrue("gift page: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.game.GameDetailGiftActivity")
                && app.texts().contains("主公礼包"), 10_000));
        pause();
        app.clickText("领取");
        assertTrue("code: " + app.texts(), app.waitFor(() -> app.texts().contains("SG-LORD-0001"), 10_000));
        app.clickText("复制");
        pause();
        // a gift's own page, for the game account chosen there
        app.clickText("名将礼包");
        assertTrue("gift: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.game.CwbGameGiftDetailActivity")
                && app.texts().containsAll(List.of("名将礼包", "三国志·霸业", "名将招募券x2，银两x5000")), 10_000));
        pause();
        app.clickText("领取");
        assertTrue("code: " + app.texts(), app.waitFor(() -> app.texts().contains("礼包码：SG-GEN-0001"), 10_000));
        app.clickText("复制");
        app.back();
        pause();
        app.back();
        pause();
        app.back(); // the search page's results, then its start
        app.back();
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));

        // the gift bags of the games played (the sign-in page's game gifts), then my gifts
        app.click(app.view("tab_view_mine"));
        pause();
        assertTrue(app.clickText("每日签到"));
        assertTrue("" + app.texts(), app.waitFor(() -> app.texts().contains("游戏礼包"), 10_000));
        pause();
        app.clickText("游戏礼包");
        assertTrue("bags: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.home.UpGiftBagActivity")
                && app.texts().containsAll(List.of("新手礼包", "进阶礼包", "主公礼包", "名将礼包")) && !app.texts().contains("领取"), 10_000));
        pause();
        app.clickText("我的礼包");
        assertTrue("mine: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.user.MyGiftActivity")
                && app.texts().containsAll(List.of("新手礼包", "进阶礼包", "主公礼包", "名将礼包")), 10_000));

        // a gift copied from the bags opens its game's sheet; the phone turns while it shows and the
        // screen is rebuilt
        app.back();
        pause();
        assertTrue(app.clickText("复制"));
        assertTrue("sheet: " + app.texts(), app.waitFor(() -> app.texts().stream().anyMatch(t -> t.startsWith("礼包名称：")), 10_000));
        app.recreate();
        assertTrue(app.waitFor(() -> app.dialogTexts().stream().noneMatch(t -> t.startsWith("礼包名称：")), 5_000));
    }
}
