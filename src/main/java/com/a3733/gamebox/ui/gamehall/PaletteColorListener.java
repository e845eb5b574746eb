/*
 * Picks one color from a Palette of a banner image and passes a gradient from that color to
 * transparent to the fragment for the target's banner. It tries the muted swatch first, then the
 * vibrant one, then the first swatch in the list. When there is no swatch at all, the background
 * is left unchanged.
 */
package com.a3733.gamebox.ui.gamehall;

import androidx.palette.graphics.Palette;

import java.util.List;

public class PaletteColorListener implements Palette.PaletteAsyncListener {
    public final BannerBitmapTarget target;

    public PaletteColorListener(BannerBitmapTarget target) {
        this.target = target;
    }

    @Override
    public void onGenerated(Palette palette) {
        Palette.Swatch swatch = palette.getMutedSwatch();
        if (swatch == null) {
            swatch = palette.getVibrantSwatch();
        }
        if (swatch == null) {
            List<Palette.Swatch> swatchList = palette.getSwatches();
            if (swatchList != null && swatchList.size() > 0) {
                swatch = swatchList.get(0);
            }
        }

        if (swatch != null) {
            int rgb = swatch.getRgb();
            int[] colors = new int[]{rgb, 0x00000000};
            target.fragment.applyGradientBackground(target.bean, colors);
        }
    }
}
