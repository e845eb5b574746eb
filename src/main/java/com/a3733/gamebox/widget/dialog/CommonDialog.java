package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import util.DensityUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.a3733.gamebox.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Centred dialog with a title, a message, a tip line and up to two buttons. A button tap closes
 * the dialog, then runs the listener given for that button. A subclass shows its own layout by
 * overriding getLayoutRes(); the views its layout lacks are left out.
 */
public class CommonDialog extends Dialog {

    @Nullable
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @Nullable
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @Nullable
    @BindView(R.id.tvTips)
    TextView tvTips;
    @Nullable
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @Nullable
    @BindView(R.id.btnCommit)
    TextView btnCommit;
    @Nullable
    @BindView(R.id.ivClose)
    ImageView ivClose;

    public Activity activity;
    public View.OnClickListener positiveListener;
    public View.OnClickListener cancelListener;

    public CommonDialog(Activity activity) {
        this(activity, false);
    }

    /**
     * showNegativeBtn shows the cancel button next to the positive one.
     */
    public CommonDialog(Activity activity, boolean showNegativeBtn) {
        super(activity, R.style.DialogStyleCenter);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutRes());
        ButterKnife.bind(this);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Screen width minus 70dp. For example, a 1080px-wide screen where 70dp is 210px gives an
        // 870px dialog.
        params.width = activity.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(70);
        getWindow().setAttributes(params);
        // The cancel button is hidden unless asked for; setCancelBtn shows it again anyway.
        setShowNegativeBtn(showNegativeBtn);
    }

    public int getLayoutRes() {
        return R.layout.dialog_common;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    public void setTitleTextSize(float size) {
        if (tvTitle != null) tvTitle.setTextSize(size);
    }

    /**
     * Unlike the title and tips, the message stays visible when empty.
     */
    public void setMsg(CharSequence msg) {
        if (tvMsg != null) tvMsg.setText(msg);
    }

    public void setHtmlMsg(String html) {
        setMsg(html == null ? null : Html.fromHtml(html));
    }

    public void setMsgTextColor(int color) {
        if (tvMsg != null) tvMsg.setTextColor(color);
    }

    public void setMsgGravity(int gravity) {
        if (tvMsg != null) tvMsg.setGravity(gravity);
    }

    /**
     * A small line under the message; hidden while empty.
     */
    public void setTips(CharSequence tips) {
        if (tvTips != null) {
            tvTips.setText(tips);
            tvTips.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A null listener still shows the button; a tap then only closes the dialog.
     */
    public void setPositiveBtn(CharSequence text, View.OnClickListener listener) {
        positiveListener = listener;
        if (btnCommit != null) {
            btnCommit.setText(text);
            btnCommit.setVisibility(View.VISIBLE);
        }
    }

    public void setPositiveBtnBg(int resId) {
        if (btnCommit != null) btnCommit.setBackgroundResource(resId);
    }

    public void setCancelBtn(CharSequence text, View.OnClickListener listener) {
        cancelListener = listener;
        if (btnCancel != null) {
            btnCancel.setText(text);
            btnCancel.setVisibility(View.VISIBLE);
        }
    }

    public void setShowNegativeBtn(boolean show) {
        if (btnCancel != null) btnCancel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showCloseIcon(boolean show) {
        if (ivClose != null) ivClose.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Optional
    @OnClick({R.id.btnCancel, R.id.btnCommit, R.id.ivClose})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The dialog is dismissed before the listener runs, so a listener may show another dialog.
        dismiss();
        int id = view.getId();
        if (id == R.id.btnCommit && positiveListener != null) {
            positiveListener.onClick(view);
        } else if (id == R.id.btnCancel && cancelListener != null) {
            cancelListener.onClick(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
