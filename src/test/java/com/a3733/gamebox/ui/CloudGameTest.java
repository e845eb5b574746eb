package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Cloud games: the home page's cloud tab lists the server's cloud games under the user's cloud
 * time; a game opens its cloud detail page, whose start the cloud host answers as not available
 * and whose screenshots' more opens the game's album.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudGameTest {

    private static final String DETAIL = "com.a3733.cwbgamebox.ui.home.cloudgame.PcCloudGameDetailActivity";
    private static final String PICS = "com.a3733.cwbgamebox.ui.gamedetail.UpGameDetailPicsActivity";

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void cloudTabListsCloudGamesAndTheirStartIsNotAvailable() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player01", "123456");
        app.click(app.view("tab_view_main"));
        assertTrue(app.waitFor(() -> app.clickText("云游戏"), 10_000));

        // the member row's time balance is the user's 125 cloud minutes on the server
        assertTrue("cloud tab: " + app.texts(), app.waitFor(() -> app.texts().contains("云端三国")
                && app.texts().contains("2小时5分"), 10_000));

        app.clickText("云端三国");
        assertTrue("detail: " + app.front() + app.texts(), app.waitFor(() ->
                app.isFront(DETAIL)
                        && app.texts().contains("三国题材的电脑端策略游戏，在云端运行，手机上即点即玩。"), 10_000));
        assertTrue(app.texts().contains("云端三国"));

        app.click(app.view("llStart"));
        assertEquals("功能已下架", String.valueOf(ShadowToast.getTextOfLatestToast()));

        // the more beside the screenshots opens the game's album, each picture once
        assertTrue(app.waitFor(() -> app.view("ivShowMore").isShown(), 5_000));
        app.click(app.view("ivShowMore"));
        assertTrue("album: " + app.texts(), app.waitFor(() -> app.isFront(PICS) && app.texts().contains("没有更多数据了"), 10_000));
        assertEquals(2, app.views("imageview").size());
        app.front().finish();
        assertTrue(app.waitFor(() -> app.isFront(DETAIL), 5_000));

        // the album opened while the network is gone says that it failed to load
        app.server.stop();
        Thread.sleep(600); // a second tap comes later than the more's 500 ms throttle (a real clock)
        app.click(app.view("ivShowMore"));
        assertTrue(app.waitFor(() -> app.isFront(PICS) && app.view("hm_error_view").isShown()
                && !app.view("hm_empty_progress").isShown(), 10_000));

        // the game's info in full opens in a sheet; the phone turns while it shows and the screen
        // is rebuilt
        app.front().finish();
        assertTrue(app.waitFor(() -> app.isFront(DETAIL), 5_000));
        app.click(app.view("tvCheckAllInfo"));
        assertTrue("info: " + app.texts(), app.waitFor(() -> app.texts().contains("语言"), 5_000));
        app.recreate();
        assertTrue(app.waitFor(() -> !app.dialogTexts().contains("语言"), 5_000));

        // so do the cloud tab's tasks, in theirs
        app.front().finish();
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));
        app.click(app.view("flDoTask"));
        assertTrue("tasks: " + app.texts(), app.waitFor(() -> app.texts().contains("做任务赚"), 5_000));
        app.recreate();
        assertTrue(app.waitFor(() -> !app.dialogTexts().contains("做任务赚"), 5_000));
    }
}
