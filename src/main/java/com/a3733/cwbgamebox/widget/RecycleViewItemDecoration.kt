package com.a3733.cwbgamebox.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Spaces the items of a linear, grid or staggered list: [topBottom] between rows and [leftRight]
 * between columns (for a horizontal list the columns are its items). With [includeEdge] the same
 * spacing is also left around the outer edges of the list.
 */
class RecycleViewItemDecoration(
    private val topBottom: Int,
    private val leftRight: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    constructor(space: Int, includeEdge: Boolean) : this(space, space, includeEdge)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // An item being removed has no adapter position; its offsets stay zero.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val itemCount = state.itemCount
        var spanCount = 1
        var spanIndex = 0
        var spanSize = 1
        // Defaults for a linear list: only the first and last items are on an edge line.
        var firstLine = position == 0
        var lastLine = position == itemCount - 1
        var vertical = true
        when (val lm = parent.layoutManager) {
            is GridLayoutManager -> {
                spanCount = lm.spanCount
                val lookup = lm.spanSizeLookup
                spanIndex = lookup.getSpanIndex(position, spanCount)
                spanSize = lookup.getSpanSize(position)
                val line = lookup.getSpanGroupIndex(position, spanCount)
                firstLine = line == 0
                // A line is a span group. It is the last line when it is the group of the last
                // item, so a short final row still counts as last.
                lastLine = line == lookup.getSpanGroupIndex(itemCount - 1, spanCount)
                vertical = lm.orientation == RecyclerView.VERTICAL
            }
            is StaggeredGridLayoutManager -> {
                spanCount = lm.spanCount
                val lp = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                spanIndex = lp.spanIndex
                spanSize = if (lp.isFullSpan) spanCount else 1
                // Staggered items have no group index. The first spanCount positions are treated
                // as the first line and the last spanCount as the last line.
                firstLine = position < spanCount
                lastLine = position >= itemCount - spanCount
                vertical = lm.orientation == StaggeredGridLayoutManager.VERTICAL
            }
            is LinearLayoutManager -> vertical = lm.orientation == RecyclerView.VERTICAL
        }
        // Along the scrolling direction the spacing separates lines; across it, the spans of a line.
        val along = if (vertical) topBottom else leftRight
        val across = if (vertical) leftRight else topBottom
        // Each line except the first gets the gap before it. With includeEdge, the first line also
        // gets it, and only the last line gets one after it.
        val start = if (firstLine && !includeEdge) 0 else along
        val end = if (lastLine && includeEdge) along else 0
        val crossStart: Int
        val crossEnd: Int
        if (includeEdge) {
            // Example with spanCount 3, across 30, includeEdge: spans 0, 1, 2 get start/end 30/10,
            // 20/20, 10/30, so every gap and both edges are 30. Integer division may round by a
            // pixel.
            crossStart = across - spanIndex * across / spanCount
            crossEnd = (spanIndex + spanSize) * across / spanCount
        } else {
            // Without the edge, spans 0, 1, 2 get 0/20, 10/10, 20/0: inner gaps stay 30 and the
            // outer edges are 0. spanSize widens the end for items spanning several columns.
            crossStart = spanIndex * across / spanCount
            crossEnd = across - (spanIndex + spanSize) * across / spanCount
        }
        if (vertical) {
            outRect.set(crossStart, start, crossEnd, end)
        } else {
            outRect.set(start, crossStart, end, crossEnd)
        }
    }
}
