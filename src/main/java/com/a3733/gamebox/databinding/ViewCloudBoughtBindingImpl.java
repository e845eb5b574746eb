/*
 * Binds a layout of a thumbnail, dividers and buttons to three inputs. The first is a
 * CloudBoughtView, whose observable clouding flag and thumb URL drive view visibility and the
 * thumbnail. The second is a GameActionListener that receives every click bound here, and the
 * third is an equipment bean whose title fills tvEquipment. Setters and observable callbacks OR
 * bits into dirtyFlags under the object lock and request a rebind. executeBindings later takes and
 * clears those bits and updates only the views whose inputs changed. Click listeners are small
 * reused stubs that forward to the action listener and then report the click to Sensors Data
 * tracking.
 */
package com.a3733.gamebox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cloud.GameActionListener;

import databinding.ClickBindingAdapter;
import databinding.GlideBindingAdapter;

import com.a3733.gamebox.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ViewCloudBoughtBindingImpl extends ViewCloudBoughtBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These five views have an id but no binding expression. mapBindings stores them at slots
        // 16-20, after the sixteen tagged views at slots 0-15.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vTopBg, 16);
        sViewsWithIds.put(R.id.tvTimeLimit, 17);
        sViewsWithIds.put(R.id.tvOnHook, 18);
        sViewsWithIds.put(R.id.vTopLine, 19);
        sViewsWithIds.put(R.id.llBottom, 20);
    }

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final View dividerTop;
    @NonNull
    public final View dividerMiddle;
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final View dividerEnd;
    // variables
    public OnClickListenerImpl editNameListener;
    public OnClickListenerImpl1 refreshListener;
    public OnClickListenerImpl2 cloudPlayListener;
    public OnClickListenerImpl3 quitOnHookListener;
    public OnClickListenerImpl4 renewListener;
    public OnClickListenerImpl5 checkListener;

    // 0x1 clouding, 0x2 thumb, 0x4 cloudBoughtView, 0x8 cloud, 0x20 bean, 0x40 invalidate all
    public long dirtyFlags = -1L;

    public ViewCloudBoughtBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the size of the bindings array: sixteen tagged views plus the five id-only views
        // from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    public ViewCloudBoughtBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                       Object[] bindings) {
        // 2 is the number of observable slots. Slot 0 holds the clouding field and slot 1 the
        // thumb field, matching updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.a3733.cwbgamebox.widget.DrawableCenterTextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (com.a3733.cwbgamebox.widget.DrawableCenterTextView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[18]
            , (com.a3733.cwbgamebox.widget.DrawableCenterTextView) bindings[8]
            , (com.a3733.cwbgamebox.widget.DrawableCenterTextView) bindings[11]
            , (com.a3733.cwbgamebox.widget.DrawableCenterTextView) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[19]
            );
        // Clears the binding tags that mapBindings used to find each of the sixteen bound views,
        // leaving those tags free.
        this.ivThumb.setTag(null);
        this.llEmpty.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dividerTop = (android.view.View) bindings[12];
        this.dividerTop.setTag(null);
        this.dividerMiddle = (android.view.View) bindings[14];
        this.dividerMiddle.setTag(null);
        this.dividerBottom = (android.view.View) bindings[2];
        this.dividerBottom.setTag(null);
        this.dividerEnd = (android.view.View) bindings[9];
        this.dividerEnd.setTag(null);
        this.tvCloudPlay.setTag(null);
        this.tvEnter.setTag(null);
        this.tvEquipment.setTag(null);
        this.tvExit.setTag(null);
        this.tvGameName.setTag(null);
        this.tvGameNameText.setTag(null);
        this.tvRefresh.setTag(null);
        this.tvRenew.setTag(null);
        this.tvSelectGame.setTag(null);
        // Links this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first pass, which binds every group.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites pending bits rather than OR-ing. This is enough because 0x40 is
                // inside every mask executeBindings tests (0x47, 0x45, 0x46, 0x48, 0x60).
                dirtyFlags = 0x40L;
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
        // Ids 4, 3, 11 and 2 route to the cloudBoughtView, cloud, view and bean setters. Any other
        // id returns false, so the caller knows this layout lacks that variable.
        boolean variableSet = true;
        if (4 == variableId) {
            setCloudBoughtView((com.a3733.cwbgamebox.widget.CloudBoughtView) variable);
        }
        else if (3 == variableId) {
            setCloud((GameActionListener) variable);
        }
        else if (11 == variableId) {
            setView((android.view.View) variable);
        }
        else if (2 == variableId) {
            setBean((com.a3733.cwbgamebox.bean.BeanCloudEquipment.EquipmentBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCloudBoughtView(@Nullable com.a3733.cwbgamebox.widget.CloudBoughtView CloudBoughtView) {
        // Setting a new view marks 0x4, which lies in both 0x45 and 0x46. Both the clouding and
        // thumb observables are then read again and re-registered on the new object.
        this.mCloudBoughtView = CloudBoughtView;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setCloud(@Nullable GameActionListener Cloud) {
        // 0x8 is tested only by mask 0x48, so a new listener rebinds the click handlers and
        // nothing else.
        this.mCloud = Cloud;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setView(@Nullable android.view.View View) {
        // Only stores the value. executeBindings never reads it, so no dirty bit or rebind is
        // requested.
        this.mView = View;
    }
    @Override
    public void setBean(@Nullable com.a3733.cwbgamebox.bean.BeanCloudEquipment.EquipmentBean Bean) {
        // 0x20 lies only in mask 0x60, so a new bean refreshes just the tvEquipment title.
        this.mBean = Bean;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for the clouding field, 1 for
        // the thumb field. Other slots return false, meaning no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeCloudBoughtViewClouding((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeCloudBoughtViewThumb((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeCloudBoughtViewClouding(androidx.databinding.ObservableField<java.lang.Boolean> CloudBoughtViewClouding, int fieldId) {
        // ObservableField reports a changed value with field id 0, so only that id marks the
        // clouding bit. Returning true lets the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCloudBoughtViewThumb(androidx.databinding.ObservableField<java.lang.String> CloudBoughtViewThumb, int fieldId) {
        // Same as the clouding handler, but sets 0x2. Only mask 0x46 tests it, so the thumbnail
        // reloads without touching visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step. A setter that runs during the rest of this
        // pass sets fresh bits and causes another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String beanTitle = null;
        java.lang.String cloudBoughtViewThumbValue = null;
        com.a3733.cwbgamebox.widget.CloudBoughtView cloudBoughtView = mCloudBoughtView;
        androidx.databinding.ObservableField<java.lang.Boolean> cloudBoughtViewClouding = null;
        com.a3733.cwbgamebox.bean.BeanCloudEquipment.EquipmentBean bean = mBean;
        GameActionListener cloud = mCloud;
        androidx.databinding.ObservableField<java.lang.String> cloudBoughtViewThumb = null;
        boolean cloudBoughtViewClouding1 = false;
        OnClickListenerImpl cloudEditNameListener = null;
        OnClickListenerImpl1 cloudRefreshListener = null;
        OnClickListenerImpl2 cloudCloudPlayListener = null;
        OnClickListenerImpl3 cloudQuitOnHookListener = null;
        OnClickListenerImpl4 cloudRenewListener = null;
        OnClickListenerImpl5 cloudCheckListener = null;

        // 0x47 gathers every bit that feeds the CloudBoughtView reads (clouding, thumb, the view
        // itself and invalidate all). When only cloud or bean changed, those reads are skipped.
        if ((dirtyFlags & 0x47L) != 0) {


            if ((dirtyFlags & 0x45L) != 0) {

                    // read cloudBoughtView != null ? cloudBoughtView.isClouding() : null
                    cloudBoughtViewClouding = ((cloudBoughtView) != null) ? cloudBoughtView.isClouding() : null;
                    // Moves observer slot 0 onto the current clouding field, so a replaced
                    // CloudBoughtView stops notifying this binding. On the next line, safeUnbox
                    // turns a missing view, a missing field or a null value into false.
                    updateRegistration(0, cloudBoughtViewClouding);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(cloudBoughtViewClouding.get())
                    cloudBoughtViewClouding1 = androidx.databinding.ViewDataBinding.safeUnbox(cloudBoughtViewClouding != null ? cloudBoughtViewClouding.get() : null);
                if((dirtyFlags & 0x45L) != 0) {
                    if(cloudBoughtViewClouding1) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }
            }
            if ((dirtyFlags & 0x46L) != 0) {

                    // read cloudBoughtView != null ? cloudBoughtView.getThumb() : null
                    cloudBoughtViewThumb = ((cloudBoughtView) != null) ? cloudBoughtView.getThumb() : null;
                    // Slot 1 follows the current thumb field the same way. A missing view, field
                    // or value leaves cloudBoughtViewThumbValue null.
                    updateRegistration(1, cloudBoughtViewThumb);
                    // read cloudBoughtView.getThumb().get()
                    cloudBoughtViewThumbValue = (cloudBoughtViewThumb != null) ? (String) cloudBoughtViewThumb.get() : null;
                }
        }

        // Listeners are rebuilt when the cloud or everything changed, but only for a non-null
        // cloud. With a null cloud, every listener local stays null and the click bindings below
        // receive null.
        if (((dirtyFlags & 0x48L) != 0) && (cloud != null)) {
            // read (cloudActions::clickEditName)
            editNameListener = (editNameListener == null) ? new OnClickListenerImpl() : editNameListener;
            // setValue returns the same reused stub with its target replaced, so each view keeps
            // one listener object across passes.
            cloudEditNameListener = editNameListener.setValue(cloud);
            // read (cloudActions::clickRefresh)
            refreshListener = (refreshListener == null) ? new OnClickListenerImpl1() : refreshListener;
            cloudRefreshListener = refreshListener.setValue(cloud);
            // read (cloudActions::clickCloudPlay)
            cloudPlayListener = (cloudPlayListener == null) ? new OnClickListenerImpl2() : cloudPlayListener;
            cloudCloudPlayListener = cloudPlayListener.setValue(cloud);
            // read (cloudActions::clickQuitOnHook)
            quitOnHookListener = (quitOnHookListener == null) ? new OnClickListenerImpl3() : quitOnHookListener;
            cloudQuitOnHookListener = quitOnHookListener.setValue(cloud);
            // read (cloudActions::clickRenew)
            renewListener = (renewListener == null) ? new OnClickListenerImpl4() : renewListener;
            cloudRenewListener = renewListener.setValue(cloud);
            // read (cloudActions::clickCheck)
            checkListener = (checkListener == null) ? new OnClickListenerImpl5() : checkListener;
            cloudCheckListener = checkListener.setValue(cloud);
        }
        if ((dirtyFlags & 0x60L) != 0) {


                // A null bean leaves beanTitle null, and setText then shows empty text in
                // tvEquipment.
                if (bean != null) {
                    // read bean.title
                    beanTitle = bean.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x48L) != 0) {

            // Two pairs share a stub. llEmpty and tvSelectGame both call clickCheck, and
            // tvCloudPlay and tvEnter both call clickCloudPlay.
            ClickBindingAdapter.bindClickNoFast(this.llEmpty, (android.view.View.OnClickListener) cloudCheckListener);
            ClickBindingAdapter.bindClickNoFast(this.tvCloudPlay, (android.view.View.OnClickListener) cloudCloudPlayListener);
            ClickBindingAdapter.bindClickNoFast(this.tvEnter, (android.view.View.OnClickListener) cloudCloudPlayListener);
            ClickBindingAdapter.bindClickNoFast(this.tvEquipment, (android.view.View.OnClickListener) cloudEditNameListener);
            ClickBindingAdapter.bindClickNoFast(this.tvExit, (android.view.View.OnClickListener) cloudQuitOnHookListener);
            ClickBindingAdapter.bindClickNoFast(this.tvRefresh, (android.view.View.OnClickListener) cloudRefreshListener);
            ClickBindingAdapter.bindClickNoFast(this.tvRenew, (android.view.View.OnClickListener) cloudRenewListener);
            ClickBindingAdapter.bindClickNoFast(this.tvSelectGame, (android.view.View.OnClickListener) cloudCheckListener);
        }
        if ((dirtyFlags & 0x46L) != 0) {

            // Hands the thumb URL, which may be null, to the Glide adapter for ivThumb.
            GlideBindingAdapter.bindGlideSrc(this.ivThumb, (java.lang.String) cloudBoughtViewThumbValue);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            // Clouding true shows the thumbnail, the top, middle and bottom dividers, play, enter,
            // exit and both game-name views. It hides llEmpty, dividerEnd and tvSelectGame. False
            // flips each one, so a null CloudBoughtView leaves only llEmpty, dividerEnd and
            // tvSelectGame visible among these.
            this.ivThumb.setVisibility((cloudBoughtViewClouding1) ? android.view.View.VISIBLE : android.view.View.GONE);
            this.llEmpty.setVisibility((cloudBoughtViewClouding1) ? android.view.View.GONE : android.view.View.VISIBLE);
            this.dividerTop.setVisibility((cloudBoughtViewClouding1) ? android.view.View.VISIBLE : android.view.View.GONE);
            this.dividerMiddle.setVisibility((cloudBoughtViewClouding1) ? android.view.View.VISIBLE : android.view.View.GONE);
            this.dividerBottom.setVisibility((cloudBoughtViewClouding1) ? android.view.View.VISIBLE : android.view.View.GONE);
            this.dividerEnd.setVisibility((cloudBoughtViewClouding1) ? android.view.View.GONE : android.view.View.VISIBLE);
            this.tvCloudPlay.setVisibility((cloudBoughtViewClouding1) ? android.view.View.VISIBLE : android.view.View.GONE);
            this.tvEnter.setVisibility((cloudBoughtViewClouding1) ? android.view.View.VISIBLE : android.view.View.GONE);
            this.tvExit.setVisibility((cloudBoughtViewClouding1) ? android.view.View.VISIBLE : android.view.View.GONE);
            this.tvGameName.setVisibility((cloudBoughtViewClouding1) ? android.view.View.VISIBLE : android.view.View.GONE);
            this.tvGameNameText.setVisibility((cloudBoughtViewClouding1) ? android.view.View.VISIBLE : android.view.View.GONE);
            this.tvSelectGame.setVisibility((cloudBoughtViewClouding1) ? android.view.View.GONE : android.view.View.VISIBLE);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEquipment, beanTitle);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Read on every click. onClick relies on it being non-null, which holds because
         * executeBindings calls setValue only with a non-null cloud.
         */
        public GameActionListener cloudActions;
        public OnClickListenerImpl setValue(GameActionListener value) {
            this.cloudActions = value;
            // A null target yields null instead of this, so a view would get no listener rather
            // than one that forwards to null.
            return value == null ? null : this;
        }
        @SensorsDataInstrumented
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards first and then records the click. If the action throws, the tracking call
            // is skipped.
            this.cloudActions.clickEditName(arg0);
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Same stub pattern, forwarding tvRefresh taps to clickRefresh.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public GameActionListener cloudActions;
        public OnClickListenerImpl1 setValue(GameActionListener value) {
            this.cloudActions = value;
            return value == null ? null : this;
        }
        @SensorsDataInstrumented
        @Override
        public void onClick(android.view.View arg0) {
            this.cloudActions.clickRefresh(arg0);
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Same stub pattern, forwarding taps on both tvCloudPlay and tvEnter to clickCloudPlay.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        public GameActionListener cloudActions;
        public OnClickListenerImpl2 setValue(GameActionListener value) {
            this.cloudActions = value;
            return value == null ? null : this;
        }
        @SensorsDataInstrumented
        @Override
        public void onClick(android.view.View arg0) {
            this.cloudActions.clickCloudPlay(arg0);
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Same stub pattern, forwarding tvExit taps to clickQuitOnHook.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        public GameActionListener cloudActions;
        public OnClickListenerImpl3 setValue(GameActionListener value) {
            this.cloudActions = value;
            return value == null ? null : this;
        }
        @SensorsDataInstrumented
        @Override
        public void onClick(android.view.View arg0) {
            this.cloudActions.clickQuitOnHook(arg0);
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Same stub pattern, forwarding tvRenew taps to clickRenew.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        public GameActionListener cloudActions;
        public OnClickListenerImpl4 setValue(GameActionListener value) {
            this.cloudActions = value;
            return value == null ? null : this;
        }
        @SensorsDataInstrumented
        @Override
        public void onClick(android.view.View arg0) {
            this.cloudActions.clickRenew(arg0);
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Same stub pattern, forwarding taps on llEmpty and tvSelectGame to clickCheck.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        public GameActionListener cloudActions;
        public OnClickListenerImpl5 setValue(GameActionListener value) {
            this.cloudActions = value;
            return value == null ? null : this;
        }
        @SensorsDataInstrumented
        @Override
        public void onClick(android.view.View arg0) {
            this.cloudActions.clickCheck(arg0);
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
}
