/*
 * Shows a confirm dialog with two alternative button rows. The default row has the confirm text
 * and a cancel image; after showCancelText, a row with text cancel and confirm buttons appears
 * instead. Setters chain, and setConfirmText writes to both rows so the text is right whichever
 * row is visible. Every button reaches onClick, which ignores clicks judged too fast; otherwise it
 * dismisses the dialog and then calls onCancel or onConfirm according to the clicked id.
 */
package com.a3733.gamebox.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import util.DensityUtil;
import util.FastClickUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.a3733.gamebox.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.blankj.utilcode.util.ScreenUtils;

public class ConfirmNew658Dialog extends Dialog {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.btnCancel)
    ImageView tvCancel;
    @BindView(R.id.btnConfirm)
    TextView tvConfirm;
    @BindView(R.id.btnCancel2)
    TextView tvCancel2;
    @BindView(R.id.btnConfirm2)
    TextView tvConfirm2;
    @BindView(R.id.llContainer)
    LinearLayout llContainer;
    @BindView(R.id.btnLayout1)
    LinearLayout btnLayout1;
    @BindView(R.id.btnLayout2)
    LinearLayout btnLayout2;

    public OnClickCallback callback;
    public Activity activity;

    public ConfirmNew658Dialog(@NonNull Activity context) {
        super(context);
        this.activity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_new_658);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is the screen width minus DensityUtil.dp2px(40). If that converts to 120 px on a
        // 1080 px screen, the width is 960.
        params.width = ScreenUtils.getScreenWidth() - DensityUtil.dp2px(40);

        ButterKnife.bind(this, this);

        setCancelable(true);
        // Starts with the first button row showing; showCancelText swaps in the second.
        btnLayout1.setVisibility(View.VISIBLE);
        btnLayout2.setVisibility(View.GONE);
    }

    public ConfirmNew658Dialog setConfirmText(CharSequence text) {
        tvConfirm.setText(text);
        tvConfirm2.setText(text);
        return this;
    }

    public ConfirmNew658Dialog setCancelText(CharSequence text) {
        // Only the second row has a text cancel button, because the first row's cancel is an
        // image. This text therefore shows only after showCancelText.
        tvCancel2.setText(text);
        return this;
    }

    public ConfirmNew658Dialog setContent(CharSequence text) {
        if (tvContent != null)
            tvContent.setText(text);
        return this;
    }

    public ConfirmNew658Dialog setHintText(CharSequence text) {
        // Null or empty text hides the hint line; any other text shows it.
        if (text == null || text.length() == 0) {
            tvHint.setVisibility(View.GONE);
        } else {
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText(text);
        }

        return this;
    }

    public ConfirmNew658Dialog setTitleText(CharSequence text) {
        if (tvTitle != null)
            tvTitle.setText(text);
        return this;
    }

    public ConfirmNew658Dialog showCancelText() {
        btnLayout1.setVisibility(View.GONE);
        btnLayout2.setVisibility(View.VISIBLE);
        return this;
    }

    @OnClick({R.id.btnCancel, R.id.btnConfirm, R.id.btnCancel2, R.id.btnConfirm2})
    @SuppressLint("NonConstantResourceId")
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        switch (view.getId()) {
            case R.id.btnCancel:
            case R.id.btnCancel2:

                // Both cancel controls map to one result and both confirm controls to the other,
                // so either row behaves the same. Each click dismisses first, and a null callback
                // just closes the dialog.
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
                break;
            case R.id.btnConfirm:
            case R.id.btnConfirm2:
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void setContentView(View view) {
        // Only the last view passed in is kept in the container.
        llContainer.removeAllViews();
        llContainer.addView(view);
    }

    public void setOnClickCallback(OnClickCallback callback) {
        this.callback = callback;
    }

    public interface OnClickCallback {
        void onConfirm();

        void onCancel();
    }

}
