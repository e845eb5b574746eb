/*
 * Handles the reply to a set-default-account request from GameAccountDefaultLoginDialog, always
 * dismissing the loading dialog first.
 */
package com.a3733.cwbgamebox.widget.dialog;

import util.LoadingDialogUtil;
import util.ToastUtil;

import app.api.ApiCallback;

import com.a3733.gamebox.bean.JBeanBase;

public class SetDefaultCallback extends ApiCallback<JBeanBase> {
    private final GameAccountDefaultLoginDialog dialog;

    public SetDefaultCallback(GameAccountDefaultLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onOk(JBeanBase data) {
        LoadingDialogUtil.dismiss();
        // On success the server's message is shown and the dialog closes; a null reply leaves it
        // open.
        if (data != null) {
            ToastUtil.show(dialog.getContext(), data.getMsg());
            dialog.cancel();
        }
    }

    @Override
    public void onNg(int code, String msg) {
        LoadingDialogUtil.dismiss();
        // On failure the dialog stays open so another account can be tried.
        ToastUtil.show(dialog.getContext(), "设置失败~");
    }
}
