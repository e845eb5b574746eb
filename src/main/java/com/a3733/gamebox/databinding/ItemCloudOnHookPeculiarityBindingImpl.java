/*
 * Shows one BeanCloudOnHook.Peculiarity entry by loading its icon URL into ivIcon, text1 into
 * tvTitle and text2 into tvDesc. setVariable with id 2 routes to setBean, which stores the bean,
 * raises dirty bit 0x1 and requests a rebind. invalidateAll raises bit 0x2. executeBindings takes
 * and clears the mask under the lock, and if either bit was set it reads the bean and pushes its
 * three values to the views.
 */
package com.a3733.gamebox.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.a3733.cwbgamebox.bean.BeanCloudOnHook;

public class ItemCloudOnHookPeculiarityBindingImpl extends ItemCloudOnHookPeculiarityBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;

        // No id table, so mapBindings places all four views by their tags rather than by id.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;


    public ItemCloudOnHookPeculiarityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The four slots are 0 for the root and 1 to 3 for the icon and two text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ItemCloudOnHookPeculiarityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags on all four views once they are mapped. The views keep no tag after
        // construction.
        this.ivIcon.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvDesc.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the all-invalidated flag, separate from the bean's 0x1. Either bit
                // alone makes executeBindings refresh the views.
                mDirtyFlags = 0x2l;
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
        // Id 2 is the same id setBean passes to notifyPropertyChanged. Any other id returns false
        // and leaves the bean unchanged.
        if (2 == variableId) {
            setBean((BeanCloudOnHook.Peculiarity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable BeanCloudOnHook.Peculiarity Bean) {
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1l;
        }
        // Notifies listeners registered for property 2, then schedules the rebind.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies the mask into a local and zeroes it inside one lock. A setBean that arrives
        // during the rest of this pass raises its bit again and gets its own rebind.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BeanCloudOnHook.Peculiarity Bean = mBean;
        java.lang.String aText1 = null;
        java.lang.String aText2 = null;
        java.lang.String aIconUrl = null;

        // 0x3 covers both the bean bit and the invalidate bit. A mask of 0x1, 0x2 or 0x3 all pass
        // this test.
        if ((dirtyFlags & 0x3l) != 0) {



                // With a null bean, all three values stay null, and the views are still given
                // those nulls below.
                if (Bean != null) {
                    // read bean.text1
                    aText1 = Bean.getText1();
                    // read bean.text2
                    aText2 = Bean.getText2();
                    // read bean.iconUrl
                    aIconUrl = Bean.getIcon_url();
                }
        }
        if ((dirtyFlags & 0x3l) != 0) {

            // Uses the icon URL for ivIcon, text2 for tvDesc and text1 for tvTitle. Note that the
            // description takes text2, not text1.
            databinding.GlideBindingAdapter.bindGlideSrc(this.ivIcon, aIconUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDesc, aText2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, aText1);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Bean
        flag 1 (0x2L): null
    flag mapping end*/
}
