/*
 * Draws the right-hand list of categories, where each row shows its name, its item count and a
 * three-column inner grid of items. A tap on an inner item toggles its isChecked. applyChecked
 * then unchecks every item in all categories except those with the same id and title, so at most
 * one entry and its copies stay checked. The outer adapter is then redrawn, which rebuilds each
 * inner grid from these flags. The last row's inner grid gets a minimum height computed once from
 * the screen size.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import util.DensityUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.databinding.ItemSecondClassifyDrawRightBinding
import com.juliang.yzb.R
import com.blankj.utilcode.util.ScreenUtils

class SecondClassifyDrawRightAdapter(activity: Activity) : BaseVBAdapter<BeanClassifyCateAll.Category>(
    activity
) {
    /**
     * Receives a set holding the tapped item when it became checked, or an empty set when it was
     * unchecked.
     */
    var onClildItemClickListener: ((set:Set<BeanClassifyCateAll.CategoryItem?>) -> Unit)? = null

    val activity: Activity
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(
            getBinding<ItemSecondClassifyDrawRightBinding>(
                parent,
                R.layout.item_second_classify_draw_right
            ) as ItemSecondClassifyDrawRightBinding
        )
    }

    inner class ItemHolder(val binding: ItemSecondClassifyDrawRightBinding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            // Computed on the first bind only: 60% of the screen height minus the status bar, plus
            // 25dp. A 2000px screen with an 80px status bar at density 3 gives 1200 - 80 + 75 =
            // 1195.
            if (lastItemMinHeight == 0) {//最后一项设置个占位高度
                lastItemMinHeight = (ScreenUtils.getScreenHeight() * 0.6f - DensityUtil.getStatusBarHeight(activity.resources))
                    .toInt() + DensityUtil.dp2px(25f)
            }
            binding.tvTitle.text = item.name
            binding.tvCount.text = item.list.size.toString()
            //rv
            binding.recyclerInner.layoutManager = GridLayoutManager(activity, 3)
            binding.recyclerInner.setNestedScrollingEnabled(false)
            // A new inner adapter is made on every bind, so the checked state has to live on the
            // items and not on the adapter.
            val innerAdapter = SecondClassifyDrawRightInnerAdapter(activity)
            innerAdapter.setOnItemClickListener { data ->
                val allItem = mutableSetOf<BeanClassifyCateAll.CategoryItem?>()
                allItem.clear()
                if (data.isChecked == true) {//之前选中了
                    data.isChecked = false
                    allItem.remove(data)
                } else {
                    data.isChecked = true
                    allItem.add(data)
                }
                //找到同游戏
                applyChecked(data)
                if (onClildItemClickListener != null) {
                    onClildItemClickListener!!.invoke(allItem)
                }
                notifyDataSetChanged()
            }
            innerAdapter.setEnableFooter(false)
            binding.recyclerInner.adapter = innerAdapter
            innerAdapter.addItems(item.list, true)
            //如果是最后一项,展示一个占位高度的高度
            if (position == itemCount - 1) {
                // Only the last row gets the minimum height; the other rows reset it to 0 because
                // holders are recycled.
                binding.recyclerInner.minimumHeight = lastItemMinHeight
            } else {
                binding.recyclerInner.minimumHeight = 0
            }
        }
    }

    //同步同游戏的选中状态
    fun syncChecked(
        selectIdList: List<Int>,
        data: BeanClassifyCateAll.CategoryItem?,
    ) {
        // Copies data's checked flag to items with the same id and title. Unlike applyChecked, it
        // leaves other items alone and does not redraw, and null data changes nothing.
        for (category in items) {
            for (item in category.list) {
                if (data != null && data.id == item.id) {
                    if (data.title == item.title) {
                        item.isChecked = data.isChecked
                    }
                }
            }
        }
    }

    //设置相同游戏选中状态
    fun applyChecked(data: BeanClassifyCateAll.CategoryItem?) {
        // A match needs the same id and the same title; with null data every item is unchecked.
        for (category in items) {
            for (item in category.list) {
                if (data != null && data.id == item.id) {
                    if (data.title == item.title) {
                        item.isChecked = data.isChecked
                    } else {
                        item.isChecked = false
                    }
                } else {
                    item.isChecked = false
                }
            }
        }
    }

    //右边列表置空选中状态
    fun reset() {
        // Re-enables and unchecks every item, then redraws; an empty list skips the redraw.
        if (items != null && items.size > 0) {
            for (category in items) {
                for (item in category.list) {
                    item.enable = true
                    item.isChecked = false
                }
            }
            notifyDataSetChanged()
        }
    }

    private var lastItemMinHeight = 0

    init {
        this.activity = activity
    }
}
