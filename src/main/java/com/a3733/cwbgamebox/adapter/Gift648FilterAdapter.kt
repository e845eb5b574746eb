/*
 * Shows category filter tabs for the 648 welfare list as a single-choice list in which one tab
 * must stay selected. Selection is handled by the inherited selectManager. Each row colors its
 * text from item.isSelected. On click, an unselected row asks selectManager to select its
 * position.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanCate
import com.a3733.gamebox.adapter.SelectAdapter
import com.a3733.gamebox.databinding.Item648WelfareFilterBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import selection.SelectManager
import java.util.concurrent.TimeUnit

class Gift648FilterAdapter(activity: Activity) : SelectAdapter<BeanCate>(activity) {
    init {
        // The mode is set in init, so it applies before any row is bound or clicked.
        selectManager.setSelectMode(SelectManager.SelectMode.SINGLE_MUST_ONE_SELECTED)
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: Item648WelfareFilterBinding = getBinding(parent, R.layout.item_648_welfare_filter)
        return CateHolder(binding)
    }

    inner class CateHolder(val binding: Item648WelfareFilterBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)
            binding.tvFilter.text = item.title
            // Selected tabs get dark text and unselected tabs get grey text.
            binding.tvFilter.setTextColor(
                Color.parseColor(
                    if (item.isSelected) "#333333" else "#93999F"
                )
            )
            RxView.clicks(binding.tvFilter)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // A click on the tab that is already selected does nothing, so the required
                    // single selection is never cleared; for an unselected tab the call always
                    // passes true.
                    if (!item.isSelected) {
                        selectManager.setSelected(position, !item.isSelected)
                    }
                }
        }
    }
}
