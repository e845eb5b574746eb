package com.a3733.lib_hmycloud.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Rounded card holding its children, usually one label: setGradientColor fills the card (0 leaves
 * it clear) and setText sets the first TextView inside, adding one if there is none.
 */
public class MyHmyCardView extends FrameLayout {

    /**
     * In dp; multiplied by the screen density, so 8 dp is 24 px at density 3.
     */
    private static final float RADIUS_DP = 8f;

    private final GradientDrawable background = new GradientDrawable();

    private int topColor;

    public MyHmyCardView(Context context) {
        this(context, null);
    }

    public MyHmyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius applies to both the solid fill and the two-colour gradient, because both use
        // this one drawable.
        background.setCornerRadius(RADIUS_DP * getResources().getDisplayMetrics().density);
        // A background set in XML is kept; only a card without one gets the clear rounded
        // drawable.
        if (getBackground() == null) {
            background.setColor(0);
            setBackground(background);
        }
    }

    /**
     * Remembered as the top colour for a later setGradientColor2.
     */
    public void setGradientColor(int color) {
        topColor = color;
        background.setColor(color);
        setBackground(background);
    }

    /** Bottom colour: the card fades from the setGradientColor colour down to this one. */
    public void setGradientColor2(int color) {
        background.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        background.setColors(new int[]{topColor, color});
        setBackground(background);
    }

    public void setText(CharSequence text) {
        // Only the first TextView child is updated; any later ones keep their text.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setText(text);
                return;
            }
        }
        // With no TextView inside, one is added, centred, and later calls reuse it.
        TextView label = new TextView(getContext());
        label.setText(text);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
