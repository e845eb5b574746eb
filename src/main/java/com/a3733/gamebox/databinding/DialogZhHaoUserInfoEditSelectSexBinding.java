/*
 * Typed handle for a layout with two TextViews, male and female, and a MyHmyCardView cancel
 * control, together with its inflate and bind factories. Every inflate overload reaches
 * inflateInternal with R.layout.dialog_zh_hao_user_info_edit_select_sex. The overloads without a
 * component pass DataBindingUtil's default, and the four-argument form hands root and attachToRoot
 * through unchanged. No variables are declared, so the class exposes only the three final view
 * fields.
 */
package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.a3733.gamebox.R;
import com.a3733.lib_hmycloud.view.MyHmyCardView;

public abstract class DialogZhHaoUserInfoEditSelectSexBinding extends ViewDataBinding {
  @NonNull
  public final MyHmyCardView cancel;

  @NonNull
  public final TextView female;

  @NonNull
  public final TextView male;

  public DialogZhHaoUserInfoEditSelectSexBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MyHmyCardView cancel, TextView female, TextView male) {
    // The subclass passes in views it has already located and cast; storing them here makes them
    // reachable through this abstract type.
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.female = female;
    this.male = male;
  }

  @NonNull
  public static DialogZhHaoUserInfoEditSelectSexBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Chains through the deprecated two-argument overload rather than calling inflateInternal
    // itself, so both overloads end up with the same defaults.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogZhHaoUserInfoEditSelectSexBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogZhHaoUserInfoEditSelectSexBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<DialogZhHaoUserInfoEditSelectSexBinding>inflateInternal(inflater, R.layout.dialog_zh_hao_user_info_edit_select_sex, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogZhHaoUserInfoEditSelectSexBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated root is returned unattached.
    return ViewDataBinding.<DialogZhHaoUserInfoEditSelectSexBinding>inflateInternal(inflater, R.layout.dialog_zh_hao_user_info_edit_select_sex, null, false, component);
  }

  public static DialogZhHaoUserInfoEditSelectSexBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogZhHaoUserInfoEditSelectSexBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Succeeds only for a view that is the root of this layout, since the layout id decides which
    // binding class the cast receives.
    return (DialogZhHaoUserInfoEditSelectSexBinding)bind(component, view, R.layout.dialog_zh_hao_user_info_edit_select_sex);
  }
}
