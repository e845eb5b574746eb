package com.a3733.gamebox.widget.dialog;

import android.app.Activity;

import util.LoadingDialogUtil;
import util.ToastUtil;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanUserRegression;

/**
 * Welcomes back a returning user with the gift waiting for them; the button takes it.
 */
public class OldUserComeBackDialog extends CommonDialog {

    public JBeanUserRegression.DataBean data;

    public OldUserComeBackDialog(Activity activity) {
        super(activity);
        showCloseIcon(true);
        setTitle(activity.getString(R.string.dlg_come_back_title));
        setPositiveBtn(activity.getString(R.string.dlg_take_now), v -> takeRegression());
    }

    /**
     * Must run before the button is tapped, because takeRegression reads the take id from data.
     */
    public void initData(JBeanUserRegression.DataBean data) {
        this.data = data;
        setMsg(data.getContent());
    }

    public void takeRegression() {
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().takeRegression(activity, data.getTake_id(), new ApiCallback<JBeanBase>() {
            @Override
            public void onOk(JBeanBase bean) {
                LoadingDialogUtil.dismiss();
                ToastUtil.show(activity, bean.getMsg());
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                LoadingDialogUtil.dismiss();
            }
        });
    }
}
