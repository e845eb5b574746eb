/*
 * Shows a horizontal row of exactly five sign-in slots and highlights one of them. setData stores
 * the list, rebuilds the five slots through addItem, and selects a slot through setSelect.
 * setSelect enlarges the chosen child and marks it, then passes its bean to onItemLoader.
 * selectedIndex is kept between setData calls, so a refreshed list keeps the current highlight
 * while that index still fits the list.
 */
package com.a3733.cwbgamebox.widget

import image.ImageLoader
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.a3733.cwbgamebox.bean.BeanSignInList
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.DensityUtil
import java.util.concurrent.TimeUnit

/**
 * 签到控件
 */
class WelfareCenterSignInView : LinearLayout {

    /**
     * Receives the bean of each newly selected slot. setData replaces it on every call, even when
     * the list is null.
     */
    var onItemLoader: ((BeanSignInList) -> Unit)? = null
    /**
     * With five slots, the selected one gets 1.3125 / (1.3125 + 4) ≈ 24.7% of the row width, and
     * each other slot gets about 18.8%.
     */
    private val selectedWeight = 1.3125f
    /**
     * The value -1 means nothing has been selected yet. It is set only by setSelect.
     */
    private var selectedIndex = -1
    private val iconPadding = DensityUtil.dp2px(1.5f)

    private var items: List<BeanSignInList> = ArrayList()

    constructor(context: Context) : super(context) {
        orientation = HORIZONTAL
        setPadding(DensityUtil.dp2px(16.0f), 0, DensityUtil.dp2px(16.0f), 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = HORIZONTAL
        setPadding(DensityUtil.dp2px(16.0f), 0, DensityUtil.dp2px(16.0f), 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = HORIZONTAL
        setPadding(DensityUtil.dp2px(16.0f), 0, DensityUtil.dp2px(16.0f), 0)
    }

    /**
     * Restyles every child in one pass. Only the child at pos keeps no top margin, gets a padded,
     * outlined, selected icon and a visible sign mark. Every other child drops 6dp and has its
     * sign set to INVISIBLE, so the slots keep their size.
     */
    private fun setSelect(pos: Int) {
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            (childAt.layoutParams as LayoutParams).weight = if (i == pos) {
                selectedWeight
            } else {
                1f
            }
            (childAt.layoutParams as LayoutParams).topMargin = if (i == pos) {
                0
            } else {
                DensityUtil.dp2px(6.0f)
            }
            val icon = childAt.findViewById<ImageView>(R.id.ivIcon)
            val sign = childAt.findViewById<ImageView>(R.id.ivSign)
            icon?.isSelected = i == pos
            if (i == pos) {
                icon?.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
            } else {
                icon?.setPadding(0, 0, 0, 0)
            }
            icon?.setBackgroundResource(if (i == pos) R.drawable.shape_ff5c39_str_co11 else 0)
            sign?.visibility = if (i == pos) View.VISIBLE else View.INVISIBLE
        }
        // 外部加载数据
        if (items.size > pos) {
            // A placeholder slot with no bean, or an empty list, fires no callback. The index is
            // still recorded below.
            onItemLoader?.invoke(items[pos])
        }
        selectedIndex = pos
    }


    /**
     * Appends one slot with weight 1 and a left margin of 18dp, except for the first slot. A null
     * bean leaves a placeholder that has no picture and no click handler.
     */
    fun addItem(pos: Int, bean: BeanSignInList?) {
        val item = View.inflate(context, R.layout.item_welfare_center_sign_in, null)
        addView(item)
        item.layoutParams = LayoutParams(
            0, LayoutParams.WRAP_CONTENT
        )
        (item.layoutParams as LayoutParams).weight = 1f
        (item.layoutParams as LayoutParams).leftMargin = if (pos == 0) {
            0
        } else {
            DensityUtil.dp2px(18.0f)
        }
        if (pos != 0) {
            item.layoutParams as LayoutParams
        }
        val icon = item.findViewById<ImageView>(R.id.ivIcon)
        if (bean != null) {
            item.tag = pos
            icon.visibility = View.VISIBLE

            ImageLoader.loadRounded(context as Activity, bean.game_titlepic, icon, 8f, 0)
            // Taps arriving within 500 ms of the last accepted tap are dropped. Tapping the slot
            // that is already selected does nothing, so onItemLoader is not called again.
            RxView.clicks(icon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                if (selectedIndex == pos) {
                    return@subscribe
                }
                setSelect(pos)
            }
        }
    }

    /**
     * 设置签到数据
     * @param onItemLoader 外部加载的监听
     */
    fun setData(
        list: List<BeanSignInList>?,
        onItemLoader: ((BeanSignInList) -> Unit)?
    ) {
        this.onItemLoader = onItemLoader
        // A null list returns early, which leaves the existing slots and items as they were.
        if (list != null) {
            this.items = list
        } else {
            return
        }
        // 只展示5个数据
        removeAllViews()
        // Five slots are always built. For example, a three-item list gives three icon slots and
        // two placeholders, and items past the fifth are not shown.
        for (i in 0..4) {
            addItem(i, if (list.size > i) list[i] else null)
        }
        // If a previous selection of 3 meets a new list of only 2 items, the selection falls back
        // to slot 0.
        if (selectedIndex != -1 && list.size > selectedIndex) {
            setSelect(selectedIndex)
        } else {
            setSelect(0)
        }
    }

}
