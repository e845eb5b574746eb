/*
 * Typed handle for a dialog layout holding a name EditText and two MyHmyCardView views, with
 * static factories that produce it. Each inflate overload ends in inflateInternal with the same
 * layout resource, and the overloads without a component argument fill in DataBindingUtil's
 * default. bind takes the same route for a view that is already inflated. The view fields are
 * final and set once in the constructor, so callers read them directly.
 */
package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.a3733.gamebox.R;
import com.a3733.lib_hmycloud.view.MyHmyCardView;

public abstract class DialogZhHaoUserInfoEditNameBinding extends ViewDataBinding {
  @NonNull
  public final MyHmyCardView cancel;

  @NonNull
  public final EditText name;

  @NonNull
  public final MyHmyCardView ok;

  public DialogZhHaoUserInfoEditNameBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MyHmyCardView cancel, EditText name, MyHmyCardView ok) {
    // _localFieldCount goes straight to ViewDataBinding; the Impl subclass passes 0 because it
    // watches no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.name = name;
    this.ok = ok;
  }

  @NonNull
  public static DialogZhHaoUserInfoEditNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogZhHaoUserInfoEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogZhHaoUserInfoEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogZhHaoUserInfoEditNameBinding>inflateInternal(inflater, R.layout.dialog_zh_hao_user_info_edit_name, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogZhHaoUserInfoEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the root detached, so the caller must add it to
    // a container.
    return ViewDataBinding.<DialogZhHaoUserInfoEditNameBinding>inflateInternal(inflater, R.layout.dialog_zh_hao_user_info_edit_name, null, false, component);
  }

  public static DialogZhHaoUserInfoEditNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogZhHaoUserInfoEditNameBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id chooses which binding class is built, so the cast fits only when view is the
    // root inflated from this layout.
    return (DialogZhHaoUserInfoEditNameBinding)bind(component, view, R.layout.dialog_zh_hao_user_info_edit_name);
  }
}
