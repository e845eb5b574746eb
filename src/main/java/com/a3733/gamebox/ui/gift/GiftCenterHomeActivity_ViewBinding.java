/*
 * Connects the gift-center activity to its layout by looking up rlTop and etSearch. It sends taps
 * on back and tvSearch to the activity's OnClick through debouncing listeners. All binding happens
 * in the constructor, and unbind clears the fields and listeners and may run only once.
 */
package com.a3733.gamebox.ui.gift;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.luhaoming.libraries.widget.ClearEditText;

import com.a3733.gamebox.R;

public class GiftCenterHomeActivity_ViewBinding implements Unbinder {
    public GiftCenterHomeActivity target;

    public View backView;
    public View searchView;

    @UiThread
    public GiftCenterHomeActivity_ViewBinding(GiftCenterHomeActivity target) {
        // Uses the window's decor view as the root, so the ids are looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GiftCenterHomeActivity_ViewBinding(final GiftCenterHomeActivity target, View source) {
        this.target = target;

        // Throws with this field description if the view is absent from the layout.
        target.rlTop = Utils.findRequiredView(source, R.id.rlTop, "field 'rlTop'");
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", ClearEditText.class);

        View view = Utils.findRequiredView(source, R.id.back, "method 'OnClick'");
        backView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, on top of the activity's own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tvSearch, "method 'OnClick'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GiftCenterHomeActivity target = this.target;
        // A second unbind fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlTop = null;
        target.etSearch = null;

        // The listeners are removed so the views no longer hold a reference to the activity.
        backView.setOnClickListener(null);
        backView = null;

        searchView.setOnClickListener(null);
        searchView = null;
    }
}
