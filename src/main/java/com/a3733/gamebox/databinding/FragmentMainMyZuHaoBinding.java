/*
 * Declares the typed view holder for the fragment_main_my_zu_hao layout and the static entry
 * points that create it. Each inflate overload without a component argument fills in
 * DataBindingUtil's default component and forwards to a deprecated overload. That overload calls
 * inflateInternal with the layout resource. bind wraps an already inflated view of the same
 * layout. The constructor only stores the ten views it is handed.
 */
package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.a3733.gamebox.R;
import com.a3733.lib_hmycloud.view.MyHmyCardView;

/**
 * Concrete instances come from the Impl subclass, which locates each view and passes it to this
 * constructor.
 */
public abstract class FragmentMainMyZuHaoBinding extends ViewDataBinding {
  @NonNull
  public final TextView about;

  @NonNull
  public final TextView agreement;

  @NonNull
  public final TextView authentication;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final TextView myZuhao;

  @NonNull
  public final MyHmyCardView outLogin;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView setting;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView userName;

  /**
   * The argument order fixes which view ends up in which field, so any subclass must pass views in
   * exactly this order.
   */
  public FragmentMainMyZuHaoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView about, TextView agreement, TextView authentication, ImageView edit,
      TextView myZuhao, MyHmyCardView outLogin, TextView privacy, TextView setting,
      ImageView userImage, TextView userName) {
    // Hands the root and local field count to ViewDataBinding before the view fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.about = about;
    this.agreement = agreement;
    this.authentication = authentication;
    this.edit = edit;
    this.myZuhao = myZuhao;
    this.outLogin = outLogin;
    this.privacy = privacy;
    this.setting = setting;
    this.userImage = userImage;
    this.userName = userName;
  }

  /**
   * Inflates without a parent and without attaching, so the caller adds binding.getRoot() to the
   * view tree itself.
   */
  @NonNull
  public static FragmentMainMyZuHaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainMyZuHaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null as parent and false for attach, the same as the one-argument overload.
    return ViewDataBinding.<FragmentMainMyZuHaoBinding>inflateInternal(inflater, R.layout.fragment_main_my_zu_hao, null, false, component);
  }

  /**
   * With attachToRoot true, the inflated tree is added to root. With false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentMainMyZuHaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainMyZuHaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMainMyZuHaoBinding>inflateInternal(inflater, R.layout.fragment_main_my_zu_hao, root, attachToRoot, component);
  }

  /**
   * The view must be the root of a fragment_main_my_zu_hao layout.
   */
  public static FragmentMainMyZuHaoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainMyZuHaoBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base bind result to this type, using this layout's resource id to select the
    // binding.
    return (FragmentMainMyZuHaoBinding)bind(component, view, R.layout.fragment_main_my_zu_hao);
  }
}
