package com.a3733.gamebox.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import util.DensityUtil;

/** A label whose plain background colour is drawn with rounded corners. */
public class RadiusTextView extends AppCompatTextView {

    /**
     * Read only when a colour is set; changing it later does not reshape a background already set.
     */
    public float radius = DensityUtil.dp2px(4);

    public RadiusTextView(Context context) {
        super(context);
    }

    public RadiusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBackgroundColor(int color) {
        // A new drawable each time, so the corners apply to plain colours only, not to other
        // backgrounds.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        setBackground(drawable);
    }
}
