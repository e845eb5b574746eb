package com.a3733.gamebox.ui;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.promo.GameBoxUtils;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sjw build's main screen: started as the launcher starts it for an sjw package, its game tab
 * shows the server's chosen page, a button of its row opens its list, the new-games page lists the
 * server's new games and the search finds a game.
 */
@RunWith(RobolectricTestRunner.class)
public class SjwMainTest {

    private AppDriver app;
    private String listed;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
        // Puts back the entry the test replaced, so later tests see the list as it was. This also
        // runs when the test fails.
        GameBoxUtils.sjwPackageNames.set(0, listed);
    }

    private void pause() {
        // The condition is never true, so this always waits the full 1.2 s and the result is
        // ignored. It spaces taps like a user.
        app.waitFor(() -> false, 1200);
    }

    private void shows(String text) {
        assertTrue(text + " not in " + app.texts(), app.waitFor(() -> app.texts().contains(text), 10_000));
    }

    @Test
    public void theSjwMainScreenShowsTheServersPagesAndFindsAGame() throws Exception {
        // one manifest has one package: this run's package stands for the sjw package the list names
        listed = GameBoxUtils.sjwPackageNames.set(0, RuntimeEnvironment.getApplication().getPackageName());
        app = AppDriver.serverOnly();
        app.launch(null, "com.a3733.gamebox.sjw.MainSjwActivity");
        shows("云海仙途");
        assertTrue(app.texts().containsAll(List.of("精选", "新游", "分类", "排行", "游戏", "交易", "社区", "任务", "我的")));

        pause();
        app.clickText("游戏排行");
        assertTrue("rank: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.game.rank.GameRankMainActivity")
                && app.texts().contains("三国志·霸业"), 10_000));
        app.back();

        // the new games' rank: each row reads its title, then its description, before the next game
        pause();
        app.clickText("新游速递");
        assertTrue("new games: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.game.newgame.GameNewGameActivity")
                && app.texts().containsAll(List.of("星海纪元", "像素格斗王")), 10_000));
        List<String> rows = app.texts();
        String brief = "星际题材策略游戏，即将上线，预约后上线第一时间通知。";
        // indexOf gives -1 for a missing description, which fails the first comparison. The two
        // titles are already known to be present.
        assertTrue("rows: " + rows, rows.indexOf("星海纪元") < rows.indexOf(brief) && rows.indexOf(brief) < rows.indexOf("像素格斗王"));
        app.back();

        pause();
        app.clickText("新游");
        shows("星海纪元");

        pause();
        app.click(app.view("btnSearch"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.game.SearchActivity"), 5_000));
        ((EditText) app.view("etSearch")).setText("三国");
        // The suggestion list must show the match before the search button is pressed.
        assertTrue(app.waitFor(() -> app.view("rvResult").isShown() && app.texts(app.view("rvResult")).contains("三国志·霸业"), 10_000));
        app.click(app.view("btn_search"));
        shows("三国志·霸业");
    }
}
