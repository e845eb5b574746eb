package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.a3733.gamebox.widget.AutoHeightBanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * My games: the home banner of type 7 opens them on the reserved games; a game whose detail
 * the user opened and made a favourite shows under the footprints and the favourites, and opens its
 * detail again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class MyGamesTest {

    private static final String MY_GAMES = "com.a3733.gamebox.ui.user.MyGameTabActivity";
    private static final String DETAIL = "com.a3733.gamebox.ui.game.GameDetailActivity";
    private static final String GAME = "魔域远征";

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void theBannerOpensMyGamesWithTheGamesSeenAndFavourites() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player01", "123456");
        app.click(app.view("tab_view_main"));
        assertTrue(app.waitFor(() -> banner() != null, 10_000));

        // the first banner opens a game; its detail is a footprint, and it is made a favourite
        ViewPager2 pager = banner().getViewPager2();
        app.click(shownBanner(pager));
        assertTrue(app.waitFor(() -> app.isFront(DETAIL) && app.texts().contains(GAME), 10_000));
        app.click(app.view("ivCollectionLayout"));
        assertTrue(app.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5_000));
        app.click(app.view("ivBackLayout"));
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));

        // the third banner, of type 7: my games, on the reserved ones
        pager.setCurrentItem(pager.getCurrentItem() + 2, false); // two swipes
        app.idle();
        app.click(shownBanner(pager));
        assertTrue(app.waitFor(() -> app.isFront(MY_GAMES), 5_000));
        assertTrue(app.texts().containsAll(List.of("我的游戏", "收藏", "足迹", "在玩", "预约")));
        assertTrue(app.waitFor(() -> app.visibleTexts().contains("暂无已预约的游戏"), 5_000));

        app.clickText("足迹");
        assertTrue("footprints: " + app.texts(), app.waitFor(() -> app.visibleTexts().contains(GAME), 5_000));
        // the footprints are edited: a delete with none chosen is refused, then all are deleted
        app.clickText("编辑");
        app.click(app.view("btnDelete"));
        assertEquals("请选择要删除的游戏", ShadowToast.getTextOfLatestToast());
        app.click(app.view("cbAll"));
        app.pause(); // the button takes one tap in half a second
        app.click(app.view("btnDelete"));
        assertTrue(app.waitFor(() -> app.visibleTexts().contains("还没有看过的游戏"), 5_000));

        app.clickText("收藏");
        assertTrue("favourites: " + app.texts(), app.waitFor(() -> app.visibleTexts().contains(GAME), 5_000));
        assertTrue(app.clickText(GAME));
        assertTrue(app.waitFor(() -> app.isFront(DETAIL), 5_000));
        assertEquals(List.of("2"), List.copyOf(app.server.store().favourites("10001")));
    }

    /** The image of the banner page on the screen. */
    private static View shownBanner(ViewPager2 pager) {
        return HomePageTest.find(((RecyclerView) pager.getChildAt(0)).getLayoutManager()
                .findViewByPosition(pager.getCurrentItem()), ImageView.class);
    }

    private AutoHeightBanner banner() {
        for (View v : app.views("banner")) {
            if (v instanceof AutoHeightBanner && v.isShown()) {
                return (AutoHeightBanner) v;
            }
        }
        return null;
    }
}
