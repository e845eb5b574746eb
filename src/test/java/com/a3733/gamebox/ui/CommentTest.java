package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Comments: a comment's detail lists the comment written on it as a dynamic under its count; a
 * player of an installed game writes a review from its detail (an empty one is refused), leaves it
 * as a draft, finds the draft again and publishes it; the review is listed in the game's community
 * tab, opened, liked and replied to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi") // a phone's screen, tall enough for the community tab's first rows
public class CommentTest {

    private static final String TITLE = "仙侠迷的半月体验";
    private static final String REVIEW = "剧情很吸引人，战斗也爽快，每天上线清完日常只要半小时";
    private static final String REPLY = "同感，期待后续更新";

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    /**
     * Assumes the view with this id is an EditText.
     */
    private EditText field(String id) {
        return (EditText) app.view(id);
    }

    @Test
    public void draftPublishedListedOpenedLikedAndReplied() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player02", "abc12345");
        app.click(app.view("tab_view_main"));
        JsonObject game = DownloadTest.openDetail(app);
        // The detail's package and version are installed, because only a player of an installed
        // game may write a review.
        DownloadTest.install(game.get("packageName").getAsString(), game.get("versionCode").getAsInt());

        // a comment with one comment on it as a dynamic lists that one under its count
        assertTrue(app.clickText("社区"));
        // The community list loads after the tab opens, so the tap is retried until the comment is
        // there.
        assertTrue(app.waitFor(() -> app.clickText("画面很美，剧情也不错，推荐！"), 10_000));
        assertTrue("detail: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.home.GameCommentDetailsActivity")
                && app.texts().containsAll(java.util.List.of("共1条评论", "同感，剧情很用心。")), 5_000));
        app.back();
        assertTrue(app.clickText("详情"));

        // the bottom bar's comment opens the publish screen; nothing written is refused
        app.click(app.view("flBottomLeft"));
        String publish = "com.a3733.cwbgamebox.ui.gamedetail.PublishActivity";
        assertTrue("publish: " + app.front() + app.texts(), app.waitFor(() -> app.isFront(publish), 5_000));
        app.click(app.view("tvPublish"));
        // Publishing with no content is refused before anything is sent.
        assertEquals("请输入内容", app.toast());

        // left unsent, it is kept as a draft, and comes back on the next visit
        field("etTitle").setText(TITLE);
        field("editor").setText(REVIEW);
        app.back();
        // Leaving with unsent text asks whether to keep it, and 保留 keeps it as a draft.
        assertTrue(app.clickText("保留"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.game.GameDetailActivity"), 5_000));
        assertEquals("已保存草稿", app.toast());
        app.waitFor(() -> false, 1_100); // the bar takes one tap a second
        app.click(app.view("flBottomLeft"));
        // The draft brings back both the title and the body, and the body is compared trimmed.
        assertTrue("draft: " + app.texts(), app.waitFor(() -> app.isFront(publish)
                && REVIEW.equals(field("editor").getText().toString().trim())
                && TITLE.contentEquals(field("etTitle").getText()), 5_000));
        app.click(app.view("tvPublish"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.game.GameDetailActivity"), 5_000));
        assertEquals("评论成功", app.toast());

        // the community tab lists it; opened, it is liked and answered
        assertTrue(app.clickText("社区"));
        assertTrue("community: " + app.texts(), app.waitFor(() -> app.texts().contains(TITLE), 10_000));
        // Only the opening of the review is compared, its first 12 characters: 剧情很吸引人，战斗也爽快.
        assertTrue(app.texts().stream().anyMatch(t -> t.startsWith(REVIEW.substring(0, 12))));
        assertTrue(app.clickText(TITLE));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.home.GameCommentDetailsActivity")
                && app.texts().contains(TITLE), 5_000));
        // no reply yet: the invitation to the first one lies under the comment, not over its author
        int[] count = new int[2];
        // Each array holds x and y on the screen, and index 1 is the height used below.
        int[] empty = new int[2];
        app.view("tvTabCommentNum").getLocationOnScreen(count);
        AppDriver.findText(app.front().getWindow().getDecorView(), "快来发表第一条评论吧").getLocationOnScreen(empty);
        // A larger y means lower on the screen, so the invitation sits below the comment-count
        // tab.
        assertTrue(empty[1] > count[1]);
        WebView body = (WebView) app.view("richTextView");
        // The body is given to the WebView as HTML, so it is reduced to plain text to find the
        // review.
        assertTrue(Html.fromHtml(shadowOf(body).getLastLoadDataWithBaseURL().data, 0).toString().contains(REVIEW));
        shadowOf(body).performSuccessfulPageLoadClientCallbacks(); // as a browser finishes the body
        app.idle();
        TextView like = (TextView) app.view("tvLike");
        app.click(like);
        // The like count goes from none to 1 and the view turns selected once the server answers.
        assertTrue(app.waitFor(() -> like.isSelected() && "1".contentEquals(like.getText()), 5_000));
        assertEquals("点赞成功", app.toast());

        app.click(app.view("tvBottomComment"));
        // The reply box is the latest dialog, and its fields are looked up in that dialog's
        // window.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(com.juliang.yzb.R.id.etReply)).setText(REPLY);
        app.click(dialog.findViewById(com.juliang.yzb.R.id.tvReply));
        assertTrue(app.waitFor(() -> "回复成功".equals(app.toast()), 10_000));
        // Only the activity's window is searched, so the reply still typed in the dialog does not
        // count as listed.
        assertTrue("replies: " + app.texts(), app.waitFor(() -> app.texts(app.front().getWindow().getDecorView()).contains(REPLY), 5_000));
    }
}
