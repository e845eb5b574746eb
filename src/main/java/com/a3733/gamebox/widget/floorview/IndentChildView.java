package com.a3733.gamebox.widget.floorview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The indented column under a comment that holds its child comments, one under another. */
public class IndentChildView extends LinearLayout {

    public IndentChildView(Context context) {
        this(context, null);
    }

    public IndentChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical so child comments stack one under another. Both constructors end here.
        setOrientation(VERTICAL);
    }
}
