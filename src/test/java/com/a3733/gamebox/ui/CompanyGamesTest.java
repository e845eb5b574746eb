package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game detail's same-company section: its title opens all the other games of the game's
 * company, as the server lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyGamesTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void sameCompanySectionOpensTheCompanysGames() throws Exception {
        app = AppDriver.launchToMain();
        assertTrue(app.waitFor(() -> StartTest.gamesOnScreen(app) > 0, 20_000));
        // 三国志·霸业 and 云海仙途 are both 青云游戏's (data.json)
        View row = AppDriver.findText(app.front().getWindow().getDecorView(), "三国志·霸业");
        assertNotNull(app.texts().toString(), row);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        app.click(row);

        assertTrue("detail: " + app.texts(), app.waitFor(() -> app.texts().contains("同厂商游戏"), 10_000));
        assertTrue(app.clickText("同厂商游戏"));

        assertTrue("company games: " + app.texts(), app.waitFor(() -> app.texts().contains("云海仙途"), 10_000));
        assertEquals("com.a3733.cwbgamebox.ui.gamedetail.UpCompanyGamesActivity", app.front().getClass().getName());
        assertTrue(app.texts().contains("青云游戏"));
        assertFalse(app.texts().contains("三国志·霸业"));
        assertFalse(app.texts().contains("甜蜜消消乐"));

        // a pull to refresh while the network is gone ends its spinner and says the load failed
        app.server.stop();
        SwipeRefreshLayout refresher = HomePageTest.find(app.front().getWindow().getDecorView(), SwipeRefreshLayout.class);
        app.pullDown(refresher);
        assertTrue("refresh failed: " + app.texts(), app.waitFor(() -> !refresher.isRefreshing()
                && app.texts().contains(app.front().getString(com.juliang.yzb.R.string.hm_load_more_failed)), 10_000));
        assertTrue(app.texts().contains("云海仙途"));
    }
}
