/*
 * Image view that sizes itself from a width-to-height ratio read from the ratio attribute or set
 * through setRatio. A ratio of 0 leaves measuring to the base class. Only the two-argument
 * constructor reads the attribute, and setRatio takes effect at the next measure pass.
 */
package com.a3733.cwbgamebox.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.a3733.gamebox.R

class RatioImageView : AppCompatImageView {
    private var ratio = 0f // 宽:高

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView)
        ratio = array.getFloat(R.styleable.RatioImageView_ratio, 0f)
        array.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec

        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // A known width fixes the height. For example, width 300 with ratio 1.5 gives height 200.
        // Otherwise the width is derived from the height, so height 200 with ratio 1.5 gives width
        // 300.
        if (ratio != 0f) {
            if (width > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((width / ratio).toInt(), MeasureSpec.EXACTLY)
            } else {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((height * ratio).toInt(), MeasureSpec.EXACTLY)
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setRatio(ratio: Float) {
        this.ratio = ratio
    }
}
