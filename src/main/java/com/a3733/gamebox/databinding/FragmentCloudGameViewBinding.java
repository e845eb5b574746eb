/*
 * Typed handle for the fragment_cloud_game_view layout, with eight final view fields, five
 * bindable variables and the static factories that produce the binding. The constructor fixes the
 * views once. The variables are an equipment entry, the owning CloudGameViewFragment2, a data
 * entry, a GameActionListener and a View; they are read through concrete getters and written
 * through abstract setters that a subclass supplies. Every inflate overload ends in
 * inflateInternal with R.layout.fragment_cloud_game_view, and bind resolves an existing root view
 * of that layout.
 */
package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cloud.GameActionListener;

import cn.luhaoming.libraries.widget.HMEmptyLayout;

import com.a3733.cwbgamebox.bean.BeanCloudEquipment;
import com.a3733.cwbgamebox.bean.BeanCloudOnHook;
import com.a3733.cwbgamebox.ui.mine.cloudOnHook.CloudGameViewFragment2;
import com.a3733.cwbgamebox.widget.CloudBoughtView;
import com.a3733.cwbgamebox.widget.CloudTryView;
import com.a3733.gamebox.R;

public abstract class FragmentCloudGameViewBinding extends ViewDataBinding {
  @NonNull
  public final CloudBoughtView boughtView;

  @NonNull
  public final HMEmptyLayout emptyView;

  @NonNull
  public final LinearLayout llBought;

  @NonNull
  public final CardView rlContent;

  @NonNull
  public final CloudTryView tryView;

  @NonNull
  public final TextView tvPurchase;

  @NonNull
  public final TextView tvPurchased;

  @NonNull
  public final TextView tvSelectEquipment;

  @Bindable
  public BeanCloudEquipment.EquipmentBean mEquipment;

  @Bindable
  public CloudGameViewFragment2 mFragment;

  @Bindable
  public BeanCloudOnHook.DataBean mData;

  @Bindable
  public GameActionListener mCloud;

  @Bindable
  public View mView;

  /**
   * _localFieldCount is forwarded to ViewDataBinding, which sizes its table of watched observable
   * fields from it.
   */
  public FragmentCloudGameViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CloudBoughtView boughtView, HMEmptyLayout emptyView,
      LinearLayout llBought, CardView rlContent, CloudTryView tryView, TextView tvPurchase,
      TextView tvPurchased, TextView tvSelectEquipment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boughtView = boughtView;
    this.emptyView = emptyView;
    this.llBought = llBought;
    this.rlContent = rlContent;
    this.tryView = tryView;
    this.tvPurchase = tvPurchase;
    this.tvPurchased = tvPurchased;
    this.tvSelectEquipment = tvSelectEquipment;
  }

  /**
   * Left abstract so the subclass decides how a new equipment value reaches the views;
   * getEquipment only reflects mEquipment.
   */
  public abstract void setEquipment(@Nullable BeanCloudEquipment.EquipmentBean equipment);

  @Nullable
  public BeanCloudEquipment.EquipmentBean getEquipment() {
    return mEquipment;
  }

  public abstract void setFragment(@Nullable CloudGameViewFragment2 fragment);

  @Nullable
  public CloudGameViewFragment2 getFragment() {
    return mFragment;
  }

  public abstract void setData(@Nullable BeanCloudOnHook.DataBean data);

  @Nullable
  public BeanCloudOnHook.DataBean getData() {
    return mData;
  }

  public abstract void setCloud(@Nullable GameActionListener cloud);

  @Nullable
  public GameActionListener getCloud() {
    return mCloud;
  }

  /**
   * getView returns the bound variable mView, not the binding's root view; use getRoot for the
   * root.
   */
  public abstract void setView(@Nullable View view);

  @Nullable
  public View getView() {
    return mView;
  }

  @NonNull
  public static FragmentCloudGameViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCloudGameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCloudGameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCloudGameViewBinding>inflateInternal(inflater, R.layout.fragment_cloud_game_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentCloudGameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent; the caller attaches getRoot() where needed.
    return ViewDataBinding.<FragmentCloudGameViewBinding>inflateInternal(inflater, R.layout.fragment_cloud_game_view, null, false, component);
  }

  public static FragmentCloudGameViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCloudGameViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fits only when view is the root of fragment_cloud_game_view, since that layout id
    // picks which binding class is built.
    return (FragmentCloudGameViewBinding)bind(component, view, R.layout.fragment_cloud_game_view);
  }
}
