/*
 * A text view that, unless it is in plain style, paints a colored tag shape behind its text. The
 * shape is a box rounded on the left, followed by a shaded quadrilateral and a triangle in a 20dp
 * strip at the right end. onDraw paints these shapes first and then lets the text draw on top.
 * setColor switches back to the shaped look, while the two setNormal methods turn the shapes off
 * and change the text size.
 */
package com.a3733.gamebox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import util.DensityUtil;

import com.a3733.gamebox.R;

public class IndexTagView extends AppCompatTextView {

    public Paint paint;
    public Path path;
    public RectF rect;

    public int smallPadding;
    public int arrowWidth;
    public int arrowHeight;

    public int color;

    public boolean plainStyle;

    public float[] cornerRadii;

    public IndexTagView(Context context) {
        super(context);
        init();
    }

    public IndexTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        path = new Path();
        rect = new RectF();

        color = getResources().getColor(R.color.colorPrimary);
        smallPadding = DensityUtil.dp2px(3);
        arrowWidth = DensityUtil.dp2px(20);
        arrowHeight = DensityUtil.dp2px(8);

        // The padding keeps the text off the shapes: 10dp on the left, 9dp at top and bottom, and
        // 28dp on the right, which clears the 20dp strip.
        setPadding(arrowWidth / 2, smallPadding * 3, arrowWidth + arrowHeight, smallPadding * 3);
        setTextSize(14);

        cornerRadii = new float[]{
                smallPadding, smallPadding,  // 左上圆角半径
                0, 0,  // 右上圆角半径
                0, 0, // 右下圆角半径
                smallPadding, smallPadding // 左下圆角半径
        };
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!plainStyle) {
            int width = getWidth();
            int height = getHeight();
            rect.left = 0;
            rect.top = 0;
            // The box stops arrowWidth short of the right edge; the two paths below fill that
            // strip.
            rect.right = width - arrowWidth;
            rect.bottom = height;

            path.reset();
            path.addRoundRect(rect, cornerRadii, Path.Direction.CCW);
            paint.setColor(color);
            canvas.drawPath(path, paint);

            path.reset();
            path.moveTo(width - arrowWidth, 0);
            path.lineTo(width - arrowHeight, 0);
            path.lineTo(width - smallPadding, arrowHeight);
            path.lineTo(width - arrowWidth, arrowHeight);
            path.close();
            canvas.drawPath(path, paint);

            // 0x66000000 is black at alpha 0x66, painted over the same path so that quadrilateral
            // is darker than the box.
            paint.setColor(0x66000000);
            canvas.drawPath(path, paint);

            path.reset();
            path.moveTo(width - arrowWidth, 0);
            path.lineTo(width - arrowHeight, 0);
            // The triangle runs from the strip's top edge down to its left side at full height, so
            // the rest of the strip is filled in the main color.
            path.lineTo(width - arrowWidth, height);
            path.close();
            paint.setColor(color);
            canvas.drawPath(path, paint);
        }

        // The text is drawn last so it stays above the shapes.
        super.onDraw(canvas);
    }

    public void setColor(int color) {
        this.color = color;
        this.plainStyle = false;
        invalidate();
    }

    /**
     * Both normal styles skip all shapes; the text size is in sp, 18 here and 16 in
     * setNormalStyle.
     */
    public void setNormalBySjwStyle() {
        this.plainStyle = true;
        invalidate();
        setTextSize(18);
    }

    public void setNormalStyle() {
        this.plainStyle = true;
        invalidate();
        setTextSize(16);
    }
}
