package loader

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.OvershootInterpolator

/** Brings a dialog's content in over its animated background once that background has loaded. */
class ContentLoader private constructor() {

    /**
     * There is one shared instance, so attaching a new view cancels the animation of the previous
     * one.
     */
    companion object {
        private val instance = ContentLoader()

        @JvmStatic
        fun getInstance(): ContentLoader = instance
    }

    private var animator: AnimatorSet? = null

    /** Shows the view, fading and scaling it in. */
    fun attach(view: View) {
        // Cancelling leaves an earlier view wherever its animation stopped, possibly part-faded or
        // scaled down.
        stop()
        view.visibility = View.VISIBLE
        animator = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8f, 1f)
            )
            duration = 400
            // The overshoot makes the scale pass 1 briefly before it settles.
            interpolator = OvershootInterpolator()
            start()
        }
    }

    fun stop() {
        animator?.cancel()
        animator = null
    }
}
