/*
 * Binds a ConfirmDownloadNew658Dialog's title, content, hint, cancel image, DownloadButton and
 * container to the views in its window, and throws on a missing id or a wrong type. Only the
 * cancel image gets a debouncing listener, which forwards to the dialog's onClick. The
 * DownloadButton keeps the listener that the dialog sets on it. unbind clears the fields and that
 * one listener, and throws if called again.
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

public class ConfirmDownloadNew658Dialog_ViewBinding implements Unbinder {
  public ConfirmDownloadNew658Dialog target;

  public View cancelView;

  @UiThread
  public ConfirmDownloadNew658Dialog_ViewBinding(ConfirmDownloadNew658Dialog target) {
    // The decor view is the lookup root, so the dialog's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmDownloadNew658Dialog_ViewBinding(final ConfirmDownloadNew658Dialog target,
      View view) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(view, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(view, R.id.tvHint, "field 'tvHint'", TextView.class);
    View view1 = Utils.findRequiredView(view, R.id.btnCancel, "field 'tvCancel' and method 'onClick'");
    // The cancel control is an ImageView here, and the cast throws if the layout holds another
    // type under that id.
    target.tvCancel = Utils.castView(view1, R.id.btnCancel, "field 'tvCancel'", ImageView.class);
    cancelView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvConfirm = Utils.findRequiredViewAsType(view, R.id.btnConfirm, "field 'tvConfirm'", DownloadButton.class);
    target.llContainer = Utils.findRequiredViewAsType(view, R.id.llContainer, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmDownloadNew658Dialog target = this.target;
    // A second unbind throws instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvHint = null;
    target.tvCancel = null;
    target.tvConfirm = null;
    target.llContainer = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
