package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;

/**
 * Stand-in for Skeleton's view skeleton: show() puts the placeholder layout in the view's place in
 * its parent, hide() puts the view back.
 */
public class ViewSkeletonScreen implements SkeletonScreen {
    private final Builder builder;
    private View skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void show() {
        View view = builder.view;
        if (!(view.getParent() instanceof ViewGroup) || skeletonView != null) return;
        ViewGroup parent = (ViewGroup) view.getParent();
        skeletonView = LayoutInflater.from(view.getContext()).inflate(builder.layoutId, parent, false);
        int index = parent.indexOfChild(view);
        parent.removeView(view);
        parent.addView(skeletonView, index, view.getLayoutParams());
        if (builder.shimmer) ShimmerAnimation.start(skeletonView, builder.duration);
    }

    @Override
    public void hide() {
        if (skeletonView == null || !(skeletonView.getParent() instanceof ViewGroup)) return;
        ViewGroup parent = (ViewGroup) skeletonView.getParent();
        int index = parent.indexOfChild(skeletonView);
        skeletonView.clearAnimation();
        parent.removeView(skeletonView);
        parent.addView(builder.view, index, skeletonView.getLayoutParams());
        skeletonView = null;
    }

    public static class Builder {
        private final View view;
        private int layoutId;
        private boolean shimmer = true;
        private int duration = 1000;

        public Builder(View view) {
            this.view = view;
        }

        public Builder load(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        /** The stand-in's shimmer is a pulse, so the shimmer colour is not used. */
        public Builder color(@ColorRes int color) {
            return this;
        }

        /** The stand-in's shimmer is a pulse, so the shimmer angle is not used. */
        public Builder angle(int angle) {
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
