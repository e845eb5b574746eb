/*
 * Shows a non-shimmering placeholder skeleton over content while it loads. There are two modes.
 * List mode binds to a RecyclerView and shows ten copies of the item layout in place of the
 * adapter. View mode binds to this view's own content and sets autoHide false, so hideSkeleton
 * does nothing until the view is detached. Visibility changes drive showing and hiding, and the
 * skeletonHidden flag makes repeated calls no-ops.
 */
package com.a3733.cwbgamebox.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import callback.Callback2;

import cn.luhaoming.libraries.widget.BaseView;

import com.ethanhua.skeleton.Skeleton;
import com.juliang.yzb.R;

import com.ethanhua.skeleton.SkeletonScreen;

public class SkeletonLoadLayout extends BaseView {

    public SkeletonScreen skeleton;
    /**
     * Tracks whether the skeleton is currently hidden, so hide and show each act only once per
     * change.
     */
    public boolean skeletonHidden = false;
    /**
     * Gates hideSkeleton only; showSkeleton ignores it.
     */
    public boolean autoHide = true;

    /**
     * layoutId serves both as this view's content and as the placeholder item layout.
     */
    public SkeletonLoadLayout(@NonNull Context context, int layoutId, RecyclerView rvFav, RecyclerView.Adapter adapter) {
        super(context);
        setContentView(layoutId);
        skeleton = Skeleton.bind(rvFav)
                .adapter(adapter)
                .load(layoutId)
                .shimmer(false)
                .frozen(true)
                .duration(1000)
                .color(R.color.shimmer_color)
                .angle(20)
                .count(10)
                .show();
    }

    public SkeletonLoadLayout(@NonNull Context context, @LayoutRes int layoutId, Callback2<View> callback) {
        super(context);
        autoHide = false;
        setContentView(layoutId);
        // The callback gets the inflated content before the skeleton binds to it, so the caller
        // can fill it first.
        if (callback != null) {
            callback.onResult(contentView);
        }
        skeleton = Skeleton.bind(contentView)
                .load(layoutId)
                .duration(1000)
                .color(R.color.color_f0)
                .shimmer(false)
                .angle(20)
                .show();
    }

    public final void hideSkeleton() {
        if (!autoHide) {
            return;
        }
        if (skeleton != null) {
            if (!skeletonHidden) {
                // The flag is set before hide is tried, so a hide that throws is logged and not
                // retried.
                skeletonHidden = true;
                try{
                    skeleton.hide();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public final void showSkeleton() {
        if (skeleton != null) {
            if (skeletonHidden) {
                skeletonHidden = false;
                skeleton.show();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Forces autoHide true so even a view-mode skeleton is released on detach.
        autoHide = true;
        hideSkeleton();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Both INVISIBLE and GONE hide the skeleton. In view mode that hide is still gated by
        // autoHide.
        if (visibility == View.VISIBLE) {
            showSkeleton();
        } else {
            hideSkeleton();
        }
    }
}
