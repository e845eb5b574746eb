package com.a3733.cwbgamebox.adapter;

import android.view.View;
import android.widget.ImageView;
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
public class GiftClassifyAdapter$ClassifyViewHolder_ViewBinding implements Unbinder {
  public GiftClassifyAdapter.ClassifyViewHolder target;

  @UiThread
  public GiftClassifyAdapter$ClassifyViewHolder_ViewBinding(GiftClassifyAdapter.ClassifyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time when the id is missing from the layout or the view
    // is not of the given type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftClassifyAdapter.ClassifyViewHolder target = this.target;
    // Unbinding twice throws. The target is cleared first, so the binding holds no holder
    // afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views.
    target.tvTitle = null;
    target.ivSelect = null;
  }
}
