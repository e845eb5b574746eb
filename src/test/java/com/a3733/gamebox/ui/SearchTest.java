package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.account.DaoHelper;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Search from the home tab's search bar: hot searches and guess-you-like, suggestions while typing,
 * the keyboard's search key giving the result tabs with the server's matches, a result opening its
 * game, the history kept and cleared, and the empty state of a keyword nothing matches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class SearchTest {

    private static final String SEARCH = "com.a3733.gamebox.ui.game.SearchActivity";

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void searchSuggestionsResultsHistoryAndNoMatch() throws Exception {
        app = AppDriver.launchToMain();
        assertTrue(app.waitFor(() -> StartTest.gamesOnScreen(app) > 0, 20_000));
        app.click(app.view("llSearch"));
        // the hottest games first (data.json: 甜蜜消消乐 has the most downloads)
        assertTrue("search page: " + app.texts(), app.waitFor(() -> app.isFront(SEARCH)
                && app.visibleTexts().containsAll(List.of("热门搜索", "1", "甜蜜消消乐", "猜你喜欢")), 10_000));
        assertTrue("the search bar is the title bar", !app.view("hm_toolbar").isShown());

        type("仙");
        assertTrue("suggestions: " + app.visibleTexts(), app.waitFor(() -> app.view("rvResult").isShown()
                && app.texts(app.view("rvResult")).contains("云海仙途"), 10_000));
        // the soft keyboard's search key: IME_ACTION_SEARCH with no key event
        ((EditText) app.view("etSearch")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.idle();
        assertTrue("results: " + app.visibleTexts(), app.waitFor(() -> app.visibleTexts().containsAll(
                List.of("综合", "游戏", "分类", "合集", "云海仙途", "仙侠")), 10_000));
        assertTrue(!app.visibleTexts().contains("三国志·霸业"));
        app.clickText("游戏");
        assertTrue(app.waitFor(() -> app.visibleTexts().contains("云海仙途") && !app.visibleTexts().contains("仙侠"), 10_000));
        app.clickText("云海仙途");
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.game.GameDetailActivity")
                && app.texts().contains("御剑飞行，仙侠情缘"), 10_000));
        app.front().onBackPressed();
        assertTrue(app.waitFor(() -> app.isFront(SEARCH), 5_000));

        // back to the search page's start: the keyword is kept in the history, until cleared
        app.front().onBackPressed();
        assertTrue(app.waitFor(() -> app.visibleTexts().containsAll(List.of("搜索历史", "仙")), 5_000));
        app.clickText("清空");
        assertTrue(app.waitFor(() -> app.texts().contains("请确认删除全部历史记录"), 5_000));
        app.clickText("确定");
        assertTrue(app.waitFor(() -> !app.visibleTexts().contains("搜索历史"), 5_000));
        assertEquals(0, DaoHelper.getInstance().getDaoSession().getLBeanSearchHistoryDao().count());

        // a keyword nothing matches shows the empty state
        type("无此游戏");
        app.click(app.view("btn_search"));
        assertTrue("no match: " + app.visibleTexts(), app.waitFor(() -> app.visibleTexts().contains("没有搜索到相关内容"), 10_000));
    }

    private void type(String text) {
        ((EditText) app.view("etSearch")).setText(text);
        app.idle();
    }
}
