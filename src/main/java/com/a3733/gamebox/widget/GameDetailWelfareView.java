package com.a3733.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The game's online benefits on its detail: a titled {@link ExpandableLayout} of the benefits' text. */
public class GameDetailWelfareView extends ExpandableLayout {

    public GameDetailWelfareView(Context context) {
        this(context, null);
    }

    /**
     * All of the layout comes from ExpandableLayout; nothing is added here.
     */
    public GameDetailWelfareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
