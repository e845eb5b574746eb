/*
 * Connects UpChooseCateDialog's close icon, grid and two buttons to the views in its layout, and
 * sends clicks on the icon and both buttons to the dialog's onClick; unbind reverses this. The
 * one-argument constructor searches the dialog's decor view. Every lookup is required and throws
 * when an id is missing, so the layout must keep all four views.
 */
package com.a3733.gamebox.ui.up.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.a3733.gamebox.R;

public class UpChooseCateDialog_ViewBinding implements Unbinder {
  public UpChooseCateDialog target;

  /**
   * The three clickable views are held so unbind can clear their listeners after the dialog's
   * fields are nulled.
   */
  public View ivCloseView;
  public View cancelView;
  public View confirmView;

  @UiThread
  public UpChooseCateDialog_ViewBinding(UpChooseCateDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpChooseCateDialog_ViewBinding(final UpChooseCateDialog target, View source) {
    this.target = target;

    // The close icon is both stored in a field and wired to onClick, so it is looked up once and
    // then cast.
    View ivClose = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(ivClose, R.id.ivClose, "field 'ivClose'", ImageView.class);
    ivCloseView = ivClose;
    // Debouncing drops rapid repeat taps, so dismiss or the listener call is not normally run
    // twice for one double tap.
    ivClose.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The grid has no click handler, so unbind only nulls its field.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    View btnCancel = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(btnCancel, R.id.btnCancel, "field 'btnCancel'", Button.class);
    cancelView = btnCancel;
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
    UpChooseCateDialog target = this.target;
    // Calling unbind twice throws instead of working on views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.rvContent = null;
    target.btnCancel = null;
    target.btnConfirm = null;

    // Detaching the listeners stops taps after unbind from reaching a dialog whose fields are
    // null.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
