/*
 * ButterKnife binding for OpenAccountServersFilter: the constructor finds bg and rvType by id in
 * the source view and stores them in the target's fields. findRequiredView fails when an id is
 * missing, and unbind clears the fields so the views can be released.
 */
package com.a3733.cwbgamebox.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.luhaoming.libraries.widget.HMRecyclerView;

import com.juliang.yzb.R;

public class OpenAccountServersFilter_ViewBinding implements Unbinder {
    public OpenAccountServersFilter target;

    @UiThread
    public OpenAccountServersFilter_ViewBinding(OpenAccountServersFilter target) {
        // With no separate source, ids are searched inside the target view itself.
        this(target, target);
    }

    @UiThread
    public OpenAccountServersFilter_ViewBinding(OpenAccountServersFilter target, View source) {
        this.target = target;

        target.bg = Utils.findRequiredView(source, R.id.bg, "field 'bg'");
        target.rvType = Utils.findRequiredViewAsType(source, R.id.rvType, "field 'rvType'", HMRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OpenAccountServersFilter target = this.target;
        // A null target means unbind already ran; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bg = null;
        target.rvType = null;
    }
}
