/*
 * Handles a long press on a reply row by opening the comment menu for that row's comment in the
 * adapter's host activity. It passes a ReplyMenuListener that reads the holder and comment kept
 * here, and returns true to consume the press.
 */
package com.a3733.gamebox.adapter;

import android.view.View;

import menu.CommentMenuHelper;

import com.a3733.gamebox.bean.cy.BeanComment;

class ReplyLongClickListener implements View.OnLongClickListener {
    final CommentRepliesAdapter.ReplyViewHolder holder;
    final BeanComment comment;

    ReplyLongClickListener(CommentRepliesAdapter.ReplyViewHolder holder, BeanComment comment) {

        this.holder = holder;
        this.comment = comment;
    }


    @Override
    public boolean onLongClick(View v) {
        CommentMenuHelper.show(CommentRepliesAdapter.activityOf(holder.getOuter()), comment,
                new ReplyMenuListener(this));
        return true;
    }
}
