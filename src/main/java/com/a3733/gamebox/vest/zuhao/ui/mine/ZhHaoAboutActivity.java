/*
 * Shows a static about page: a back control that closes the screen, a fixed version label, and a
 * record link that opens a fixed web page in an outside app.
 */
package com.a3733.gamebox.vest.zuhao.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import util.ToastUtil;
import util.FastClickUtil;

import com.a3733.cwbgamebox.ui.base.BaseVBActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.databinding.ActivityZhHaoAboutBinding;

public class ZhHaoAboutActivity extends BaseVBActivity<ActivityZhHaoAboutBinding> {

    /**
     * A plain launch with no extras, because the page takes no input.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ZhHaoAboutActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zh_hao_about;
    }

    @Override
    public void initData() {

    }

    @Override
    public void init() {
        initStatusBar();

        binding.back.setOnClickListener(v -> onBackClick(v));
        // The version shown is this literal string; it is not read from the package info.
        binding.version.setText("6.5.9");
        binding.icp.setOnClickListener(v -> onIcpClick(v));
    }

    private void onBackClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        finish();
    }

    private void onIcpClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // If no installed app can handle the view intent, startActivity throws and the user sees a
        // toast instead of a crash.
        try {
            Uri uri = Uri.parse("https://beian.miit.gov.cn/#/home");
            Intent it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            it.setData(uri);
            startActivity(it);
        }catch (Exception e){
            ToastUtil.show(mActivity, "链接无法打开~");
        }
    }
}
