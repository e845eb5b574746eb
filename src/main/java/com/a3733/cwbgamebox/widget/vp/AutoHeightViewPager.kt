package com.a3733.cwbgamebox.widget.vp

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * A pager as high as its current page when its height is not fixed; with another adapter than
 * AutoHeightPagerAdapter it takes the tallest page.
 */
class AutoHeightViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        // A fixed height from the parent is passed on unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            val unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            val current = (adapter as? AutoHeightPagerAdapter)?.getView(currentItem)
            var height = 0
            // The current page is measured alone only once it is attached to this pager. Before
            // that, the tallest attached child sets the height.
            if (current != null && current.parent === this) {
                // An UNSPECIFIED height lets the page report the full height of its content.
                current.measure(widthMeasureSpec, unspecified)
                height = current.measuredHeight
            } else {
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    child.measure(widthMeasureSpec, unspecified)
                    height = maxOf(height, child.measuredHeight)
                }
            }
            // With no children, or only zero-height ones, the incoming spec is kept.
            if (height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            }
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
