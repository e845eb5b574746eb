package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The mine tab's game services: a trial-play task taken (then under way in the list), a closed
 * beta joined (a perk before joining is refused), a game transfer applied for with a scheme (an
 * empty form refused) and listed in the records, and a pick-up bought (an unpaid order, the pay
 * page opens).
 */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    /** Finishes screens until the main screen is in front, then taps the mine tab's entry. */
    private void openFromMine(String entry, String activity) {
        // One screen is finished at a time, idling between, until the main screen is in front.
        while (!app.isFront(AppDriver.MAIN_ACTIVITY)) {
            app.front().finish();
            app.idle();
        }
        app.click(app.view("tab_view_mine"));
        // The tap is retried until the entry is on screen, since the mine tab fills in after
        // loading.
        assertTrue(entry, app.waitFor(() -> app.clickText(entry), 10_000));
        assertTrue(entry + ": " + app.front(), app.waitFor(() -> app.isFront(activity), 5_000));
    }

    private View row(String text) {
        View view = AppDriver.findText(app.front().getWindow().getDecorView(), text);
        // A text that is not on screen gives a null view and this throws.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private boolean toastIs(String text) {
        // Only the latest toast counts; an earlier toast with the same text would also pass.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trialBetaTransferAndPickUp() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player01", "123456");

        // trial play, from the welfare tab's tasks: a task taken on its detail is under way in the list
        app.click(app.view("tab_view_fuli"));
        // The welfare tab is a web page, so its entries are tapped through WebPage.
        WebPage welfare = WebPage.shown(app);
        welfare.tap("游戏试玩");
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.trial_play.TrialPlayActivity"), 5_000));
        assertTrue("trials: " + app.texts(), app.waitFor(() -> app.texts().contains("魔域远征")
                && app.texts().contains("立即试玩>>") && app.texts().contains("人数已满"), 10_000));
        assertTrue(app.clickText("魔域远征"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.trial_play.TrialPlayDetailActivity")
                && app.texts().contains("领取任务") && app.texts().contains("【任务奖励】100金币"), 5_000));
        app.click(app.view("tvBtn"));
        assertTrue(app.waitFor(() -> app.texts().contains("进行中") && toastIs("领取成功，请在任务时间内完成"), 5_000));
        app.click(app.view("ivBack"));
        // Back in the list, the taken task shows 进行中 and no longer offers 立即试玩>>.
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.trial_play.TrialPlayActivity")
                && app.texts().contains("进行中") && !app.texts().contains("立即试玩>>"), 5_000));

        // closed beta, from the welfare tab too: perks wait for joining; joined, the game can be downloaded
        app.front().finish();
        app.idle();
        welfare.tap("游戏内测");
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.closed_beta.ClosedBetaActivity"), 5_000));
        assertTrue("betas: " + app.texts(), app.waitFor(() -> app.texts().contains("星海纪元")
                && app.texts().contains("加入内测员") && app.texts().contains("人员已满"), 10_000));
        assertTrue(app.clickText("领取"));
        // Before joining, the perk is refused with this toast.
        assertEquals("加入内测员即可领取专属福利哦~", ShadowToast.getTextOfLatestToast());
        assertTrue(app.clickText("加入内测员"));
        assertTrue(app.waitFor(() -> toastIs("加入成功，感谢参与内测") && !app.texts().contains("加入内测员"), 5_000));
        // Joined, the row shows its download button.
        assertTrue(row("星海纪元").findViewById(com.juliang.yzb.R.id.rvDownloadBtn).isShown());
        assertTrue(app.texts().contains("已招募内测员：156"));

        // game transfer: a scheme of an installed game applied for, then listed in the records
        JsonObject target = StartTest.data().getAsJsonArray("games").get(2).getAsJsonObject();
        // Installed before the transfer center opens, so the transfer is applied for with a game
        // on the device.
        DownloadTest.install(target.get("packageName").getAsString(), target.get("versionCode").getAsInt());
        openFromMine("转游中心", "com.a3733.gamebox.ui.zhuanyou.tab.GameTransformMainActivity");
        assertTrue("transfer games: " + app.texts(), app.waitFor(() -> app.texts().contains("三国志·霸业"), 10_000));
        app.click(row("三国志·霸业"));
        assertTrue("schemes: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.zhuanyou.ZhuanyouChooseSchemeActivity")
                && app.texts().contains("300") && app.texts().contains("消耗200转游点"), 5_000));
        app.click(row("消耗200转游点"));
        // The confirmation's button is the platform's OK label, read from resources to match the
        // device's language.
        assertTrue(app.clickText(app.front().getString(android.R.string.ok)));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.zhuanyou.ZhuanyouSubmitActivity"), 5_000));
        app.click(app.view("btnSubmit"));
        // The empty form is refused with this toast and the submit page stays.
        assertEquals("请填写区服、角色名和联系方式", ShadowToast.getTextOfLatestToast());
        ((EditText) app.view("etGameArea")).setText("魏国一区");
        ((EditText) app.view("etRoleName")).setText("虎痴");
        ((EditText) app.view("etContact")).setText("13800000001");
        app.click(app.view("btnSubmit"));
        // A submitted application returns the app to the scheme page.
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.zhuanyou.ZhuanyouChooseSchemeActivity")
                && toastIs("申请已提交，请等待审核"), 5_000));
        // Finishing the scheme page leaves the transfer center, where 转游记录 is tapped.
        app.front().finish();
        app.idle();
        assertTrue(app.clickText("转游记录"));
        assertTrue("records: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.zhuanyou.tab.GameTransformMainActivity")
                && app.texts().contains("三国志·霸业") && app.texts().contains("审核中"), 5_000));
        // back shows the transfer games again
        app.back();
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.zhuanyou.tab.GameTransformMainActivity")
                && !app.texts().contains("审核中") && app.texts().contains("三国志·霸业"), 5_000));

        // pick-up: bought from its detail, an unpaid order whose pay page opens
        openFromMine("捡漏", "com.a3733.gamebox.ui.pickup.PickUpHomeActivity");
        assertTrue("pick-ups: " + app.texts(), app.waitFor(() -> app.texts().contains("云海仙途") && app.texts().contains("¥68"), 10_000));
        assertTrue(app.clickText("云海仙途"));
        assertTrue("pick-up: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.pickup.PickUpDetailActivity")
                && app.texts().contains("区服：青云门") && app.texts().contains("立即购买"), 5_000));
        app.click(app.view("btnBuySell"));
        assertTrue(app.clickText("我已了解，去购买"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.etc.WebViewActivity"), 5_000));
        // Buying opens the pay page in a WebViewActivity; the order it made for "10001" stays
        // unpaid.
        String order = app.server.store().lastOrderId("10001");
        assertFalse(app.server.store().isPaid(order));
    }
}
