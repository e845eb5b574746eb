/*
 * Wraps a DatePicker in a title-less dialog and hands the chosen date to a listener each time the
 * dialog is dismissed. The OK button only dismisses; the overridden dismiss reads the picker and
 * calls DatePickListener, so any path that closes the dialog reports a date.
 */
package com.a3733.gamebox.vest.zuhao.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a3733.gamebox.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 封装显示日期控件，监听消失时日期值
 */
public class ZhHaoDatePickerDialog extends Dialog {

    @BindView(R.id.datePicker)
    DatePicker datePicker;
    @BindView(R.id.btnOk)
    TextView btnOK;

    /**
     * Optional; when it is null, dismissal reports nothing.
     */
    public DatePickListener listener;

    public ZhHaoDatePickerDialog(@NonNull Context context) {
        // Theme 0 lets Dialog use its default theme.
        this(context, 0);
    }

    public ZhHaoDatePickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_zh_hao_date_picker, null);
        // ButterKnife fills datePicker and btnOK from the inflated view, so both must be set
        // before the click setup below uses btnOK.
        ButterKnife.bind(this, view);
        setContentView(view);

        // throttleFirst passes the first click and drops others within 500 ms, so a double tap
        // dismisses only once.
        RxView.clicks(btnOK)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                    }
                });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            datePicker.setOutlineSpotShadowColor(Color.BLACK);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        int year = datePicker.getYear();
        // DatePicker months start at zero; adding one gives calendar months, so getMonth() 0
        // becomes 1 for January.
        int month = datePicker.getMonth() + 1;
        int date = datePicker.getDayOfMonth();
        if (listener != null)
            listener.onDatePick(this, year, month, date);
    }

    public ZhHaoDatePickerDialog setOnDatePickerListener(DatePickListener l) {
        listener = l;
        return this;
    }

    public void setMaxDate(long maxDate) {
        // Both limits are milliseconds since the epoch, as DatePicker expects.
        datePicker.setMaxDate(maxDate);
    }

    public void setMinDate(long minDate) {
        datePicker.setMinDate(minDate);
    }

    public interface DatePickListener {
        void onDatePick(Dialog dialog, int year, int month, int date);
    }

}
