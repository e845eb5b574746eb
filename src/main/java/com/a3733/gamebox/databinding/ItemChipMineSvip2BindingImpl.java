/*
 * Finds the ten named views of the item_chip_mine_svip2 layout and passes them to the abstract
 * binding, with no bound expressions to apply. mapBindings fills an 11-slot array from the id
 * table. The constructor reorders slots 1 to 10 into the superclass's parameter order and keeps
 * slot 0 as the root LinearLayout. Construction ends in invalidateAll, and the rebind it requests
 * only clears the single dirty flag.
 */
package com.a3733.gamebox.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.a3733.gamebox.R;

public class ItemChipMineSvip2BindingImpl extends ItemChipMineSvip2Binding  {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;


        // Assigns slots 1 to 10 by view id; for example, svipLayout goes to bindings[1] and
        // rvVipInfo to bindings[10]. Slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.svipLayout, 1);
        sViewsWithIds.put(R.id.svipBg, 2);
        sViewsWithIds.put(R.id.ivTitle, 3);
        sViewsWithIds.put(R.id.time, 4);
        sViewsWithIds.put(R.id.llRight, 5);
        sViewsWithIds.put(R.id.buyButton, 6);
        sViewsWithIds.put(R.id.btnText, 7);
        sViewsWithIds.put(R.id.svipZheKouTv, 8);
        sViewsWithIds.put(R.id.vipInfo, 9);
        sViewsWithIds.put(R.id.rvVipInfo, 10);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;


    public ItemChipMineSvip2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array of 11 holds slot 0 plus the highest listed slot, 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * The casts follow the superclass parameter order, so bindings[7] (btnText) goes first and
     * bindings[1] (svipLayout) goes seventh.
     */
    public ItemChipMineSvip2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (com.a3733.lib_hmycloud.view.MyHmyCardView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (cn.luhaoming.libraries.util.MarqueTextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (com.a3733.lib_hmycloud.view.MyHmyCardView) bindings[9]
            );
        // Slot 0 is the outer LinearLayout. Its tag is cleared after mapping.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs once all fields are set, so the pending rebind finds them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1l;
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
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
