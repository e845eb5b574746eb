/*
 * A non-cancellable confirm dialog asking whether to rotate. Cancel reports false and confirm
 * reports true to an optional `RotateListener`, then the dialog dismisses itself. The listener can
 * be attached after construction through the chaining setter.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a3733.gamebox.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AutoRotateBitmapDialog extends Dialog {

    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvSure)
    TextView tvSure;

    private RotateListener rotateListener;

    public AutoRotateBitmapDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = View.inflate(context, R.layout.dialog_rotate_bitmap, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        // Back presses and outside taps do not close the dialog, so one of the two buttons must be
        // chosen.
        setCancelable(false);

        // Taps are throttled to one per 500 ms. The listener is optional, and the dialog dismisses
        // whether or not one is set.
        RxView.clicks(tvCancel)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (rotateListener != null) {
                            rotateListener.onChoice(false);
                        }
                        dismiss();
                    }
                });

        RxView.clicks(tvSure)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (rotateListener != null) {
                            rotateListener.onChoice(true);
                        }
                        dismiss();
                    }
                });
    }


    /**
     * Returns this for chaining. It must be set before a button is tapped for the choice to be
     * reported.
     */
    public AutoRotateBitmapDialog setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
        return this;
    }

    public interface RotateListener {
        /**
         * `rotated` is true for the confirm button and false for cancel.
         */
        void onChoice(boolean rotated);
    }

}
