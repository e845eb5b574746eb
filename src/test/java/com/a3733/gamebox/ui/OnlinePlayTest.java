package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The online play hub: the mine tab's banner opens it with the server's games and its H5 and
 * mini-game tabs; an H5 game opens full screen on the server's page; the H5 banner leads to the H5
 * classes' categories and a category's games; the online banner lists every game played online.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp") // the hub's banners and its games in one screen
public class OnlinePlayTest {

    private static final String H5 = "com.a3733.gamebox.ui.etc.H5GamePipActivity";
    private static final String CLASSIFY = "com.a3733.cwbgamebox.ui.home.UpOnlineClassifyActivity";
    private static final String CLASS_LIST = "com.a3733.cwbgamebox.ui.home.UpOnlineClassifyListActivity";
    private static final String ONLINE = "com.a3733.gamebox.ui.index.OnlineGameActivity";

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void theHubOpensH5GamesTheirCategoriesAndTheOnlineList() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player01", "123456");
        // Logged in first, because the hub is opened from the mine tab's banner.
        RecyclerView strip = QQMiniGameTest.openHub(app);
        assertTrue("hub: " + app.texts(), app.waitFor(() -> app.texts().contains("热门H5游戏"), 5_000));
        assertTrue(app.texts().containsAll(java.util.List.of("H5游戏", "网页即玩", "小游戏", "QQ·微信", "武林群侠H5", "方块消除H5")));

        // Child 2 is the game named beside it only while the server keeps its order and the screen
        // size set above fits the strip.
        app.click(strip.getChildAt(2)); // 武林群侠H5, an H5 game
        assertTrue(app.waitFor(() -> app.isFront(H5), 5_000));
        assertTrue(WebPage.shown(app).texts().contains("武侠题材的H5角色扮演游戏，打开网页就能玩。"));
        app.back();

        // After coming back, the hub's banner images must be present again before one is tapped.
        assertTrue(app.waitFor(() -> !app.views("image").isEmpty(), 5_000));
        // Toasts are counted before the banner taps; the last assert requires the same count.
        int toasts = ShadowToast.shownToastCount();
        app.click(app.views("image").get(0)); // the H5 classes' banner
        assertTrue(app.waitFor(() -> app.isFront(CLASSIFY) && app.texts().contains("休闲益智"), 5_000));
        // The first text on screen is taken as the title.
        assertEquals("H5游戏分类", app.texts().get(0));
        assertTrue(app.clickText("角色扮演"));
        assertTrue(app.waitFor(() -> app.isFront(CLASS_LIST) && app.texts().contains("武林群侠H5"), 5_000));
        // The category lists only its own games, so the puzzle game must be absent.
        assertFalse(app.texts().contains("方块消除H5"));
        app.back();
        // Two backs: first the category's list, then the categories.
        app.back();

        assertTrue(app.clickText("在线玩游戏"));
        assertTrue(app.waitFor(() -> app.isFront(ONLINE) && app.texts().contains("方块消除H5"), 5_000));
        assertTrue(app.texts().contains("武林群侠H5"));

        // an H5 game's detail: its version, no company, its category's games recommended
        assertTrue(app.clickText("方块消除H5"));
        assertTrue("detail: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.game.GameDetailActivity")
                && app.texts().containsAll(java.util.List.of("版本：1.1.0   联网：需要联网", "开发商：未知", "推荐游戏", "甜蜜消消乐")), 10_000));
        // the banners' taps were reported with no error shown over the screens they opened
        assertEquals(ShadowToast.getTextOfLatestToast(), toasts, ShadowToast.shownToastCount());
    }
}
