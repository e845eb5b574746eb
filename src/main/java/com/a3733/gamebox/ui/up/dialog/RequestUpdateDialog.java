/*
 * Shows a text-entry dialog that, on confirm, sends the typed text together with appId to
 * GameApi.submitCrackWish and closes once the server answers OK. The constructor builds the window
 * and binds the views with ButterKnife. Both buttons go through onClick, which either dismisses
 * the dialog or starts submitRequest.
 */
package com.a3733.gamebox.ui.up.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import util.LoadingDialogUtil;
import util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.ApiCallback;
import app.api.GameApi;

import app.promo.AccountUtil;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanBase;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RequestUpdateDialog extends Dialog {

    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;

    public Activity activity;
    /**
     * Sent unchanged with every submission; the constructor does not check it.
     */
    public String appId;

    public RequestUpdateDialog(@NonNull Activity activity, String appId) {
        super(activity);
        this.activity = activity;
        this.appId = appId;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_to_up);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(true);
        // The dialog is 80% of the screen width, truncated to an int; for example, a screen 1080
        // px wide gives 864 px.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8);
        getWindow().getAttributes().width = width;
        // Binding has to come after setContentView, because the views are looked up in the
        // dialog's window.
        ButterKnife.bind(this, this);
        setCancelable(true);
    }

    @OnClick({R.id.btnCancel, R.id.btnConfirm})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When isLoginNoToast() returns true, the click is only tracked and neither button does
        // anything.
        if (AccountUtil.isLoginNoToast()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnConfirm:
                submitRequest();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void submitRequest() {
        // Input made only of spaces trims to empty and is rejected with a toast before any network
        // call.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(activity, "请输入内容");
            return;
        }
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().submitCrackWish(activity, content, appId, new ApiCallback<JBeanBase>() {
            @Override
            public void onNg(int code, String msg) {
                // On failure only the loading indicator is hidden; the dialog stays open with its
                // text kept, so the user can submit again.
                LoadingDialogUtil.dismiss();
            }

            @Override
            public void onOk(JBeanBase jBeanBase) {
                LoadingDialogUtil.dismiss();
                ToastUtil.show(activity, jBeanBase.getMsg());
                // The qualified this is needed because a plain this here would be the callback,
                // not the dialog.
                RequestUpdateDialog.this.dismiss();
            }
        });
    }


}
