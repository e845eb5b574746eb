package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.juliang.yzb.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Trading sub-accounts, the owner's side: from the mine tab's sub-account management, rename one,
 * put it up for sale (a price under the minimum is refused) and see it under my trades; then sell
 * another back to the platform with the code sent to the phone and find it in the recycle records.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaoHaoManageTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    /**
     * The condition is never true, so this always waits the full 1200 ms before the next tap.
     */
    private void pause() {
        app.waitFor(() -> false, 1200);
    }

    private EditText dialogField(int id) {
        // Only the dialog shown last is searched. The cast fails if the id is not an EditText.
        return (EditText) ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void renameSellAndRecycleSubAccounts() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player01", "123456");
        app.click(app.view("tab_view_mine"));
        assertTrue(app.waitFor(() -> app.texts().contains("小号管理"), 10_000));
        pause();
        app.clickText("小号管理");
        assertTrue("games: " + app.texts(), app.waitFor(() -> app.texts().contains("云海仙途") && app.texts().contains("三国志·霸业"), 10_000));
        pause();
        app.clickText("云海仙途");
        assertTrue(app.waitFor(() -> app.texts().contains("剑心"), 10_000));

        app.clickText("剑心");
        app.clickText("修改昵称");
        dialogField(R.id.edtNickname).setText("剑心归来");
        app.clickText("确定");
        assertTrue(app.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // Leaving and reopening the game fetches its sub-accounts again. Seeing the new name then
        // shows the server kept it.
        app.back();
        pause();
        app.clickText("云海仙途");
        assertTrue("renamed: " + app.texts(), app.waitFor(() -> app.texts().contains("剑心归来"), 10_000));

        pause();
        app.clickText("剑心归来");
        app.clickText("小号交易");
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.xiaohao.AccountSaleIndexActivity"), 10_000));
        // The text must match exactly, including the four spaces and the one-decimal recharge
        // "200.0".
        assertTrue(app.texts().toString(), app.texts().contains("小号：剑心归来    累计充值：200.0元"));
        ((EditText) app.view("etPrice")).setText("3");
        ((EditText) app.view("etTitle")).setText("青云门60级剑心");
        app.click(app.view("btnSubmit"));
        // A price of 3 is below the minimum of 6 and is refused. The title stays filled in for the
        // second submit.
        assertTrue(app.waitFor(() -> "出售价格不能低于6元".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        ((EditText) app.view("etPrice")).setText("66");
        app.click(app.view("btnSubmit"));
        assertTrue("my trades: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.xiaohao.MyTradeActivity")
                && app.texts().contains("青云门60级剑心") && app.texts().contains("￥66.0"), 10_000));
        // The toast is checked only after the trades screen shows, as the submit's toast is the
        // latest one by then.
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());

        app.back(); // to the game's sub-accounts
        app.back(); // to the games
        app.back(); // to the mine tab
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));
        pause();
        app.clickText("小号回收");
        assertTrue("recyclable: " + app.texts(), app.waitFor(() -> app.texts().contains("小号：常山子龙"), 10_000));
        // A sub-account put up for sale is not offered for recycling.
        assertTrue(!app.texts().contains("小号：剑心归来")); // on sale
        app.clickText("小号：常山子龙");
        assertTrue(app.waitFor(() -> app.texts().contains("获取验证码"), 10_000));
        // The dialog is kept in a variable so the later clicks and fields all use this same
        // dialog.
        Dialog recycle = ShadowDialog.getLatestDialog();
        ((EditText) recycle.findViewById(R.id.etGameArea)).setText("蜀");
        ((EditText) recycle.findViewById(R.id.etRoleName)).setText("常山子龙");
        app.clickText("获取验证码");
        // The code "sent to the phone" is read from the server's store for that number instead of
        // an SMS.
        assertTrue(app.waitFor(() -> app.server.store().lastCode("13800000001") != null, 10_000));
        ((EditText) recycle.findViewById(R.id.etCode)).setText(app.server.store().lastCode("13800000001"));
        app.click(recycle.findViewById(R.id.btnCommit));
        assertTrue(app.waitFor(() -> "回收成功，获得30平台币".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // The recycled account has to leave the recyclable list, not just produce the toast.
        assertTrue(app.waitFor(() -> !app.texts().contains("小号：常山子龙"), 10_000));

        pause();
        app.clickText("回收记录");
        // The record is recognised by its game's name.
        assertTrue("records: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.xiaohao.XiaoHaoRecycleRecordActivity")
                && app.texts().contains("三国志·霸业"), 10_000));
    }
}
