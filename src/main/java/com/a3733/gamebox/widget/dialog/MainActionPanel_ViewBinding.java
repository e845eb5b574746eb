/*
 * Binds MainActionPanel's view fields to views found under a source view and routes clicks from
 * the nine views in its @OnClick list to target.onClick. The panel's init creates it through
 * ButterKnife.bind(this, root), with the inflated layout as source. Each clickable view is also
 * kept in a field of this class, so unbind can still reach it after the panel's own fields are
 * cleared.
 */
package com.a3733.gamebox.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.a3733.gamebox.R;

/**
 * target becomes null in unbind, which marks the binding as already cleared.
 */
public class MainActionPanel_ViewBinding implements Unbinder {
  public MainActionPanel target;

  public View closeView;
  public View rebateView;
  public View transformView;
  public View missionView;
  public View serviceView;
  public View inviteView;
  public View serverView;
  public View recycleView;
  public View clockInButtonView;

  @UiThread
  public MainActionPanel_ViewBinding(MainActionPanel target) {
    // Uses the panel itself as the search root, which finds the views only if they are its
    // descendants.
    this(target, target);
  }

  @UiThread
  public MainActionPanel_ViewBinding(final MainActionPanel target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this message if the id is absent. castView throws if the found
    // view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    closeView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, before
    // onClick's own FastClickUtil check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // layoutClockIn and tvClockIn are only looked up and get no listener, because neither id is in
    // the @OnClick list.
    target.layoutClockIn = Utils.findRequiredView(source, R.id.layoutClockIn, "field 'layoutClockIn'");
    view = Utils.findRequiredView(source, R.id.itemRebate, "field 'itemRebate' and method 'onClick'");
    target.itemRebate = Utils.castView(view, R.id.itemRebate, "field 'itemRebate'", LinearLayout.class);
    rebateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemTransform, "field 'itemTransform' and method 'onClick'");
    target.itemTransform = Utils.castView(view, R.id.itemTransform, "field 'itemTransform'", LinearLayout.class);
    transformView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemMission, "field 'itemMission' and method 'onClick'");
    target.itemMission = Utils.castView(view, R.id.itemMission, "field 'itemMission'", LinearLayout.class);
    missionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemService, "field 'itemService' and method 'onClick'");
    target.itemService = Utils.castView(view, R.id.itemService, "field 'itemService'", LinearLayout.class);
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemInvite, "field 'itemInvite' and method 'onClick'");
    target.itemInvite = Utils.castView(view, R.id.itemInvite, "field 'itemInvite'", LinearLayout.class);
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemServer, "field 'itemServer' and method 'onClick'");
    target.itemServer = Utils.castView(view, R.id.itemServer, "field 'itemServer'", LinearLayout.class);
    serverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemRecycle, "field 'itemRecycle' and method 'onClick'");
    target.itemRecycle = Utils.castView(view, R.id.itemRecycle, "field 'itemRecycle'", LinearLayout.class);
    recycleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvClockIn = Utils.findRequiredViewAsType(source, R.id.tvClockIn, "field 'tvClockIn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnClockIn, "field 'btnClockIn' and method 'onClick'");
    target.btnClockIn = Utils.castView(view, R.id.btnClockIn, "field 'btnClockIn'", TextView.class);
    clockInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException. The panel's bound fields are nulled before the
   * listeners are detached through this class's own references, so after unbinding every bound
   * field on the panel is null.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActionPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.layoutClockIn = null;
    target.itemRebate = null;
    target.itemTransform = null;
    target.itemMission = null;
    target.itemService = null;
    target.itemInvite = null;
    target.itemServer = null;
    target.itemRecycle = null;
    target.tvClockIn = null;
    target.btnClockIn = null;

    closeView.setOnClickListener(null);
    closeView = null;
    rebateView.setOnClickListener(null);
    rebateView = null;
    transformView.setOnClickListener(null);
    transformView = null;
    missionView.setOnClickListener(null);
    missionView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    serverView.setOnClickListener(null);
    serverView = null;
    recycleView.setOnClickListener(null);
    recycleView = null;
    clockInButtonView.setOnClickListener(null);
    clockInButtonView = null;
  }
}
