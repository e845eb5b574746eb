/*
 * Receives a banner title image loaded by Glide and hands it to Palette. The async result goes to
 * a PaletteColorListener built with this target, so the fragment and the banner the image belongs
 * to travel with the colors to applyGradientBackground.
 */
package com.a3733.gamebox.ui.gamehall;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

import com.a3733.gamebox.bean.JBeanIndexIndex;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class BannerBitmapTarget extends SimpleTarget<Bitmap> {
    public final MainHomeRecommendFragment fragment;
    public final JBeanIndexIndex.BannerBean bean;

    public BannerBitmapTarget(MainHomeRecommendFragment fragment, JBeanIndexIndex.BannerBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        Palette.from(bitmap)
                .generate(new PaletteColorListener(this));
    }
}
