/*
 * Confirmation dialog for deleting the current account in two steps: the user ticks the know
 * checkbox, requests an SMS code for the stored mobile number, then submits the entered code.
 * SendCodeCallback starts a CountdownThread whose liveness blocks repeat code requests, and
 * CancelAccountCallback finishes the flow by closing the dialog and calling onClickOk. Each click
 * handler drops rapid repeat taps and records the click with trackViewOnClick on every exit path.
 */
package com.a3733.gamebox.vest.zuhao.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import util.FastClickUtil;
import util.LoadingDialogUtil;
import util.ToastUtil;

import app.account.UserManager;

import app.api.GameApi;

import com.a3733.cwbgamebox.widget.dialog.BaseVBDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.databinding.DialogZhHaoAccountCancellationBinding;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.blankj.utilcode.util.ScreenUtils;

public class ZhHaoAccountCancellationDialog extends BaseVBDialog<DialogZhHaoAccountCancellationBinding> {

    /**
     * Kept as a field because both callbacks use it for toasts.
     */
    public Activity activity;

    /**
     * Called only after a successful cancellation, and with a null View.
     */
    public View.OnClickListener onClickOk;
    public Thread countdownThread;

    public ZhHaoAccountCancellationDialog(@NonNull Activity context) {
        super(context, R.style.DialogStyleCenter);
        activity = context;
    }

    @Override
    public int getWidth() {
        // 80% of the screen width, e.g. 1080 px gives 864.
        return (int) (ScreenUtils.getScreenWidth() * .8f);
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_zh_hao_account_cancellation;
    }

    @Override
    public void initView() {
        binding.cancel.setOnClickListener(this::onCancelClick);
        binding.sendCode.setOnClickListener(this::onSendCodeClick);
        binding.ok.setOnClickListener(this::onOkClick);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSendCodeClick(View v) {
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // A countdown is still running, so a code was sent recently
        if (countdownThread != null && countdownThread.isAlive()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Both requesting a code and submitting it require the checkbox to be ticked first.
        if (!binding.know.isChecked()) {
            ToastUtil.show(getContext(), "需要阅读注销说明并点击\"我知道了\"");
        } else {
            String mobile = UserManager.getInstance().getMobile();
            LoadingDialogUtil.show(activity);
            // The mobile number comes from UserManager, not from user input; the other arguments
            // are passed unchanged and the reply goes to SendCodeCallback.
            GameApi.getInstance().sendSmsWithCaptcha(mobile, "9", "86", false, "", "", activity, new SendCodeCallback(this));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOkClick(View v) {
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (!binding.know.isChecked()) {
            ToastUtil.show(activity, "需要阅读注销说明并点击\"我知道了\"");
        } else {
            // Trimmed, so a code made only of spaces counts as empty and shows the enter-code
            // toast instead of calling the API.
            String code = binding.code.getText().toString().trim();
            if (!code.isEmpty()) {
                LoadingDialogUtil.show(activity);
                GameApi.getInstance().cancelUser(activity, code, new CancelAccountCallback(this));
            } else {
                ToastUtil.show(activity, "请输入验证码~");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void initListener() {

    }

    public View.OnClickListener getOnClickOk() {
        return onClickOk;
    }

    public void setOnClickOk(View.OnClickListener onClickOk) {
        this.onClickOk = onClickOk;
    }
}
