/*
 * Builds a vertical stack of filter rows from dataBean's list. The first entry becomes a
 * HeadOptionSelectView and each later entry becomes an OptionSelectView. Assigning dataBean
 * removes and rebuilds every row, then collapses all rows except the one at selectIndex; the head
 * row's layout-status callback expands or collapses them again. A selection in any row calls
 * getIds, which merges every child's opSelectId into one filter map for onSelectListener, and each
 * rebuild hands that map to onFinishInflateListener once.
 */
package com.a3733.cwbgamebox.widget

import util.LogUtils
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll

// 多级筛选视图，每个分类占一行选项
class MultiFilterView : LinearLayout {

    /**
     * Invoked at the end of inflateItem with the rebuilt filter map, so it must be set before
     * dataBean is assigned if it is to see that build.
     */
    var onFinishInflateListener:((HashMap<String, String>) -> Unit)? = null

    /**
     * Holds the row built for the entry whose id is 2; a selection in the id 1 row narrows it
     * through setFilter.
     */
    var featureOptionView: OptionSelectView? = null
    var dataBean: BeanClassifyCateAll? = null
        set(value) {
            field = value
            inflateItem()
            setOptionsVisible(false)
        }
    var onSelectListener: ((HashMap<String, String>) -> Unit)? = null
    /**
     * When key equals an entry's id as text, that row is built preselected with value, and its
     * index goes into selectIndex.
     */
    var key: String? = null
    var value: String? = null
    /**
     * This is the index of the row that setOptionsVisible leaves alone; it starts at 0, the head
     * row, and changes only when inflateItem matches key.
     */
    var selectIndex: Int = 0


    constructor(context: Context) : super(context) {
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
    }

    /**
     * Each child is cast to IOptionSelectView, so every row must implement it. For sort and size
     * the last child holding the key wins, while ids from all children are joined with commas: ids
     * 3 and 7 give ids=3,7, and no ids at all give an empty string, which is still put in the map.
     */
    fun getIds(): HashMap<String, String> {
        val count = childCount
        var ids = ""
        var size: Any? = null
        var sort: Any? = null
        for (i in 0 until count) {
            val child = getChildAt(i) as IOptionSelectView
            if (child.opSelectId.containsKey("sort")) {
                sort = child.opSelectId["sort"]
            }
            if (child.opSelectId.containsKey("size")) {
                size = child.opSelectId["size"]
            }
            if (child.opSelectId.containsKey("ids")) {
                val s: String? = child.opSelectId["ids"] as String?
                if (s != null) {
                    ids += "$s,"
                }
            }

        }

        if (ids.isNotEmpty()) {
            ids = ids.substring(0, ids.length - 1)
        }

        val map = HashMap<String, String>()
        (sort as String?)?.let {
            map["sort"] = it
        }
        (size as String?)?.let {
            map["size"] = it
        }
        map["ids"] = ids

        // Each call also saves the map to LogUtils, so every selection change and every rebuild
        // overwrites the stored filters.
        LogUtils.d(map)
        return map
    }

    fun inflateItem() {
        removeAllViews()
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The double-bang throws if dataBean, data or list is null; an empty list builds no rows
        // but still fires onFinishInflateListener.
        val size = dataBean?.data?.list?.size!!
        for (i in 0 until size) {
            dataBean?.data?.list?.get(i).let {

                if (i == 0) {   // 位于顶部的 头部分类
                    val headOption = HeadOptionSelectView(context).apply {
                        if (it != null) {
                            addOptionString(it)
                        }
                        setOnLayoutStatusChangeListener { visible ->
                            setOptionsVisible(visible)
                        }
                        setOnOptionSelectListener { _, _ ->
                            onSelectListener?.invoke(getIds())
                        }
                    }
                    addView(headOption, layoutParams)
                } else {
                    if (key == "${it?.id}") {
                        OptionSelectView(context).apply {
                            selectId = this@MultiFilterView.value
                            if (it != null) {
                                addOptionString(it)
                            }
                            // Recorded so that setOptionsVisible keeps this preselected row shown
                            // when the others collapse.
                            this@MultiFilterView.selectIndex = i
                            this@MultiFilterView.addView(this, layoutParams)
                            if (it?.id == 2) {
                                featureOptionView = this
                            }
                            onOptionSelectListener = { s, _ ->
                                if (it?.id == 1) {
                                    val count = this@MultiFilterView.childCount
                                    for (j in 0 until count) {
                                        val view = this@MultiFilterView.getChildAt(j)
                                        if (view is OptionSelectView) {
                                            if (view.dataBean?.id != 1) {
                                                view.cleanSelect()
                                            }
                                        }
                                    }
                                    if (s != null) {
                                        featureOptionView?.setFilter(s)
                                    }
                                }
                                this@MultiFilterView.onSelectListener?.invoke(getIds())
                            }
                        }
                    } else {
                        // Builds the same row as the branch above, but without a preselected value
                        // and without touching selectIndex.
                        OptionSelectView(context).apply {
                            if (it != null) {
                                addOptionString(it)
                            }
                            this@MultiFilterView.addView(this, layoutParams)
                            if (it?.id == 2) {
                                featureOptionView = this
                            }
                            onOptionSelectListener = { s, _ ->
                                if (it?.id == 1) {
                                    val count = this@MultiFilterView.childCount
                                    for (j in 0 until count) {
                                        val view = this@MultiFilterView.getChildAt(j)
                                        if (view is OptionSelectView) {
                                            if (view.dataBean?.id != 1) {
                                                view.cleanSelect()
                                            }
                                        }
                                    }
                                    if (s != null) {
                                        featureOptionView?.setFilter(s)
                                    }
                                }
                                this@MultiFilterView.onSelectListener?.invoke(getIds())
                            }
                        }
                    }

                }
            }

        }
        onFinishInflateListener?.invoke(getIds())
    }

    /**
     * Toggles only OptionSelectView rows at indexes other than selectIndex; with selectIndex 2 and
     * option rows at 1 to 3, hiding sets rows 1 and 3 to GONE, which removes them from the layout
     * instead of leaving gaps.
     */
    fun setOptionsVisible(visible: Boolean) {
        val childCount = childCount
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is OptionSelectView && i != selectIndex) {
                view.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    }


}
