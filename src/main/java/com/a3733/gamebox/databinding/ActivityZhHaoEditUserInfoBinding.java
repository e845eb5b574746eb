/*
 * Declares the user-info editing screen's views and the static factories that inflate that layout
 * or bind to a view already inflated from it. The three row layouts (nameLayout, sexLayout,
 * birthdayLayout) sit beside the TextViews tvName, tvSex and tvBirthday, together with uid, title,
 * back and the root main. The subclass supplies every view already cast from its slot array.
 * Nothing here reads or writes the views' contents. Each factory casts its result to this type.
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

public abstract class ActivityZhHaoEditUserInfoBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;
    @NonNull
    public final LinearLayout birthdayLayout;
    @NonNull
    public final LinearLayout main;
    @NonNull
    public final LinearLayout nameLayout;
    @NonNull
    public final LinearLayout sexLayout;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView tvBirthday;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvSex;
    @NonNull
    public final TextView uid;

    /**
     * Parameters are stored in field order and must match the order in which the subclass passes
     * its cast slots. Swapping two neighbours of the same type would still compile but would bind
     * the wrong views.
     */
    public ActivityZhHaoEditUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                               ImageView back, LinearLayout birthdayLayout, LinearLayout main,
                                               LinearLayout nameLayout, LinearLayout sexLayout, TextView title,
                                               TextView tvBirthday, TextView tvName, TextView tvSex, TextView uid) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.birthdayLayout = birthdayLayout;
        this.main = main;
        this.nameLayout = nameLayout;
        this.sexLayout = sexLayout;
        this.title = title;
        this.tvBirthday = tvBirthday;
        this.tvName = tvName;
        this.tvSex = tvSex;
        this.uid = uid;
    }

    /**
     * Supplies the default binding component, then inflates through the four-argument overload.
     */
    @NonNull
    public static ActivityZhHaoEditUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityZhHaoEditUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
        // Inflates R.layout.activity_zh_hao_edit_user_info, attaching it to container only when
        // attachToParent is true, and returns the cast binding.
        return (ActivityZhHaoEditUserInfoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_zh_hao_edit_user_info, container, attachToParent, component);
    }


    @NonNull
    public static ActivityZhHaoEditUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityZhHaoEditUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment; the caller places the root view.
        return (ActivityZhHaoEditUserInfoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_zh_hao_edit_user_info, null, false, component);
    }

    /**
     * Binds an existing view with the default component.
     */
    public static ActivityZhHaoEditUserInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityZhHaoEditUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
        // Valid only for views inflated from activity_zh_hao_edit_user_info, since the returned
        // binding is cast to this type.
        return (ActivityZhHaoEditUserInfoBinding)bind(component, view, R.layout.activity_zh_hao_edit_user_info);
    }
}
