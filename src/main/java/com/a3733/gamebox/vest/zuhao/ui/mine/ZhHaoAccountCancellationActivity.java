/*
 * Presents an account cancellation screen that is started for a result with request code 1003.
 * Tapping cancel shows ZhHaoAccountCancellationDialog, and confirming that dialog sends the user
 * back to MainZhActivity.
 */
package com.a3733.gamebox.vest.zuhao.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import util.FastClickUtil;

import com.a3733.cwbgamebox.ui.base.BaseVBActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.databinding.ActivityZhHaoAccountCancellationBinding;
import com.a3733.gamebox.vest.zuhao.ui.MainZhActivity;
import com.a3733.gamebox.vest.zuhao.ui.dialog.ZhHaoAccountCancellationDialog;

public class ZhHaoAccountCancellationActivity extends BaseVBActivity<ActivityZhHaoAccountCancellationBinding> {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ZhHaoAccountCancellationActivity.class);
        // The caller's onActivityResult sees this screen finish under request code 1003, so that
        // code must match on the caller's side.
        activity.startActivityForResult(intent, 1003);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zh_hao_account_cancellation;
    }

    @Override
    public void initData() {

    }

    @Override
    public void init() {
        initStatusBar();

        binding.back.setOnClickListener(v -> onBackClick(v));
        binding.cancellation.setOnClickListener(v -> onCancellationClick(v));
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onCancellationClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }

        ZhHaoAccountCancellationDialog dialog = new ZhHaoAccountCancellationDialog(mActivity);
        dialog.show();
        // Nothing happens until the dialog's OK action fires; closing the dialog in any other way
        // leaves the user on this screen.
        dialog.setOnClickOk(v1 -> onCancelConfirm(v1));
    }

    private void onCancelConfirm(View v) {
        // FLAG_ACTIVITY_CLEAR_TOP closes every activity above an existing MainZhActivity in the
        // task, this screen included; if there is none, a new one is started.
        startActivity(new Intent(mActivity, MainZhActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }


}
