package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for BlurView: a frame that shows its children over a translucent white (frosted) layer
 * instead of a live blur of what lies behind it.
 */
public class BlurView extends FrameLayout {
    private static final int FROST = 0x99FFFFFF;
    private ViewGroup rootView;
    private float blurRadius;
    private boolean autoUpdate = true;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) setBackgroundColor(FROST);
    }

    /** The view whose content a real blur samples; the frosted layer keeps it only for reference. */
    public void setupWith(ViewGroup rootView) {
        this.rootView = rootView;
    }

    /** Shows the frosted layer when no other background was set, and takes it away when off. */
    public void setBlurEnabled(boolean enabled) {
        if (enabled && getBackground() == null) {
            setBackgroundColor(FROST);
        } else if (!enabled && getBackground() instanceof android.graphics.drawable.ColorDrawable
                && ((android.graphics.drawable.ColorDrawable) getBackground()).getColor() == FROST) {
            setBackground(null);
        }
    }

    /**
     * The radius is only stored here; BlurView uses it for its live blur.
     */
    public void setBlurRadius(float radius) {
        blurRadius = radius;
    }

    public void setBlurAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }
}
