/*
 * Handles a click on the Yxk image: it removes the whole guide layer, clears its PreferenceStore
 * flag so the guide stays hidden, and posts the string event "jump_xiao_hao_trans" on RxBus for
 * its subscribers.
 */
package com.a3733.gamebox.widget.guideview;

import app.account.PreferenceStore;

import bus.RxBus;

import io.reactivex.functions.Consumer;

public class YxkImageDismiss implements Consumer<Object> {

    public final MainYxkRunnable runnable;
    public YxkImageDismiss(MainYxkRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void accept(Object o) throws Exception {
        runnable.decorView.removeView(runnable.yxkLayout);
        PreferenceStore.getInstance().setShowMainYxkGuide(false);
        RxBus.getDefault().post("jump_xiao_hao_trans");
    }
}
