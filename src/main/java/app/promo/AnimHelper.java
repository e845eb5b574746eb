package app.promo;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Spins one view (a refresh icon) while its content reloads, or once; a new spin stops the last
 * one.
 */
public class AnimHelper {

    private static final AnimHelper INSTANCE = new AnimHelper();

    private ObjectAnimator animator;

    public static AnimHelper getInstance() {
        return INSTANCE;
    }

    /** Turns the view round once every {@code duration} ms until {@link #stopRotate()}. */
    public void startRotate(View view, long duration) {
        spin(view, duration, ValueAnimator.INFINITE);
    }

    /** Turns the view round once, in {@code duration} ms. */
    public void rotate(View view, long duration) {
        spin(view, duration, 0);
    }

    private void spin(View view, long duration, int repeatCount) {
        stopRotate();
        animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(repeatCount);
        animator.start();
    }

    public void stopRotate() {
        if (animator != null) {
            animator.cancel();
            View view = (View) animator.getTarget();
            if (view != null) {
                view.setRotation(0f);
            }
        }
    }

    /** Stops the spin and lets go of its view, when the screen that shows it goes. */
    public void release() {
        stopRotate();
        animator = null;
    }
}
