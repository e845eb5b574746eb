/*
 * Renders badge groups, each as a titled card holding a nested RecyclerView of that group's
 * badges, filled by a fresh BadgeItemAdapter on every bind. getItemViewType picks a layout per
 * group and onCreate maps it to a holder. ItemGridHolder does the shared binding. Its subclasses
 * swap the nested layout manager, item view type, padding and expand behaviour through overridden
 * properties and setExpand. Horizontal rows report their RecyclerView to the constructor callback.
 * The load-more row opens the badge record screen when scrolled to its end.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import util.ViewUtils

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.bean.BeanBadge
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.mine.badge.BadgeRecordActivity
import com.a3733.gamebox.databinding.ItemBadgeBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import util.DensityUtil

import java.util.concurrent.TimeUnit

class BadgeAdapter(
    activity: Activity,
    val onHorizontallyRecycleViewLoad: (RecyclerView) -> Unit,
) :
    BaseVBAdapter<BeanBadge.BeanBadgeList>(activity) {

    /**
     * The "new" key is checked first, so that group gets the load-more row whatever its size.
     * Groups with one or two badges use the vertical list (3). All others, including null or empty
     * lists, fall to the grid (1).
     */
    override fun getItemViewType(position: Int, item: BeanBadge.BeanBadgeList?): Int {
        return when {
            item?.key == "new" -> 5
            item?.list?.size == 1 -> 3
            item?.list?.size == 2 -> 3
            else -> 1
        }
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return when (viewType) {
            2 -> RollHorizontallyHolder(getBinding(parent, R.layout.item_badge))
            3 -> VerticalLinearHolder(getBinding(parent, R.layout.item_badge))
            5 -> RollHorizontallyLoadMoreHolder(getBinding(parent, R.layout.item_badge))
            else -> ItemGridHolder(getBinding(parent, R.layout.item_badge))
        }
    }

    /**
     * Base holder: a three-column grid that shows at most three badges until the group is
     * expanded.
     */
    open inner class ItemGridHolder(val binding: ItemBadgeBinding) :
        HMBaseViewHolder(binding.root) {

        /**
         * Getters build a new manager on each read, so every bind gets its own instance instead of
         * sharing one between RecyclerViews.
         */
        open val rvLayoutManager: RecyclerView.LayoutManager
            get() = GridLayoutManager(activity, 3)
        open val itemsViewType: Int
            get() = 1

        /**
         * The group's isExpand flag lives on the item, so it survives recycling. The throttled
         * toggle flips it and redraws the nested adapter in place.
         */
        override fun onBind(position: Int) {
            val item = getItem(position)
            binding.tvTitle.text = item.title
            val adapter = BadgeItemAdapter(activity, itemsViewType)
            adapter.isEnableFooter = false
            binding.rvBadge.setPadding(DensityUtil.dp2px(3f), 0, DensityUtil.dp2px(3f), 0)
            binding.rvBadge.isNestedScrollingEnabled = false
            binding.rvBadge.clipToPadding = false
            binding.rvBadge.layoutManager = rvLayoutManager
            binding.rvBadge.adapter = adapter
            setExpand(adapter, item.list, item.isExpand)
            RxView.clicks(binding.ivExpand).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                item.isExpand = !item.isExpand
                setExpand(adapter, item.list, item.isExpand)
            }
        }


        /**
         * Trims to three only when collapsed and the list is longer. For example, five badges give
         * three shown with the toggle visible, and five once expanded. With three or fewer, the
         * full list is shown and the toggle is hidden.
         */
        open fun setExpand(
            adapter: BadgeItemAdapter,
            list: List<BeanBadge.BeanBadgeItem>?,
            isExpand: Boolean
        ) {
            if (!list.isNullOrEmpty() && list.size > 3 && !isExpand) {
                adapter.addItems(list.subList(0, 3), true)
            } else {
                adapter.addItems(list, true)
            }
            binding.ivExpand.isSelected = isExpand
            binding.ivExpand.visibility =
                if (list.isNullOrEmpty() || list.size <= 3) View.GONE else View.VISIBLE
        }
    }

    /**
     * Single horizontal row showing every badge, with no expand toggle.
     */
    open inner class RollHorizontallyHolder(binding: ItemBadgeBinding) :
        ItemGridHolder(binding) {
        override val rvLayoutManager: RecyclerView.LayoutManager
            get() = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        override val itemsViewType: Int
            get() = 2

        override fun onBind(position: Int) {
            super.onBind(position)
            binding.rvBadge.isNestedScrollingEnabled = false
            // Checking the count keeps repeated binds on a recycled view from stacking extra
            // spacing decorations.
            if (binding.rvBadge.itemDecorationCount == 0) {
                ViewUtils.addItemDecoration(binding.rvBadge, DensityUtil.dp2px(4f))
            }
            // Replaces the 3dp side padding set by the base onBind.
            binding.rvBadge.setPadding(DensityUtil.dp2px(8f), 0, DensityUtil.dp2px(8f), 0)
            onHorizontallyRecycleViewLoad.invoke(binding.rvBadge)
        }

        override fun setExpand(
            adapter: BadgeItemAdapter,
            list: List<BeanBadge.BeanBadgeItem>?,
            isExpand: Boolean
        ) {
            adapter.addItems(list, true)
            binding.ivExpand.visibility = View.GONE
        }
    }

    /**
     * Horizontal row that opens the badge record screen once the user scrolls it to its right end.
     */
    inner class RollHorizontallyLoadMoreHolder(binding: ItemBadgeBinding) :
        RollHorizontallyHolder(binding) {
        override fun onBind(position: Int) {
            super.onBind(position)
            // Only one listener is built per adapter, since the field is adapter-wide. A bind made
            // while the field is already set attaches nothing.
            if (onScrollListener == null) {
                onScrollListener = object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Fires when scrolling settles and the row cannot move further right
                        // (direction 1), so it is at its last item.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollHorizontally(
                                1
                            )
                        ) {
                            BadgeRecordActivity.start(activity)
                        }
                    }
                }.also { listener ->
                    runCatching {
                        // Removing first keeps the same listener from being registered twice on
                        // this RecyclerView.
                        binding.rvBadge.removeOnScrollListener(listener)
                        binding.rvBadge.addOnScrollListener(listener)
                    }
                }
            }
        }
    }

    /**
     * Holds the load-more listener once created, shared by every holder of this adapter.
     */
    var onScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Vertical list used for groups of one or two badges.
     */
    inner class VerticalLinearHolder(binding: ItemBadgeBinding) :
        ItemGridHolder(binding) {
        override val rvLayoutManager: RecyclerView.LayoutManager
            get() = LinearLayoutManager(activity)

        override val itemsViewType: Int
            get() = 3

        override fun onBind(position: Int) {
            super.onBind(position)
            // Replaces the base side padding with top and bottom spacing only.
            binding.rvBadge.setPadding(0, DensityUtil.dp2px(5f), 0, DensityUtil.dp2px(11f))
        }
    }
}
