/*
 * Edits the signed-in user's nickname: initData prefills the field with the current nickname, and
 * commit sends the new one through GameApi.changeNickname. A successful change is broadcast on
 * RxBus as a NicknameChange event, and the returned user replaces the stored one.
 */
package com.a3733.gamebox.widget.dialog;

import app.event.NicknameChange;

import bus.RxBus;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import util.LoadingDialogUtil;
import util.ToastUtil;

import app.account.UserManager;

import butterknife.BindView;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanUser;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 设置昵称对话框
 */
public class SetNicknameDialog extends BaseDialog {

    @BindView(R.id.edtNickname)
    EditText edtNickname;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnCommit)
    Button btnCommit;

	public SetNicknameDialog(Activity activity) {
		super(activity);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_set_nickname;
	}

	@Override
	public String getTitle() {
		return activity.getString(R.string.nickname_settings);
	}

	@Override
	public void initData() {
        // With no signed-in user the field stays empty.
        BeanUser user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            edtNickname.setText(user.getNickname());
        }
	}

	@Override
	public void initListener() {
		RxView.clicks(btnCommit)
				.throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(Object o) throws Exception {
                        saveNickname();
					}
				});

		RxView.clicks(btnCancel)
				.throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(Object o) throws Exception {
						dismiss();
					}
				});
	}

    /**
     * Empty input keeps the dialog open, focuses the field and shows an inline error instead of
     * calling the server.
     */
    private void saveNickname() {
        final String nickName = getString(edtNickname);
        if (TextUtils.isEmpty(nickName)) {
            edtNickname.requestFocus();
            edtNickname.setError(activity.getString(R.string.nickname_cannot_be_empty));
            return;
        }

        LoadingDialogUtil.show(activity);
        GameApi.getInstance().changeNickname(nickName, activity, new ApiCallback<JBeanUser>() {
            @Override
            public void onOk(JBeanUser jd) {
                LoadingDialogUtil.dismiss();
                // The event must be posted before saveUser, because the old nickname is read from
                // the stored user, which saveUser then overwrites.
                RxBus.getDefault().post(new NicknameChange(UserManager.getInstance().getCurrentUser().getNickname(), nickName));
                UserManager.getInstance().saveUser(jd.getData());
                ToastUtil.show(SetNicknameDialog.this.activity, jd.getMsg());
                dismiss();
            }

            @Override
            public void onNg(int code, String msg) {
                // On failure only the loading dialog closes; this dialog stays open with the text
                // for another try.
                LoadingDialogUtil.dismiss();
            }


            @Override
            public void onTokenError(Activity activity) {
                super.onTokenError(activity);
                dismiss();
            }
        });
    }
}
