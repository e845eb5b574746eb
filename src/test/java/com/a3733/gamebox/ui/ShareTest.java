package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Share: a game's detail and a comment on it are shared with the server's share content; the
 * chosen QQ or WeChat client is not installed, which the app says, and copy link puts the link on
 * the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi") // a phone's screen, tall enough for the community tab's first rows
public class ShareTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    /**
     * Each share opens through this helper. The panel counts as open once 复制链接 appears.
     */
    private void openShare(String idName) {
        app.waitFor(() -> false, 1_100); // the share buttons take one tap a second
        app.click(app.view(idName));
        assertTrue("share panel: " + app.texts(), app.waitFor(() -> app.texts().contains("复制链接"), 10_000));
    }

    @Test
    public void gameAndCommentShared() throws Exception {
        app = AppDriver.launchToMain();
        JsonObject game = DownloadTest.openDetail(app);
        String id = game.get("id").getAsString();

        // the detail's link, copied, opens the game's share page
        openShare("ivDetailMoreLayout");
        assertTrue(app.clickText("复制链接"));
        assertEquals("链接已复制到剪贴板", app.toast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("我在游戏盒发现了《" + game.get("title").getAsString() + "》"));
        // The link is the text from its first "http"; without one, substring(-1) throws. The page
        // must contain the game's subtitle.
        try (InputStream in = new URL(copied.substring(copied.indexOf("http"))).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(game.get("subtitle").getAsString()));
        }

        // to QQ: the share is counted, and QQ is not on the phone
        openShare("ivDetailMoreLayout");
        assertTrue(app.clickText("QQ好友"));
        assertTrue("qq: " + app.texts(), app.waitFor(() -> app.texts().contains("目前您的QQ版本过低或未安装QQ，\n需要安装QQ才能使用"), 5_000));
        // Read from the server's store, not the screen.
        assertEquals(1, app.server.store().game(id).get("shareCount").getAsInt());
        // Closes the not-installed message so the detail can be used again.
        assertTrue(app.clickText("确定"));

        // a comment of the game's community tab, shared to WeChat
        assertTrue(app.clickText("社区"));
        String comment = null;
        // Takes the first comment in data.json on this game. If there is none, shown is null and
        // the wait below fails.
        for (com.google.gson.JsonElement e : StartTest.data().getAsJsonArray("comments")) {
            comment = comment == null && e.getAsJsonObject().get("sourceId").getAsString().equals(id)
                    ? e.getAsJsonObject().get("content").getAsString() : comment;
        }
        // An effectively final copy for the lambdas.
        String shown = comment;
        assertTrue("community: " + app.texts(), app.waitFor(() -> app.texts().contains(shown), 10_000));
        assertTrue(app.clickText(shown));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.home.GameCommentDetailsActivity")
                && app.view("ivShare").isShown(), 5_000));
        WebView body = (WebView) app.view("richTextView");
        // The test WebView loads nothing by itself, so the page-finished callbacks are fired by
        // hand before the share button is used.
        shadowOf(body).performSuccessfulPageLoadClientCallbacks(); // as a browser finishes the body
        app.idle();
        openShare("ivShare");
        assertTrue(app.clickText("微信好友"));
        assertTrue("wechat: " + app.texts(), app.waitFor(() -> app.texts().contains("目前您的微信版本过低或未安装微信，需要安装微信才能使用"), 5_000));
    }
}
