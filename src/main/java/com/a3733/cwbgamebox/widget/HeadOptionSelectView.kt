package com.a3733.cwbgamebox.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll
import com.juliang.yzb.R
import util.DensityUtil

/**
 * Head row of the filter: the first category's options, and a switch that shows or hides the
 * other option rows (they start hidden).
 */
class HeadOptionSelectView(context: Context) : LinearLayout(context), IOptionSelectView {

    private val optionView = OptionSelectView(context)
    private val tvToggle = TextView(context)
    /**
     * Starts collapsed to match the hidden rows. The listener is not called here, so the caller
     * must hide the other rows itself.
     */
    private var expanded = false
    private var onLayoutStatusChangeListener: ((Boolean) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Width 0 with weight 1 gives the options all the width the toggle does not need, so the
        // toggle keeps its natural size at the right end.
        addView(optionView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        tvToggle.setTextColor(Color.parseColor("#666666"))
        tvToggle.setPadding(DensityUtil.dp2px(10f), 0, 0, 0)
        tvToggle.setText(R.string.filter_expand)
        tvToggle.setOnClickListener {
            // Each tap flips the state, relabels the switch, then reports the new state: true
            // means the other rows should now show.
            expanded = !expanded
            tvToggle.setText(if (expanded) R.string.filter_collapse else R.string.filter_expand)
            onLayoutStatusChangeListener?.invoke(expanded)
        }
        addView(tvToggle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun addOptionString(bean: BeanClassifyCateAll.Category) {
        optionView.addOptionString(bean)
    }

    fun setOnLayoutStatusChangeListener(listener: (Boolean) -> Unit) {
        onLayoutStatusChangeListener = listener
    }

    fun setOnOptionSelectListener(listener: (String?, String?) -> Unit) {
        optionView.onOptionSelectListener = listener
    }

    override val opSelectId: Map<String, String?>
        get() = optionView.opSelectId
}
