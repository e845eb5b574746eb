/*
 * Dialog with a male row and a female row. Clicking the row that is not selected flips the
 * selection and sends the new sex code to the server through saveSex; clicking the row that is
 * already selected just closes the dialog. initView sets no selection, so the owner calls setSex
 * to mark the current value. Code 1 marks the female row and code 2 the male row.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.widget.LinearLayout;

import util.LoadingDialogUtil;
import util.ToastUtil;

import butterknife.BindView;

import app.api.GameApi;
import app.api.ApiCallback;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUserEx;
import com.a3733.gamebox.bean.JBeanUserEx;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SetSexDialog extends BaseDialog {

    @BindView(R.id.llMale)
    LinearLayout llMale;
    @BindView(R.id.llFemale)
    LinearLayout llFemale;

    public SetSexDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_set_sex;
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.sex_selection);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // throttleFirst drops any further click within 1000 ms of one that got through, so a
        // double tap cannot start two saves.
        RxView.clicks(llMale).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (llMale.isSelected()) {
                    dismiss();
                } else {
                    llMale.setSelected(true);
                    llFemale.setSelected(false);
                    saveSex(2); // 男
                }
            }
        });

        RxView.clicks(llFemale).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (llFemale.isSelected()) {
                    dismiss();
                } else {
                    llMale.setSelected(false);
                    llFemale.setSelected(true);
                    saveSex(1); // 女
                }
            }
        });

    }

    /**
     * Shows a loading indicator, then sends a BeanUserEx with only the sex set through
     * changeUserEx. Both the success and failure callbacks hide the indicator and close the
     * dialog.
     */
    public final void saveSex(int sex) {
        LoadingDialogUtil.show(activity);
        BeanUserEx beanUserEx = new BeanUserEx();
        beanUserEx.setSex(sex);
        GameApi.getInstance().changeUserEx(beanUserEx, activity, new ApiCallback<JBeanUserEx>() {
            @Override
            public void onOk(JBeanUserEx jBeanUserEx) {
                LoadingDialogUtil.dismiss();
                // Only the success path shows the server's message to the user.
                ToastUtil.show(activity, jBeanUserEx.getMsg());
                dismiss();
            }

            @Override
            public void onNg(int errCode, String msg) {
                LoadingDialogUtil.dismiss();
                dismiss();
            }
        });
    }

    /**
     * Only marks a row and never clears the other one. Any code other than 1 or 2 changes nothing.
     */
    public void setSex(int sex) {
        if (sex == 1) {
            llFemale.setSelected(true);
        } else if (sex== 2){
            llMale.setSelected(true);
        }
    }
}
