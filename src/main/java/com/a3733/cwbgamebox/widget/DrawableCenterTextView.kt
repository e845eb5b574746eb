/*
 * Centres a compound drawable together with the text by measuring their combined width and
 * shifting the canvas before the normal TextView drawing.
 */
package com.a3733.cwbgamebox.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class DrawableCenterTextView : AppCompatTextView {

    /**
     * A null context fails immediately with a NullPointerException because of the non-null
     * assertion.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle)

    override fun onDraw(canvas: Canvas) {
        val drawables = compoundDrawables
        var drawableTextSize: Float
        val leftDrawable = drawables[0]
        val rightDrawable = drawables[2]
        if (leftDrawable != null || rightDrawable != null) {
            // The width of the whole text on one line, measured with the view's own paint.
            val bodyTextSize = paint.measureText(text.toString())
            val ddp = compoundDrawablePadding
            if (leftDrawable != null) {
                drawableTextSize = (bodyTextSize + ddp + leftDrawable.intrinsicWidth)
            } else {
                // Only the right drawable is present here, and the right padding shrinks the text
                // area to the combined width.
                drawableTextSize = (bodyTextSize + ddp + rightDrawable!!.intrinsicWidth)
                // 右侧有图标时，用右内边距收窄文字区域
                setPadding(0, 0, ((width - drawableTextSize)).toInt(), 0)
            }
            // Example: width 300, text 100, padding 8 and drawable 24 give a combined width of
            // 132, so the content shifts right by (300 - 132) / 2 = 84.
            val offset: Float = (width - drawableTextSize) / 2
            canvas.translate(offset, 0f)
        }
        super.onDraw(canvas)
    }
}
