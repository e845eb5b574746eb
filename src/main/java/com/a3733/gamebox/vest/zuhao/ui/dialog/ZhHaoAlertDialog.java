/*
 * Generic two-button message dialog: callers fill the title and message with setMsg and set up
 * each button with setCancelButton or setOkButton. A button with null or empty text is hidden;
 * otherwise it shows the text, and a given listener replaces the current one. The default
 * listeners, from initView and from the text-only setters, only cancel the dialog.
 */
package com.a3733.gamebox.vest.zuhao.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.a3733.cwbgamebox.widget.dialog.BaseVBDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.databinding.DialogZhHaoAlertBinding;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.blankj.utilcode.util.ScreenUtils;

public class ZhHaoAlertDialog extends BaseVBDialog<DialogZhHaoAlertBinding> {

    public ZhHaoAlertDialog(@NonNull Activity context) {
        super(context, R.style.DialogStyleCenter);
    }

    @Override
    public int getWidth() {
        // 80% of the screen width; the height matches the parent.
        return (int) (ScreenUtils.getScreenWidth() * .8f);
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_zh_hao_alert;
    }

    @Override
    public void initView() {
        binding.cancel.setOnClickListener(this::onCancelClick);
        binding.ok.setOnClickListener(this::onOkClick);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOkClick(View v) {
        cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void initListener() {

    }

    public void setCancelButton(View.OnClickListener onClickListener) {
        // The listener-only overload uses a fixed default label; passing null here keeps the
        // button's current listener.
        setCancelButton("取消", onClickListener);
    }

    public void setCancelButton(String text) {
        // The text-only overload installs a listener that only cancels the dialog, replacing any
        // caller listener set earlier.
        setCancelButton(text, this::onCancelButtonDismiss);
    }

    public void setCancelButton(String text, View.OnClickListener onClickListener) {
        if (text == null || text.isEmpty()) {
            binding.cancel.setVisibility(View.GONE);
        } else {
            binding.cancel.setVisibility(View.VISIBLE);
            binding.cancel.setText(text);
            // A null listener leaves the button's existing listener in place, so a label can be
            // changed without losing its action.
            if (onClickListener != null) {
                binding.cancel.setOnClickListener(onClickListener);
            }
        }
    }

    public void setMsg(String title, String msg) {
        // Only a null title hides the title view; an empty string keeps it visible with no text.
        if (title != null) {
            binding.title.setVisibility(View.VISIBLE);
            binding.title.setText(title);
        } else {
            binding.title.setVisibility(View.GONE);
        }
        // A null message is shown as empty text.
        binding.msg.setText(msg == null ? "" : msg);
    }

    public void setOkButton(View.OnClickListener onClickListener) {
        setOkButton("确定", onClickListener);
    }

    public void setOkButton(String text) {
        setOkButton(text, this::onOkButtonDismiss);
    }

    public void setOkButton(String text, View.OnClickListener onClickListener) {
        if (text == null || text.isEmpty()) {
            binding.ok.setVisibility(View.GONE);
        } else {
            binding.ok.setVisibility(View.VISIBLE);
            binding.ok.setText(text);
            if (onClickListener != null) {
                binding.ok.setOnClickListener(onClickListener);
            }
        }
    }

    @SensorsDataInstrumented
    private void onCancelButtonDismiss(View v) {
        cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOkButtonDismiss(View v) {
        cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
