/*
 * Binds the views of a dialog layout to typed fields: a LinearLayout root plus five views found by
 * id. It carries no data variables. The static id table tells mapBindings which array slot each
 * view lands in, and the array constructor casts those slots into the superclass and then marks
 * the binding dirty. A single flag is the only state: invalidateAll sets it, hasPendingBindings
 * reads it, and executeBindings clears it without touching any view.
 */
package com.a3733.gamebox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.a3733.gamebox.R;

public class DialogZhHaoAccountCancellationBindingImpl extends DialogZhHaoAccountCancellationBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 holds the root, so ids start at 1. The constructor later reads bindings[4] and
        // bindings[5] as the two MyHmyCardView views, which are cancel and ok in this table.
        sViewsWithIds.put(R.id.know, 1);
        sViewsWithIds.put(R.id.code, 2);
        sViewsWithIds.put(R.id.sendCode, 3);
        sViewsWithIds.put(R.id.cancel, 4);
        sViewsWithIds.put(R.id.ok, 5);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    /**
     * Starts as -1, with every bit set, so a pass counts as pending even before invalidateAll
     * narrows the flag to 1.
     */
    public long mDirtyFlags = -1L;

    public DialogZhHaoAccountCancellationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 6 is slot 0 for the root plus the five ids registered in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public DialogZhHaoAccountCancellationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (com.a3733.lib_hmycloud.view.MyHmyCardView) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.CheckBox) bindings[1]
            , (com.a3733.lib_hmycloud.view.MyHmyCardView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
            // Any nonzero value counts, including the initial -1, so this stays true until
            // executeBindings has run once.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, yet every id is reported as accepted and nothing is stored.
        boolean variableSet = true;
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
