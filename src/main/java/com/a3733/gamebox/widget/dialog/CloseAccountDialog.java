package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import util.LoadingDialogUtil;
import util.ToastUtil;

import butterknife.BindView;

import app.account.UserManager;
import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanBase;

/**
 * Confirms closing the account with a code sent to the bound mobile number; the listener gets
 * the code entered, or false when the user backs out.
 */
public class CloseAccountDialog extends CommonDialog {

    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvSendCode)
    TextView tvSendCode;

    public ICloseAccountListener listener;

    public CloseAccountDialog(Activity activity) {
        super(activity, true);
        setTitle(activity.getString(R.string.cancel_account));
        setMsg(activity.getString(R.string.dlg_close_account_msg, UserManager.getInstance().getMobile()));
        setCancelBtn(activity.getString(R.string.cancel), v -> {
            if (listener != null) listener.onResult(false, null);
        });
        tvSendCode.setOnClickListener(v -> sendSmsCode(activity, tvSendCode, "9"));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_close_account;
    }

    public CloseAccountDialog setOnICloseAccountListener(ICloseAccountListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.btnCommit) {
            super.onClick(view);
            return;
        }
        String code = etCode.getText().toString().trim();
        if (code.isEmpty()) {
            ToastUtil.show(activity, activity.getString(R.string.dlg_enter_code));
            return;
        }
        dismiss();
        if (listener != null) listener.onResult(true, code);
    }

    /**
     * Sends a verification code of the given type to the user's bound mobile number; the button
     * is disabled and counts down 60 seconds before it can send again.
     */
    public static void sendSmsCode(Activity activity, TextView button, String smsType) {
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().sendSms(UserManager.getInstance().getMobile(), smsType, "86", false, activity,
                new ApiCallback<JBeanBase>() {
                    @Override
                    public void onOk(JBeanBase bean) {
                        LoadingDialogUtil.dismiss();
                        ToastUtil.show(activity, bean.getMsg());
                        CharSequence text = button.getText();
                        button.setEnabled(false);
                        new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long left) {
                                button.setText(activity.getString(R.string.dlg_code_countdown, left / 1000));
                            }

                            @Override
                            public void onFinish() {
                                button.setText(text);
                                button.setEnabled(true);
                            }
                        }.start();
                    }

                    @Override
                    public void onNg(int errCode, String errMsg) {
                        LoadingDialogUtil.dismiss();
                    }
                });
    }

    public interface ICloseAccountListener {
        void onResult(boolean success, String code);
    }
}
