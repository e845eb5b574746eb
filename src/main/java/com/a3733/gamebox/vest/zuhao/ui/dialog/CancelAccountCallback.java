/*
 * Handles the server reply to the account-cancellation request sent by
 * ZhHaoAccountCancellationDialog. Both outcomes close the loading indicator first; a failure
 * toasts the server message, and a success closes the dialog and clears the saved user.
 */
package com.a3733.gamebox.vest.zuhao.ui.dialog;

import util.LoadingDialogUtil;
import util.ToastUtil;

import app.api.ApiCallback;

import com.a3733.gamebox.bean.JBeanBase;

import app.session.SessionPrefs;

public class CancelAccountCallback extends ApiCallback<JBeanBase> {

    public final ZhHaoAccountCancellationDialog dialog;

    public CancelAccountCallback(ZhHaoAccountCancellationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNg(int code, String msg) {
        LoadingDialogUtil.dismiss();
        ToastUtil.show(dialog.activity, msg);
    }

    @Override
    public void onOk(JBeanBase jBeanBase) {
        LoadingDialogUtil.dismiss();
        dialog.cancel();
        // Passes null to saveUser, then calls onClickOk with a null View, so the listener must not
        // read its argument.
        SessionPrefs.getInstance().saveUser(null);
        ToastUtil.show(dialog.activity, "账号注销成功，期待您的再次使用~");
        if (dialog.onClickOk != null) {
            dialog.onClickOk.onClick(null);
        }
    }
}
