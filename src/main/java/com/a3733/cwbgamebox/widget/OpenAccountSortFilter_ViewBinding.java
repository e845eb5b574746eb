/*
 * Wires the filter panel's four view fields to children found by id under a source view, and
 * clears them again on unbind.
 */
package com.a3733.cwbgamebox.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.luhaoming.libraries.widget.HMRecyclerView;

import com.juliang.yzb.R;

public class OpenAccountSortFilter_ViewBinding implements Unbinder {
  public OpenAccountSortFilter target;

  @UiThread
  public OpenAccountSortFilter_ViewBinding(OpenAccountSortFilter target) {
    // Uses the panel itself as the root to search for children.
    this(target, target);
  }

  @UiThread
  public OpenAccountSortFilter_ViewBinding(OpenAccountSortFilter target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from the inflated layout, instead of leaving a
    // null field.
    target.bg = Utils.findRequiredView(source, R.id.bg, "field 'bg'");
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rvType, "field 'rvType'", HMRecyclerView.class);
    target.animateView = Utils.findRequiredView(source, R.id.ll_animate, "field 'animateView'");
    target.tvEnsure = Utils.findRequiredViewAsType(source, R.id.tv_ensure, "field 'tvEnsure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenAccountSortFilter target = this.target;
    // target is nulled before the fields, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg = null;
    target.rvType = null;
    target.animateView = null;
    target.tvEnsure = null;
  }
}
