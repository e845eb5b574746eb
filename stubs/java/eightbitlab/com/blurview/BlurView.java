package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for BlurView: a frame that shows its children over a translucent white (frosted) layer
 * instead of a live blur of what lies behind it.
 */
public class BlurView extends FrameLayout {
    private static final int FROST = 0x99FFFFFF;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) setBackgroundColor(FROST);
    }
}
