/*
 * Dialog for editing the web app address. The constructor fills the field with the stored test
 * address when one is set, and otherwise with the stored regular address. Commit saves a non-empty
 * entry as the test address and then calls the OnChooseListener. Cancel closes the dialog, and the
 * debug button closes it and opens DebugActivity.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import util.ActivityUtil;

import app.account.PreferenceStore;

import butterknife.BindView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.etc.DebugActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SetWebAppDialog extends BaseDialog {

    @BindView(R.id.edtUrl)
    EditText edtUrl;
    @BindView(R.id.btnDebug)
    TextView btnDebug;
    @BindView(R.id.btnCommit)
    Button btnCommit;
    @BindView(R.id.btnCancel)
    Button btnCancel;

    public OnChooseListener mListener;

    public SetWebAppDialog(Activity context) {
        // edtUrl is read right after super returns, so the view must already be bound by the time
        // the BaseDialog constructor finishes.
        super(context);

        String url = PreferenceStore.getInstance().getWebAppUrl();
        String urlTest = PreferenceStore.getInstance().getWebAppUrlTest();
        // A stored test address takes priority, so the field shows the value that Commit last
        // saved.
        if(!TextUtils.isEmpty(urlTest)) {
            url = urlTest;
        }
        edtUrl.setText(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_set_web_app;
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.setting);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        RxView.clicks(btnCommit).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // With no listener set, Commit neither saves nor closes. onChoose still runs when
                // saveUrl rejected an empty entry and left the dialog open.
                if(mListener != null) {
                    saveUrl();
                    mListener.onChoose();
                }
            }
        });

        RxView.clicks(btnCancel).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dismiss();
            }
        });

        RxView.clicks(btnDebug).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dismiss();
                ActivityUtil.startActivity(activity, DebugActivity.class);
            }
        });

    }

    /**
     * On an empty entry it puts an error on the field and focuses it, keeping the dialog open.
     * Otherwise it stores the text as the test address, leaving the regular address untouched, and
     * closes the dialog.
     */
    public final void saveUrl() {
        String url = getString(edtUrl);
        if(isEmpty(url)) {
            edtUrl.setError(activity.getString(R.string.please_enter_the_address));
            edtUrl.requestFocus();
            return;
        }
        PreferenceStore.getInstance().setWebAppUrlTest(url);
        dismiss();
    }

    /**
     * Returns this so the listener can be set in a chain with construction.
     */
    public SetWebAppDialog setOnChoose(OnChooseListener listener) {
        this.mListener = listener;
        return this;
    }

    public interface OnChooseListener {
        void onChoose();
    }
}
