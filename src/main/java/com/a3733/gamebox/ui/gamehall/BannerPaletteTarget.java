/*
 * Takes the bitmap Glide loads for one banner image and starts Palette color extraction on it. The
 * PaletteListener it creates reads the fragment and banner fields held here to apply the resulting
 * gradient.
 */
package com.a3733.gamebox.ui.gamehall;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

import com.a3733.gamebox.bean.JBeanIndexIndex;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class BannerPaletteTarget extends SimpleTarget<Bitmap> {
    public final JBeanIndexIndex.BannerBean bean;
    public final MainHomePageFragment fragment;

    public BannerPaletteTarget(MainHomePageFragment fragment, JBeanIndexIndex.BannerBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    // 异步提取图片颜色
    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // generate works asynchronously, and the chosen color reaches the fragment later through
        // PaletteListener.onGenerated.
        Palette.from(resource).generate(new PaletteListener(this));
    }
}
