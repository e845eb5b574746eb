package com.a3733.gamebox.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.DensityUtil;

/** A white rounded card raised by an elevation shadow; its children are clipped to the corners. */
public class ShadowLayout extends FrameLayout {

    private final GradientDrawable card = new GradientDrawable();

    public ShadowLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        card.setColor(Color.WHITE);
        setBackground(card);
        // The shadow follows the background's outline, which the white card fill provides.
        setElevation(DensityUtil.dp2px(4));
        // Clips children to that same outline, the rounded rectangle of card.
        setClipToOutline(true);
        setRadius(DensityUtil.dp2px(8));
    }

    public void setRadius(int radius) {
        card.setCornerRadius(radius);
        // Without this the outline would keep the old radius, so the shadow and the clipping would
        // not follow the new corners.
        invalidateOutline();
    }
}
