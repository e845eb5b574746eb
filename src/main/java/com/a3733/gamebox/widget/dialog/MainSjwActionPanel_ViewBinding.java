/*
 * Connects MainSjwActionPanel's @BindView fields to views in a given root and routes clicks from
 * seven views to its onClick. The constructor looks up each required view by id, casts it, and
 * assigns it to the panel's field. It also sets a debouncing click listener on each clickable view
 * and keeps that view so the listener can be removed later. unbind reverses this: it nulls the
 * panel's fields and detaches the listeners, and a second call throws.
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
import com.a3733.gamebox.widget.ShadowLayout;

public class MainSjwActionPanel_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value means the bindings were already cleared.
     */
    public MainSjwActionPanel target;

    /**
     * Kept only so unbind can remove their click listeners; layoutClockIn and tvClockIn have no
     * listener and are not kept.
     */
    public View btnClockInView;
    public View itemRebateView;

    public View itemTransformView;

    public View itemRecycleView;

    public View itemServerView;

    public View itemServiceView;

    public View ivCloseView;

    @UiThread
    public MainSjwActionPanel_ViewBinding(MainSjwActionPanel target) {
        // Uses the panel itself as the root to search, for when the views sit in its own
        // hierarchy.
        this(target, target);
    }

    @UiThread
    public MainSjwActionPanel_ViewBinding(final MainSjwActionPanel target, View source) {
        this.target = target;

        target.tvClockIn = Utils.findRequiredViewAsType(source, R.id.tvClockIn, "field 'tvClockIn'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btnClockIn, "field 'btnClockIn' and method 'onClick'");
        target.btnClockIn = Utils.castView(view, R.id.btnClockIn, "field 'btnClockIn'", TextView.class);
        btnClockInView = view;
        // Each click is forwarded to the panel's onClick, which switches on the view id and also
        // applies its own FastClickUtil check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // layoutClockIn is only looked up and cast, with no click listener; the panel only fades
        // it in.
        target.layoutClockIn = Utils.findRequiredViewAsType(source, R.id.layoutClockIn, "field 'layoutClockIn'", ShadowLayout.class);

        view = Utils.findRequiredView(source, R.id.itemRebate, "field 'itemRebate' and method 'onClick'");
        target.itemRebate = Utils.castView(view, R.id.itemRebate, "field 'itemRebate'", LinearLayout.class);
        itemRebateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.itemTransform, "field 'itemTransform' and method 'onClick'");
        target.itemTransform = Utils.castView(view, R.id.itemTransform, "field 'itemTransform'", LinearLayout.class);
        itemTransformView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.itemRecycle, "field 'itemRecycle' and method 'onClick'");
        target.itemRecycle = Utils.castView(view, R.id.itemRecycle, "field 'itemRecycle'", LinearLayout.class);
        itemRecycleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.itemServer, "field 'itemServer' and method 'onClick'");
        target.itemServer = Utils.castView(view, R.id.itemServer, "field 'itemServer'", LinearLayout.class);
        itemServerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.itemService, "field 'itemService' and method 'onClick'");
        target.itemService = Utils.castView(view, R.id.itemService, "field 'itemService'", LinearLayout.class);
        itemServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onClick'");
        target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
        ivCloseView = view;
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
        MainSjwActionPanel target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field bound in the constructor, so the panel's onClick, show and
        // updateClockInState must not run after unbind.
        target.tvClockIn = null;
        target.btnClockIn = null;
        target.layoutClockIn = null;
        target.itemRebate = null;
        target.itemTransform = null;
        target.itemRecycle = null;
        target.itemServer = null;
        target.itemService = null;
        target.ivClose = null;

        // Removes each listener before dropping the reference, so the views no longer call back
        // into the panel after unbind.
        btnClockInView.setOnClickListener(null);
        btnClockInView = null;
        itemRebateView.setOnClickListener(null);
        itemRebateView = null;
        itemTransformView.setOnClickListener(null);
        itemTransformView = null;
        itemRecycleView.setOnClickListener(null);
        itemRecycleView = null;
        itemServerView.setOnClickListener(null);
        itemServerView = null;
        itemServiceView.setOnClickListener(null);
        itemServiceView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
