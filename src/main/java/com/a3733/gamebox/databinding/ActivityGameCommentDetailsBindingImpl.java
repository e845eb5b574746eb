/*
 * Binds the comment-details screen to typed view references and passes refresh work to one
 * included layout, the comment bar held in llBottom. mapBindings fills 33 slots using the two
 * static tables, and the constructor casts them into the base fields, clears the tags on the
 * tag-found views, links llBottom and marks everything dirty. There are no expressions of its own,
 * so executeBindings only clears the flags and flushes llBottom.
 */
package com.a3733.gamebox.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.luhaoming.libraries.widget.HMEmptyLayout;
import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;

import com.a3733.cwbgamebox.widget.ListHorizontalScrollView;
import com.a3733.cwbgamebox.widget.RichWebView;
import com.a3733.gamebox.R;
import com.a3733.gamebox.download.DownloadButton;
import com.google.android.material.appbar.AppBarLayout;

public class ActivityGameCommentDetailsBindingImpl extends ActivityGameCommentDetailsBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The size 33 must equal the slot count given to mapBindings. setIncludes records that the
        // view_comment include sits inside the view at slot 0 and that its binding goes into slot
        // 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(33);
        sIncludes.setIncludes(0, 
            new String[] {"view_comment"},
            new int[] {4},
            new int[] {R.layout.view_comment});
        // Views listed here are found by resource id into slots 5 to 32. Slots 0 to 3 are found
        // through their layout tags and slot 4 comes from the include, so none of them appear
        // here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivMore, 5);
        sViewsWithIds.put(R.id.ivCollection, 6);
        sViewsWithIds.put(R.id.ivShare, 7);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 8);
        sViewsWithIds.put(R.id.mAppBarLayout, 9);
        sViewsWithIds.put(R.id.ivAvatar, 10);
        sViewsWithIds.put(R.id.tvNickname, 11);
        sViewsWithIds.put(R.id.ivBadge, 12);
        sViewsWithIds.put(R.id.tvPlayTime, 13);
        sViewsWithIds.put(R.id.tvCommentTitle, 14);
        sViewsWithIds.put(R.id.richTextView, 15);
        sViewsWithIds.put(R.id.tvClickServer, 16);
        sViewsWithIds.put(R.id.tvTime, 17);
        sViewsWithIds.put(R.id.tvDevice, 18);
        sViewsWithIds.put(R.id.clGame, 19);
        sViewsWithIds.put(R.id.ivGameIcon, 20);
        sViewsWithIds.put(R.id.tvGameTitle, 21);
        sViewsWithIds.put(R.id.tvDescribe, 22);
        sViewsWithIds.put(R.id.hsvBottom, 23);
        sViewsWithIds.put(R.id.layoutTag, 24);
        sViewsWithIds.put(R.id.downloadBtn, 25);
        sViewsWithIds.put(R.id.tvTabCommentNum, 26);
        sViewsWithIds.put(R.id.tvPositiveOrder, 27);
        sViewsWithIds.put(R.id.tvReverseOrder, 28);
        sViewsWithIds.put(R.id.mHMEmptyLayout, 29);
        sViewsWithIds.put(R.id.tvBottomComment, 30);
        sViewsWithIds.put(R.id.tvReplyNum, 31);
        sViewsWithIds.put(R.id.tvLike, 32);
    }
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ConstraintLayout contentLayout;

    public ActivityGameCommentDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    public ActivityGameCommentDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, matching the single case in onFieldChange
        // (id 0 for llBottom). Each slot is cast to the type the base constructor expects, in its
        // parameter order. A layout view whose type differs from its cast fails here with a
        // ClassCastException.
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[3]
            , (ConstraintLayout) bindings[19]
            , (DownloadButton) bindings[25]
            , (ListHorizontalScrollView) bindings[23]
            , (ImageView) bindings[10]
            , (ImageView) bindings[12]
            , (ImageView) bindings[6]
            , (ImageView) bindings[20]
            , (ImageView) bindings[5]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[24]
            , (ViewCommentBinding) bindings[4]
            , (AppBarLayout) bindings[9]
            , (CoordinatorLayout) bindings[2]
            , (HMEmptyLayout) bindings[29]
            , (RichWebView) bindings[15]
            , (HMSwipeRefreshLayout) bindings[8]
            , (TextView) bindings[30]
            , (TextView) bindings[16]
            , (TextView) bindings[14]
            , (TextView) bindings[22]
            , (TextView) bindings[18]
            , (TextView) bindings[21]
            , (TextView) bindings[32]
            , (TextView) bindings[11]
            , (TextView) bindings[13]
            , (TextView) bindings[27]
            , (TextView) bindings[31]
            , (TextView) bindings[28]
            , (TextView) bindings[26]
            , (TextView) bindings[17]
            );
        // Clears the marker tag that mapBindings used to find this view. The same is done for
        // slots 2, 0 and 1 below.
        this.bottomLayout.setTag(null);
        // Makes this binding the container of the included comment binding, so its changes route
        // through this one.
        setContainedBinding(this.llBottom);
        this.mCoordinatorLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to all ones, and replaces that
        // value with only the full-rebind bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending llBottom-changed bit is dropped in
                // favour of the full-rebind bit. llBottom is then invalidated too, so both parts
                // rebind together.
                mDirtyFlags = 0x2L;
        }
        llBottom.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work may also sit in the included binding even when this binding's own flags are
        // zero.
        if (llBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for every variable id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner as this screen.
        llBottom.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, llBottom, is observed. Any other id returns false and asks for no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLlBottom((ViewCommentBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true reports that a rebind is needed. A narrower property change returns false and
     * leaves the flags untouched.
     */
    public final boolean onChangeLlBottom(ViewCommentBinding LlBottom, int fieldId) {
        // field id 0 means "all properties changed"
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before llBottom is flushed. A change that arrives
            // during the flush therefore sets a fresh bit and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(llBottom);
    }
    // bit 0: llBottom changed, bit 1: full rebind requested
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
