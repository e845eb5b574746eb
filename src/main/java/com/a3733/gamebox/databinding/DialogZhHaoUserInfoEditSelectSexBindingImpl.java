/*
 * Concrete binding for the male, female and cancel views. It maps their ids to array slots, casts
 * them into the superclass, and keeps only a dirty flag because it declares no variables.
 * Construction leaves the flag set and requests a rebind; executeBindings then clears the flag
 * without changing any view.
 */
package com.a3733.gamebox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.a3733.gamebox.R;

public class DialogZhHaoUserInfoEditSelectSexBindingImpl extends DialogZhHaoUserInfoEditSelectSexBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.male, 1);
        sViewsWithIds.put(R.id.female, 2);
        // Male is slot 1, female slot 2 and cancel slot 3, so the constructor passes bindings[3],
        // bindings[2] and bindings[1] for the superclass order cancel, female, male.
        sViewsWithIds.put(R.id.cancel, 3);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    /**
     * The initial -1 has every bit set; any nonzero value makes hasPendingBindings return true.
     */
    public long mDirtyFlags = -1L;

    public DialogZhHaoUserInfoEditSelectSexBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public DialogZhHaoUserInfoEditSelectSexBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (com.a3733.lib_hmycloud.view.MyHmyCardView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding(root) can return it
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // There are no variables, yet every id is reported as accepted and nothing is stored.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
