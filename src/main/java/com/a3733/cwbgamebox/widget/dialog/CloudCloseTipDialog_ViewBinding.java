/*
 * Binds a CloudCloseTipDialog's views with Butter Knife: the constructor fills the optional
 * cbNoTips checkbox and gives the close and commit views debounced click listeners that both call
 * target.onClick. unbind undoes this in reverse and may run only once per binding.
 */
package com.a3733.cwbgamebox.widget.dialog;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.a3733.gamebox.widget.dialog.CommonDialog_ViewBinding;
import com.juliang.yzb.R;

public final class CloudCloseTipDialog_ViewBinding extends CommonDialog_ViewBinding {
    public CloudCloseTipDialog target;

    public View closeView;
    public View commitView;

    @UiThread
    public CloudCloseTipDialog_ViewBinding(CloudCloseTipDialog target) {
        // With no source view given, the dialog window's decor view is searched, so the window
        // must already exist.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudCloseTipDialog_ViewBinding(final CloudCloseTipDialog target, View source) {
        super(target, source);

        this.target = target;

        // Optional lookup: if the layout has no cbNoTips, the field is set to null and no
        // exception is thrown.
        target.cbNoTips = Utils.findOptionalViewAsType(source, R.id.cbNoTips, "field 'cbNoTips'", CheckBox.class);
        View view;
        // Required lookup: a missing ivClose or btnCommit throws during binding.
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
        closeView = view;
        // The debouncing listener drops rapid repeat taps, so one tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCommit, "method 'onClick'");
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CloudCloseTipDialog target = this.target;
        // A second unbind finds target already null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbNoTips = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // into the dialog.
        closeView.setOnClickListener(null);
        closeView = null;
        commitView.setOnClickListener(null);
        commitView = null;

        super.unbind();
    }
}
