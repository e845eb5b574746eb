/*
 * Lists badge records grouped by month, and each group row holds its own three-column
 * BadgeItemAdapter in record-grid mode. Those nested adapters live in itemAdapters, keyed by row
 * position. Each one is created on its row's first bind and reused afterwards, so a later page can
 * add badges to an existing group's grid. Appending goes through addItems, then mergeGroups, then
 * isSameMonth: when a new page starts in the month the last shown group ends in, its first group
 * joins that group instead of becoming a new row.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanBadge
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.databinding.ItemBadgeRecordBinding
import com.juliang.yzb.R
import java.util.Calendar

class BadgeRecordAdapter(activity: Activity) : BaseVBAdapter<BeanBadge.BeanBadgeList>(activity) {

    /**
     * Entries are never removed, and mergeGroups looks up the last group's grid here by position.
     */
    val itemAdapters: MutableMap<Int, BadgeItemAdapter> = mutableMapOf()

    override fun addItems(list: List<BeanBadge.BeanBadgeList>?, clear: Boolean) {
        if (clear) {
            // A clear passes the list straight to the base class with no merging.
            super.addItems(list, true)
        } else {
            if (clear && items.size > 0) {
                val itemCount = items.size
                items.clear()
                notifyItemRangeRemoved(0, itemCount)
            }

            // The insert position is taken before merging, and it moves one further when a header
            // exists.
            var pos = items.size
            if (pos > 0 && getHeaderViewHolder() != null) {
                pos += 1
            }

            var count = 0
            if (!list.isNullOrEmpty()) {
                count = list.size
                val merged = mergeGroups(list)
                // A merged first group adds no row, so the range shrinks by one: a page of 3
                // groups whose first is merged inserts 2 rows.
                if (merged) count -= 1
            }
            // When no rows were shown before, the whole list is refreshed instead of a range.
            if (pos > 0) notifyItemRangeInserted(pos, count)
            else notifyDataSetChanged()
        }
    }

    fun getItemAdapter(position: Int): BadgeItemAdapter? {
        return itemAdapters[position]
    }

    // Appends the new groups; when the first new group falls in the same month as the last
    // existing one, its badges are merged into that group and its grid, not added as a new group.
    fun mergeGroups(newGroups: List<BeanBadge.BeanBadgeList>?): Boolean {
        if (newGroups.isNullOrEmpty()) return false
        if (items.isNullOrEmpty()) return false
        val lastExistingGroup: BeanBadge.BeanBadgeList = items.last()
        val firstNewGroup = newGroups.first()

        if (isSameMonth(lastExistingGroup, firstNewGroup)) {
            // adapter is null if the last group has never been bound; the list is still extended
            // below, and the grid receives it when the row is bound.
            val adapter = getItemAdapter(items.size - 1)
            // The bean's list is extended as well, so a rebind, which reloads the grid from
            // item.list, keeps the merged badges.
            lastExistingGroup.list = lastExistingGroup.list.orEmpty() + firstNewGroup.list.orEmpty()
            adapter?.addItems(firstNewGroup.list, false)
            val list=  newGroups.drop(1)

            items.addAll(list)
            return true
        }

        items.addAll(newGroups)
        return false
    }

    /**
     * Compares the last record of prevGroup with the first record of nextGroup. When the years
     * match, it sets nextGroup.is_show_year to false even if the months differ, so that row shows
     * the divider line instead of the year.
     */
    fun isSameMonth(prevGroup: BeanBadge.BeanBadgeList, nextGroup: BeanBadge.BeanBadgeList): Boolean {
        val prevRecord = prevGroup.list?.lastOrNull()
        val nextRecord = nextGroup.list?.firstOrNull()

        if (prevRecord == null || nextRecord == null) return false

        // Seconds times 1000L gives Long milliseconds, read in the device's default time zone.
        val prevCal = Calendar.getInstance().apply { timeInMillis = prevRecord.create_time * 1000L }
        val nextCal = Calendar.getInstance().apply { timeInMillis = nextRecord.create_time * 1000L }

        if (prevCal.get(Calendar.YEAR) == nextCal.get(Calendar.YEAR)) {
            nextGroup.is_show_year = false
            return prevCal.get(Calendar.MONTH) == nextCal.get(Calendar.MONTH)
        }
        return false
    }


    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding  = getBinding<ItemBadgeRecordBinding>(parent, R.layout.item_badge_record)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemBadgeRecordBinding) :
        HMBaseViewHolder(binding.root)


    {
        override fun onBind(position: Int) {
            val item = getItem(position)
            binding.tvYear.text = item.year_text
            binding.tvMonth.text = item.month_text
            binding.tvYear.visibility = if (item.is_show_year) View.VISIBLE else View.GONE
            binding.line.visibility = if (!item.is_show_year) View.VISIBLE else View.GONE
            // Because positions are the key, a cleared and reloaded list reuses the grids made for
            // the same positions.
            var  itemAdapter = itemAdapters[position]
            if (itemAdapter==null){
                // 4: record grid mode of BadgeItemAdapter
                itemAdapter = BadgeItemAdapter(activity, 4)
                itemAdapters[position] = itemAdapter
            }
            itemAdapter.setEnableFooter(false)
            // Nested scrolling is off, so the outer list does the scrolling for the inner grid.
            binding.rvBadge.isNestedScrollingEnabled = false
            binding.rvBadge.adapter = itemAdapter
            binding.rvBadge.layoutManager = GridLayoutManager(activity, 3)
            // clear=true replaces the grid's contents with this group's current list on every
            // bind.
            itemAdapter.addItems(item.list, true)

        }
    }
}
