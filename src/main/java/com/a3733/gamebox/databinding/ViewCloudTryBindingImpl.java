/*
 * Binds the view_cloud_try layout to a GameActionListener and a data bean. The listener's
 * clickTryOrBought and clickCheck handle taps on tvTry and tvCheck. The bean's text1, text2 and
 * peculiarity list fill tvTitle, tvHint and rvPeculiarity. Setters OR a bit into dirtyFlags under
 * the lock and request a rebind; executeBindings takes and clears the bits and updates only the
 * group whose input changed. No observable fields are tracked, so edits inside a bean already set
 * appear only after the bean is set again or everything is invalidated.
 */
package com.a3733.gamebox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cloud.GameActionListener;

import databinding.ClickBindingAdapter;
import databinding.RecyclerBindingAdapter;

import com.a3733.gamebox.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ViewCloudTryBindingImpl extends ViewCloudTryBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // tvPeculiarity has an id but no expression, so mapBindings stores it at slot 6, after the
        // six tagged views at slots 0-5. That makes the array size 7.
        sViewsWithIds.put(R.id.tvPeculiarity, 6);
    }

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    public OnClickListenerImpl tryListener;
    /**
     * Each stub is created on the first bind with a non-null cloud and reused afterward; only its
     * target is replaced.
     */
    public OnClickListenerImpl1 checkListener;

    // 0x1 cloud, 0x2 bean, 0x4 invalidate all
    public long dirtyFlags = -1L;

    public ViewCloudTryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public ViewCloudTryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        // No observable slots are used, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rvPeculiarity.setTag(null);
        this.tvCheck.setTag(null);
        this.tvHint.setTag(null);
        this.tvTitle.setTag(null);
        this.tvTry.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which binds both groups.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both masks executeBindings tests (0x5 and 0x6), so this re-runs the
                // listeners and the bean values.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 routes to the cloud setter and 2 to the bean setter. Other ids return false, so the
        // caller knows this layout lacks that variable.
        if (3 == variableId) {
            setCloud((GameActionListener) variable);
        }
        else if (2 == variableId) {
            setBean((com.a3733.cwbgamebox.bean.BeanCloudOnHook.DataBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCloud(@Nullable GameActionListener Cloud) {
        this.mCloud = Cloud;
        synchronized(this) {
            // 0x1 lies only in mask 0x5, so a new listener rebinds just the two click handlers.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setBean(@Nullable com.a3733.cwbgamebox.bean.BeanCloudOnHook.DataBean Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // 0x2 lies only in mask 0x6, so a new bean refreshes just the title, hint and list.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits together under the lock. Bits a setter adds during this pass
        // then cause another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String beanText1 = null;
        java.lang.String beanText2 = null;
        java.util.List<com.a3733.cwbgamebox.bean.BeanCloudOnHook.Peculiarity> beanText = null;
        GameActionListener cloud = mCloud;
        com.a3733.cwbgamebox.bean.BeanCloudOnHook.DataBean bean = mBean;
        OnClickListenerImpl cloudTryOrBoughtListener = null;
        OnClickListenerImpl1 cloudCheckListener = null;

        // With a null cloud, both listener locals stay null and the click bindings below receive
        // null.
        if (((dirtyFlags & 0x5L) != 0) && (cloud != null)) {
            // read (cloudActions::clickTryOrBought)
            tryListener = (tryListener == null) ? new OnClickListenerImpl() : tryListener;
            cloudTryOrBoughtListener = tryListener.setValue(cloud);
            // read (cloudActions::clickCheck)
            checkListener = (checkListener == null) ? new OnClickListenerImpl1() : checkListener;
            cloudCheckListener = checkListener.setValue(cloud);
        }
        if ((dirtyFlags & 0x6L) != 0) {


                // A null bean leaves all three values null. Both texts then show empty and
                // bindSubmitList receives a null list.
                if (bean != null) {
                    // read bean.text1
                    beanText1 = bean.getText1();
                    // read bean.text2
                    beanText2 = bean.getText2();
                    // read bean.text
                    beanText = bean.getText();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            ClickBindingAdapter.bindClickNoFast(this.tvCheck, (android.view.View.OnClickListener) cloudCheckListener);
            ClickBindingAdapter.bindClickNoFast(this.tvTry, (android.view.View.OnClickListener) cloudTryOrBoughtListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            RecyclerBindingAdapter.bindSubmitList(this.rvPeculiarity, beanText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHint, beanText2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, beanText1);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        public GameActionListener cloudActions;
        public OnClickListenerImpl setValue(GameActionListener value) {
            this.cloudActions = value;
            // A null target yields null; a non-null one yields this reused stub.
            return value == null ? null : this;
        }
        @SensorsDataInstrumented
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to clickTryOrBought, then reports the click to Sensors Data tracking. An
            // exception from the action skips the report.
            this.cloudActions.clickTryOrBought(arg0);
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public GameActionListener cloudActions;
        public OnClickListenerImpl1 setValue(GameActionListener value) {
            this.cloudActions = value;
            return value == null ? null : this;
        }
        @SensorsDataInstrumented
        @Override
        public void onClick(android.view.View arg0) {
            // Same pattern, forwarding tvCheck taps to clickCheck.
            this.cloudActions.clickCheck(arg0);
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
}
