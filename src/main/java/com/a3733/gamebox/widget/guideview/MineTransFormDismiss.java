/*
 * Click handler for the Mine-page transform guide: it removes the overlay from the decor view and
 * sets its PreferenceStore flag to false, so it is not shown again.
 */
package com.a3733.gamebox.widget.guideview;

import app.account.PreferenceStore;

import io.reactivex.functions.Consumer;

public class MineTransFormDismiss implements Consumer<Object> {

    public final MineTransFormRunnable runnable;
    public MineTransFormDismiss(MineTransFormRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void accept(Object o) throws Exception {
        runnable.decorView.removeView(runnable.transFormView);
        PreferenceStore.getInstance().setShowTransFormMineGuide(false);
    }
}
