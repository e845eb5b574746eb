/*
 * Declares the account-cancellation screen's views and the static factories that inflate that
 * layout or attach to an existing view of it. main is the layout's root LinearLayout, exposed as a
 * field. cancellation is typed as MyHmyCardView, so the view with that id in the layout must be of
 * that type. Every factory casts the returned binding to this class.
 */
package com.a3733.gamebox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.a3733.gamebox.R;
import com.a3733.lib_hmycloud.view.MyHmyCardView;

public abstract class ActivityZhHaoAccountCancellationBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;
    @NonNull
    public final MyHmyCardView cancellation;
    @NonNull
    public final LinearLayout main;
    @NonNull
    public final TextView title;

    /**
     * Arguments are kept as final fields. The subclass passes 0 observed fields and hands its slot
     * 0, the root, in as main.
     */
    public ActivityZhHaoAccountCancellationBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                      ImageView back, MyHmyCardView cancellation, LinearLayout main, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.cancellation = cancellation;
        this.main = main;
        this.title = title;
    }

    /**
     * Supplies the default binding component and defers to the overload that does the inflation.
     */
    @NonNull
    public static ActivityZhHaoAccountCancellationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityZhHaoAccountCancellationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
        // Inflates R.layout.activity_zh_hao_account_cancellation, adds it to container only when
        // attachToParent is true, and casts the result.
        return (ActivityZhHaoAccountCancellationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_zh_hao_account_cancellation, container, attachToParent, component);
    }


    @NonNull
    public static ActivityZhHaoAccountCancellationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityZhHaoAccountCancellationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the caller must add the root view to a hierarchy itself.
        return (ActivityZhHaoAccountCancellationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_zh_hao_account_cancellation, null, false, component);
    }

    /**
     * Attaches to an already inflated view using the default component.
     */
    public static ActivityZhHaoAccountCancellationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityZhHaoAccountCancellationBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from activity_zh_hao_account_cancellation, or the cast of the
        // returned binding does not hold.
        return (ActivityZhHaoAccountCancellationBinding)bind(component, view, R.layout.activity_zh_hao_account_cancellation);
    }
}
