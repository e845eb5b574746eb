/*
 * Binds the views of the game-detail screen to typed fields, with no data expressions to evaluate.
 * The static id table maps 57 view ids to slots 2 through 58 of a 59-slot array. The two-argument
 * constructor has mapBindings fill that array from the inflated tree, and the three-argument
 * constructor casts each slot into the superclass field list, keeping slot 0 as rootLayout.
 * Construction ends with invalidateAll, which sets the one dirty flag and requests a rebind.
 * executeBindings then only clears the flags, so hasPendingBindings turns false once that pass has
 * run.
 */
package com.a3733.gamebox.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.a3733.gamebox.R;

public class FragmentCommonGameDetailSimpleBindingImpl extends FragmentCommonGameDetailSimpleBinding  {

    /**
     * Stays null because this layout pulls in no included layouts that need their own binding
     * objects.
     */
    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;


        // Keyed by view id, valued by the array slot that view lands in, so R.id.bgThumbImage goes
        // to bindings[2]. Slots 0 and 1 are not listed here, so mapBindings must place those two
        // views by some route other than their id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bgThumbImage, 2);
        sViewsWithIds.put(R.id.blurView, 3);
        sViewsWithIds.put(R.id.mStatusBar, 4);
        sViewsWithIds.put(R.id.appBarLayout, 5);
        sViewsWithIds.put(R.id.clPicLayout, 6);
        sViewsWithIds.put(R.id.albumViewPager, 7);
        sViewsWithIds.put(R.id.ivShadowDetailTop, 8);
        sViewsWithIds.put(R.id.flTab, 9);
        sViewsWithIds.put(R.id.albumTabLayout, 10);
        sViewsWithIds.put(R.id.roundWhiteLayout, 11);
        sViewsWithIds.put(R.id.ivNoImageTop, 12);
        sViewsWithIds.put(R.id.gameLayout, 13);
        sViewsWithIds.put(R.id.ivGameIcon, 14);
        sViewsWithIds.put(R.id.tvGameName, 15);
        sViewsWithIds.put(R.id.tvSubtitle, 16);
        sViewsWithIds.put(R.id.llCommonInfo, 17);
        sViewsWithIds.put(R.id.tvGameVersion, 18);
        sViewsWithIds.put(R.id.tvGameSize, 19);
        sViewsWithIds.put(R.id.tvGameIconBottom, 20);
        sViewsWithIds.put(R.id.llPcGameInfo, 21);
        sViewsWithIds.put(R.id.pcGameTagGroup, 22);
        sViewsWithIds.put(R.id.pcGameLayoutTag, 23);
        sViewsWithIds.put(R.id.pcUpLayout, 24);
        sViewsWithIds.put(R.id.llWhaleGameInfo, 25);
        sViewsWithIds.put(R.id.whaleUpLayout, 26);
        sViewsWithIds.put(R.id.tvDescribe, 27);
        sViewsWithIds.put(R.id.llScore, 28);
        sViewsWithIds.put(R.id.tvScore, 29);
        sViewsWithIds.put(R.id.tvScoreCommentNum, 30);
        sViewsWithIds.put(R.id.horizontalTagGroup, 31);
        sViewsWithIds.put(R.id.gameLayoutTag, 32);
        sViewsWithIds.put(R.id.mDetailSvipLayout, 33);
        sViewsWithIds.put(R.id.mCommonDetail648Layout, 34);
        sViewsWithIds.put(R.id.mToolbar, 35);
        sViewsWithIds.put(R.id.toolBarLayout, 36);
        sViewsWithIds.put(R.id.ivBackLayout, 37);
        sViewsWithIds.put(R.id.ivBack, 38);
        sViewsWithIds.put(R.id.tvTitle, 39);
        sViewsWithIds.put(R.id.ivDetailMoreLayout, 40);
        sViewsWithIds.put(R.id.ivDetailMore, 41);
        sViewsWithIds.put(R.id.ivCollectionLayout, 42);
        sViewsWithIds.put(R.id.ivCollection, 43);
        sViewsWithIds.put(R.id.tabLayout, 44);
        sViewsWithIds.put(R.id.viewPager, 45);
        sViewsWithIds.put(R.id.flBottomLeft, 46);
        sViewsWithIds.put(R.id.tvBottomFuli, 47);
        sViewsWithIds.put(R.id.ivBottomFuliFlag, 48);
        sViewsWithIds.put(R.id.tvBottomComment, 49);
        sViewsWithIds.put(R.id.llCommonBtn, 50);
        sViewsWithIds.put(R.id.btnH5Start, 51);
        sViewsWithIds.put(R.id.sandBoxButton, 52);
        sViewsWithIds.put(R.id.btnUcDownload, 53);
        sViewsWithIds.put(R.id.btnGmUrl, 54);
        sViewsWithIds.put(R.id.llPcCloudBtn, 55);
        sViewsWithIds.put(R.id.llWhaleBtn, 56);
        sViewsWithIds.put(R.id.mDownloadButton, 57);
        // Highest slot used is 58, which is why the constructor asks mapBindings for an array of
        // 59.
        sViewsWithIds.put(R.id.mDetailLoadLayout, 58);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout rootLayout;


    /**
     * Passing 59 sizes the array to hold slots 0 to 58. Raising a slot number in the table above
     * without raising this count would put it out of range.
     */
    public FragmentCommonGameDetailSimpleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 59, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each array slot to the widget type its superclass field expects. The cast order must
     * match the superclass constructor's parameter order, or views land in the wrong fields or a
     * ClassCastException is thrown.
     */
    public FragmentCommonGameDetailSimpleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.tabs.TabLayout) bindings[10]
            , (com.a3733.cwbgamebox.widget.vp.AutoHeightViewPager) bindings[7]
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (eightbitlab.com.blurview.BlurView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[54]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[53]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[46]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.HorizontalScrollView) bindings[31]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[56]
            , (android.widget.LinearLayout) bindings[25]
            , (com.a3733.cwbgamebox.widget.CommonDetail648Layout) bindings[34]
            , (com.a3733.gamebox.widget.DetailLoadLayout) bindings[58]
            , (com.a3733.cwbgamebox.widget.DetailSvipLayout) bindings[33]
            , (com.a3733.gamebox.download.DownloadButton) bindings[57]
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[35]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.HorizontalScrollView) bindings[22]
            , (com.a3733.cwbgamebox.widget.DetailUpLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[11]
            , (com.a3733.cwbgamebox.widget.SandBoxButton) bindings[52]
            , (com.google.android.material.tabs.TabLayout) bindings[44]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[16]
            , (cn.luhaoming.libraries.util.MarqueTextView) bindings[39]
            , (androidx.viewpager.widget.ViewPager) bindings[45]
            , (com.a3733.cwbgamebox.widget.DetailUpLayout) bindings[26]
            );
        // Clears the tag on bottomLayout, which the view may carry so that mapBindings can find
        // it. No other child besides the root has its tag cleared here.
        this.bottomLayout.setTag(null);
        // Slot 0 holds the top FrameLayout of the inflated tree.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so that a later bind call on that view can return
        // it.
        setRootTag(root);
        // Must run after every field is assigned, because it schedules executeBindings against
        // these views.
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
