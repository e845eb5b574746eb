/*
 * Wires a ConfirmDialog's view fields to the views found in its window. Clicks on the cancel,
 * confirm and close views go to the dialog's onClick through debouncing listeners. The
 * one-argument constructor searches under the window's decor view, and each required lookup throws
 * if the id is missing or the view has the wrong type. unbind can run only once: it nulls the
 * dialog's fields and detaches the three listeners, and a second call throws.
 */
package com.a3733.gamebox.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.a3733.gamebox.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
  public ConfirmDialog target;

  /**
   * Each of these holds a view that received a click listener, so unbind can still detach it after
   * the dialog's own fields have been nulled.
   */
  public View cancelView;
  public View confirmView;
  public View closeView;

  @UiThread
  public ConfirmDialog_ViewBinding(ConfirmDialog target) {
    // Uses the window's decor view as the search root, so the dialog's layout must already be set
    // when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmDialog_ViewBinding(final ConfirmDialog target, View view) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(view, R.id.tvContent, "field 'tvContent'", TextView.class);
    // One lookup serves both the tvCancel field and the click wiring. The debouncing listener
    // forwards to the same onClick method that the confirm and close views reach.
    View view1 = Utils.findRequiredView(view, R.id.btnCancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view1, R.id.btnCancel, "field 'tvCancel'", TextView.class);
    cancelView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    View view2 = Utils.findRequiredView(view, R.id.btnConfirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view2, R.id.btnConfirm, "field 'tvConfirm'", TextView.class);
    confirmView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llContainer = Utils.findRequiredViewAsType(view, R.id.llContainer, "field 'llContainer'", LinearLayout.class);
    View view3 = Utils.findRequiredView(view, R.id.ivClose, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view3, R.id.ivClose, "field 'ivClose'", ImageView.class);
    closeView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.btnLayout = Utils.findRequiredViewAsType(view, R.id.btnLayout, "field 'btnLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmDialog target = this.target;
    // A second unbind finds target null and throws rather than clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvCancel = null;
    target.tvConfirm = null;
    target.llContainer = null;
    target.ivClose = null;
    target.btnLayout = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
