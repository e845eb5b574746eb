/*
 * Declares the views and bindable variables of the view_cloud_try layout, plus factory methods
 * that inflate the layout or attach to an existing view. The generated subclass supplies the
 * setters and the binding logic. Callers inflate or bind, then set the cloud listener and the
 * bean; the subclass then schedules a rebind that pushes their data into these views.
 */
package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cloud.GameActionListener;

import com.a3733.cwbgamebox.bean.BeanCloudOnHook;
import com.a3733.gamebox.R;

public abstract class ViewCloudTryBinding extends ViewDataBinding {
  /**
   * Receives views the subclass already pulled from the layout's bindings array. _localFieldCount
   * is how many observables the subclass tracks.
   */
  public ViewCloudTryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvPeculiarity, TextView tvCheck, TextView tvHint, TextView tvPeculiarity,
      TextView tvTitle, TextView tvTry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvPeculiarity = rvPeculiarity;
    this.tvCheck = tvCheck;
    this.tvHint = tvHint;
    this.tvPeculiarity = tvPeculiarity;
    this.tvTitle = tvTitle;
    this.tvTry = tvTry;
  }

  @NonNull
  public final RecyclerView rvPeculiarity;

  @NonNull
  public final TextView tvCheck;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvPeculiarity;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTry;

  /**
   * Written by the subclass's setCloud and read during binding to build the click listeners.
   */
  @Bindable
  public GameActionListener mCloud;

  /**
   * Written by the subclass's setBean. Its texts and list fill the title, hint and recycler.
   */
  @Bindable
  public BeanCloudOnHook.DataBean mBean;

  public abstract void setCloud(@Nullable GameActionListener Cloud);

  @Nullable
  public GameActionListener getCloud() {
    return mCloud;
  }

  public abstract void setBean(@Nullable BeanCloudOnHook.DataBean Bean);

  @Nullable
  public BeanCloudOnHook.DataBean getBean() {
    return mBean;
  }

  @NonNull
  public static ViewCloudTryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default DataBindingComponent, so binding adapters come from that
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewCloudTryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCloudTryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewCloudTryBinding>inflateInternal(inflater, R.layout.view_cloud_try, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ViewCloudTryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so no container supplies layout params.
    return ViewDataBinding.<ViewCloudTryBinding>inflateInternal(inflater, R.layout.view_cloud_try, null, false, component);
  }

  public static ViewCloudTryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCloudTryBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from view_cloud_try; the generic bind result is cast to
    // this type.
    return (ViewCloudTryBinding)bind(component, view, R.layout.view_cloud_try);
  }
}
