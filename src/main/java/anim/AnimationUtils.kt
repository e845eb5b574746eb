package anim

import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation

/** Slides of a drop-down panel: in from above its own height, and back up out of sight. */
object AnimationUtils {

    private const val DURATION = 300L

    @JvmStatic
    fun createEnterAnimation(height: Int): Animation =
        TranslateAnimation(0f, 0f, -height.toFloat(), 0f).apply {
            duration = DURATION
            interpolator = DecelerateInterpolator()
        }

    @JvmStatic
    fun createExitAnimation(height: Int): Animation =
        TranslateAnimation(0f, 0f, 0f, -height.toFloat()).apply {
            duration = DURATION
            // Holds the end position, so the panel stays out of sight instead of jumping back.
            fillAfter = true
        }
}
