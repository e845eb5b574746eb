/*
 * Binds the floating recorder's views by id into the five view fields of a ScreenRecordFloating.
 * Each view must exist and, where typed, must be of the declared class. unbind nulls those fields
 * and the stored target, so a second call throws IllegalStateException.
 */
package com.a3733.cwbgamebox.widget.floating;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.juliang.yzb.R;

public class ScreenRecordFloating_ViewBinding implements Unbinder {
    public ScreenRecordFloating target;

    @UiThread
    public ScreenRecordFloating_ViewBinding(ScreenRecordFloating target, View source) {
        this.target = target;

        // The description strings name the field in the error raised when a view is missing or has
        // the wrong type.
        target.ll = Utils.findRequiredView(source, R.id.ll, "field 'll'");
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
        target.llTime = Utils.findRequiredView(source, R.id.llTime, "field 'llTime'");
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScreenRecordFloating target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll = null;
        target.ivIcon = null;
        target.tvText = null;
        target.llTime = null;
        target.tvTime = null;
    }
}
