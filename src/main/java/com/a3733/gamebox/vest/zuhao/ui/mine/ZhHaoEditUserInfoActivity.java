/*
 * Lets the user view and edit profile fields. init wires the back button and the name, sex and
 * birthday rows, then fills in the uid and nickname from the user session. A row tap opens that
 * row's dialog unless the fast-click check throttles it. The name dialog hands its OK tap to
 * SaveNameClickListener, which reaches back into this activity through the static accessors. Sex
 * and date picks show the loading dialog.
 */
package com.a3733.gamebox.vest.zuhao.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import util.FastClickUtil;
import util.LoadingDialogUtil;

import cn.luhaoming.libraries.base.BasicActivity;

import com.a3733.cwbgamebox.ui.base.BaseVBActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.databinding.ActivityZhHaoEditUserInfoBinding;
import com.a3733.gamebox.vest.zuhao.ui.dialog.ZhHaoUserInfoEditNameDialog;
import com.a3733.gamebox.vest.zuhao.ui.dialog.ZhHaoUserInfoEditSelectSexDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.session.UserSession;

public class ZhHaoEditUserInfoActivity extends BaseVBActivity<ActivityZhHaoEditUserInfoBinding> {

    /**
     * Created on the first birthday tap and reused after that, so its listener is set only once
     * per activity instance.
     */
    public ZhHaoDatePickerDialog datePickerDialog;

    /**
     * Returns the host's mActivity cast to BasicActivity, which SaveNameClickListener uses as the
     * toast context for an empty name; the two accessors below do the same for its other branches.
     */
    public static BasicActivity emptyNameActivity(ZhHaoEditUserInfoActivity activity) {
        return (BasicActivity) activity.mActivity;
    }

    public static BasicActivity tooLongNameActivity(ZhHaoEditUserInfoActivity activity) {
        return (BasicActivity) activity.mActivity;
    }

    public static BasicActivity saveNameActivity(ZhHaoEditUserInfoActivity activity) {
        return (BasicActivity) activity.mActivity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zh_hao_edit_user_info;
    }

    @Override
    public void parseIntent() {

    }

    @Override
    public void init() {
        initStatusBar();
        binding.back.setOnClickListener(this::onBackClick);
        binding.nameLayout.setOnClickListener(this::onNameLayoutClick);
        binding.sexLayout.setOnClickListener(this::onSexLayoutClick);
        binding.birthdayLayout.setOnClickListener(this::onBirthdayLayoutClick);

        initData();
    }

    public void initData() {
        binding.uid.setText(String.valueOf(UserSession.getInstance().getUser().getId()));
        // A null nickname leaves whatever text the layout gives tvName.
        if (UserSession.getInstance().getUser().getNickname() != null) {
            binding.tvName.setText(UserSession.getInstance().getUser().getNickname());
        }
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onNameLayoutClick(View view) {
        // A throttled tap returns early but still reports the click to analytics.
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        ZhHaoUserInfoEditNameDialog dialog = new ZhHaoUserInfoEditNameDialog(mActivity);
        dialog.show();
        // The listener holds both this activity and the dialog, so it can read the dialog's name
        // field when OK is tapped.
        dialog.setOnClickOk(new SaveNameClickListener(this, dialog));

        // Pre-fills the field with the current nickname, which then goes through the listener's
        // trim and length checks on OK.
        dialog.binding.name.setText(UserSession.getInstance().getUser().getNickname());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSexLayoutClick(View view) {
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        ZhHaoUserInfoEditSelectSexDialog dialog = new ZhHaoUserInfoEditSelectSexDialog(mActivity);
        dialog.show();
        dialog.setOnSelectSex(sex -> onSexSelected(sex));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onBirthdayLayoutClick(View view) {
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (datePickerDialog == null) {
            datePickerDialog = new ZhHaoDatePickerDialog(mActivity);
            datePickerDialog.setOnDatePickerListener(
                    (datePicker, year, month, dayOfMonth) -> onDateSelected(datePicker, year, month, dayOfMonth));
        }
        datePickerDialog.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static void start(Activity activity) {
        // Launched for a result with request code 1002, which the caller's onActivityResult
        // receives.
        activity.startActivityForResult(
                new Intent(activity, ZhHaoEditUserInfoActivity.class),
                1002);
    }

    /**
     * Shows the loading dialog on mActivity once a sex is chosen in the dialog.
     */
    private void onSexSelected(int sex) {
        LoadingDialogUtil.show(mActivity);
    }

    private void onDateSelected(Dialog dialog, int year, int month, int dayOfMonth) {
        LoadingDialogUtil.show(mActivity);
    }

}
