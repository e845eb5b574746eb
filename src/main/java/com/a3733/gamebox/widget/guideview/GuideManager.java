/*
 * Shows one-time guide overlays on top of an activity's window, each gated by its own
 * PreferenceStore flag. Each show method inflates a clickable full-window layer and adds it to the
 * decor view at once, then posts a Runnable to an attached view so positioning runs after layout,
 * when locations and sizes are known. That Runnable places the guide images against the anchor and
 * subscribes a click handler that removes the layer and clears the flag, so the guide does not
 * appear again.
 */
package com.a3733.gamebox.widget.guideview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.account.PreferenceStore;

import com.a3733.gamebox.R;

public class GuideManager {

    public static final String TAG = "a";

    /**
     * Lazily created shared instance; the class keeps no other state, so each call works only on
     * the views passed to it.
     */
    public static GuideManager instance;
    public static GuideManager getInstance() {
        // Checked once without the lock and again inside it, so only the first caller that reaches
        // the lock creates the instance.
        if (instance == null) {
            synchronized (GuideManager.class) {
                if (instance == null) {
                    instance = new GuideManager();
                }
            }
        }
        return instance;
    }

    /**
     * 显示主页超能变形侠
     */
    public void showMainTransForm(Activity activity, View anchorView, View targetView) {
        // Returns before touching the window when the guide was already dismissed (flag false) or
        // a view is missing; the runnable reads both views' window locations.
        if (!PreferenceStore.getInstance().isShowTransFormActivityGuide()
                || anchorView == null || targetView == null) {
            return;
        }

        View transFormView = View.inflate(activity, R.layout.view_guide_activity_trans_form, null);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

        transFormView.setClickable(true);
        // Full-size overlay; being clickable stops touches from reaching the
        // screen underneath.
        decorView.addView(transFormView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Posting to targetView defers positioning until that view's queued work runs after
        // layout; the overlay is already attached, so its images have sizes by then too.
        targetView.post(new MainTransFormRunnable(this, transFormView, anchorView, targetView, decorView));
    }

    /**
     * 显示我的超能变形侠
     */
    public void showMineTransForm(Activity activity, View anchorView) {
        if (!PreferenceStore.getInstance().isShowTransFormMineGuide()
                || anchorView == null) {
            return;
        }

        View transFormView = View.inflate(activity, R.layout.view_guide_mine_trans_form, null);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

        transFormView.setClickable(true);
        decorView.addView(transFormView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        anchorView.post(new MineTransFormRunnable(this, transFormView, anchorView, decorView));
    }

    /**
     * 主页游戏库
     */
    public void showMainYxkGuide(Activity activity, View anchorView) {
        if (!PreferenceStore.getInstance().isShowMainYxkGuide() || anchorView == null) {
            return;
        }

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Inflated with decorView as parent but not attached, so the XML root's own layout params
        // are kept; the next lines make it clickable and attach it, unlike the other methods,
        // which pass MATCH_PARENT to addView.
        View yxkLayout = LayoutInflater.from(activity).inflate(R.layout.view_guide_main_yxk, decorView, false);
        yxkLayout.setClickable(true);
        decorView.addView(yxkLayout);

        // Both images are handed to the runnable, which makes them visible and positions them.
        ImageView yxkImage = yxkLayout.findViewById(R.id.ivYxk);
        ImageView yxkTip = yxkLayout.findViewById(R.id.ivYxkTip);

        anchorView.post(new MainYxkRunnable(this, yxkImage, yxkTip, anchorView, yxkLayout, decorView));
    }
}
