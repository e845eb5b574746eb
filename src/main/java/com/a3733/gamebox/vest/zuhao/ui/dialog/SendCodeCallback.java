/*
 * Handles the reply to the SMS code request: a failure closes the loading indicator and shows a
 * fixed toast, and a success starts a CountdownThread.
 */
package com.a3733.gamebox.vest.zuhao.ui.dialog;

import util.LoadingDialogUtil;
import util.ToastUtil;

import app.api.ApiCallback;

import com.a3733.gamebox.bean.JBeanBase;

public class SendCodeCallback extends ApiCallback<JBeanBase> {

    public final ZhHaoAccountCancellationDialog dialog;

    public SendCodeCallback(ZhHaoAccountCancellationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNg(int code, String msg) {
        LoadingDialogUtil.dismiss();
        ToastUtil.show(dialog.activity, "验证码发送失败~");
    }

    @Override
    public void onOk(JBeanBase jBeanBase) {
        LoadingDialogUtil.dismiss();
        // Storing the thread on the dialog lets its send button ignore clicks while the thread is
        // alive.
        dialog.countdownThread = new CountdownThread(this);
        dialog.countdownThread.start();
    }
}
