package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.SpriteContainer;

/**
 * Stand-in for SpinKit's Circle: twelve dots on a ring, each growing and fading in turn.
 */
public class Circle extends SpriteContainer {
    private static final int DOTS = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Circle() {
        super(1200);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f;
        float dot = radius / 6f;
        paint.setColor(color);
        for (int i = 0; i < DOTS; i++) {
            float t = (phase + 1f - i / (float) DOTS) % 1f;
            float scale = 1f - t;
            paint.setAlpha((int) (alpha * scale));
            double angle = 2 * Math.PI * i / DOTS;
            float cx = b.exactCenterX() + (float) Math.sin(angle) * (radius - dot);
            float cy = b.exactCenterY() - (float) Math.cos(angle) * (radius - dot);
            canvas.drawCircle(cx, cy, dot * scale, paint);
        }
    }
}
