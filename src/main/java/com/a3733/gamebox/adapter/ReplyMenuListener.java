/*
 * Acts on the choice made in a reply row's long-press menu, reaching the row's holder and comment
 * through the ReplyLongClickListener that created it.
 */
package com.a3733.gamebox.adapter;

import android.view.View;

import image.ImageLoader;

import menu.CommentMenuHelper;

class ReplyMenuListener implements CommentMenuHelper.OnMenuItemClick {
    private final ReplyLongClickListener longClickListener;

    ReplyMenuListener(ReplyLongClickListener listener) {

        longClickListener = listener;
    }


    @Override
    public void onItemClick(int contentType, int which) {
        if (contentType == 1) {
            if (which == 0) {
                ImageLoader.load(CommentRepliesAdapter.activityOf
                        (longClickListener.holder.getOuter()), "", longClickListener.holder.ivUserAvatar);
            } else if (which == 1) { // 点击了删除
                // Delete removes the comment from the adapter. A row showing the header is the
                // first reply, so the whole list refreshes and the next reply can rebind with the
                // header; any other row animates out at the holder's adapter position.
                longClickListener.holder.getOuter().removeItem(longClickListener.comment);
                if (longClickListener.holder.layoutTop.getVisibility() == View.VISIBLE) {
                    longClickListener.holder.getOuter().notifyDataSetChanged();
                } else {
                    longClickListener.holder.getOuter().notifyItemRemoved(
                            longClickListener.holder.getAdapterPosition());
                }
            }
        }
    }
}
