/*
 * Handles the OK tap of the nickname dialog. It reads the trimmed name, shows a toast when the
 * name is empty or too long, and otherwise shows the loading dialog on the host activity. The
 * click is reported to analytics on every branch.
 */
package com.a3733.gamebox.vest.zuhao.ui.mine;

import android.view.View;

import util.LoadingDialogUtil;
import util.ToastUtil;

import com.a3733.gamebox.vest.zuhao.ui.dialog.ZhHaoUserInfoEditNameDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SaveNameClickListener implements View.OnClickListener {

    public final ZhHaoEditUserInfoActivity activity;
    public final ZhHaoUserInfoEditNameDialog dialog;

    public SaveNameClickListener(ZhHaoEditUserInfoActivity activity, ZhHaoUserInfoEditNameDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The text is trimmed first, so whitespace-only input counts as empty; for example "  ab
        // " becomes "ab", which has length 2 and takes the save branch.
        String name = dialog.binding.name.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtil.show(ZhHaoEditUserInfoActivity.emptyNameActivity(activity), "请输入用户昵称~");
        } else if (name.length() <= 16) {
            LoadingDialogUtil.show(ZhHaoEditUserInfoActivity.saveNameActivity(activity));
        } else {
            ToastUtil.show(ZhHaoEditUserInfoActivity.tooLongNameActivity(activity), "昵称不能超过16个字哦~");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
