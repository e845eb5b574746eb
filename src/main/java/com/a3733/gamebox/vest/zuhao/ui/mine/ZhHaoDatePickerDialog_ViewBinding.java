/*
 * Looks up the dialog's two views by id, assigns them to its fields, and sets them back to null on
 * unbind.
 */
package com.a3733.gamebox.vest.zuhao.ui.mine;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.a3733.gamebox.R;

public class ZhHaoDatePickerDialog_ViewBinding implements Unbinder {
  public ZhHaoDatePickerDialog target;

  @UiThread
  public ZhHaoDatePickerDialog_ViewBinding(ZhHaoDatePickerDialog target) {
    // Searches the dialog's whole window, so the layout must already be set as its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhHaoDatePickerDialog_ViewBinding(ZhHaoDatePickerDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, so a
    // layout change fails at bind time.
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.datePicker, "field 'datePicker'", DatePicker.class);
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOK'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhHaoDatePickerDialog target = this.target;
    // Unbinding twice throws; target is set to null first so that a second call is caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.datePicker = null;
    target.btnOK = null;
  }
}
