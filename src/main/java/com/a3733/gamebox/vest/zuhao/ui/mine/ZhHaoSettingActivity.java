/*
 * Shows the settings screen. init wires the back button, shows the account-cancellation row only
 * when a user is logged in, and writes a fixed version label. A tap on that row opens the
 * cancellation screen, or the login screen when no one is logged in.
 */
package com.a3733.gamebox.vest.zuhao.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.account.UserManager;

import com.a3733.cwbgamebox.ui.base.BaseVBActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.databinding.ActivityZhHaoSettingBinding;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ZhHaoSettingActivity extends BaseVBActivity<ActivityZhHaoSettingBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_zh_hao_setting;
    }

    @Override
    public void parseIntent() {

    }

    @Override
    public void init() {
        initStatusBar();
        binding.back.setOnClickListener(this::onBackClick);
        // Checked once in init, so the row does not change if the login state changes while this
        // screen stays open.
        binding.accountCancellation.setVisibility(
                UserManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);

        binding.version.setText("6.5.9");

        binding.accountCancellation.setOnClickListener(this::onAccountCancellationClick);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onAccountCancellationClick(View view) {
        // Login is checked again at tap time rather than relying on the visibility set in init.
        if (!UserManager.getInstance().isLoggedIn()) {
            ZuHaoLoginActivity.start(mActivity);
        } else {
            ZhHaoAccountCancellationActivity.start(mActivity);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ZhHaoSettingActivity.class));
    }

}
