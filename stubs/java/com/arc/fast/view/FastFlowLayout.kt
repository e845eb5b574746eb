package com.arc.fast.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Stand-in for FastFlowLayout: lays its children out left to right in lines. Folded (expand =
 * false) it shows at most [foldLines] lines and ends the last one with the adapter's fold button,
 * which toggles between folded and expanded.
 */
class FastFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    var expand = false
        set(value) {
            field = value
            requestLayout()
        }
    var foldLines = 2
    private var foldView: View? = null

    fun <T> setAdapter(adapter: FastFlowAdapter<T>) {
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        adapter.list.forEachIndexed { index, item ->
            val view = inflater.inflate(adapter.layoutId, this, false)
            adapter.onBind(view, item, index)
            adapter.onClick?.let { click -> view.setOnClickListener { click(it, item, index) } }
            addView(view)
        }
        foldView = if (adapter.foldLayoutId == 0) null else inflater.inflate(adapter.foldLayoutId, this, false).also { fold ->
            fold.setOnClickListener {
                if (adapter.onFlodListener?.invoke(fold, expand) != true) expand = !expand
            }
            addView(fold)
        }
    }

    override fun removeAllViews() {
        super.removeAllViews()
        foldView = null
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams = MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun checkLayoutParams(p: LayoutParams?) = p is MarginLayoutParams

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        for (i in 0 until childCount) measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = arrange(width - paddingLeft - paddingRight, false)
        setMeasuredDimension(width, resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        arrange(r - l - paddingLeft - paddingRight, true)
    }

    /** Places the children (when [place]) and returns the height used. */
    private fun arrange(width: Int, place: Boolean): Int {
        val fold = foldView
        val lines = breakLines((0 until childCount).map { getChildAt(it) }.filter { it !== fold }, width)
        val shown = if (!expand && lines.size > foldLines) lines.take(foldLines).toMutableList() else lines
        if (fold != null && lines.size > foldLines) {
            val last = shown.last()
            if (!expand) while (last.isNotEmpty() && lineWidth(last) + outerWidth(fold) > width) last.removeAt(last.size - 1)
            if (lineWidth(last) + outerWidth(fold) <= width) last.add(fold) else shown.add(mutableListOf(fold))
        }
        val visible = shown.flatten().toSet()
        var top = paddingTop
        for (line in shown) {
            var left = paddingLeft
            for (child in line) {
                val lp = child.layoutParams as MarginLayoutParams
                val x = left + lp.leftMargin
                val y = top + lp.topMargin
                if (place) child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
                left += outerWidth(child)
            }
            top += line.maxOfOrNull { it.measuredHeight + (it.layoutParams as MarginLayoutParams).let { lp -> lp.topMargin + lp.bottomMargin } } ?: 0
        }
        if (place) (0 until childCount).map { getChildAt(it) }.filter { it !in visible }.forEach { it.layout(0, 0, 0, 0) }
        return top - paddingTop
    }

    private fun breakLines(views: List<View>, width: Int): MutableList<MutableList<View>> {
        val lines = mutableListOf<MutableList<View>>()
        var used = 0
        for (v in views) {
            if (lines.isEmpty() || (used + outerWidth(v) > width && used > 0)) {
                lines.add(mutableListOf())
                used = 0
            }
            lines.last().add(v)
            used += outerWidth(v)
        }
        return lines
    }

    private fun outerWidth(v: View) = v.measuredWidth + (v.layoutParams as MarginLayoutParams).let { it.leftMargin + it.rightMargin }

    private fun lineWidth(line: List<View>) = line.sumOf { outerWidth(it) }
}
