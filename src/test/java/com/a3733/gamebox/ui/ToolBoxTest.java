package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Toolbox and accelerator: a game detail's toolbox tab lists the server's tools, a tool's intro
 * shows its video and "use" opens what its action says (the gold centre); the mine tab's toolbox
 * lists the tool games by section; a Huawei-channel user opens an installed game through the
 * accelerator.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolBoxTest {

    private static final String DETAIL = "com.a3733.gamebox.ui.game.GameDetailActivity";

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    /** The list row that shows this text. */
    private View row(String text) {
        View view = AppDriver.findText(app.front().getWindow().getDecorView(), text);
        // Climbs to the direct child of the RecyclerView. The text must lie inside a list row, and
        // findText must find it.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void toolsOfTheDetailAndTheToolboxAndTheAccelerator() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player03", "hw654321"); // a Huawei-channel user: games open through the accelerator
        app.click(app.view("tab_view_main"));
        JsonObject game = DownloadTest.openDetail(app);
        // The game is installed so the detail offers the accelerator start that is checked later.
        DownloadTest.install(game.get("packageName").getAsString(), game.get("versionCode").getAsInt());

        // the detail's toolbox tab: the tool's intro plays its video, "use" opens the gold centre
        assertTrue(app.clickText("工具箱"));
        assertTrue("tools: " + app.texts(), app.waitFor(() -> app.texts().contains("每日赚金"), 10_000));
        View tool = row("每日赚金");
        // The detail's tool list holds exactly two tools.
        assertEquals(2, ((cn.luhaoming.libraries.base.HMBaseAdapter<?>) ((RecyclerView) tool.getParent()).getAdapter()).getItems().size()); // and 云挂机
        assertTrue(app.clickText("使用介绍"));
        // The row is looked up again on each poll, as the list may rebind its rows.
        assertTrue(app.waitFor(() -> row("每日赚金").findViewById(com.juliang.yzb.R.id.videoPlayer).isShown(), 5_000));
        app.click(row("每日赚金").findViewById(com.juliang.yzb.R.id.tvToUse));
        String centre = StartTest.data().getAsJsonObject("pages").getAsJsonArray("100").get(0).getAsJsonObject()
                .get("headerTitle").getAsString();
        assertTrue("gold centre: " + app.texts(), app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY)
                && app.texts().contains(centre), 10_000));

        // the mine tab's toolbox: sections of tool games; the installed one opens its detail, where
        // it starts through the accelerator
        String title = game.get("title").getAsString();
        app.click(app.view("tab_view_mine"));
        assertTrue(app.waitFor(() -> app.clickText("工具箱"), 10_000));
        assertTrue("toolbox: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.home.ToolBoxActivity")
                && app.texts().contains("热门工具") && app.texts().contains("休闲工具") && app.texts().contains(title), 10_000));
        app.click(row(title));
        assertTrue(app.waitFor(() -> app.isFront(DETAIL) && app.texts().contains(game.get("subtitle").getAsString()), 10_000));
        // Records the outside count first, so only intents sent after the tap are checked. Index
        // `before` is the first new one.
        int before = app.outside.size();
        assertTrue("open: " + app.texts(), app.waitFor(() -> app.clickText("3733加速启动"), 5_000));
        assertTrue(app.waitFor(() -> app.outside.size() > before, 5_000));
        assertEquals(game.get("packageName").getAsString(), app.outside.get(before).getComponent().getPackageName());
        // The accelerator screen is the last one opened. The test then waits for the detail to
        // come back to the front.
        assertEquals("com.a3733.cwbgamebox.ui.gamedetail.GameAccelerateActivity", app.opened.get(app.opened.size() - 1));
        assertTrue(app.waitFor(() -> app.isFront(DETAIL), 5_000));
    }
}
