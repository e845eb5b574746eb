/*
 * A full-screen interstitial that shows an action image over an activity's window and closes
 * itself. setAction loads the image. show waits for the image view to be laid out when it has no
 * drawable yet. showWithAnimation then adds the view to the decor view and fades it in, but only
 * when the view is not already attached and shouldShow allows it. Tapping the image runs the
 * action through JumpHelper and closes the view, while the close button just closes it. shouldShow
 * reads and writes a stored show time, so its answer depends on earlier calls.
 */
package com.a3733.gamebox.widget;

import image.ImageLoader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import util.DateUtil;

import app.account.PreferenceStore;

import app.promo.JumpHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanAction;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class InterstitialActionView extends FrameLayout {

    public static final String TAG = "InterstitialActionView";

    public Activity activity;
    @BindView(R.id.iv_ad_image)
    ImageView ivAdImage;
    @BindView(R.id.iv_ad_close)
    ImageView ivAdClose;

    public BeanAction action;

    public ViewGroup decorView;

    public InterstitialActionView(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        // The overlay is later added to the window's decor view, above the activity's content.
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        View root = View.inflate(activity, R.layout.layout_interstitial_action, this);
        ButterKnife.bind(this, root);

        RxView.clicks(ivAdImage)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        // The action runs only if one was set; the view closes in either case.
                        if (action != null)
                            JumpHelper.handleAction(InterstitialActionView.this.activity, action);
                        dismiss();
                    }
                });
        RxView.clicks(ivAdClose)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                    }
                });
    }

    /**
     * Decides from the action's pop type and the stored show time; with no action, or a pop type
     * other than 1, 2 or 3, the result is false.
     */
    public final boolean shouldShow() {
        if (action == null) return false;
        boolean canShow = false;

        // Times are in seconds: the update time is formatted as a date, and the current time is
        // the millisecond clock divided by 1000.
        String updateDay = DateUtil.format(action.getUpdateTime(), DateUtil.DATE_PATTERN);

        switch (action.getPopType()) {
            case 1: // 每天弹出一次
                // Shows the ad when today's formatted date differs from the stored value, then
                // stores the current time whether or not it showed.
                canShow = !DateUtil.format(System.currentTimeMillis() / 1000, DateUtil.DATE_PATTERN).equals(PreferenceStore.getInstance().getPopAdShowTime());
                PreferenceStore.getInstance().setPopAdShowTime(System.currentTimeMillis() / 1000);
                break;
            case 2: // 重新打开app就显示
                canShow = true;
                break;
            case 3: // 每次广告更新都弹出一次
                // Shows the ad when the update's date differs from the stored value, then stores
                // the update time.
                canShow = !updateDay.equals(PreferenceStore.getInstance().getPopAdShowTime());
                PreferenceStore.getInstance().setPopAdShowTime(action.getUpdateTime());
                break;
        }
        return canShow;
    }

    public void dismiss() {
        if (decorView != null) {
            decorView.removeView(this);
        }
    }

    public final void showWithAnimation() {
        // An overlay that is already attached returns before shouldShow, so a second call does not
        // write the show time.
        if (getParent() != null || !shouldShow()) return;

        decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Animation aa = new AlphaAnimation(0, 1);
        // The view fades from transparent to opaque over 100 ms, once.
        aa.setDuration(100);
        aa.setRepeatCount(0);
        this.startAnimation(aa);
    }

    /**
     * A null action is ignored and the previous one is kept; the method returns this so calls can
     * chain into show().
     */
    public InterstitialActionView setAction(BeanAction action) {
        if (action != null) {
            this.action = action;
            ImageLoader.load(activity, action.getBgImgUrl(), ivAdImage, R.drawable.shape_place_holder_black80);
        }
        return this;
    }

    public void show() {
        if (decorView != null) {
            // With no image yet, showing waits for a layout change; the first change calls
            // showWithAnimation and removes the listener.
            if (ivAdImage.getDrawable() == null) {
                ivAdImage.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        v.removeOnLayoutChangeListener(this);
                        showWithAnimation();
                    }
                });
            } else {
                showWithAnimation();
            }
        }
    }
}
