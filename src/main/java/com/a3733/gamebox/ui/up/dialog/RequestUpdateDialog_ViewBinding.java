/*
 * Connects RequestUpdateDialog's fields to the views in its layout and sends clicks on both
 * buttons to its onClick; unbind undoes all of it. The one-argument constructor searches the
 * dialog's decor view. Each required lookup throws if its id is missing, so a layout that drops
 * one of these views fails at bind time rather than later.
 */
package com.a3733.gamebox.ui.up.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.a3733.gamebox.R;

public class RequestUpdateDialog_ViewBinding implements Unbinder {
  public RequestUpdateDialog target;

  /**
   * Kept here so unbind can detach the listeners after the dialog's own fields have been nulled.
   */
  public View cancelView;
  public View confirmView;

  @UiThread
  public RequestUpdateDialog_ViewBinding(RequestUpdateDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RequestUpdateDialog_ViewBinding(final RequestUpdateDialog target, View source) {
    this.target = target;

    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    View btnCancel = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(btnCancel, R.id.btnCancel, "field 'btnCancel'", Button.class);
    cancelView = btnCancel;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap on a button
    // normally reaches onClick only once.
    btnCancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View btnConfirm = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(btnConfirm, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    confirmView = btnConfirm;
    btnConfirm.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestUpdateDialog target = this.target;
    // A second unbind fails straight away instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.btnCancel = null;
    target.btnConfirm = null;

    // Removing the listeners stops later clicks from calling into a dialog whose view fields are
    // now null.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
