/*
 * Dialog offering a male or female choice: each option click is reported to the
 * OnSelectSexListener as an integer code, and cancel closes the dialog. All three buttons first
 * pass a fast-click check, and each exit path still records the click with trackViewOnClick.
 * Choosing an option does not close the dialog, so the listener decides when to dismiss it.
 */
package com.a3733.gamebox.vest.zuhao.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import util.FastClickUtil;

import com.a3733.cwbgamebox.widget.dialog.BaseVBDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.databinding.DialogZhHaoUserInfoEditSelectSexBinding;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.blankj.utilcode.util.ScreenUtils;

public class ZhHaoUserInfoEditSelectSexDialog extends BaseVBDialog<DialogZhHaoUserInfoEditSelectSexBinding> {

    /**
     * May be null; option clicks then only record tracking.
     */
    public OnSelectSexListener selectSexListener;

    public ZhHaoUserInfoEditSelectSexDialog(@NonNull Activity context) {
        super(context, R.style.DialogStyleCenter);
    }

    @Override
    public int getWidth() {
        // 80% of the screen width, e.g. 720 px gives 576, with the height matching the parent.
        return (int) (ScreenUtils.getScreenWidth() * .8f);
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_zh_hao_user_info_edit_select_sex;
    }

    @Override
    public void initView() {
        binding.cancel.setOnClickListener(this::onCancelClick);
        binding.male.setOnClickListener(this::onMaleClick);
        binding.female.setOnClickListener(this::onFemaleClick);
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
    private void onMaleClick(View v) {
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (selectSexListener != null) {
            // Male is reported as 0.
            selectSexListener.onSexSelected(0);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onFemaleClick(View v) {
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (selectSexListener != null) {
            // Female is reported as 1.
            selectSexListener.onSexSelected(1);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void initListener() {

    }

    public OnSelectSexListener getOnSelectSex() {
        return selectSexListener;
    }

    public void setOnSelectSex(OnSelectSexListener selectSexListener) {
        this.selectSexListener = selectSexListener;
    }

    /**
     * Callback for the chosen option; sex is 0 for the male button and 1 for the female button,
     * the only values this dialog sends.
     */
    public interface OnSelectSexListener {
        void onSexSelected(int sex);
    }
}
