/*
 * Connects XiaohaoCouponSelectDialog to its layout. It looks up four views by id into the dialog's
 * fields and routes clicks on the account label, the get button and the cancel button to the
 * dialog's onClick through DebouncingOnClickListener. unbind reverses this by clearing the fields
 * and listeners, and it can run only once.
 */
package com.a3733.gamebox.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.a3733.gamebox.R;

public class XiaohaoCouponSelectDialog_ViewBinding implements Unbinder {
  public XiaohaoCouponSelectDialog target;

  public View tvXiaohaoView;
  public View btnGetView;
  public View btnCancelView;

  @UiThread
  public XiaohaoCouponSelectDialog_ViewBinding(XiaohaoCouponSelectDialog target) {
    // Searches the dialog's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaohaoCouponSelectDialog_ViewBinding(final XiaohaoCouponSelectDialog target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException naming the field when the id is missing from
    // the layout.
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.tvXiaohaoTag = Utils.findRequiredViewAsType(source, R.id.tvXiaohaoTag, "field 'tvXiaohaoTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvXiaohao, "field 'tvXiaohao' and method 'onClick'");
    target.tvXiaohao = Utils.castView(view, R.id.tvXiaohao, "field 'tvXiaohao'", TextView.class);
    tvXiaohaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGet, "field 'btnGet' and method 'onClick'");
    target.btnGet = Utils.castView(view, R.id.btnGet, "field 'btnGet'", TextView.class);
    btnGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cancel button has no field; only its click is wired.
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaohaoCouponSelectDialog target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
    target.tvXiaohaoTag = null;
    target.tvXiaohao = null;
    target.btnGet = null;

    // Detaching the listeners stops later clicks from reaching a dialog whose view fields are now
    // null.
    tvXiaohaoView.setOnClickListener(null);
    tvXiaohaoView = null;
    btnGetView.setOnClickListener(null);
    btnGetView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
