package com.stx.xhb.pagemenulibrary.holder;

import android.view.View;

/**
 * Stand-in for PageMenuLayout's item factory: the item layout and its holder.
 */
public interface PageMenuViewHolderCreator {
    AbstractHolder createHolder(View itemView);

    int getLayoutId();
}
