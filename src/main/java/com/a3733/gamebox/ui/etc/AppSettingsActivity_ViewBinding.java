/*
 * Connects AppSettingsActivity's SettingItem fields to the views with matching ids under a root
 * view, which defaults to the window's decor view, and later disconnects them. The constructor
 * looks up each id and fails if a required view is absent. Only the notification row also gets a
 * debounced click that calls onClick. unbind clears every field and that listener, and it can
 * succeed only once per binding.
 */
package com.a3733.gamebox.ui.etc;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.widget.SettingItem;

public class AppSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the target's fields; null marks the binding as already cleared.
     */
    public AppSettingsActivity activityTarget;

    /**
     * The notification row, kept only so unbind can remove its click listener.
     */
    public View boundView;

    @UiThread
    public AppSettingsActivity_ViewBinding(AppSettingsActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public AppSettingsActivity_ViewBinding(final AppSettingsActivity target, View source) {
        activityTarget = target;

        View view;
        // Fetched as a plain View first because it is both assigned to a field and given the click
        // listener.
        view = Utils.findRequiredView(source, R.id.itemNotification, "field 'itemNotification' and method 'onClick'");
        target.itemNotification = Utils.castView(view, R.id.itemNotification, "field 'itemNotification'", SettingItem.class);
        boundView = view;
        // DebouncingOnClickListener drops taps that arrive too close together, before the
        // activity's own FastClickUtil check runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The remaining rows need no listener, so one call finds and casts each of them.
        target.itemWifi = Utils.findRequiredViewAsType(source, R.id.itemWifi, "field 'itemWifi'", SettingItem.class);
        target.itemRecommend = Utils.findRequiredViewAsType(source, R.id.item_custom_recommend, "field 'itemRecommend'", SettingItem.class);
        target.itemAutoInstall = Utils.findRequiredViewAsType(source, R.id.itemAutoInstall, "field 'itemAutoInstall'", SettingItem.class);
        target.itemAutoDelApk = Utils.findRequiredViewAsType(source, R.id.itemAutoDelApk, "field 'itemAutoDelApk'", SettingItem.class);
        target.itemAutoPlayVideo = Utils.findRequiredViewAsType(source, R.id.itemAutoPlayVideo, "field 'itemAutoPlayVideo'", SettingItem.class);
        target.itemH5KeepScreenOn = Utils.findRequiredViewAsType(source, R.id.itemH5KeepScreenOn, "field 'itemH5KeepScreenOn'", SettingItem.class);
        target.itemAutoCheckGameUpdate = Utils.findRequiredViewAsType(source, R.id.itemAutoCheckGameUpdate, "field 'itemAutoCheckGameUpdate'", SettingItem.class);
        target.itemAutoRotateBitmap = Utils.findRequiredViewAsType(source, R.id.itemAutoRotateBitmap, "field 'itemAutoRotateBitmap'", SettingItem.class);
        target.itemIconOpenGif = Utils.findRequiredViewAsType(source, R.id.itemIconOpenGif, "field 'itemIconOpenGif'", SettingItem.class);
        target.itemLanguage = Utils.findRequiredViewAsType(source, R.id.itemLanguage, "field 'itemLanguage'", SettingItem.class);
        target.itemUpIndex = Utils.findRequiredViewAsType(source, R.id.itemUpIndex, "field 'itemUpIndex'", SettingItem.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppSettingsActivity target = this.activityTarget;
        if (target == null) {
            // A second unbind call fails here instead of clearing fields on a released target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activityTarget = null;
        target.itemNotification = null;
        target.itemWifi = null;
        target.itemRecommend = null;
        target.itemAutoInstall = null;
        target.itemAutoDelApk = null;
        target.itemAutoPlayVideo = null;
        target.itemH5KeepScreenOn = null;
        target.itemAutoCheckGameUpdate = null;
        target.itemAutoRotateBitmap = null;
        target.itemIconOpenGif = null;
        target.itemLanguage = null;
        target.itemUpIndex = null;

        // The click listener is detached so the view no longer holds the activity through it.
        this.boundView.setOnClickListener(null);
        this.boundView = null;
    }
}
