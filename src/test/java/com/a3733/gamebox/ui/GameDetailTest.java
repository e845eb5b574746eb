package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The catalogue: a game tapped on the home tab opens its detail page with the server's detail. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void tappingAHomeGameOpensItsDetail() throws Exception {
        app = AppDriver.launchToMain();
        assertTrue(app.waitFor(() -> StartTest.gamesOnScreen(app) > 0, 20_000));
        JsonObject game = null;
        View row = null;
        // The first catalogue game found on screen is used, whatever its place in the catalogue.
        for (JsonElement e : StartTest.data().getAsJsonArray("games")) {
            row = AppDriver.findText(app.front().getWindow().getDecorView(), e.getAsJsonObject().get("title").getAsString());
            if (row != null) {
                game = e.getAsJsonObject();
                break;
            }
        }
        // The wait above only proves some game is shown; if no title matched, row is null and this
        // throws.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        app.click(row);

        String subtitle = game.get("subtitle").getAsString();
        assertTrue("detail: " + app.texts(), app.waitFor(() -> app.texts().contains(subtitle), 10_000));
        // An exact class name, so a subclass of the detail screen would not pass.
        assertEquals("com.a3733.gamebox.ui.game.GameDetailActivity", app.front().getClass().getName());
        assertTrue(app.texts().contains(game.get("title").getAsString()));
    }
}
