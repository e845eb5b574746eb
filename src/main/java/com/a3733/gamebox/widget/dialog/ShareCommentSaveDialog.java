/*
 * Bottom-anchored confirmation sheet with a save row and a cancel label. Clicking save calls the
 * SaveListener, if one is set, and then closes the sheet; cancel or a touch outside closes it
 * without calling the listener. The constructor requests no title, inflates and binds the layout,
 * sizes the window and wires the clicks, in that order.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a3733.gamebox.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ShareCommentSaveDialog extends Dialog {

    @BindView(R.id.llSave)
    LinearLayout llSave;
    @BindView(R.id.tvCancel)
    TextView tvCancel;

    public Activity activity;
    public SaveListener mListener;

    public ShareCommentSaveDialog(@NonNull Activity context, SaveListener saveListener) {
        super(context, R.style.DialogStyleBottomNoDim);
        activity = context;
        mListener = saveListener;

        // requestWindowFeature must come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_share_comment_save, null);
        setContentView(view);

        ButterKnife.bind(this, view);

        setCanceledOnTouchOutside(true);

        setupWindow();

        // bindClicks subscribes to the views bound above, so it must run after ButterKnife.bind.
        bindClicks();
    }

    public final void bindClicks() {
        RxView.clicks(llSave).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // onSave runs before dismiss, so the listener starts its work, such as a
                // permission request, while this sheet is still showing.
                if (mListener != null) {
                    mListener.onSave();
                }
                dismiss();
            }
        });

        RxView.clicks(tvCancel).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dismiss();
            }
        });
    }

    /**
     * Anchors the window to the bottom edge, full width and only as tall as its content.
     */
    public final void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public interface SaveListener {
        void onSave();
    }
}
