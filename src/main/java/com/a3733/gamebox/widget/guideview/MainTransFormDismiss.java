/*
 * Click handler for the home-screen transform guide: it removes the overlay layer from the decor
 * view and sets its PreferenceStore flag to false, so GuideManager skips this guide afterwards.
 */
package com.a3733.gamebox.widget.guideview;

import app.account.PreferenceStore;

import io.reactivex.functions.Consumer;

public class MainTransFormDismiss implements Consumer<Object> {

    public final MainTransFormRunnable runnable;

    public MainTransFormDismiss(MainTransFormRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void accept(Object o) throws Exception {
        runnable.decorView.removeView(runnable.transFormView);
        PreferenceStore.getInstance().setShowTransFormActivityGuide(false);
    }
}
