package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for XPopup's BottomPopupView: the content sits at the bottom of the window, full width,
 * no taller than getMaxHeight().
 */
public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams contentLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                contentView.getLayoutParams().height);
        // There is no dragging down to dismiss, unlike XPopup's BottomPopupView.
        lp.gravity = Gravity.BOTTOM;
        return lp;
    }
}
