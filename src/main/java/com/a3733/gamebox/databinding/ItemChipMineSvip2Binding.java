/*
 * Declares the typed view holder for the item_chip_mine_svip2 layout and the static ways to obtain
 * it. Overloads without a component argument supply DataBindingUtil's default component and
 * forward to the deprecated forms. Those forms call inflateInternal with the item_chip_mine_svip2
 * resource, or bind an existing view. The constructor stores the ten views it receives, in
 * parameter order, after passing the root to ViewDataBinding.
 */
package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.util.MarqueTextView;

import com.a3733.gamebox.R;
import com.a3733.lib_hmycloud.view.MyHmyCardView;

/**
 * Instances are created through the Impl subclass, which finds the views and calls this
 * constructor.
 */
public abstract class ItemChipMineSvip2Binding extends ViewDataBinding {
  @NonNull
  public final TextView btnText;

  @NonNull
  public final MyHmyCardView buyButton;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final RecyclerView rvVipInfo;

  @NonNull
  public final ImageView svipBg;

  @NonNull
  public final ConstraintLayout svipLayout;

  @NonNull
  public final MarqueTextView svipZheKouTv;

  @NonNull
  public final TextView time;

  @NonNull
  public final MyHmyCardView vipInfo;

  /**
   * Parameter order decides which view each field receives, and subclasses must pass views in this
   * order, from btnText to vipInfo.
   */
  public ItemChipMineSvip2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnText, MyHmyCardView buyButton, ImageView ivTitle, LinearLayout llRight,
      RecyclerView rvVipInfo, ImageView svipBg, ConstraintLayout svipLayout,
      MarqueTextView svipZheKouTv, TextView time, MyHmyCardView vipInfo) {
    // The ViewDataBinding constructor takes the root and the local field count before the fields
    // below are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnText = btnText;
    this.buyButton = buyButton;
    this.ivTitle = ivTitle;
    this.llRight = llRight;
    this.rvVipInfo = rvVipInfo;
    this.svipBg = svipBg;
    this.svipLayout = svipLayout;
    this.svipZheKouTv = svipZheKouTv;
    this.time = time;
    this.vipInfo = vipInfo;
  }

  /**
   * Inflates with no parent and no attach, so the caller places getRoot() in a container.
   */
  @NonNull
  public static ItemChipMineSvip2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChipMineSvip2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent with attach false, matching the single-argument overload.
    return ViewDataBinding.<ItemChipMineSvip2Binding>inflateInternal(inflater, R.layout.item_chip_mine_svip2, null, false, component);
  }

  /**
   * Passing attachToRoot as false still lets root supply layout parameters without adding the view
   * to it.
   */
  @NonNull
  public static ItemChipMineSvip2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChipMineSvip2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemChipMineSvip2Binding>inflateInternal(inflater, R.layout.item_chip_mine_svip2, root, attachToRoot, component);
  }

  /**
   * Expects a view whose root was inflated from item_chip_mine_svip2.
   */
  public static ItemChipMineSvip2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChipMineSvip2Binding bind(@NonNull View view, @Nullable Object component) {
    // Uses the layout id to select the binding type, then casts the result.
    return (ItemChipMineSvip2Binding)bind(component, view, R.layout.item_chip_mine_svip2);
  }
}
