/*
 * Handles the result of a like request started by LikeClickListener. On success it shows the
 * server message, increases the like count only if the comment was not already liked, marks it
 * liked and rebinds the row at the listener's position. A failure is ignored.
 */
package com.a3733.gamebox.adapter.video;

import util.ToastUtil;

import app.api.ApiCallback;

import com.a3733.gamebox.bean.JBeanDynamicSupport;
import com.a3733.gamebox.bean.cy.BeanComment;

public class LikeCallback extends ApiCallback<JBeanDynamicSupport> {
    public final LikeClickListener listener;
    public final BeanComment comment;

    public LikeCallback(LikeClickListener listener, BeanComment bean) {
        this.listener = listener;
        this.comment = bean;
    }

    @Override
    public void onOk(JBeanDynamicSupport result) {
        ToastUtil.show(CommentDialogAdapter.activityOf(listener.holder.outerAdapter()), result.getMsg());

        // Not-yet-liked comments gain one like, so a second success leaves the count unchanged.
        comment.setSupportCount(comment.getIsSupport() == 0 ? comment.getSupportCount() + 1 : comment.getSupportCount());
        comment.setIsSupport(1);
        listener.holder.outerAdapter().notifyItemChanged(listener.position);
    }

    @Override
    public void onNg(int code, String msg) {

    }
}
