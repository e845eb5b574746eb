/*
 * Makes a RecyclerView's smooth scroll stop with the target item at the start of the list, not at
 * the nearest edge. smoothScrollToPosition first lets the parent class start its own scroller. It
 * then starts a ScrollTopSmoothScroller for the same position.
 */
package com.a3733.cwbgamebox.widget.rvmanager

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class ScrollTopLayoutManager : LinearLayoutManager {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, @RecyclerView.Orientation orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout
    )

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        // The parent class starts a LinearSmoothScroller here. The startSmoothScroll call below
        // replaces it with the start-snapping scroller.
        super.smoothScrollToPosition(recyclerView, state, position)
        val smoothScroller: RecyclerView.SmoothScroller = ScrollTopSmoothScroller(recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    //自定义Scroller，继承LinearSmoothScroller
    class ScrollTopSmoothScroller(context: Context?) :
        LinearSmoothScroller(context) {
        //参数决定滑动到顶端还是底端
        //-1表示滑动到顶部，1表示滑动到底部
        //对应 getVerticalSnapPreference() 方法的返回值
        override fun getVerticalSnapPreference(): Int {
            // Used for every target, whether it lies above or below the current view. The item's
            // top edge lines up with the list's top edge.
            return SNAP_TO_START
        }
    }
}
