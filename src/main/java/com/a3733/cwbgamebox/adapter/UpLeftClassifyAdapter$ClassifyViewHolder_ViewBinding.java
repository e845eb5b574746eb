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
public class UpLeftClassifyAdapter$ClassifyViewHolder_ViewBinding implements Unbinder {
  public UpLeftClassifyAdapter.ClassifyViewHolder target;

  @UiThread
  public UpLeftClassifyAdapter$ClassifyViewHolder_ViewBinding(UpLeftClassifyAdapter.ClassifyViewHolder target, View source) {
    this.target = target;

    // Throws, naming the field, if the layout has no tv_title or it is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpLeftClassifyAdapter.ClassifyViewHolder target = this.target;
    // Unbinding twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
