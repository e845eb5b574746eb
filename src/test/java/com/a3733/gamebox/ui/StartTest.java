package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh launch to the main screen. Only one test exists, since a
        // second launch would not be a first start.
        app = AppDriver.launchToMain();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * One start per run: the app keeps its start-up config in singletons, as a process does, so a
     * second launch in the same sandbox would not be a first start.
     */
    @Test
    public void launcherReachesHomeTabThenBottomBarSwitchesThroughTheFiveTabs() {
        // A longer wait than the later tabs get, as the home tab has the first start's loading
        // before it.
        assertTrue("server games on the home tab: " + app.texts(),
                app.waitFor(() -> gamesOnScreen(app) > 0, 20_000));
        assertTab("com.a3733.cwbgamebox.ui.home.MainUpHomeFragment");

        app.click(app.view("tab_view_rank"));
        assertTab("com.a3733.cwbgamebox.ui.classify.MainClassifyFragment");
        // Each tab's first section comes from its page key in data.json: "3" for this tab, "100"
        // for the next one.
        assertTrue("library sections: " + app.texts(), app.waitFor(() -> app.texts().contains(firstSectionTitle("3")), 10_000));

        app.click(app.view("rlMainGold"));
        assertTab("com.a3733.cwbgamebox.ui.gameLibrary.MainUpGameLibraryFragment");
        assertTrue("centre sections: " + app.texts(), app.waitFor(() -> app.texts().contains(firstSectionTitle("100")), 10_000));

        app.click(app.view("tab_view_fuli"));
        assertTab("com.a3733.cwbgamebox.ui.welfareCenter.MainH5WelfareCenterFragment");
        WebView web = find(shownTab().getView(), WebView.class);
        // String.valueOf turns a null URL (nothing loaded yet) into "null", so contains does not
        // throw while polling.
        assertTrue(app.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("h5/welfare"), 10_000));
        // a moment on the page, as a user takes: the tab's delayed work (closing the welfare guide,
        // which selects the welfare tab once more) is done before the next tab is tapped
        app.waitFor(() -> false, 1_500);

        app.click(app.view("tab_view_mine"));
        assertTab("com.a3733.gamebox.ui.MainMySelfNewFragment");
        // Uses the title of the first entry of the first mineActions group in data.json.
        String firstEntry = data().getAsJsonArray("mineActions").get(0).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject().get("title").getAsString();
        assertTrue("mine entries: " + app.texts(), app.waitFor(() -> app.texts().contains(firstEntry), 20_000));

        app.click(app.view("tab_view_main"));
        assertTab("com.a3733.cwbgamebox.ui.home.MainUpHomeFragment");
        assertTrue(gamesOnScreen(app) > 0);
    }

    /** How many of the server's games (data.json) show their title on screen. */
    static int gamesOnScreen(AppDriver app) {
        // The texts are read once, so every game is checked against the same snapshot.
        List<String> texts = app.texts();
        int n = 0;
        for (JsonElement game : data().getAsJsonArray("games")) {
            if (texts.contains(game.getAsJsonObject().get("title").getAsString())) {
                n++;
            }
        }
        return n;
    }

    private void assertTab(String fragmentClass) {
        assertEquals(fragmentClass, shownTab().getClass().getName());
    }

    /** The page the bottom bar shows: the visible fragment in the main screen's container. */
    private Fragment shownTab() {
        for (Fragment fragment : ((FragmentActivity) app.front()).getSupportFragmentManager().getFragments()) {
            // Only a fragment whose view sits directly in layoutContainer counts; other visible
            // fragments are skipped.
            if (fragment.isVisible() && fragment.getView() != null
                    && ((View) fragment.getView().getParent()) == app.view("layoutContainer")) {
                return fragment;
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** The title of the first section of a page of the server's data (data.json), the one on screen. */
    private static String firstSectionTitle(String page) {
        return data().getAsJsonObject("pages").getAsJsonArray(page).get(0).getAsJsonObject()
                .get("headerTitle").getAsString();
    }

    static JsonObject data() {
        // data.json is read again on every call. A missing resource or bad JSON fails the test
        // through the AssertionError.
        try (InputStream in = StartTest.class.getResourceAsStream("/server/data.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search in child order; returns the first match, or null when none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
