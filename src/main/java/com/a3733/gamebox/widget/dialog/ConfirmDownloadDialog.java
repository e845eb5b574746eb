/*
 * Shows a confirm dialog whose confirm button is a DownloadButton. The constructor inflates the
 * layout, binds the views, and hooks the button so that starting a download dismisses the dialog
 * and then calls onConfirm. Chained setters fill in the texts, and setConfirmText hands the game
 * bean to the button. Cancel and close clicks arrive through onClick, which ignores a click when
 * FastClickUtil.isFastClick reports true; otherwise it dismisses the dialog and calls onCancel.
 * setContentView(View) puts the view into the inner container instead of replacing the window
 * content.
 */
package com.a3733.gamebox.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.util.Log;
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
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfirmDownloadDialog extends Dialog {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.btnCancel)
    TextView tvCancel;
    @BindView(R.id.btnConfirm)
    DownloadButton tvConfirm;
    @BindView(R.id.llContainer)
    LinearLayout llContainer;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.btnLayout)
    LinearLayout btnLayout;

    public OnClickCallback callback;
    public Activity activity;

    public ConfirmDownloadDialog(@NonNull Activity context) {
        super(context);
        Log.e("ConfirmDownloadDialog", "ConfirmDownloadDialog");
        this.activity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout-id overload is used here because the View overload is overridden below and
        // needs llContainer, which stays null until ButterKnife.bind runs.
        setContentView(R.layout.dialog_confirm_download);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width becomes 90% of the screen width, truncated to an int: a 1080 px wide screen gives
        // 972.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);

        // Binding must follow setContentView, since the generated binding searches the window's
        // decor view for each required id and throws if one is absent.
        ButterKnife.bind(this, this);

        setCancelable(true);


//        内嵌自定义DownloadButton
        tvConfirm.setOnClickDownloadListener(new DownloadButton.DownloadClickListener() {
            @Override
            public void onStart() {
                // Dismisses before notifying, so the callback runs on an already closed dialog.
                // With a null callback the dialog only closes.
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        tvConfirm.setTextSize(14);
        tvConfirm.setHeight(DensityUtil.dp2px(32));

        Drawable normal = context.getDrawable(R.drawable.layer_list_download_normal);
        tvConfirm.setButtonColor(null, null, null, normal, null, null, null, null, context.getDrawable(R.drawable.layer_list_start_play), null);


        tvConfirm.setOpenText(context.getString(R.string.open_game));


    }

    public ConfirmDownloadDialog setConfirmText(String download, BeanGame bean) {
        tvConfirm.setDownloadText(download);
        tvConfirm.setDetailBottomBtn(true);
        tvConfirm.init(activity, bean);
        return this;
    }

    public ConfirmDownloadDialog setCancelText(CharSequence text) {
        tvCancel.setText(text);
        return this;
    }

    public ConfirmDownloadDialog setContent(CharSequence text) {
        if (tvContent != null)
            tvContent.setText(text);
        return this;
    }

    public ConfirmDownloadDialog setTitleText(CharSequence text) {
        if (tvTitle != null)
            tvTitle.setText(text);
        return this;
    }

    @OnClick({R.id.btnCancel, R.id.ivClose})
    @SuppressLint("NonConstantResourceId")
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Clicks judged too fast are still reported to the analytics helper but change nothing
        // else.
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        switch (view.getId()) {
            case R.id.btnCancel:
            case R.id.ivClose:
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void showCloseIcon(boolean isShow) {
        ivClose.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showTvCancel(boolean isShow) {
        tvCancel.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // With the cancel button hidden, the lone confirm button gets dp2px(70) side padding
        // instead of dp2px(20), which keeps it narrower. Top and bottom padding stay dp2px(18) and
        // dp2px(24) in both cases.
        btnLayout.setPadding(DensityUtil.dp2px(isShow ? 20 : 70), DensityUtil.dp2px(18),
                DensityUtil.dp2px(isShow ? 20 : 70), DensityUtil.dp2px(24));
    }

    @Override
    public void setContentView(View view) {
        // Replaces whatever the container held, so only the last view passed in remains.
        llContainer.removeAllViews();
        llContainer.addView(view);
    }

    public void setOnClickCallback(OnClickCallback callback) {
        this.callback = callback;
    }

    public DownloadButton getTvConfirm() {
        return tvConfirm;
    }

    public interface OnClickCallback {
        void onConfirm();

        void onCancel();
    }
}
