package com.a3733.gamebox.ui;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A partner game's SDK shows the box's ad over the game (TransparentThemeActivity, "activity_ads"):
 * the popup put up at its box position. A tap on the ad leaves the game's screen for the box's
 * (ExternalLaunchActivity), which opens the screen of the ad's action: here a game's detail.
 * A simulator's ad (box position 6) shows once for its system; an update check put up before an
 * ad leaves the ad shown once the user answers it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalLaunchTest {

    private static final String HOST = "com.a3733.cwbgamebox.ui.sdk.TransparentThemeActivity";
    private static final String DETAIL = "com.a3733.gamebox.ui.game.GameDetailActivity";

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void anAdOverAGameOpensItsActionInTheBox() throws Exception {
        app = AppDriver.launchToMain();
        app.server.store().addPopup(JsonParser.parseString("{\"box_position\": \"3\", \"pop_id\": \"31\", \"type\": 2,"
                + " \"title\": \"云海仙途公测\", \"ad_image\": \"" + app.server.baseUrl() + "img/ad31.png\","
                + " \"action\": {\"actionCode\": 1000, \"extraId\": \"1\", \"text1\": \"云海仙途\"}}").getAsJsonObject());

        // the intent the partner's SDK sends for an ad at its box position over the game
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.juliang.yzb", HOST));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("start_type", "activity_ads");
        intent.putExtra("box_position", 3);
        intent.putExtra("game_id", "2");
        app.launch(intent, HOST);
        assertTrue("ad: " + app.texts(), app.waitFor(() -> app.view("ivImage") != null && app.view("ivImage").isShown(), 10_000));

        app.click(app.view("ivImage"));
        assertTrue("detail: " + app.texts(), app.waitFor(() -> app.isFront(DETAIL) && app.texts().contains("云海仙途"), 15_000));
        assertTrue(app.opened.toString(), app.opened.contains("com.a3733.cwbgamebox.ui.sdk.ExternalLaunchActivity"));

        // a simulator's ad for its system, whose condition the server sends without a value: shown
        // once, then not again for the same system
        app.server.store().addPopup(JsonParser.parseString("{\"box_position\": \"6\", \"pop_id\": \"61\", \"type\": 2,"
                + " \"title\": \"街机合集\", \"ad_image\": \"" + app.server.baseUrl() + "img/ad31.png\","
                + " \"conditions\": [{\"condition_type\": 2, \"condition_value\": null}]}").getAsJsonObject());
        app.launch(adIntent(6, "7"), HOST);
        assertTrue("simulator ad: " + app.texts(), app.waitFor(() -> app.view("ivImage") != null && app.view("ivImage").isShown(), 10_000));
        app.click(app.view("ivClose"));
        assertTrue(app.waitFor(() -> !app.isFront(HOST), 5_000));
        app.openFromOutside(adIntent(6, "7"));
        assertTrue("shown again: " + app.texts(), app.waitFor(() -> !app.isFront(HOST), 5_000));

        // logged in, with a catalogue game installed in an older build: the update check comes
        // first, and once it is answered the ad after it stays up
        while (!app.isFront(AppDriver.MAIN_ACTIVITY)) {
            app.back();
        }
        app.logIn("player01", "123456");
        JsonObject catalogue = StartTest.data().getAsJsonArray("games").get(0).getAsJsonObject();
        DownloadTest.install(catalogue.get("packageName").getAsString(), catalogue.get("versionCode").getAsInt() - 1);
        app.server.store().addPopup(JsonParser.parseString("{\"box_position\": \"5\", \"pop_id\": \"51\", \"type\": 1}").getAsJsonObject());
        app.server.store().addPopup(JsonParser.parseString("{\"box_position\": \"5\", \"pop_id\": \"52\", \"type\": 2,"
                + " \"title\": \"云海仙途公测\", \"ad_image\": \"" + app.server.baseUrl() + "img/ad31.png\"}").getAsJsonObject());
        app.launch(adIntent(5, null), HOST);
        assertTrue("auto update: " + app.texts(), app.waitFor(() -> app.texts().contains("开启自动更新"), 10_000));
        assertTrue(app.clickText("确认"));
        assertTrue("update check: " + app.texts(), app.waitFor(() -> app.texts().contains("你有1款游戏可以更新，是否立即更新？"), 10_000));
        assertTrue(app.clickText("稍后"));
        assertTrue("ad after the check: " + app.texts(), app.waitFor(() -> app.view("ivImage") != null && app.view("ivImage").isShown(), 10_000));
        app.pause();
        assertTrue("ad closed by itself: " + app.front(), app.isFront(HOST) && app.view("ivImage").isShown());
        app.click(app.view("ivClose"));
        assertTrue(app.waitFor(() -> !app.isFront(HOST), 5_000));
    }

    /** The intent a partner's SDK sends for an ad at its box position, for a simulator's system if given. */
    private static Intent adIntent(int boxPosition, String systemId) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.juliang.yzb", HOST));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("start_type", "activity_ads");
        intent.putExtra("box_position", boxPosition);
        intent.putExtra("system_id", systemId);
        return intent;
    }
}
