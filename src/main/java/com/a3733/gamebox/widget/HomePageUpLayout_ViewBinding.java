/*
 * Binds HomePageUpLayout's view fields: the constructor looks up each id in source and assigns it
 * to the target, and unbind clears those fields again. The one-argument constructor searches the
 * layout itself.
 */
package com.a3733.gamebox.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.a3733.gamebox.R;

public class HomePageUpLayout_ViewBinding implements Unbinder {
  public HomePageUpLayout target;

  @UiThread
  public HomePageUpLayout_ViewBinding(HomePageUpLayout target) {
    this(target, target);
  }

  @UiThread
  public HomePageUpLayout_ViewBinding(HomePageUpLayout target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or, for the typed
    // lookups, if the view has a different class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    target.llPlayerRecommend = Utils.findRequiredViewAsType(source, R.id.llPlayerRecommend, "field 'llPlayerRecommend'", LinearLayout.class);
    target.llMore = Utils.findRequiredView(source, R.id.llMore, "field 'llMore'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageUpLayout target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubTitle = null;
    target.llPlayerRecommend = null;
    target.llMore = null;
  }
}
