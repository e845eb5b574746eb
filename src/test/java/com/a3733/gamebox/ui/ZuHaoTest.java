package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The rental build: the server's config gives flavor 1 and style data listing the rental tabs, so
 * the start opens the rental main screen (ZuHaoTab's). A user browses the accounts let out, opens
 * one, collects it (logging in on the way) and sees it under the collection, rents it (the real-name
 * check first, an empty name refused), the payment stays unpaid, and once paid the account is
 * listed under my rentals; the mine tab's screens and the search, by its button and the keyboard's
 * search key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi") // a phone's screen, tall enough for the three accounts
public class ZuHaoTest {

    private static final String STYLE = "{\"color\":1,\"tab\":[{\"name\":\"home\",\"style\":1,\"title\":\"首页\"},"
            + "{\"name\":\"zh\",\"style\":1},{\"name\":\"mine\",\"style\":4}]}";
    private static final String XINGJI = "钻石段位 限定皮肤12款";

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    private void pause() {
        app.waitFor(() -> false, 1200);
    }

    private void shows(String text) {
        assertTrue(text + " not in " + app.texts(), app.waitFor(() -> app.texts().contains(text), 10_000));
    }

    @Test
    public void browseCollectRentAndFindRentalAccounts() throws Exception {
        app = AppDriver.serverOnly();
        app.server.store().setConfig("flavor", new JsonPrimitive(1));
        app.server.store().setConfig("styleData", new JsonPrimitive(STYLE));
        app.launch(null, "com.a3733.gamebox.vest.zuhao.ui.MainZhActivity");
        shows("满级剑修 全套仙器 三只神兽");
        assertTrue(app.texts().containsAll(java.util.List.of("首页", "租号", "我的")));

        pause();
        app.clickText("租号");
        shows("最近全部");
        pause();
        app.clickText(XINGJI);
        shows("￥1.50");
        assertTrue(app.texts().contains("安卓官服"));

        pause();
        app.click(app.view("tvCollect")); // logged out: the login screen first
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.account.LoginActivity"), 5_000));
        ((EditText) app.view("etAccount")).setText("player01");
        ((EditText) app.view("etPassword")).setText("123456");
        ((CheckBox) app.view("cbAgree")).setChecked(true);
        app.click(app.view("btnLogin"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.vest.zuhao.ui.activity.ZuHaoDetailActivity"), 10_000));
        pause();
        app.click(app.view("tvCollect"));
        shows("收藏成功，点此查看我的收藏");
        app.click(app.view("clCollectSuccess"));
        shows("长按账号可取消收藏");
        shows(XINGJI);
        app.back();

        pause();
        app.clickText("立即租用");
        shows("去支付");
        pause();
        app.clickText("支付宝支付");
        pause();
        app.clickText("去支付");
        shows("现在去实名认证");
        app.clickText("去认证");
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.vest.zuhao.ui.mine.ZhHaoIdentityVerificationActivity"), 5_000));
        shows("提交认证");
        app.click(app.view("ok"));
        assertEquals("请填写真实姓名~", ShadowToast.getTextOfLatestToast());
        ((EditText) app.view("name")).setText("张三");
        ((EditText) app.view("idNumber")).setText("110101199001011234");
        pause();
        app.click(app.view("ok"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.vest.zuhao.ui.activity.ZhConfirmOrderActivity"), 10_000));
        assertEquals("实名认证已提交~", ShadowToast.getTextOfLatestToast());

        pause();
        app.clickText("去支付");
        assertTrue("pay page", app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.mine.PayLoadingActivity"), 10_000));
        String order = app.server.store().lastOrderId("10001");
        app.back(); // back from the pay service
        shows("是否支付成功");
        app.clickText("是");
        assertTrue(app.waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertFalse(app.server.store().isPaid(order));

        app.server.store().markPaid(order); // the billing service's part
        app.back();
        app.back();
        pause();
        app.clickText("我的");
        shows("云游侠客");
        pause();
        app.clickText("我的租号");
        shows("复制账号");
        assertTrue(app.texts().contains(XINGJI));
        app.back();
        pause();
        app.clickText("设置");
        shows("注销账号");
        app.back();
        pause();
        app.clickText("用户协议");
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.vest.zuhao.ui.mine.ZhHaoWebActivity"), 5_000));
        assertEquals("用户协议", WebPage.shown(app).texts().get(0));
        app.back();

        pause();
        app.clickText("首页");
        pause();
        app.click(app.view("enterEdit"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.vest.zuhao.ui.activity.ZhSearchActivity"), 5_000));
        ((EditText) app.view("mEditText")).setText("星际");
        pause();
        // the soft keyboard's search key: IME_ACTION_SEARCH with no key event
        ((EditText) app.view("mEditText")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.idle();
        shows(XINGJI);
        assertFalse(app.texts().contains("满级剑修 全套仙器 三只神兽"));
        // and by its button, on the screen opened again (a first back only hides the results)
        app.back();
        app.back();
        pause();
        app.click(app.view("enterEdit"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.gamebox.vest.zuhao.ui.activity.ZhSearchActivity"), 5_000));
        ((EditText) app.view("mEditText")).setText("剑修");
        pause();
        app.clickText("搜索");
        shows("满级剑修 全套仙器 三只神兽");
        assertFalse(app.texts().contains(XINGJI));
    }
}
