/*
 * Horizontal scrolling row of OptionView chips for one category. It tracks the selected option by
 * both title and id and reports changes through onOptionSelectListener. addOptionString rebuilds
 * the chips from a Category and picks the initial selection. Each chip's click, set up in
 * createOptionView, updates selectText and selectId, notifies the listener and restyles every chip
 * through updateSelectStatus. Ids are found by title in dataBean, where the first item with a
 * matching title wins. opSelectId exposes the current id under the category key.
 */
package com.a3733.cwbgamebox.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import util.DensityUtil

import com.a3733.cwbgamebox.bean.BeanClassifyCateAll

import java.util.HashMap

class OptionSelectView : HorizontalScrollView, IOptionSelectView {
    var dataBean: BeanClassifyCateAll.Category? = null
    var filterDataBean : BeanClassifyCateAll.Category? = null
    var selectText: String? = null
    var selectId: String? = null
    var mContentView: LinearLayout
    var onOptionSelectListener: ((String?, String?) -> Unit)? = null
    var key = ""

    constructor(context: Context) : super(context) {
        isHorizontalScrollBarEnabled = false
        mContentView = LinearLayout(context)
        mContentView.orientation = LinearLayout.HORIZONTAL
        mContentView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        addView(mContentView)
    }

    fun addOptionString(bean: BeanClassifyCateAll.Category, isFilter: Boolean = false) {
        // key is stored even when the list is empty and the view gets hidden.
        key = bean.key
        if (bean.list.isEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE

        // A filter call leaves dataBean as it was, so later id lookups by title still search the
        // list of the last non-filter bean.
        if (!isFilter)
            this.dataBean = bean
        mContentView.removeAllViews()
        // A stored selectId picks the title of the matching item, or null if none matches.
        // Otherwise the category name is chosen, or the first item's title when the name is empty.
        // For example, with no selectId, an empty name and list [A, B], A is selected.
        selectText = if (selectId != null) {
            bean.list.find { it.id.toString() == selectId }?.title
        } else {
            bean.name.ifEmpty {
                bean.list[0].title
            }
        }

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0, 0, DensityUtil.dp2px(10f), 0)
        mContentView.setPadding(0, DensityUtil.dp2px(10f), 0, DensityUtil.dp2px(10f))

        // A non-empty name gets its own chip ahead of the item chips.
        if (bean.name.isNotEmpty()) {
            val optionView = createOptionView(bean.name)
            mContentView.addView(optionView, layoutParams)
        }
        for (item in bean.list) {
            val optionView = createOptionView(item.title)
            mContentView.addView(optionView, layoutParams)
        }
    }

    private fun createOptionView(title: String): OptionView {
        val optionView = OptionView(context)
        optionView.setOptionText(title)
        // Rebuilding refreshes selectId from the selected title. For the name chip selectId
        // becomes null unless some item shares that title.
        if (title == selectText) {
            selectId = dataBean?.list?.find { it.title == selectText }?.id?.toString()
        }
        optionView.setSelectedStatus(title == selectText)
        optionView.setOnClickListener { view: View ->
            val textView = view as OptionView

            // Tapping the chip that is already selected does nothing, so the listener fires only
            // on a change.
            if (selectText == textView.text.toString()) {
                return@setOnClickListener
            }

            selectText = textView.text.toString()
            selectId = dataBean?.list?.find { it.title == selectText }?.id?.toString()

            // Picking the name chip passes a null id to the listener.
            onOptionSelectListener?.invoke(selectId, selectText!!)
            updateSelectStatus()
        }
        return optionView
    }

    /**
     * Returns the selection to the name chip with a null id. When dataBean is null, selectText is
     * null too and no chip is highlighted.
     */
    fun cleanSelect() {
        selectId = null
        selectText = dataBean?.name
        updateSelectStatus()
    }

    private fun updateSelectStatus() {
        for (i in 0..<mContentView.childCount) {
            // The cast holds because addOptionString adds only OptionView children.
            val optionView = mContentView.getChildAt(i) as OptionView
            optionView.setSelectedStatus(optionView.text.toString() == selectText)
        }
    }

    /**
     * Builds a new single-entry map on each read, mapping key to selectId, which may be null.
     */
    override val opSelectId: Map<String, String?>
        get() {
            val map = HashMap<String, String?>()
            map[key] = selectId
            return map
        }

    fun setFilter(pid: String) {

    }
}
