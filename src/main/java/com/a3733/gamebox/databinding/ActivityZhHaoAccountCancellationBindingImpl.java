/*
 * Builds the account-cancellation binding from four slots found by mapBindings. Slot 0 is the
 * root, handed to the base as main, and slots 1 to 3 are found by resource id. With no variables,
 * includes or observed fields, rebinding only clears one dirty bit.
 */
package com.a3733.gamebox.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.a3733.gamebox.R;
import com.a3733.lib_hmycloud.view.MyHmyCardView;

public class ActivityZhHaoAccountCancellationBindingImpl extends ActivityZhHaoAccountCancellationBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // null tells mapBindings there are no included layouts to create.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.cancellation, 3);
    }

    public ActivityZhHaoAccountCancellationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 4 covers the root plus the three ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ActivityZhHaoAccountCancellationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (MyHmyCardView) bindings[3]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[2]
            );
        // main is the root found by tag, so its tag is cleared once it has been located.
        this.main.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flags with the full-rebind bit and schedules a rebind.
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
        // Accepts every variable id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the local field count is 0 and nothing is observed.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flag is the whole rebind; there are no expressions to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // bit 0: full rebind requested
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
