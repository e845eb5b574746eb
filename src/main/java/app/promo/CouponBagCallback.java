/*
 * Handles the coupon-bag API reply for HomeDialogManager. Both outcomes first dismiss the loading
 * dialog. It then shows a CouponBagDialog, wired to an expand action and a dismiss listener, or,
 * on error or an empty list, tells the show callback to move on.
 */
package app.promo;

import android.app.Activity;
import android.app.Dialog;

import com.a3733.cwbgamebox.bean.BeanCouponBag;
import com.a3733.cwbgamebox.widget.dialog.CouponBagDialog;

import app.api.ApiCallback;
import util.LoadingDialogUtil;
import app.promo.CollectionUtils;

public class CouponBagCallback extends ApiCallback<BeanCouponBag> {
	public final HomeDialogManager manager;
    public final HomeDialogManager.ShowCallback showCallback;
    public final Activity activity;

    public CouponBagCallback(HomeDialogManager manager, HomeDialogManager.ShowCallback showCallback, Activity activity) {
        this.manager = manager;
        this.showCallback = showCallback;
        this.activity = activity;
    }

    @Override
    public void onOk(BeanCouponBag result) {
        LoadingDialogUtil.dismiss();
        // A null result, null data or an empty list means there is nothing to show, so the chain
        // moves on with onFinished(true).
        if (result == null || result.getData() == null || CollectionUtils.isEmpty(result.getData().getList())) {
            if (showCallback != null) {
                showCallback.onFinished(true);
            }

            return;
        }
        Dialog dialog = new CouponBagDialog(activity, result, new CouponBagExpandAction(this, result));
        dialog.setOnDismissListener(new CouponBagDismissListener(this));
        dialog.show();
        // Stored on the manager so showNextDialog will not overlap it and activity destruction can
        // dismiss it.
        manager.currentDialog = dialog;
    }

    @Override
    public void onNg(int errorCode, String message) {
        LoadingDialogUtil.dismiss();
        if (showCallback != null) {
            showCallback.onFinished(true);
        }
    }
}
