package com.a3733.gamebox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A frame whose children are clipped to a rectangle with the given corner radii. */
public class RadiusFrameLayout extends FrameLayout {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float[] radii = new float[8];

    public RadiusFrameLayout(@NonNull Context context) {
        super(context);
    }

    public RadiusFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Radii in pixels, clockwise from the top-left corner. */
    public void setRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Path takes an x and a y radius for each corner, so each value fills two slots.
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rebuilt on every draw, so the clip follows size changes.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        int save = canvas.save();
        // Only the children are clipped; the view's own background is drawn before this and keeps
        // square corners.
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        // Restoring removes the clip, so what is drawn after the children is not clipped.
        canvas.restoreToCount(save);
    }
}
