/*
 * Binds a ConfirmDownloadDialog's fields to the views in its window and sends cancel and close
 * clicks to the dialog's onClick through debouncing listeners. The confirm DownloadButton is only
 * assigned here and gets no listener, because the dialog sets its own download listener on it.
 * unbind can run only once: it nulls the dialog's fields and detaches the two listeners, and a
 * second call throws.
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
import com.a3733.gamebox.download.DownloadButton;

public class ConfirmDownloadDialog_ViewBinding implements Unbinder {
  public ConfirmDownloadDialog target;

  /**
   * Only the views that received a click listener are kept, so unbind can clear those listeners.
   */
  public View cancelView;
  public View closeView;

  @UiThread
  public ConfirmDownloadDialog_ViewBinding(ConfirmDownloadDialog target) {
    // The decor view is the search root, so the content layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmDownloadDialog_ViewBinding(final ConfirmDownloadDialog target, View view) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(view, R.id.tvContent, "field 'tvContent'", TextView.class);
    View view1 = Utils.findRequiredView(view, R.id.btnCancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view1, R.id.btnCancel, "field 'tvCancel'", TextView.class);
    cancelView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Throws if the btnConfirm view in the layout is not a DownloadButton.
    target.tvConfirm = Utils.findRequiredViewAsType(view, R.id.btnConfirm, "field 'tvConfirm'", DownloadButton.class);
    target.llContainer = Utils.findRequiredViewAsType(view, R.id.llContainer, "field 'llContainer'", LinearLayout.class);
    View view2 = Utils.findRequiredView(view, R.id.ivClose, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view2, R.id.ivClose, "field 'ivClose'", ImageView.class);
    closeView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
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
    ConfirmDownloadDialog target = this.target;
    // Guards against a double unbind, which would otherwise find the fields already cleared.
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
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
