/*
 * Binds CloseAccountActivity's tips text and confirm button from a root view, which defaults to
 * the window's decor view, and wires the confirm button to onClick through a debounced listener.
 * unbind clears both fields and the listener, and it throws if the binding was already cleared.
 */
package com.a3733.gamebox.ui.etc;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.a3733.gamebox.R;

public class CloseAccountActivity_ViewBinding implements Unbinder {
    public CloseAccountActivity activityTarget;

    public View boundView;

    @UiThread
    public CloseAccountActivity_ViewBinding(CloseAccountActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public CloseAccountActivity_ViewBinding(final CloseAccountActivity target, View source) {
        activityTarget = target;

        View view;
        target.tvUserCancelTips = Utils.findRequiredViewAsType(source, R.id.tvUserCancelTips, "field 'tvUserCancelTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvSureCloseAccount, "field 'tvSureCloseAccount' and method 'onClick'");
        target.tvSureCloseAccount = Utils.castView(view, R.id.tvSureCloseAccount, "field 'tvSureCloseAccount'", TextView.class);
        // Kept so unbind can detach the click listener from the confirm button.
        boundView = view;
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
        CloseAccountActivity target = this.activityTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target first makes any later unbind call fail at the check above.
        this.activityTarget = null;
        target.tvUserCancelTips = null;
        target.tvSureCloseAccount = null;

        this.boundView.setOnClickListener(null);
        this.boundView = null;
    }
}
