package com.a3733.cwbgamebox.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.juliang.yzb.R;

/**
 * Looks up the Kotlin holder's annotated views when bound (the annotation processor only sees
 * Java classes) and clears them on unbind.
 */
public class UpDraftsAdapter$ViewHolder_ViewBinding implements Unbinder {
  public UpDraftsAdapter.ViewHolder target;

  @UiThread
  public UpDraftsAdapter$ViewHolder_ViewBinding(UpDraftsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws, naming the field, if the layout lacks the id or the view is not a TextView.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpDraftsAdapter.ViewHolder target = this.target;
    // Unbinding twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvContent = null;
  }
}
