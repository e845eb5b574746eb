/*
 * Binds the layout's views to CouponListActivity's fields and sends taps on the tip text and the
 * account row to the activity's onClick. The constructor fills the fields and attaches two click
 * listeners, keeping both clicked views so unbind can detach them. unbind clears every field and
 * may run only once.
 */
package com.a3733.gamebox.ui.coupon.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.widget.RadiusTextView;

public class CouponListActivity_ViewBinding implements Unbinder {
    public CouponListActivity target;

    public View tvTipView;
    public View rlXiaoHaoView;

    /**
     * Searches from the window's decor view as the root.
     */
    @UiThread
    public CouponListActivity_ViewBinding(CouponListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponListActivity_ViewBinding(final CouponListActivity target, View source) {
        this.target = target;
        View view;

        // Each required lookup throws an exception naming the field if the id is absent from the
        // layout; the typed form also checks the view's class.
        target.layoutContainer = Utils.findRequiredView(source, R.id.layoutContainer, "field 'layoutContainer'");
        target.rvContainer = Utils.findRequiredView(source, R.id.rvContainer, "field 'rvContainer'");
        target.ivClose = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose'");
        target.btnDesc = Utils.findRequiredView(source, R.id.btnDesc, "field 'btnDesc'");
        target.clWeekMonth = Utils.findRequiredView(source, R.id.clWeekMonth, "field 'clWeekMonth'");
        target.tvAllReceive = Utils.findRequiredViewAsType(source, R.id.tvAllReceive, "field 'tvAllReceive'", RadiusTextView.class);
        target.llAllReceive = Utils.findRequiredViewAsType(source, R.id.llAllReceive, "field 'llAllReceive'", LinearLayout.class);
        target.bottomLine = Utils.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
        target.viewStatusBar = Utils.findRequiredView(source, R.id.viewStatusBar, "field 'viewStatusBar'");

        // The view is also kept in tvTipView so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.tvTip, "field 'tvTip' and method 'onClick'");
        target.tvTip = Utils.castView(view, R.id.tvTip, "field 'tvTip'", TextView.class);
        tvTipView = view;
        // The debouncing listener ignores repeated taps within the same frame; onClick then
        // applies its own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.tvXiaoHao = Utils.findRequiredViewAsType(source, R.id.tvXiaoHao, "field 'tvXiaoHao'", TextView.class);

        view = Utils.findRequiredView(source, R.id.rlXiaoHao, "field 'rlXiaoHao' and method 'onClick'");
        target.rlXiaoHao = Utils.castView(view, R.id.rlXiaoHao, "field 'rlXiaoHao'", RelativeLayout.class);
        rlXiaoHaoView = view;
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
        CouponListActivity target = this.target;
        // A second call throws, because target is already null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutContainer = null;
        target.rvContainer = null;
        target.ivClose = null;
        target.btnDesc = null;
        target.clWeekMonth = null;
        target.tvAllReceive = null;
        target.llAllReceive = null;
        target.bottomLine = null;
        target.viewStatusBar = null;
        target.tvTip = null;
        target.tvXiaoHao = null;
        target.rlXiaoHao = null;

        // Detaches the listeners so they no longer hold a reference to the activity.
        tvTipView.setOnClickListener(null);
        tvTipView = null;
        rlXiaoHaoView.setOnClickListener(null);
        rlXiaoHaoView = null;
    }
}
