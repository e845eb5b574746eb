/*
 * Click handler for the WeChat entry of a ShareCommentDialog. On each click it posts a task to
 * that entry's view, and the task calls shareToPlatform with platform code 2.
 */
package com.a3733.gamebox.widget.dialog;

import android.content.Context;

import io.reactivex.functions.Consumer;

public class WechatShareClick implements Consumer<Object> {

    private final ShareCommentDialog dialog;
    private final Context context;

    public WechatShareClick(ShareCommentDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void accept(Object o) throws Exception {
        // Posting with zero delay defers the share until the click dispatch that emitted this
        // event has finished.
        dialog.llWechat.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.shareToPlatform(context, 2);
            }
        }, 0);
    }

}
