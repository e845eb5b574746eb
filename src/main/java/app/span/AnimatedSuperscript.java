package app.span;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * A span that bobs its characters up and down by animating baselineShift. The animator starts
 * lazily on the first draw or measure pass, repeats forever, and invalidates the TextView on each
 * frame. It stops itself once the view has been garbage-collected. Spans with different index
 * values are staggered into a wave.
 */
public final class AnimatedSuperscript extends SuperscriptSpan
        implements ValueAnimator.AnimatorUpdateListener {

    public WeakReference<TextView> targetView;
    public int baselineShift;
    public int startDelay;
    public int duration;
    public float amplitude;
    public ValueAnimator animator;

    public AnimatedSuperscript(TextView textView, int duration, int index, int letterSpace, float amplitude) {
        this.targetView = new WeakReference(textView);
        // For example, index 3 with letterSpace 100 starts 300 ms after index 0.
        this.startDelay = index * letterSpace;
        this.duration = duration;
        this.amplitude = amplitude;
    }

    public final void startAnimation(TextPaint tp) {
        // Draw and measure passes call this repeatedly, so only the first creates an animator, and
        // the shift is taken from the first paint seen.
        if (animator != null) {
            return;
        }
        // Ascent is negative, so half of it raises the text; an ascent of -40 gives a shift of
        // -20.
        baselineShift = (int) tp.ascent() / 2;
        // Running 0 → shift → 0 makes each cycle rise and return to the baseline.
        animator = ValueAnimator.ofInt(0, baselineShift, 0);
        animator.setDuration(duration)
                .setStartDelay(startDelay);
        animator.setInterpolator(new CosineInterpolator(amplitude));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(this);
        animator.start();
    }

    @SuppressLint("NewApi")
    public final boolean isViewAttached(View view) {
        return view.isAttachedToWindow();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
        }
        // Clearing the reference makes later updates take the null branch.
        if (targetView.get() != null) {
            targetView.clear();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        TextView view = targetView.get();
        if (view != null) {
            if (isViewAttached(view)) {
                baselineShift = (Integer) animation.getAnimatedValue();
                view.invalidate();
            } else {
                // the view is not currently attached.
                animation.setCurrentPlayTime(0L);
                animation.start();
            }
        } else {
            // The view has been collected, so the animation is cancelled and its listeners
            // dropped, and this span no longer drives it.
            stopAnimation();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        startAnimation(ds);
        // Draw and measure set the same shift, so the measured layout and the drawn glyphs agree.
        ds.baselineShift = baselineShift;
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        startAnimation(ds);
        ds.baselineShift = baselineShift;
    }

    public class CosineInterpolator implements TimeInterpolator {
        public float amplitude;

        public CosineInterpolator(float amplitude) {
            this.amplitude = Math.abs(amplitude);
        }

        @Override
        public float getInterpolation(float input) {
            // Half-cosine easing over [0, amplitude]: input 0 gives cos(π)/2+0.5 = 0, input
            // amplitude/2 gives 0.5, and input amplitude gives 1. Above that it stays at 1, so
            // with amplitude 0.5 and a 1000 ms duration the bob completes in 500 ms and rests at
            // the baseline for the remaining 500 ms.
            if (input <= amplitude) {
                return (float) (Math.cos((input / amplitude + 1) * Math.PI) / 2f) + 0.5f;
            }
            return 1;
        }
    }
}
