package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.bean.BeanGame;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * UP resources: the mine tab's UP资源 lists the shared resources by tab, a category of 分类 its
 * own; an uploader of the featured list opens his page, is followed (after the login a logged-out
 * follow asks for), and shows under 关注的UP主, whose row leads back to his page.
 */
@RunWith(RobolectricTestRunner.class)
public class UpResourcesTest {

    private static final String UPLOADER = "消除达人";
    private static final String USER_PAGE = "com.a3733.cwbgamebox.ui.home.upRes.UpUserPageActivity";
    private static final String CATEGORY_LIST = "com.a3733.cwbgamebox.ui.home.UpOnlineClassifyListActivity";

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void browseResourcesThenFollowAnUploader() throws Exception {
        app = AppDriver.launchToMain();
        app.click(app.view("tab_view_mine"));
        assertTrue(app.waitFor(() -> app.texts().contains("UP资源"), 10_000));
        pause();
        app.clickText("UP资源");
        assertTrue("resources: " + app.texts(), app.waitFor(() -> app.texts().contains("守卫王国"), 10_000));
        assertTrue(app.texts().contains("最新") && app.texts().contains("分类"));

        // a category of 分类 lists its own resources; one with none shows the empty state
        app.clickText("分类");
        assertTrue(app.waitFor(() -> app.texts().contains("汉化版"), 10_000));
        app.clickText("汉化版");
        assertTrue("category: " + app.texts(), app.waitFor(() -> app.isFront(CATEGORY_LIST)
                && app.texts().contains("云海仙途") && !app.texts().contains("守卫王国"), 10_000));
        app.front().finish();
        assertTrue(app.waitFor(() -> !app.isFront(CATEGORY_LIST), 5_000));
        pause();
        app.clickText("工具");
        assertTrue(app.waitFor(() -> app.isFront(CATEGORY_LIST) && app.texts().contains("暂无数据"), 10_000));
        app.front().finish();
        assertTrue(app.waitFor(() -> !app.isFront(CATEGORY_LIST), 5_000));
        pause();

        app.clickText("精选"); // its resources name their uploaders
        assertTrue(app.waitFor(() -> app.texts().contains("UP主：" + UPLOADER), 10_000));
        // the two featured collections side by side, above the tabs
        assertTrue(app.view("ivImage2").getLeft() > app.view("ivImage1").getRight());
        // each of the three resources once, hottest first: no second first page appended to the first
        app.waitFor(() -> false, 1_000); // every reply is in
        ViewGroup featured = (ViewGroup) ((ViewGroup) app.view("clTop").getParent()).getChildAt(2); // its pull-to-refresh
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < featured.getChildCount(); i++) {
            if (featured.getChildAt(i) instanceof RecyclerView) {
                for (Object game : ((HMBaseAdapter<?>) ((RecyclerView) featured.getChildAt(i)).getAdapter()).getItems()) {
                    rows.add(((BeanGame) game).getTitle());
                }
            }
        }
        assertEquals(List.of("甜蜜消消乐", "云海仙途", "守卫王国"), rows);
        pause();
        app.clickText("UP主：" + UPLOADER);
        assertTrue("uploader: " + app.texts(), app.waitFor(() -> app.isFront(USER_PAGE)
                && app.texts().contains("画面很美，剧情也不错，推荐！"), 10_000));
        assertTrue(app.texts().contains(UPLOADER));

        app.clickText("+ 关注"); // logged out: the login screen comes first
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.account.LoginActivity"), 5_000));
        ((EditText) app.view("etAccount")).setText("player01");
        ((EditText) app.view("etPassword")).setText("123456");
        ((CheckBox) app.view("cbAgree")).setChecked(true);
        pause();
        app.click(app.view("btnLogin"));
        assertTrue(app.waitFor(() -> app.isFront(USER_PAGE), 10_000));
        pause();
        app.clickText("+ 关注");
        assertTrue(app.waitFor(() -> app.texts().contains("已关注"), 10_000));
        // the page reloaded for the login keeps its three tabs
        assertEquals(List.of("动态", "游戏", "UP资源"), app.texts(((BaseTabActivity) app.front()).tabLayout));

        app.front().finish(); // the uploader's page
        assertTrue(app.waitFor(() -> !app.isFront(USER_PAGE), 5_000));
        app.front().finish(); // UP资源
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));
        pause();
        app.clickText("关注的UP主");
        assertTrue("followed: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.up.FocusUpActivity")
                && app.texts().contains(UPLOADER), 10_000));
        app.click(app.view("clCollectLayout"));
        assertTrue(app.waitFor(() -> app.isFront(USER_PAGE) && app.texts().contains("已关注"), 10_000));
    }

    /** A user's second between two taps. */
    private void pause() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        app.idle();
    }
}
