package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Coupons: the coupon centre lists the server's coupons by game; one is taken, the rest taken all
 * at once, and taking all again is refused; the voucher game zone and my coupons show the change.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    /**
     * The user waits a second before the next tap: the app's click throttles compare the uptime,
     * its RxBinding throttles the real time.
     */
    private void pause() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The condition is never true, so waitFor spends the full 1100 ms and real time also
        // passes the one-second RxBinding throttle.
        app.waitFor(() -> false, 1100);
    }

    /**
     * Going back is followed by a pause, so the next screen's first tap is not throttled.
     */
    private void back() {
        app.front().onBackPressed();
        app.idle();
        pause();
    }

    @Test
    public void takeCouponsAndSeeThemUnderMyCoupons() throws Exception {
        app = AppDriver.launchToMain();
        app.logIn("player01", "123456");
        app.click(app.view("tab_view_mine"));
        pause();
        assertTrue(app.clickText("领券中心"));
        // The centre's total count appears once the server's list has loaded.
        assertTrue("centre: " + app.texts(), app.waitFor(() -> app.texts().contains("共2张"), 10_000));
        assertEquals("com.a3733.cwbgamebox.ui.home.UpCouponCenterActivity", app.front().getClass().getName());
        pause();

        assertTrue(app.clickText("去领取")); // the first game: 云海仙途, two coupons
        assertTrue("coupons: " + app.texts(), app.waitFor(() -> app.texts().contains("满30减5"), 10_000));
        pause();
        assertTrue(app.clickText("领取"));
        assertTrue(app.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast())
                && app.texts().contains("已领取"), 10_000));
        pause();
        assertTrue(app.clickText("一键领取"));
        // One of the game's two coupons was taken alone, so taking all gets the 1 left (2 − 1).
        assertTrue(app.waitFor(() -> "成功领取1张代金券".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        pause();
        assertTrue(app.clickText("一键领取"));
        // With none left, a second take-all is refused.
        assertTrue(app.waitFor(() -> "没有可领取的代金券".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // Two backs leave the coupon list and then the centre, returning to the mine tab.
        back();
        back();

        assertTrue(app.clickText("代金券专区"));
        assertTrue("zone: " + app.texts(), app.waitFor(() -> app.texts().contains("1张未领取"), 10_000));
        // The class is checked, because the zone is a separate screen from the centre.
        assertEquals("com.a3733.gamebox.ui.coupon.game.CouponGameActivity", app.front().getClass().getName());
        back();

        app.click(app.view("llCoupon"));
        assertTrue("mine: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.coupon.mine.MyCouponActivity")
                && app.texts().contains("满30减5"), 10_000));
        pause();
        assertTrue(app.clickText("使用明细"));
        // No coupon has been used yet, so the usage details are empty.
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.mine.CouponUsageDetailsActivity")
                && app.texts().contains("暂无数据"), 10_000));
    }
}
