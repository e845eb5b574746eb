package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rebates: a game of the rebate list shows its rebate activity; applying for it with a game
 * account, server and role (an empty role is refused) sends what the account paid, and the
 * application shows under my rebates.
 */
@RunWith(RobolectricTestRunner.class)
public class RebateTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void applyForAGamesRebate() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player01", "123456");
        app.click(app.view("tab_view_mine"));
        assertTrue(app.waitFor(() -> app.texts().contains("返利申请"), 10_000));
        app.pause();
        app.clickText("返利申请");
        assertTrue("rebate games: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.fanli.FanliMainActivity")
                && app.texts().contains("云海仙途"), 10_000));
        type("etSearch", "三国");
        app.click(app.view("tvSearch"));
        // Both checks are needed: the unfiltered list also holds 三国志·霸业, so only the absence of
        // 云海仙途 shows the search has run.
        assertTrue("found: " + app.texts(), app.waitFor(() -> app.texts().contains("三国志·霸业")
                && !app.texts().contains("云海仙途"), 10_000));

        // Taps the whole row rather than its title text.
        app.click(row("三国志·霸业"));
        assertTrue("activities: " + app.texts(), app.waitFor(() -> app.texts().contains("首充双倍返利"), 10_000));
        app.clickText("申请");
        assertTrue("form: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.mine.RebateApplyActivity")
                && app.texts().contains("首充双倍返利") && app.texts().contains("player01"), 10_000));

        app.click(app.view("llSelectXiaohao"));
        app.clickText("确定"); // the game's one account, 常山子龙, is picked
        type("gameServerEdit", "蜀");
        type("gameRoleIdEdit", "1002");
        type("rewardNameEdit", "元宝");
        type("contactEdit", "13800000001");
        type("applyRemarkEdit", "首充6元");
        // The paid amount appears only after the account is picked; "6" is what that account paid.
        assertTrue("paid: " + app.texts(), app.waitFor(() -> app.view("rechargeAmountTv").isShown()
                && app.texts().contains("6"), 10_000));
        app.click(app.view("submitBtn"));
        // Every field but the role name is filled, so this is the refusal for an empty role.
        assertTrue("toast: " + app.toast() + app.texts(), app.waitFor(() -> "请输入角色名称".equals(app.toast()), 5_000));

        type("gameRoleEdit", "常山子龙");
        app.pause();
        app.click(app.view("submitBtn"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.fanli.FanliMainActivity"), 10_000));
        assertEquals("提交成功", app.toast());

        app.clickText("我的返利");
        assertTrue("mine: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.fanli.MyFanliActivity")
                && app.texts().contains("三国志·霸业_首充双倍返利（常山子龙，6元）") && app.texts().contains("审核中"), 10_000));
    }

    private void type(String field, String text) {
        ((EditText) app.view(field)).setText(text);
    }

    /**
     * Walks up from the text to the row that is a direct child of a RecyclerView. If the text is
     * in no list, the walk runs past the root and fails with an exception instead of returning
     * null.
     */
    private View row(String text) {
        View view = AppDriver.findText(app.front().getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
