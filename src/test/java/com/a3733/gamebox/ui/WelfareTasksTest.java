package com.a3733.gamebox.ui;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Welfare tab: the server's welfare page loads in the tab, and its task links call the app's
 * JavaScript bridge, which opens the limited-time welfare and the gold record with the server's items.
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareTasksTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void welfarePageLinksOpenTheTaskScreens() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player01", "123456");
        app.click(app.view("tab_view_fuli"));
        WebPage page = WebPage.shown(app);
        // The welfare page's own heading proves the server's page was fetched and not something
        // else.
        assertTrue(page.texts().toString(), page.texts().contains("福利任务"));

        page.tap("限时福利");
        assertTrue("welfare: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.LimitTimeWelfareActivity")
                && app.texts().contains("云海仙途 坐骑礼包（剩余10）") && app.texts().contains("80"), 10_000));
        app.front().onBackPressed();
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));

        // The link is still found in the html fetched at the start. Only the bridge call runs
        // again, on the same WebView.
        page.tap("金币记录");
        assertTrue("record: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.tab.fragment.welfare.WelfareRecordActivity")
                && app.texts().contains("注册奖励"), 10_000));

        // player02 has no gold record: the list's own empty text
        app.front().onBackPressed();
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));
        // Logging out is done from the mine tab, so that tab is opened first.
        app.click(app.view("tab_view_mine"));
        app.logOut();
        app.logIn("player02", "abc12345");
        app.click(app.view("tab_view_fuli"));
        // A fresh WebPage is taken so that the bridge call runs under player02's login.
        WebPage.shown(app).tap("金币记录");
        assertTrue("empty record: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.tab.fragment.welfare.WelfareRecordActivity")
                && app.texts().contains("暂无数据"), 10_000));
    }
}
