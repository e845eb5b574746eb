/*
 * Draws a RadioButton with two optional red markers over its normal content: a small dot and a
 * numbered badge. Both sit right of the horizontal centre, near the top. Every constructor calls
 * initView, which fixes the sizes and colours. setShowRedPosint and showBadge store their state
 * and call invalidate so that onDraw repaints with it.
 */
package com.a3733.gamebox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import util.DensityUtil;

import com.a3733.gamebox.R;

public class RedPointRadioButton extends AppCompatRadioButton {
    /**
     * The offsets are measured from half the measured width. The Y values are pixel distances from
     * the top edge.
     */
    public float dotRadius;
    public float badgeRadius;
    public float dotOffsetX;
    public float dotY;
    public float badgeOffsetX;
    public float badgeY;
    /**
     * Shifts the badge text left from the circle centre. showBadge sets it to roughly centre one
     * digit, two digits or the ellipsis.
     */
    public float badgeTextOffset;
    public int redColor;
    public int whiteColor;
    public Paint paint;
    public boolean showRedPoint = false;
    public int badgeCount = 0;

    public RedPointRadioButton(Context context) {
        super(context);
        initView();
    }

    public RedPointRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RedPointRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        dotRadius = DensityUtil.dp2px(3);
        dotOffsetX = DensityUtil.dp2px(15);
        dotY = DensityUtil.dp2px(8);

        badgeRadius = DensityUtil.dp2px(8);
        badgeOffsetX = DensityUtil.dp2px(12);
        badgeY = DensityUtil.dp2px(12);

        redColor = getResources().getColor(R.color.red_normal);
        whiteColor = getResources().getColor(R.color.grey_white);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtil.dp2px(9));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 调用父类的onDraw(Canvas canvas)
        // 是为了将RadioButton默认的图标和文本在View上绘制出来
        super.onDraw(canvas);

        if (showRedPoint) {
            paint.setColor(redColor);
            canvas.drawCircle(getMeasuredWidth() / 2 + dotOffsetX, dotY, dotRadius, paint);
        }

        // A zero or negative count draws nothing. Above 99, an ellipsis replaces the digits so the
        // text fits the 8dp circle.
        if (badgeCount > 0) {
            String badgeCountStr = badgeCount > 99 ? "..." : (badgeCount + "");
            paint.setColor(redColor);
            canvas.drawCircle(getMeasuredWidth() / 2 + badgeOffsetX, badgeY, badgeRadius, paint);
            paint.setColor(whiteColor);
            // The text starts left of the circle centre by badgeTextOffset, with its baseline 3dp
            // below centre. For example, a count of 5 starts 10dp right of mid-width (12 − 2).
            canvas.drawText(badgeCountStr, getMeasuredWidth() / 2 + badgeOffsetX - badgeTextOffset,
                    badgeY + DensityUtil.dp2px(3), paint);
        }
    }

    public void setShowRedPosint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
        invalidate();
    }

    public void showBadge(int badgeCount) {
        this.badgeCount = badgeCount;
        // 10–99 gets 5dp for two digits. Anything below 10, including zero and negatives, gets
        // 2dp. 100 or more gets 3dp for the ellipsis.
        if (badgeCount > 9 && badgeCount < 100) {
            badgeTextOffset = DensityUtil.dp2px(5);
        } else if (badgeCount < 10) {
            badgeTextOffset = DensityUtil.dp2px(2);
        } else {
            badgeTextOffset = DensityUtil.dp2px(3);
        }
        invalidate();
    }
}
