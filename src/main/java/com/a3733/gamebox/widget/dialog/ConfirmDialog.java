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

import util.FastClickUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.a3733.gamebox.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Confirm dialog with a content line and confirm/cancel buttons; either button, or the close
 * icon, dismisses it before the callback is told.
 */
public class ConfirmDialog extends Dialog {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.btnCancel)
    TextView tvCancel;
    @BindView(R.id.btnConfirm)
    TextView tvConfirm;
    @BindView(R.id.llContainer)
    LinearLayout llContainer;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.btnLayout)
    LinearLayout btnLayout;

    public OnClickCallback callback;

    public ConfirmDialog(@NonNull Activity context) {
        super(context, R.style.DialogStyleCenter);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        // Closing by an outside tap goes through neither button, so the callback is not told.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 90% of screen width, truncated. For example, 1080px gives 972px.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        getWindow().setAttributes(params);
        ButterKnife.bind(this, this);
    }

    public ConfirmDialog setContent(CharSequence text) {
        tvContent.setText(text);
        return this;
    }

    public ConfirmDialog setConfirmText(CharSequence text) {
        tvConfirm.setText(text);
        return this;
    }

    public ConfirmDialog setCancelText(CharSequence text) {
        tvCancel.setText(text);
        return this;
    }

    public void setOnClickCallback(OnClickCallback callback) {
        this.callback = callback;
    }

    @OnClick({R.id.btnCancel, R.id.btnConfirm, R.id.ivClose})
    @SuppressLint("NonConstantResourceId")
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A tap counted as too fast is ignored: the dialog stays open and the callback is not
        // told, but the tap is still tracked.
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Dismissed before the callback, so the callback may open another dialog.
        dismiss();
        if (callback != null) {
            if (view.getId() == R.id.btnConfirm) {
                callback.onConfirm();
            } else {
                callback.onCancel();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface OnClickCallback {
        void onConfirm();

        void onCancel();
    }
}
