/*
 * Sets the user's QQ number. changeQQNum can prefill the field, and commit sends the value as a
 * BeanUserEx through GameApi.changeUserEx, closing the dialog whether the request succeeds or
 * fails.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import util.LoadingDialogUtil;
import util.ToastUtil;

import butterknife.BindView;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUserEx;
import com.a3733.gamebox.bean.JBeanUserEx;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SetQQDialog extends BaseDialog {

	@BindView(R.id.edtQQNum)
	EditText edtQQNum;

	@BindView(R.id.btnCancel)
	Button btnCancel;
	@BindView(R.id.btnCommit)
	Button btnCommit;

	public SetQQDialog(Activity activity) {
		super(activity);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_set_qq;
	}

	@Override
	public String getTitle() {
		return activity.getString(R.string.set_qq);
	}

	@Override
	public void initData() {
	}

    /**
     * Empty values are ignored. Otherwise the text is selected and focused, so typing replaces it
     * at once.
     */
    public void changeQQNum(String qq) {
        if (!isEmpty(qq)) {
			edtQQNum.setText(qq);
            edtQQNum.selectAll();
            edtQQNum.requestFocus();
        }
	}

	@Override
	public void initListener() {
		// Both buttons accept only the first click in each 1000 ms window.
		RxView.clicks(btnCommit)
				.throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(Object o) throws Exception {
						saveQQ();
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

	private void saveQQ() {
		String qq = getString(edtQQNum);
		// Anything shorter than four characters, empty included, is rejected with an inline error
		// and never sent. Longer input is not checked further here.
		if (isEmpty(qq) || qq.length() < 4) {
			edtQQNum.setError(activity.getString(R.string.please_enter_qq_number));
			edtQQNum.requestFocus();
			return;
        }

		LoadingDialogUtil.show(activity);
        BeanUserEx user = new BeanUserEx();
        user.setQq(qq);
		GameApi.getInstance().changeUserEx(user, activity, new ApiCallback<JBeanUserEx>() {
					@Override
					public void onOk(JBeanUserEx jd) {
						LoadingDialogUtil.dismiss();
						ToastUtil.show(activity, jd.getMsg());
                        dismiss();
					}

					@Override
					public void onNg(int code, String msg) {
						LoadingDialogUtil.dismiss();
                        // A failure closes the dialog without showing the server message.
                        dismiss();
					}
				});
    }

}
