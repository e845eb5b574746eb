package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Messages, customer service and feedback: the unread reply shows on the mine tab's badge
 * and in the message center, and is read there; the service center's chat is not available; a
 * typed feedback (an empty one refused) is kept by the server and listed under my feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceFeedbackTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void messagesServiceAndFeedback() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player01", "123456");
        assertTrue(app.waitFor(() -> app.texts().contains("今日还有10金币未领取，快去领取吧"), 5_000));
        assertTrue(app.clickText("取消"));

        // one reply to the user is unread: the mine tab's badge counts it
        assertTrue(app.waitFor(() -> "1".contentEquals(mineBadge().getText()) && mineBadge().isShown(), 5_000));
        app.click(app.view("flMessage"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.user.MessageCenterActivity")
                && app.texts().contains("慢慢玩就习惯了。"), 5_000));
        back(AppDriver.MAIN_ACTIVITY);
        assertTrue(app.waitFor(() -> !mineBadge().isShown(), 5_000));

        // the service center: the online chat is not available here
        assertTrue(app.clickText("联系客服"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.ServiceCenterActivity"), 5_000));
        assertTrue(app.clickText("在线客服"));
        assertEquals("客服暂不可用", ShadowToast.getTextOfLatestToast());

        // feedback: an empty text is refused, a typed one with its type is kept
        assertTrue(app.clickText("意见反馈"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.mine.FeedBackActivity"), 5_000));
        app.click(app.view("submitBtn"));
        assertTrue(app.waitFor(() -> "请描述您遇到的问题或建议".equals(toastText(ShadowToast.getLatestToast().getView())), 5_000));
        assertTrue(app.clickText("账号问题"));
        ((EditText) app.view("questionEdit")).setText("换了手机后收不到验证码");
        app.waitFor(() -> false, 1_000); // the message is read (the button drops a second tap within half a second)
        app.click(app.view("submitBtn"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.ServiceCenterActivity"), 5_000));
        List<JsonObject> feedback = app.server.store().feedback();
        assertEquals(1, feedback.size());
        assertEquals("换了手机后收不到验证码", feedback.get(0).get("content").getAsString());
        assertEquals("账号问题", feedback.get(0).get("typeName").getAsString());

        // and it is listed under my feedback in the message center
        back(AppDriver.MAIN_ACTIVITY);
        app.click(app.view("flMessage"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.user.MessageCenterActivity"), 5_000));
        assertTrue(app.texts().toString(), app.waitFor(() -> app.clickText("我的反馈(1)"), 5_000));
        assertTrue(app.waitFor(() -> app.texts().contains("换了手机后收不到验证码"), 5_000));
    }

    /** The text of a toast with a view of its own (the screen's toasts show their text in one). */
    private static String toastText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = toastText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    private TextView mineBadge() {
        return app.view("tab_view_mine").findViewById(com.juliang.yzb.R.id.tvMsg);
    }

    private void back(String activity) {
        app.front().onBackPressed();
        assertTrue(activity, app.waitFor(() -> app.isFront(activity), 5_000));
    }
}
