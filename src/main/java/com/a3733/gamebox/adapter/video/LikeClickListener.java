/*
 * Click handler for a comment row's like button, created per bind with the holder and row
 * position. A logged-out user is sent to login. Otherwise it looks up the comment at that position
 * and sends a like request with type 104 in video mode or 103 otherwise, and LikeCallback handles
 * the result.
 */
package com.a3733.gamebox.adapter.video;

import app.account.UserManager;

import app.api.GameApi;

import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.ui.account.LoginActivity;

import io.reactivex.functions.Consumer;

public class LikeClickListener implements Consumer<Object> {
    public final CommentDialogAdapter.ViewHolder holder;
    public final int position;

    public LikeClickListener(CommentDialogAdapter.ViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void accept(Object o) throws Exception {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.startForResult(CommentDialogAdapter.activityOf(holder.outerAdapter()));
            return;
        }
        BeanComment bean = holder.outerAdapter().getItem(position);

        int type = 103;
        if (holder.outerAdapter().isVideo)
            type = 104;

        // Integer.valueOf throws NumberFormatException for a non-numeric commentId.
        GameApi.getInstance().getDynamicSupportList(type, Integer.valueOf(bean.getCommentId()), CommentDialogAdapter.activityOf(holder.outerAdapter()), new LikeCallback(this, bean));
    }
}
