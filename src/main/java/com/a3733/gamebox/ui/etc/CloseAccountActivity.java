/*
 * Shows an account-closing notice fetched from the server and, on confirmation, submits a closure
 * request. initData loads the notice text behind a loading dialog. A confirm tap is refused when
 * the account has no mobile number; otherwise CloseAccountDialog collects a reason. Only a
 * successful dialog result reaches closeAccount, which opens CloseAccountSuccessActivity when the
 * server answers code 1 and shows the error message on failure.
 */
package com.a3733.gamebox.ui.etc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.account.UserManager;
import app.api.ApiCallback;
import app.api.GameApi;

import util.ActivityUtil;
import util.FastClickUtil;
import util.LoadingDialogUtil;
import util.ToastUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanUserCancelTips;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.widget.dialog.CloseAccountDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CloseAccountActivity extends BaseActivity {

    @BindView(R.id.tvUserCancelTips)
    TextView tvUserCancelTips;
    @BindView(R.id.tvSureCloseAccount)
    TextView tvSureCloseAccount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_close_account;
    }

    @Override
    public void parseIntent() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    public final void initData() {
        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails; on failure the tips view keeps whatever the layout shows.
        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance().getCancelTips(mActivity, new ApiCallback<JBeanUserCancelTips>() {
            @Override
            public void onOk(JBeanUserCancelTips jBeanUserCancelTips) {
                LoadingDialogUtil.dismiss();
                String tips = jBeanUserCancelTips.getData().getTip();
                tvUserCancelTips.setText(tips);
            }

            @Override
            public void onNg(int code, String errMsg) {
                LoadingDialogUtil.dismiss();
            }
        });
    }

    @Override
    public void initToolbar() {
        toolbar.setTitle(R.string.cancel_account);
        super.initToolbar();
    }

    @OnClick({R.id.tvSureCloseAccount})
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (FastClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        int id = view.getId();
        if (id == R.id.tvSureCloseAccount) {
            // An empty or null mobile number blocks closing; the click is tracked before the early
            // return so that each path reports it once.
            if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
                ToastUtil.show(mActivity, getString(R.string.logoff_is_not_supported_temporarily));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            new CloseAccountDialog(mActivity)
                    .setOnICloseAccountListener(new CloseAccountDialog.ICloseAccountListener() {
                        @Override
                        public void onResult(boolean success,String reason) {
                            // A cancelled or failed dialog result does nothing; only success
                            // forwards the reason.
                            if (success) {
                                closeAccount(reason);
                            }
                        }
                    }).show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void closeAccount(String reason) {
        GameApi.getInstance().cancelUser(mActivity, reason, new ApiCallback<JBeanBase>() {
            @Override
            public void onOk(JBeanBase jBeanBase) {
                // Reaching onOk is not enough: the body's code must be exactly 1 before the
                // success screen opens, and any other code leaves the user here with no message.
                if (jBeanBase.getCode() == 1) {
                    ActivityUtil.startActivity(mActivity, CloseAccountSuccessActivity.class);
                }
            }

            @Override
            public void onNg(int code, String errMsg) {
                ToastUtil.show(mActivity, errMsg);
            }
        });
    }
}
