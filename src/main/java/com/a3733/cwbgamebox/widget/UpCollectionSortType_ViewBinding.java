/*
 * Wires the sort panel's backdrop and grid fields to children found by id under a source view, and
 * clears them on unbind.
 */
package com.a3733.cwbgamebox.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.luhaoming.libraries.widget.HMRecyclerView;

import com.juliang.yzb.R;

public class UpCollectionSortType_ViewBinding implements Unbinder {
  public UpCollectionSortType target;

  @UiThread
  public UpCollectionSortType_ViewBinding(UpCollectionSortType target) {
    this(target, target);
  }

  @UiThread
  public UpCollectionSortType_ViewBinding(UpCollectionSortType target, View source) {
    this.target = target;

    // Fails at once if either id is missing from the inflated layout.
    target.bg = Utils.findRequiredView(source, R.id.bg, "field 'bg'");
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rvType, "field 'rvType'", HMRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpCollectionSortType target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg = null;
    target.rvType = null;
  }
}
