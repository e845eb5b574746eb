package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tab build: the server's config gives flavor 1 and style data listing the news, strategy,
 * community, video, welfare, trade and mine tabs, so the start opens MainTabActivity with those
 * tabs. Each tab shows what the server lists and one entry opens its screen; the strategies a user
 * follows are picked (too few refused), one more is added, and a followed game's page, article and
 * tag are read; a welfare task's gold is kept by the server and listed in the gold record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class MainTabTest {

    /**
     * Seven entries, but the bar shows nine buttons: the trade entry's place holds 买号, 卖号 and 交易.
     */
    private static final String STYLE = "{\"color\":1,\"tab\":[{\"name\":\"news\",\"style\":1},{\"name\":\"gl\",\"style\":2},"
            + "{\"name\":\"dynamic\",\"style\":1},{\"name\":\"video\",\"style\":1},{\"name\":\"welfare\",\"style\":1},"
            + "{\"name\":\"trade\",\"style\":2},{\"name\":\"mine\",\"style\":1}]}";
    private static final String PKG = "com.a3733.gamebox.tab.activity.";

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    private void shows(String text) {
        assertTrue(text + " not in " + app.texts(), app.waitFor(() -> app.texts().contains(text), 10_000));
    }

    private void opens(String screen) {
        assertTrue(screen + " not in front: " + app.front(), app.waitFor(() -> app.isFront(screen), 10_000));
    }

    private RadioGroup tabBar() {
        // The wait's result is ignored. If the tab screen is not in front, the rgTab lookup fails
        // instead.
        app.waitFor(() -> app.isFront("com.a3733.gamebox.tab.MainTabActivity"), 5_000);
        return (RadioGroup) app.view("rgTab");
    }

    private void tab(String title) {
        app.pause();
        RadioGroup bar = tabBar();
        for (int i = 0; i < bar.getChildCount(); i++) {
            RadioButton button = (RadioButton) bar.getChildAt(i);
            // getText() is a CharSequence, hence contentEquals and not equals.
            if (title.contentEquals(button.getText())) {
                app.click(button);
                return;
            }
        }
        // A title matches only exactly.
        throw new AssertionError("no tab " + title);
    }

    private void tap(String text) {
        app.pause();
        assertTrue(text + " not shown: " + app.texts(), app.clickText(text));
    }

    @Test
    public void tabsShowTheServersContentAndOpenTheirScreens() throws Exception {
        app = AppDriver.serverOnly();
        // Both config values are stored before launch, since the start reads them to build the
        // tabs.
        app.server.store().setConfig("flavor", new JsonPrimitive(1));
        app.server.store().setConfig("styleData", new JsonPrimitive(STYLE));
        app.launch(null, "com.a3733.gamebox.tab.MainTabActivity");
        List<String> titles = new ArrayList<>();
        RadioGroup bar = tabBar();
        for (int i = 0; i < bar.getChildCount(); i++) {
            titles.add(((RadioButton) bar.getChildAt(i)).getText().toString());
        }
        assertEquals(List.of("资讯", "攻略", "社区", "视频", "福利", "买号", "卖号", "交易", "我的"), titles);

        // news: the news articles, not the information ones; one read is counted
        shows("云海仙途年末版本前瞻");
        assertTrue(app.texts().contains("十二月新游上线一览"));
        // This is an information article, and the news tab lists news articles only.
        assertFalse(app.texts().contains("三国志·霸业武将搭配推荐"));
        tap("云海仙途年末版本前瞻");
        opens(PKG + "StrategyDetailActivity");
        shows("年末版本将开放新地图“昆仑墟”，并加入师徒系统。");
        app.back();

        // strategy: the first visit asks for the games to follow, at least four of five
        tab("攻略");
        opens(PKG + "ChooseStrategyActivity");
        shows("甜蜜消消乐");
        tap("云海仙途");
        TextView follow = (TextView) app.view("tvFollow");
        // With one of the needed four picked, the button is disabled and shows the minimum.
        assertEquals("至少关注4款游戏攻略", follow.getText().toString());
        assertFalse(follow.isEnabled());
        tap("三国志·霸业");
        tap("魔域远征");
        tap("守卫王国");
        // The fourth pick enables the button and changes its text.
        assertEquals("关注", follow.getText().toString());
        app.pause();
        app.click(follow);
        shows("守卫王国");
        // Only the four followed games are listed, so the unpicked one is absent until added.
        assertFalse(app.texts().contains("甜蜜消消乐"));
        app.pause();
        app.click(app.view("tvAdd"));
        opens(PKG + "AddStrategyActivity");
        shows("甜蜜消消乐");
        tap("甜蜜消消乐");
        app.pause();
        app.click(app.view("tvFollow"));
        shows("甜蜜消消乐");
        tap("云海仙途");
        opens(PKG + "StrategyGameActivity");
        shows("仙侠回合制手游，御剑飞行，结伴修仙。");
        assertTrue(app.texts().contains("新手入门"));
        tap("云海仙途新手七日速成");
        opens(PKG + "StrategyDetailCpsActivity");
        shows("第一天先完成主线到30级，再去领取坐骑。");
        app.back();
        tap("副本攻略");
        opens(PKG + "MoreStrategyActivity");
        shows("青云副本三星打法");
        // A category's list holds only that category's articles.
        assertFalse(app.texts().contains("云海仙途新手七日速成"));
        app.back();
        app.back();

        // community: the players' dynamics; one opens its game
        tab("社区");
        shows("画面很美，剧情也不错，推荐！");
        assertFalse(app.texts().contains("慢慢玩就习惯了。")); // a reply is no dynamic
        app.pause();
        // The first dynamic's game block opens that game.
        app.click(app.views("clCollectLayout").get(0));
        opens("com.a3733.gamebox.ui.game.GameDetailActivity");
        app.back();

        // video: the games with a video
        tab("视频");
        shows("三国志·霸业");
        // A game without a video is not listed.
        assertFalse(app.texts().contains("魔域远征"));
        app.pause();
        // Picks the row by the game's name, since the order of the rows is not relied on.
        for (View row : app.views("llGame")) {
            if (app.texts(row).contains("三国志·霸业")) {
                app.click(row);
                break;
            }
        }
        opens("com.a3733.gamebox.ui.game.GameDetailActivity");
        app.back();

        // welfare: the record asks for a login; a task's gold is kept and recorded
        tab("福利");
        shows("阅读一篇攻略");
        tap("兑换记录");
        // The record needs a login, which is done right here.
        opens("com.a3733.gamebox.ui.account.LoginActivity");
        ((android.widget.EditText) app.view("etAccount")).setText("player01");
        ((android.widget.EditText) app.view("etPassword")).setText("123456");
        ((android.widget.CheckBox) app.view("cbAgree")).setChecked(true);
        app.click(app.view("btnLogin"));
        // Waits for the login to return to the tab screen.
        tabBar();
        app.pause();
        // The first task is worth 10 gold: player01's 120 becomes 130 on the server.
        app.click(app.views("btn").get(0));
        assertTrue(app.waitFor(() -> "130".equals(app.server.store().user("username", "player01").get("gold").getAsString()), 10_000));
        shows("+10金币");
        app.click(app.view("btnCommit"));
        tap("兑换记录");
        opens("com.a3733.gamebox.tab.fragment.welfare.WelfareRecordActivity");
        shows("阅读一篇攻略");
        app.back();

        // trade: the accounts on sale, one opening its detail, and those sold
        tab("买号");
        shows("天音寺35级月影，法宝齐全");
        tap("天音寺35级月影，法宝齐全");
        opens("com.a3733.gamebox.ui.xiaohao.AccountSaleDetailActivity");
        app.back();
        tab("交易"); // the sold ones
        shows("蜀国42级武将号，已出售");
        assertFalse(app.texts().contains("天音寺35级月影，法宝齐全"));

        // mine: the user and the entries
        tab("我的");
        shows("云游侠客");
        tap("返利");
        opens("com.a3733.gamebox.ui.fanli.FanliMainActivity");
    }
}
