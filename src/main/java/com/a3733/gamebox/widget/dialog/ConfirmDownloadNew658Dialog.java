/*
 * Shows a download confirm dialog. The constructor inflates the layout, binds the views, and wires
 * the DownloadButton so that starting a download dismisses the dialog and then calls onConfirm.
 * Chained setters set the title, the content and an optional hint line, and setConfirmText gives
 * the button its text and game bean. The only click handled in onClick is the cancel image, which
 * dismisses the dialog and calls onCancel unless the click is judged too fast.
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

public class ConfirmDownloadNew658Dialog extends Dialog {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.btnCancel)
    ImageView tvCancel;
    @BindView(R.id.btnConfirm)
    DownloadButton tvConfirm;
    @BindView(R.id.llContainer)
    LinearLayout llContainer;

    /**
     * Typed with ConfirmDownloadDialog's interface, so a listener written for that dialog can be
     * passed here unchanged.
     */
    public ConfirmDownloadDialog.OnClickCallback callback;
    public Activity activity;

    public ConfirmDownloadNew658Dialog(@NonNull Activity context) {
        super(context);
        Log.e("ConfirmDownloadDialog", "ConfirmDownloadDialog");
        this.activity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Uses the layout-id overload because the overridden View overload needs llContainer,
        // which is only set by binding afterwards.
        setContentView(R.layout.dialog_confirm_download_new_658);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 90% of the screen width, truncated to an int: a 720 px wide screen gives 648.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);

        // Must follow setContentView so the binding can find every required id in the inflated
        // layout.
        ButterKnife.bind(this, this);

        setCancelable(true);

        tvConfirm.setOnClickDownloadListener(new DownloadButton.DownloadClickListener() {
            @Override
            public void onStart() {
                // The dialog closes before onConfirm runs. Without a callback it only closes.
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        tvConfirm.setTextSize(14);
        tvConfirm.setHeight(DensityUtil.dp2px(32));

        Drawable normalDrawable = context.getDrawable(R.drawable.layer_list_download_gift_normal);
        tvConfirm.setButtonColor(normalDrawable, null, context.getDrawable(R.drawable.layer_list_download_gift_normal),
                context.getDrawable(R.drawable.layer_list_download_gift_normal), null, null, null, null,
                context.getDrawable(R.drawable.layer_list_start_play), null);


        tvConfirm.setOpenText(context.getString(R.string.open_game));
    }

    public ConfirmDownloadNew658Dialog setConfirmText(String download, BeanGame bean) {
        tvConfirm.setDownloadText(download);
        tvConfirm.setDetailBottomBtn(true);
        // The download text and the bottom-button flag are set before init receives the activity
        // and the game bean.
        tvConfirm.init(activity, bean);

        return this;
    }

    public ConfirmDownloadNew658Dialog setCancelText(CharSequence text) {
        return this;
    }

    public ConfirmDownloadNew658Dialog setContent(CharSequence text) {
        if (tvContent != null)
            tvContent.setText(text);
        return this;
    }

    public ConfirmDownloadNew658Dialog setHintText(CharSequence text) {
        // Null or empty text hides the hint line so it takes no space. For example,
        // setHintText("") collapses the line, while any other text shows it.
        if (text == null || text.length() == 0) {
            tvHint.setVisibility(View.GONE);
        } else {
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText(text);
        }

        return this;
    }

    public ConfirmDownloadNew658Dialog setTitleText(CharSequence text) {
        if (tvTitle != null)
            tvTitle.setText(text);
        return this;
    }

    @OnClick({R.id.btnCancel})
    @SuppressLint("NonConstantResourceId")
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Repeat clicks judged too fast are only tracked, then ignored.
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        switch (view.getId()) {
            case R.id.btnCancel:
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void setContentView(View view) {
        // Replaces the container's children with the single view given.
        llContainer.removeAllViews();
        llContainer.addView(view);
    }

    public void setOnClickCallback(ConfirmDownloadDialog.OnClickCallback callback) {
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
