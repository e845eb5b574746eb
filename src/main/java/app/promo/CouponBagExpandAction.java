/*
 * Expand callback for the coupon-bag dialog. Only when the reply's data has is_expansion set does
 * it set the manager's updateRequested flag and request the coupon-dilate popup. It returns null.
 */
package app.promo;

import com.a3733.cwbgamebox.bean.BeanCouponBag;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CouponBagExpandAction implements Function0<Unit> {
    public final CouponBagCallback callback;
    public final BeanCouponBag result;

    public CouponBagExpandAction(CouponBagCallback callback, BeanCouponBag result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public Unit invoke() {
        // true的时候才弹省钱vc
        if (result.getData().is_expansion()) {
            callback.manager.updateRequested = true;
            callback.manager.showCouponDilate(callback.activity, callback.showCallback);
        }
        return null;
    }
}
