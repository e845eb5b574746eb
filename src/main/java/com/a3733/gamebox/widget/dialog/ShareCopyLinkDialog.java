/*
 * Bottom sheet with one action row and a cancel label. A click on the row goes to the
 * View.OnClickListener passed to the constructor, with the row as the clicked view, and then the
 * sheet closes. Cancel and a touch outside just close it. Setup follows the same order as the save
 * sheet: no title before content, bind the views, size the window, then wire the clicks.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a3733.gamebox.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ShareCopyLinkDialog extends Dialog {

    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.llBtn)
    LinearLayout llBtn;
    @BindView(R.id.tvCancel)
    TextView tvCancel;

    public View.OnClickListener clickListener;

    public ShareCopyLinkDialog(@NonNull Context context, View.OnClickListener l) {
        super(context, R.style.DialogStyleBottom);

        // Must come before setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_share_copy_link, null);
        setContentView(view);

        ButterKnife.bind(this, view);

        // The listener may be null, in which case a row click only closes the sheet.
        clickListener = l;

        setCanceledOnTouchOutside(true);

        setupWindow();

        bindClicks();
    }

    public final void bindClicks() {
        // The 1000 ms throttle keeps a double tap from calling the listener twice.
        RxView.clicks(llBtn).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (clickListener != null) {
                    clickListener.onClick(llBtn);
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
     * Anchors the window to the bottom edge, full width and wrapping its content height.
     */
    public final void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
