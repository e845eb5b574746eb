package com.a3733.gamebox.util.jk;

import android.animation.Animator;

/** An Animator.AnimatorListener whose callbacks do nothing, so callers override only the ones they need. */
public class MyAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
