package com.a3733.gamebox.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The players' dynamics and the news: the mine page's 玩家动态 (the server's
 * action 1010) lists the dynamics; under my comments, 查看原文 of a comment on a dynamic opens the
 * dynamic with what was written under it, and that of a comment on a news article opens the
 * article's page; under the replies to me, 查看原文 of a reply to my comment on a game opens my
 * comment with the replies under it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class DynamicNewsTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    private void shows(String... texts) {
        assertTrue(app.texts().toString(), app.waitFor(() -> app.texts().containsAll(List.of(texts)), 10_000));
    }

    private void opens(String screen) {
        assertTrue(screen + " not in front: " + app.front(), app.waitFor(() -> app.isFront(screen), 10_000));
    }

    /** 查看原文 of my comment with this text, in the message center's 我的评论. */
    private void original(String comment) {
        app.click(app.view("flMessage"));
        opens("com.a3733.gamebox.ui.user.MessageCenterActivity");
        shows("我的评论(4)");
        assertTrue(app.clickText("我的评论(4)"));
        shows(comment);
        assertTrue(app.clickText(comment));
        shows("查看原文");
        assertTrue(app.clickText("查看原文"));
    }

    @Test
    public void dynamicsListDynamicDetailAndNews() throws Exception {
        app = AppDriver.launchToMain();
        app.click(app.view("tab_view_mine"));
        shows("玩家动态");
        assertTrue(app.clickText("玩家动态"));
        opens("com.a3733.gamebox.ui.index.DynamicMainActivity");
        shows("动态", "关卡设计很有趣，停不下来。", "回合制节奏有点慢，但是很耐玩。");
        assertFalse(app.texts().contains("慢慢玩就习惯了。")); // a reply is no dynamic
        app.back();

        app.logIn("player01", "123456");
        assertTrue(app.waitFor(() -> app.texts().contains("今日还有10金币未领取，快去领取吧"), 5_000));
        assertTrue(app.clickText("取消"));
        original("同感，剧情很用心。");
        opens("com.a3733.gamebox.ui.index.Dynamic2SquareDetailActivity");
        shows("画面很美，剧情也不错，推荐！", "同感，剧情很用心。");
        app.back();
        app.back();

        original("新服冲了，坐骑到手！");
        opens("com.a3733.gamebox.ui.game.NewsDetailActivity");
        shows("云海仙途新服开启公告");
        assertTrue(WebPage.shown(app).texts().contains("新服“青云”今日10:00开启，首周登录送坐骑。"));
        app.back();
        app.back();

        app.click(app.view("flMessage"));
        opens("com.a3733.gamebox.ui.user.MessageCenterActivity");
        shows("回复我的", "慢慢玩就习惯了。");
        assertTrue(app.clickText("慢慢玩就习惯了。"));
        shows("查看原文");
        assertTrue(app.clickText("查看原文"));
        opens("com.a3733.cwbgamebox.ui.home.GameCommentDetailsActivity");
        shows("云游侠客", "共1条评论", "消除达人", "慢慢玩就习惯了。");
        WebView body = (WebView) app.view("richTextView");
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("回合制节奏有点慢，但是很耐玩。"));
    }
}
