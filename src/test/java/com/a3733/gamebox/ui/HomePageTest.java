package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.a3733.cwbgamebox.ui.home.HomeNewOrReturnFragment;
import com.a3733.cwbgamebox.ui.home.MainUpHomeFragment;
import com.a3733.cwbgamebox.ui.home.UpClassifyHomeTabSelectNewFragment;
import com.a3733.cwbgamebox.ui.home.UpHomeIndexFragment;
import com.a3733.cwbgamebox.ui.home.UpHomeTabNewGameConFragment;
import com.a3733.gamebox.widget.AutoHeightBanner;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home tab: its sub-tabs as the server lists them, each with its page; the banner, the action
 * icons and a section's "更多" open what they say; pull to refresh and the next page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class HomePageTest {

    private static final String UP_GAME_TAB = "com.a3733.cwbgamebox.ui.home.UpGameTabActivity";

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void homeSubTabsBannerIconsMoreRefreshAndNextPage() throws Exception {
        app = AppDriver.launchToMain();
        assertTrue(app.waitFor(() -> StartTest.gamesOnScreen(app) > 0, 20_000));

        // the sub-tabs the server lists, each showing its own page
        assertTrue(app.texts().containsAll(List.of("推荐", "分类", "新游", "新人福利")));
        app.clickText("分类");
        assertPage(UpClassifyHomeTabSelectNewFragment.class, "角色扮演", "仙侠", "魔幻", "热门推荐");
        app.clickText("新游");
        assertPage(UpHomeTabNewGameConFragment.class, "甜蜜消消乐", "三国志·霸业");
        app.clickText("新人福利");
        assertPage(HomeNewOrReturnFragment.class, "新人专享", "回归必玩", "魔域远征");
        app.clickText("推荐");

        // the banner opens the game its action names
        AutoHeightBanner banner = find(page(UpHomeIndexFragment.class).getView(), AutoHeightBanner.class);
        app.click(find(((RecyclerView) banner.getViewPager2().getChildAt(0)).getLayoutManager()
                .findViewByPosition(banner.getViewPager2().getCurrentItem()), android.widget.ImageView.class));
        assertTrue(app.waitFor(() -> app.texts().contains("魔幻风动作角色扮演，组队挑战地下城与世界首领。"), 10_000));
        assertEquals("com.a3733.gamebox.ui.game.GameDetailActivity", app.front().getClass().getName());
        back();

        // an action icon opens its list, and so does a section's "更多"
        app.clickText("新游速递");
        assertTrue(app.waitFor(() -> app.isFront(UP_GAME_TAB) && app.texts().containsAll(List.of("最热", "守卫王国")), 10_000));
        assertTrue("its own title bar only", !app.view("hm_toolbar").isShown());
        back();
        app.click(moreOf("热门推荐"));
        assertTrue(app.waitFor(() -> app.isFront(UP_GAME_TAB)
                && app.texts().containsAll(List.of("热门推荐", "最新", "甜蜜消消乐", "云海仙途")), 10_000));
        back();

        // pull to refresh shows what the server has now
        JsonObject section = JsonParser.parseString("{\"id\": \"1005\", \"viewType\": 18, \"headerTitle\": \"本周上新\","
                + " \"gameList\": [\"4\"]}").getAsJsonObject();
        app.server.store().page("0").asList().add(2, section);
        app.pullDown(find(page(UpHomeIndexFragment.class).getView(), SwipeRefreshLayout.class));
        assertTrue(app.waitFor(() -> homeTexts().contains("本周上新"), 10_000));

        // the end of the list brings the next page
        RecyclerView list = find(page(UpHomeIndexFragment.class).getView(), RecyclerView.class);
        assertTrue(!homeTexts().contains("休闲一刻"));
        for (int i = 0; i < 5 && !homeTexts().contains("休闲一刻"); i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            app.waitFor(() -> homeTexts().contains("休闲一刻"), 2_000);
        }
        assertTrue("next page: " + homeTexts(), homeTexts().contains("休闲一刻"));

        // the new games' filter opens in a sheet; the phone turns while it shows and the screen is
        // rebuilt
        app.clickText("新游");
        assertPage(UpHomeTabNewGameConFragment.class, "甜蜜消消乐", "三国志·霸业");
        app.click(page(UpHomeTabNewGameConFragment.class).getView().findViewById(com.juliang.yzb.R.id.llDateFilter));
        assertTrue("filter: " + app.texts(), app.waitFor(() -> app.texts().contains("即将上线"), 10_000));
        app.recreate();
        assertTrue(app.waitFor(() -> !app.dialogTexts().contains("即将上线"), 5_000));
    }

    private void assertPage(Class<? extends Fragment> type, String... texts) {
        assertTrue(type.getSimpleName() + ": " + app.texts(), app.waitFor(() -> {
            Fragment page = page(type);
            return page.getView() != null && app.texts(page.getView()).containsAll(List.of(texts));
        }, 10_000));
    }

    private List<String> homeTexts() {
        return app.texts(page(UpHomeIndexFragment.class).getView());
    }

    private View moreOf(String title) {
        return moreOf(page(UpHomeIndexFragment.class).getView(), title);
    }

    /** The "更多" of the section header with this title, in a page of sections. */
    static View moreOf(View page, String title) {
        List<View> mores = new java.util.ArrayList<>();
        collect(page, com.juliang.yzb.R.id.tvArrowMore, mores);
        for (View more : mores) {
            if (AppDriver.findText((View) more.getParent(), title) != null) {
                return more;
            }
        }
        throw new AssertionError("no section " + title);
    }

    private static void collect(View view, int id, List<View> into) {
        if (view.getId() == id && view.isShown()) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, into);
            }
        }
    }

    private void back() {
        app.front().onBackPressed();
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));
    }

    /** The home sub-tab page of this type. */
    private Fragment page(Class<? extends Fragment> type) {
        for (Fragment tab : ((FragmentActivity) app.front()).getSupportFragmentManager().getFragments()) {
            if (tab instanceof MainUpHomeFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page)) {
                        return page;
                    }
                }
            }
        }
        throw new AssertionError("no home page " + type.getSimpleName());
    }

    static <T extends View> T find(View view, Class<T> type) {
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
