/*
 * Shows toolbox categories as a single-choice list, with selectManager in SINGLE_MUST_ONE_SELECTED
 * mode. A tap on an unselected row asks selectManager to select it and then calls the onClick
 * callback with its position. A tap on the row that is already selected does nothing. Each bind
 * restyles the row from item.isSelected, so the look follows the selection state present when rows
 * are rebound.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import cn.luhaoming.libraries.base.HMBaseViewHolder

import selection.SelectManager

import com.a3733.cwbgamebox.bean.BeanToolboxCate
import com.a3733.gamebox.adapter.SelectAdapter
import com.a3733.gamebox.databinding.ItemToolboxClassifyBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import java.util.concurrent.TimeUnit

class ToolboxClassifyAdapter(activity: Activity, val onClick: (position: Int) -> Unit) :
    SelectAdapter<BeanToolboxCate>(activity) {

    init {
        // Set in init so the mode is in place before any row is bound or clicked.
        selectManager.setSelectMode(SelectManager.SelectMode.SINGLE_MUST_ONE_SELECTED)
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            activity.layoutInflater,
            R.layout.item_toolbox_classify, parent, false
        )
        // DataBindingUtil returns the general binding type, so it is cast to the generated class
        // for this layout.
        return ClassifyHolder(binding as ItemToolboxClassifyBinding)
    }

    inner class ClassifyHolder(val binding: ItemToolboxClassifyBinding) :
        HMBaseViewHolder(binding.root) {

        private fun onClassifyClick(
            item: BeanToolboxCate,
            adapter: ToolboxClassifyAdapter,
            position: Int,
            it: Any,
        ) {
            // This check stops a repeat tap from firing onClick again for the current category;
            // because the item is unselected inside the branch, setSelected always receives true.
            if (!item.isSelected) {
                adapter.selectManager.setSelected(position, !item.isSelected)
                adapter.onClick.invoke(position)
            }
        }

        override fun onBind(position: Int) {
            val item: BeanToolboxCate = getItem(position)
            binding.tvTitle.text = item.title
            // Selected rows get a white background, a 14 sp title in the primary color and a
            // visible sign marker; other rows get a transparent background and a 12 sp grey title.
            itemView.setBackgroundResource(
                if (item.isSelected) {
                    R.color.white
                } else {
                    R.color.transparent
                }
            )
            binding.tvTitle.textSize = if (item.isSelected) 14f else 12f
            binding.tvTitle.setTextColor(
                activity.getColor(
                    if (item.isSelected) R.color.colorPrimary else R.color.trade_grey888
                )
            )
            binding.sign.visibility = if (item.isSelected) View.VISIBLE else View.GONE

            RxView.clicks(binding.root)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Clicks are throttled to one per 500 ms, so a double tap cannot select and
                    // report the same row twice.
                    onClassifyClick(item, this@ToolboxClassifyAdapter, position, it)
                }
        }

    }
}
