/*
 * Declares the about screen's four views and the static factories that either inflate that layout
 * or attach to a view already inflated from it. Every factory returns the binding cast to this
 * type.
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

public abstract class ActivityZhHaoAboutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;
    @NonNull
    public final TextView icp;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView version;

    /**
     * _localFieldCount goes straight to ViewDataBinding as the number of observed fields; the
     * subclass passes 0. The views arrive already cast from the slot array.
     */
    public ActivityZhHaoAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        ImageView back, TextView icp, TextView title, TextView version) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.icp = icp;
        this.title = title;
        this.version = version;
    }

    /**
     * Supplies the default binding component and defers to the four-argument overload.
     */
    @NonNull
    public static ActivityZhHaoAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityZhHaoAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
        // attachToParent decides whether the inflated root is added to container. The cast relies
        // on R.layout.activity_zh_hao_about producing this binding type.
        return (ActivityZhHaoAboutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_zh_hao_about, container, attachToParent, component);
    }


    @NonNull
    public static ActivityZhHaoAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityZhHaoAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root stays unattached and the XML root's layout parameters are not
        // resolved against a parent.
        return (ActivityZhHaoAboutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_zh_hao_about, null, false, component);
    }

    public static ActivityZhHaoAboutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityZhHaoAboutBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an existing hierarchy instead of inflating one. The view must have been inflated
        // from activity_zh_hao_about for the cast to hold.
        return (ActivityZhHaoAboutBinding)bind(component, view, R.layout.activity_zh_hao_about);
    }
}
