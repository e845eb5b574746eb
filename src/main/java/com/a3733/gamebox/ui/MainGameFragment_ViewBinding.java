/*
 * Connects MainGameFragment's layout to the fragment: the constructor looks up each required view
 * by id, stores it in the matching field, and gives six clickable views a debouncing listener that
 * forwards to the fragment's onClick. unbind reverses all of this once, clearing the fragment's
 * fields and the listeners so the views stop pointing at the fragment.
 */
package com.a3733.gamebox.ui;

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
import com.a3733.gamebox.download.DownloadBadgeView;
import com.google.android.material.tabs.TabLayout;

public class MainGameFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  public MainGameFragment target;

  /**
   * Click views are kept so unbind can detach their listeners, including ivQrCode, which has no
   * field on the fragment.
   */
  public View downloadBadgeClickView;
  public View tvTimeLimitWelfareClickView;
  public View ivLimitWelfareCertificationClickView;
  public View ivFirstReceiveCouponClickView;
  public View btnSearchClickView;
  public View ivQrCodeClickView;

  @UiThread
  public MainGameFragment_ViewBinding(final MainGameFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    View view;
    // One lookup serves both the field and the click binding; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.downloadBadgeView, "field 'downloadBadgeView' and method 'onClick'");
    target.downloadBadgeView = Utils.castView(view, R.id.downloadBadgeView, "field 'downloadBadgeView'", DownloadBadgeView.class);
    downloadBadgeClickView = view;
    // The debouncing listener suppresses extra clicks arriving in quick succession before calling
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTimeLimitWelfare, "field 'tvTimeLimitWelfare' and method 'onClick'");
    target.tvTimeLimitWelfare = Utils.castView(view, R.id.tvTimeLimitWelfare, "field 'tvTimeLimitWelfare'", TextView.class);
    tvTimeLimitWelfareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llWelfareEnter = Utils.findRequiredViewAsType(source, R.id.llWelfareEnter, "field 'llWelfareEnter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivLimitWelfareCertification, "field 'ivLimitWelfareCertification' and method 'onClick'");
    target.ivLimitWelfareCertification = Utils.castView(view, R.id.ivLimitWelfareCertification, "field 'ivLimitWelfareCertification'", ImageView.class);
    ivLimitWelfareCertificationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFirstReceiveCoupon, "field 'ivFirstReceiveCoupon' and method 'onClick'");
    target.ivFirstReceiveCoupon = Utils.castView(view, R.id.ivFirstReceiveCoupon, "field 'ivFirstReceiveCoupon'", ImageView.class);
    ivFirstReceiveCouponClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'onClick'");
    target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", TextView.class);
    btnSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTopBarBg = Utils.findRequiredViewAsType(source, R.id.ivTopBarBg, "field 'ivTopBarBg'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.topContainer, "field 'topContainer'", LinearLayout.class);
    // Bound for clicks only, so the lookup message names just the method.
    view = Utils.findRequiredView(source, R.id.ivQrCode, "method 'onClick'");
    ivQrCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainGameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.downloadBadgeView = null;
    target.tvTimeLimitWelfare = null;
    target.llWelfareEnter = null;
    target.ivLimitWelfareCertification = null;
    target.ivFirstReceiveCoupon = null;
    target.btnSearch = null;
    target.ivTopBarBg = null;
    target.topContainer = null;

    // Removing listeners keeps the views from holding the fragment after unbind.
    downloadBadgeClickView.setOnClickListener(null);
    downloadBadgeClickView = null;
    tvTimeLimitWelfareClickView.setOnClickListener(null);
    tvTimeLimitWelfareClickView = null;
    ivLimitWelfareCertificationClickView.setOnClickListener(null);
    ivLimitWelfareCertificationClickView = null;
    ivFirstReceiveCouponClickView.setOnClickListener(null);
    ivFirstReceiveCouponClickView = null;
    btnSearchClickView.setOnClickListener(null);
    btnSearchClickView = null;
    ivQrCodeClickView.setOnClickListener(null);
    ivQrCodeClickView = null;
  }
}
