/*
 * Declares the settings screen's four views: the accountCancellation and version texts, the title
 * and the back image. It also provides static factories that inflate
 * R.layout.activity_zh_hao_setting or attach to a view already inflated from it. Each factory
 * casts the resulting binding to this type, so they hold only for that layout.
 */
package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.a3733.gamebox.R;

public abstract class ActivityZhHaoSettingBinding extends ViewDataBinding {
    @NonNull
    public final TextView accountCancellation;
    @NonNull
    public final ImageView back;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView version;

    /**
     * Stores the views handed in by a subclass. _localFieldCount passes unchanged to
     * ViewDataBinding as the number of observed fields.
     */
    public ActivityZhHaoSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          TextView accountCancellation, ImageView back, TextView title, TextView version) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountCancellation = accountCancellation;
        this.back = back;
        this.title = title;
        this.version = version;
    }

    /**
     * Shortcut that supplies the default binding component.
     */
    @NonNull
    public static ActivityZhHaoSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityZhHaoSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
        // attachToParent decides whether the inflated root is added to container, which may be
        // null.
        return (ActivityZhHaoSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_zh_hao_setting, container, attachToParent, component);
    }


    @NonNull
    public static ActivityZhHaoSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityZhHaoSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, leaving the root unattached for the caller to place.
        return (ActivityZhHaoSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_zh_hao_setting, null, false, component);
    }

    /**
     * Attaches to an already inflated view using the default component.
     */
    public static ActivityZhHaoSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityZhHaoSettingBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from activity_zh_hao_setting for the cast of the returned binding to
        // hold.
        return (ActivityZhHaoSettingBinding)bind(component, view, R.layout.activity_zh_hao_setting);
    }
}
