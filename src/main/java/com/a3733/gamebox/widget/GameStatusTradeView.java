package com.a3733.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The trade-status mark shown on a pick-up account's detail page. */
public class GameStatusTradeView extends AppCompatImageView {

    /**
     * Adds nothing to AppCompatImageView; the mark's image is set by whoever uses it.
     */
    public GameStatusTradeView(Context context) {
        super(context);
    }

    public GameStatusTradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
