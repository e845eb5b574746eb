package com.a3733.cwbgamebox.widget.rvmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear layout manager that remembers, after each layout, the width taken by the items it laid
 * out (with their decorations and margins), so callers can tell whether a row overflows.
 */
class TotalWidthLayoutManager(context: Context?) : LinearLayoutManager(context) {

    var totalWidth = 0
        private set

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        var width = 0
        // Only the children attached after this layout are summed, so items off screen are left
        // out. Example: three items 100 px wide with 8 px margins on each side give 3 × (100 + 16)
        // = 348.
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val lp = child.layoutParams as RecyclerView.LayoutParams
            width += getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin
        }
        // This value is replaced after every layout pass, so an empty list gives 0.
        totalWidth = width
    }
}
