package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.widget.ImageView;

import util.LoadingDialogUtil;
import util.ToastUtil;

import butterknife.BindView;

import app.account.IndexConfig;
import app.api.ApiCallback;
import app.api.GameApi;
import app.promo.JumpHelper;
import image.ImageLoader;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanBase;

/**
 * The first-charge ad: the configured picture and a button that takes the first-charge coupon.
 */
public class HomeAdDialog extends CommonDialog {

    @BindView(R.id.ivImage)
    ImageView ivImage;

    public HomeAdDialog(Activity activity) {
        super(activity);
        showCloseIcon(true);
        // The picture is taken from the index config once, when the dialog is built.
        ImageLoader.load(activity, IndexConfig.getInstance().getLevitatedSphere().getSend_first_charge_big(), ivImage);
        setPositiveBtn(activity.getString(R.string.dlg_take_now), v -> takeFirstCoupon());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_home_ad;
    }

    public void takeFirstCoupon() {
        // When logged out, nothing is claimed. The dialog is already closed by then.
        if (!JumpHelper.ensureLoggedIn(activity, true)) {
            return;
        }
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().takeFirstCoupon(activity, new ApiCallback<JBeanBase>() {
            @Override
            public void onOk(JBeanBase bean) {
                // The loading dialog is closed on both success and failure.
                LoadingDialogUtil.dismiss();
                ToastUtil.show(activity, bean.getMsg());
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                // A failure shows no message here.
                LoadingDialogUtil.dismiss();
            }
        });
    }
}
