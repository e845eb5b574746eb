/*
 * A bottom-anchored dialog where the user types a price and submits a bargain request for one
 * product through `GameApi`. The bargain button is enabled only while the trimmed input is
 * non-empty. On success it shows the server message, hides the keyboard, dismisses, and then
 * notifies an optional `SuccessCallback`. On failure it shows the error, and code -10 also opens
 * VIP recharge.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import util.ToastUtil;
import util.ActivityUtil;

import app.api.ApiCallback;
import app.api.GameApi;

import app.promo.AccountUtil;
import app.promo.JumpHelper;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanBase;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.blankj.utilcode.util.KeyboardUtils;

public class BargainBottomDialog extends Dialog {

    private Activity activity;
    private EditText amountInput;
    private String productId;
    private SuccessCallback successCallback;

    public BargainBottomDialog(@NonNull Activity activity, String productId) {
        // Uses the `DialogStyleBottomInput` theme; all view and window setup happens in
        // `initViews`.
        super(activity, R.style.DialogStyleBottomInput);
        initViews(activity, productId);
    }

    private void initViews(Activity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
        setCanceledOnTouchOutside(true);
        // Must run before `setContentView`, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(activity, R.layout.dialog_bargain_bottom, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);

        // A tap on `rlRoot` closes the dialog.
        view.findViewById(R.id.rlRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A tap on `rl` is only tracked and never dismisses.
        view.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        Button bargainButton = view.findViewById(R.id.btnBargain);
        amountInput = view.findViewById(R.id.etAmount);
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                String amount = amountInput.getText().toString().trim();
                bargainButton.setEnabled(!TextUtils.isEmpty(amount));
            }
        });
        bargainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!AccountUtil.isLogin())
                    requestBargain();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setupWindow();
    }

    /**
     * Pins the window to the bottom at full width, with height wrapping the content.
     */
    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Returns silently when there is no activity or product id. The price goes to the API as the
     * trimmed text, with no numeric parsing here.
     */
    private void requestBargain() {
        if (activity == null || TextUtils.isEmpty(productId))
            return;

        String newPrice = amountInput.getText().toString().trim();

        GameApi.getInstance().submitXiaohaoBargain(activity, productId, newPrice, new ApiCallback<JBeanBase>() {
            @Override
            public void onOk(JBeanBase jBeanBase) {
                String msg = jBeanBase.getMsg();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.show(activity, msg);
                }

                // The keyboard is hidden only while the activity is still alive.
                if (activity != null && !ActivityUtil.isDestroyed(activity)) {
                    if (amountInput != null) {
                        KeyboardUtils.hideSoftInput(amountInput);
                    }
                }

                // Dismisses before notifying the callback, so the callback runs with the dialog
                // already closing.
                dismiss();

                if (successCallback != null) {
                    successCallback.onSuccess();
                }
            }

            @Override
            public void onNg(int code, String errMsg) {
                ToastUtil.show(activity, errMsg);
                // The toast appears first; for code -10, the VIP recharge screen then opens.
                if (code == -10) {
                    JumpHelper.openVipRecharge(activity);
                }
            }
        });
    }

    /**
     * The callback is optional; when null, success just dismisses.
     */
    public void setCallback(SuccessCallback callback) {
        this.successCallback = callback;
    }

    public interface SuccessCallback {
        void onSuccess();
    }
}
