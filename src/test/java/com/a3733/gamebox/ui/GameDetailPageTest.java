package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The game detail page: its intro with screenshots (a screenshot opens the viewer), the full
 * intro page, a server-open reminder kept by the server, and a favourite that shows under my
 * games' favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailPageTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void detailTabsRemindersAndFavourites() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player01", "123456");
        app.click(app.view("tab_view_main"));
        JsonObject game = DownloadTest.openDetail(app);
        String id = game.get("id").getAsString();
        String title = game.get("title").getAsString();
        assertTrue("intro: " + app.texts(), app.waitFor(() -> app.texts().contains(game.get("newstext").getAsString())
                && app.texts().contains("开发商：" + game.get("companyName").getAsString()), 10_000));

        // a screenshot of the detail opens the image viewer
        RecyclerView shots = (RecyclerView) app.view("rvImages");
        assertTrue(app.waitFor(() -> shots.getChildCount() > 0, 5_000));
        app.click(shots.getChildAt(0).findViewById(com.juliang.yzb.R.id.layoutItem));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.ImageViewerActivity"), 5_000));
        app.front().finish();
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.game.GameDetailActivity"), 5_000));
        // scrolled to its end, the strip shows its last screenshot and no loading row
        shots.scrollToPosition(shots.getAdapter().getItemCount() - 1);
        app.idle();
        assertFalse("strip: " + app.texts(shots), app.texts(shots).contains("正在加载…"));

        // the intro heading opens the whole intro
        assertTrue(app.clickText("游戏介绍"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.home.cdetail.GameIntroActivity")
                && app.texts().contains("版本") && app.texts().contains(game.get("newstext").getAsString()), 5_000));
        app.front().finish();
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.game.GameDetailActivity"), 5_000));

        // the servers: one opened, one opening soon; remind me of the coming one
        assertTrue(app.clickText("开服动态"));
        assertTrue("servers: " + app.texts(), app.waitFor(() -> app.texts().contains("即将开服")
                && app.texts().contains("已开服") && app.texts().contains("提醒我"), 5_000));
        assertTrue(app.clickText("提醒我"));
        assertTrue(app.waitFor(() -> app.texts().contains("取消"), 5_000));
        assertEquals("已添加提醒", ShadowToast.getTextOfLatestToast());
        assertEquals(1, app.server.store().serverReminders("10001").size());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel(); // a tap beside the sheet
        app.idle();

        // favourite: kept by the server, listed under my games' favourites
        app.click(app.view("ivCollectionLayout"));
        assertTrue(app.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5_000));
        assertTrue(app.view("ivCollection").isSelected());
        app.click(app.view("ivBackLayout"));
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));
        app.click(app.view("ivMyGame"));
        app.waitFor(() -> app.clickText("暂不需要"), 3_000);
        assertTrue(app.clickText("收藏"));
        assertTrue("favourites: " + app.texts(), app.waitFor(() -> app.texts().contains(title), 5_000));
        View row = AppDriver.findText(app.front().getWindow().getDecorView(), title);
        assertTrue(row.isShown());
        assertTrue(app.server.store().favourites("10001").contains(id));
    }
}
