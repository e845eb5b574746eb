/*
 * Links the holder's carousel field to the view with id convenientBanner in the given layout, and
 * sets it back to null on unbind.
 */
package com.a3733.gamebox.adapter.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.luhaoming.libraries.widget.convenientbanner.ConvenientBanner;

import com.a3733.gamebox.R;

public class AdBannerHolder_ViewBinding implements Unbinder {
  public AdBannerHolder target;

  @UiThread
  public AdBannerHolder_ViewBinding(AdBannerHolder target, View source) {
    this.target = target;

    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdBannerHolder target = this.target;
    // A second unbind throws, because target is set to null before the field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.convenientBanner = null;
  }
}
