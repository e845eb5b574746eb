/*
 * Connects DownloadFragment's views after inflation and releases them again. The constructor looks
 * up btnStopAll, expressAdContainer and btnDelAll in source, failing with a described error if one
 * is missing. It then fills the fragment's two view fields and routes both buttons' clicks to
 * target.onClick through debouncing listeners. unbind clears the fields and listeners and may run
 * only once.
 */
package com.a3733.gamebox.ui.manage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.a3733.gamebox.R;

public class DownloadFragment_ViewBinding implements Unbinder {
  public DownloadFragment target;

  /**
   * The button references are kept only so unbind can detach their listeners.
   */
  public View viewStopAll;

  public View viewDelAll;

  @UiThread
  public DownloadFragment_ViewBinding(final DownloadFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnStopAll, "field 'btnStopAll' and method 'onClick'");
    target.btnStopAll = Utils.castView(view, R.id.btnStopAll, "field 'btnStopAll'", TextView.class);
    viewStopAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mExpressContainer = Utils.findRequiredViewAsType(source, R.id.expressAdContainer, "field 'mExpressContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btnDelAll, "method 'onClick'");
    viewDelAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStopAll = null;
    target.mExpressContainer = null;

    viewStopAll.setOnClickListener(null);
    viewStopAll = null;
    viewDelAll.setOnClickListener(null);
    viewDelAll = null;
  }
}
