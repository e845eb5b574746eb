package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Comments on an UP resource: the server's config leaves the UP game detail on (flavor 3;
 * the official build, flavor 2, turns it off). From an uploader's page its resource's detail is
 * opened; the floating write button of its 动态 tab opens the post screen, where an empty comment
 * is refused; the comment left unsent is kept as a draft, reopened from the drafts and posted; it
 * is listed. Its row opens it, where it is liked and answered; the server keeps both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi") // a phone tall enough for the detail and its tab
public class UpCommentTest {

    private static final String UP_DETAIL = "com.a3733.gamebox.ui.up.UpGameDetailActivity";
    private static final String POST = "com.a3733.cwbgamebox.ui.home.UpPostCommentActivity";
    private static final String REVIEW = "仙侠味很足，这个分享的版本装上就能玩";
    private static final String REPLY = "同感，剧情也不错";

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    private void write() {
        app.pause();
        app.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertTrue("post: " + app.texts(), app.waitFor(() -> app.isFront(POST), 10_000));
    }

    @Test
    public void draftedThenPostedAndListed() throws Exception {
        app = AppDriver.serverOnly();
        app.server.store().setConfig("flavor", new JsonPrimitive(3));
        app.launch(null, AppDriver.MAIN_ACTIVITY);
        app.logIn("player01", "123456");
        app.click(app.view("tab_view_mine"));
        assertTrue(app.waitFor(() -> app.texts().contains("UP资源"), 10_000));
        app.pause();
        app.clickText("UP资源");
        assertTrue(app.waitFor(() -> app.texts().contains("精选"), 10_000));
        app.clickText("精选"); // its resources name their uploaders
        assertTrue(app.waitFor(() -> app.texts().contains("UP主：消除达人"), 10_000));
        app.pause();
        app.clickText("UP主：消除达人");
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.home.upRes.UpUserPageActivity"), 10_000));
        app.pause();
        app.clickText("UP资源"); // the uploader's shared games
        assertTrue(app.waitFor(() -> app.texts().contains("1.2GB"), 10_000));
        app.pause();
        app.click(app.views("clContentLayout").get(0));
        assertTrue(app.waitFor(() -> app.isFront(UP_DETAIL) && app.texts().contains("版本：3.1.0"), 10_000));
        DownloadTest.install("com.example.yunhai", 310); // only a player of the game comments
        app.pause();
        app.clickText("动态");
        write();

        app.click(app.view("tvPublish"));
        assertEquals("请输入评论内容", app.toast());
        ((EditText) app.view("etContent")).setText(REVIEW);
        app.back();
        assertTrue(app.clickText("保存草稿"));
        assertTrue(app.waitFor(() -> app.isFront(UP_DETAIL), 5_000));
        assertEquals("已保存草稿", app.toast());

        write();
        assertTrue(app.waitFor(() -> "1".contentEquals(((TextView) app.view("tvCount")).getText()), 5_000));
        app.click(app.view("tvDrafts"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.home.UpDraftActivity") && app.texts().contains(REVIEW), 10_000));
        app.pause();
        assertTrue(app.clickText(REVIEW));
        assertTrue(app.waitFor(() -> app.isFront(POST) && REVIEW.contentEquals(((EditText) app.view("etContent")).getText()), 10_000));
        app.pause();
        app.click(app.view("tvPublish"));
        assertTrue(app.waitFor(() -> "评论成功".equals(app.toast()), 10_000));
        // the post screen the drafts were opened from is under it, empty: back leaves it
        assertTrue(app.waitFor(() -> app.isFront(POST), 5_000));
        app.pause();
        app.back();
        assertTrue(app.waitFor(() -> app.isFront(UP_DETAIL), 5_000));
        // a pull on the 动态 list brings it
        app.pullDown(refresher(app.front().getWindow().getDecorView()));
        assertTrue("list: " + app.texts(), app.waitFor(() -> app.texts().contains(REVIEW), 5_000));

        // a tap on its row opens it; it is liked and answered
        app.pause();
        app.click(row(REVIEW));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.home.UpCommentDetailsActivity"), 5_000));
        app.pause();
        app.click(app.view("tvLike"));
        assertTrue(app.waitFor(() -> "点赞成功".equals(app.toast()), 5_000));
        ((EditText) app.view("etReply")).setText(REPLY);
        app.click(app.view("tvReply"));
        assertTrue(app.waitFor(() -> "回复成功".equals(app.toast()), 5_000));
        app.pullDown(refresher(app.front().getWindow().getDecorView()));
        assertTrue("replies: " + app.texts(), app.waitFor(() -> app.texts().contains(REPLY), 5_000));
        app.back();
        assertTrue(app.waitFor(() -> app.isFront(UP_DETAIL), 5_000));
        app.pullDown(refresher(app.front().getWindow().getDecorView()));
        assertTrue(app.waitFor(() -> "1".contentEquals(((TextView) ((View) row(REVIEW).getParent())
                .findViewById(id("tvLike"))).getText()), 5_000));
    }

    /** The row (clContent) of the listed comment with this text. */
    private View row(String text) {
        for (View row : app.views("clContent")) {
            TextView content = ((View) row.getParent()).findViewById(id("tvContent"));
            if (content != null && content.getText().toString().contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row: " + text);
    }

    private int id(String name) {
        return app.front().getResources().getIdentifier(name, "id", app.front().getPackageName());
    }

    /** The shown pull-to-refresh list of the front screen (the open tab's). */
    private static SwipeRefreshLayout refresher(View view) {
        if (view instanceof SwipeRefreshLayout && view.isShown() && view != view.getRootView()) {
            SwipeRefreshLayout inner = null;
            for (int i = 0; i < ((ViewGroup) view).getChildCount() && inner == null; i++) {
                inner = refresher(((ViewGroup) view).getChildAt(i));
            }
            return inner != null ? inner : (SwipeRefreshLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SwipeRefreshLayout found = refresher(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
