/*
 * Dialog for entering a new user nickname: cancel closes it, and ok checks that the trimmed name
 * is not empty before calling the onClickOk listener. On ok the dialog neither closes itself nor
 * passes the name on, so closing it and using the name are left to the listener.
 */
package com.a3733.gamebox.vest.zuhao.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import util.FastClickUtil;
import util.ToastUtil;

import com.a3733.cwbgamebox.widget.dialog.BaseVBDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.databinding.DialogZhHaoUserInfoEditNameBinding;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.blankj.utilcode.util.ScreenUtils;

public class ZhHaoUserInfoEditNameDialog extends BaseVBDialog<DialogZhHaoUserInfoEditNameBinding>  {

    /**
     * If left null, a valid ok click only records tracking.
     */
    public View.OnClickListener onClickOk;

    public ZhHaoUserInfoEditNameDialog(@NonNull Activity context) {
        super(context, R.style.DialogStyleCenter);
    }

    @Override
    public int getWidth() {
        return (int) (ScreenUtils.getScreenWidth() * .8f);
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_zh_hao_user_info_edit_name;
    }

    @Override
    public void initView() {
        binding.cancel.setOnClickListener(this::onCancelClick);
        binding.ok.setOnClickListener(this::onOkClick);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        // Unlike ok, cancel has no fast-click check.
        cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOkClick(View v) {
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Trimming means a name of only spaces is rejected with a toast, and the listener is not
        // called.
        String name = binding.name.getText().toString().trim();

        if (name.isEmpty()) {
            ToastUtil.show(getContext(), "请输入用户昵称~");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (onClickOk != null) {
            // The listener gets the ok button view, not the name.
            onClickOk.onClick(v);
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
