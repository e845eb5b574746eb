/*
 * Picks a banner color from a generated Palette, preferring the muted swatch, then the vibrant
 * swatch, then the first swatch in the list. It passes a color-to-transparent gradient to the
 * fragment through the target's fields, and leaves the backdrop unchanged when no swatch exists.
 */
package com.a3733.gamebox.ui.gamehall;

import androidx.palette.graphics.Palette;

import java.util.List;

public class PaletteListener implements Palette.PaletteAsyncListener {
    public final BannerPaletteTarget target;

    public PaletteListener(BannerPaletteTarget target) {
        this.target = target;
    }

    @Override
    public void onGenerated(Palette palette) {
        // 提取图片主色调
        Palette.Swatch swatch = palette.getMutedSwatch();
        if (swatch == null) {
            swatch = palette.getVibrantSwatch();
        }
        if (swatch == null) {
            List<Palette.Swatch> swatches = palette.getSwatches();
            if (swatches != null && swatches.size() > 0) {
                swatch = swatches.get(0);
            }
        }

        if (swatch != null) {
            int color = swatch.getRgb();
            int[] colors = {color, 0};
            target.fragment.applyGradient(target.bean, colors);
        }
    }
}
