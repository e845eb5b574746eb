package com.a3733.cwbgamebox.widget.transformer

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Side pages of a banner turn slightly away and fade; the centred page stands upright and opaque.
 */
class RotateAlphaPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // Pages more than one page away keep the full tilt and the lowest alpha.
        val offset = position.coerceIn(-1f, 1f)
        // The pivot is the edge facing the centre page, so a page on the left turns about its
        // right edge.
        page.pivotX = if (offset < 0) page.width.toFloat() else 0f
        page.pivotY = page.height / 2f
        page.rotationY = offset * MAX_ROTATION
        // Example: at position 0.5 the page turns by -7.5 degrees and has alpha 1 - 0.5 × 0.5 =
        // 0.75.
        page.alpha = 1f - abs(offset) * (1f - MIN_ALPHA)
    }

    private companion object {
        const val MAX_ROTATION = -15f
        const val MIN_ALPHA = 0.5f
    }
}
