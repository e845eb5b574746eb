package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Game Q&A: from a game's detail, its questions; a question asked (an empty one refused), another
 * player's question answered, and my questions listed from the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    private static final String ASKED = "每天几点刷新副本次数？";
    private static final String ANSWER = "前期优先培养主将就好";

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    /** Types into the open question sheet and taps its action. */
    private void submitInSheet(String text) {
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(com.juliang.yzb.R.id.etEdit)).setText(text);
        app.click(sheet.findViewById(com.juliang.yzb.R.id.tvAction));
    }

    @Test
    public void askAnswerAndListMine() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player02", "abc12345");
        app.click(app.view("tab_view_main"));
        for (JsonElement e : StartTest.data().getAsJsonArray("games")) { // played more often than an int counts
            app.server.store().game(e.getAsJsonObject().get("id").getAsString()).addProperty("totaldown", "3000000000");
        }
        JsonObject game = DownloadTest.openDetail(app);
        DownloadTest.install(game.get("packageName").getAsString(), game.get("versionCode").getAsInt());
        String theirs = null;
        for (JsonElement e : StartTest.data().getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("gameId").equals(game.get("id")) && q.get("userId").getAsString().equals("10001")) {
                theirs = q.get("content").getAsString();
            }
        }
        String question = theirs;

        assertTrue("qa entry: " + app.texts(), app.waitFor(() -> app.clickText("游戏问答"), 10_000));
        assertTrue("questions: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.question.QuestionActivity")
                && app.texts().contains("问：" + question), 5_000));

        app.click(app.view("tvAsk"));
        TextView tips = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(com.juliang.yzb.R.id.tvTips);
        assertEquals("已有300000万人咨询过", tips.getText().toString());
        submitInSheet("");
        assertEquals("请填写要提交的问题", ShadowToast.getTextOfLatestToast());
        app.waitFor(() -> false, 1_100); // the sheet takes one tap a second
        submitInSheet(ASKED);
        assertTrue("asked: " + ShadowToast.getTextOfLatestToast() + app.texts(), app.waitFor(() -> app.texts().contains("问：" + ASKED), 5_000));
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());

        // another player's question: answered in its detail
        assertTrue(app.clickText("问：" + question));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.question.QuestionDetailActivity"), 5_000));
        app.click(app.view("tvAnswer"));
        submitInSheet(ANSWER);
        assertTrue("answers: " + app.texts(), app.waitFor(() -> app.texts().contains("我：" + ANSWER), 5_000));
        assertEquals("回答成功", ShadowToast.getTextOfLatestToast());

        // my questions, from the mine tab, hold the one just asked
        app.front().finish();
        app.idle();
        app.front().finish();
        app.idle();
        app.click(app.view("ivBackLayout"));
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));
        app.click(app.view("tab_view_mine"));
        assertTrue(app.waitFor(() -> app.clickText("我的问答"), 10_000));
        assertTrue("mine: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.question.mine.MyQuestionActivity")
                && app.texts().contains("问：" + ASKED), 5_000));
    }
}
