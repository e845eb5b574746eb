/*
 * When the coupon-bag dialog closes, reports completion to the show callback. Unless the manager's
 * updateRequested flag is then set, it also passes an action built with code 102 to JumpHelper.
 */
package app.promo;

import android.content.DialogInterface;

import com.a3733.gamebox.bean.BeanAction;

public class CouponBagDismissListener implements DialogInterface.OnDismissListener {
    public final CouponBagCallback callback;

    public CouponBagDismissListener(CouponBagCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback.showCallback != null) {
            callback.showCallback.onFinished(true);
        }

        if (!callback.manager.updateRequested) {
            JumpHelper.handleAction(callback.activity, new BeanAction(102));
        }
    }
}
