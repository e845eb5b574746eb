/*
 * An image span that is vertically centred on the text line. getSize changes the line's font
 * metrics so that the line's height fits the drawable. draw then places the drawable at the middle
 * of the text's ascent-to-descent box.
 */
package com.a3733.cwbgamebox.widget.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class CenteredImageSpan : ImageSpan {
    constructor(drawable: Drawable) : super(drawable)

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val d: Drawable = drawable
        canvas.save()
        val fm: Paint.FontMetricsInt = paint.fontMetricsInt // 获取文本的字号相关信息
        val height = fm.descent - fm.ascent // 获取文本的高度
        // y is the baseline. For example, with ascent -20, descent 5, drawable height 15 and y
        // 100: height is 25, and transY = 100 - 20 + 5 = 85. The image then covers 85 to 100,
        // centred in the text box from 80 to 105.
        val transY: Int = y + fm.ascent + (height - d.bounds.height()) / 2
        canvas.translate(x, transY.toFloat()) // 平移使图片在文本中垂直居中
        d.draw(canvas)
        canvas.restore() // 恢复之前的dx，dy
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val rect: Rect = drawable.bounds
        // 调整 TextView 行距
        if (fm != null) {
            val paintMetricsInt = paint.fontMetricsInt
            val h = paintMetricsInt.descent - paintMetricsInt.ascent
            val drawHeight = rect.height()
            // Centre of the text box relative to the baseline. With ascent -20 and descent 5, h is
            // 25 and centerY is -8. A 14 px drawable then gives ascent -15 and descent -1.
            val centerY = paintMetricsInt.ascent + h / 2
            fm.ascent = centerY - drawHeight / 2
            fm.top = fm.ascent
            fm.descent = centerY + drawHeight / 2
            // top and bottom are set equal to ascent and descent. A drawable taller than the text
            // makes the line taller, and a shorter one makes it shorter.
            fm.bottom = fm.descent
        }
        // The width is bounds.right, so any left offset in the drawable's bounds is added to the
        // space the span takes up.
        return rect.right
    }
}
