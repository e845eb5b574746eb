/*
 * Renders a list of strings as child rows inflated from view_clock_in_msg, rebuilding every row on
 * each call to setMsgList.
 */
package com.a3733.cwbgamebox.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import util.ViewUtils
import com.juliang.yzb.R
import util.DensityUtil

class ClockInMsgView : LinearLayout {

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    fun setMsgList(list: List<String>?) {
        // Old rows are cleared first, so a null list leaves the view empty and repeated calls
        // never duplicate rows.
        removeAllViews()
        if (list == null) return
        for ((index, msg) in list.withIndex()) {
            val view = View.inflate(context, R.layout.view_clock_in_msg, null)
            view.findViewById<TextView?>(R.id.tvMsg)?.text = msg
            addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Only rows after the first get a 7dp top margin, so three messages produce two gaps
            // and none above the first row.
            if (index > 0) {
                ViewUtils.setMarginTop(view, DensityUtil.dp2px(7f))
            }
        }
    }
}
