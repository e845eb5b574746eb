/*
 * Lists server priority options for selection, with the select manager set to a single-selection
 * mode in which one option must stay selected. Each row is styled by `is_vip_priority`, through
 * its colours, background, VIP badge and check drawable, and by `status`, which gives idle or busy
 * text and colour. A throttled tap asks `onCheckCanSelect` first and only then marks that option
 * selected, leaving the manager's mode to govern the other rows.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.HmyGameConfigBean
import com.a3733.gamebox.adapter.SelectAdapter
import com.a3733.gamebox.databinding.ItemHmyServerSelectBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import selection.SelectManager
import java.util.concurrent.TimeUnit

class HmyServerSelectAdapter(
    val activity: Activity,
    val onCheckCanSelect: ((priority: HmyGameConfigBean.BeanPriority) -> Boolean),
) : SelectAdapter<HmyGameConfigBean.BeanPriority>(activity) {

    init {
        // Set once at construction, before any rows are bound or tapped.
        selectManager.setSelectMode(SelectManager.SelectMode.SINGLE_MUST_ONE_SELECTED)
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemHmyServerSelectBinding = DataBindingUtil.inflate(activity.layoutInflater, R.layout.item_hmy_server_select, parent, false)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemHmyServerSelectBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val priority = getItem(position)
            binding.tvTitle.text = priority.title
            binding.tvTitle.setTextColor(if (priority.is_vip_priority) Color.parseColor("#A96328") else activity.getColor(R.color.color_111111))
            binding.cl.setBackgroundResource(if (priority.is_vip_priority) R.drawable.shape_gradient_fff7f0_white_str1_co6 else R.drawable.shape_white_str_co6)
            binding.ivVipSign.visibility = if (priority.is_vip_priority) View.VISIBLE else View.GONE
            binding.ivSelect.setImageResource(if (priority.is_vip_priority) R.drawable.selector_hmy_server_vip else R.drawable.selector_hmy_server)
            // Any `status` other than 0 counts as busy here, although the selected state and
            // colour below test for exactly 1.
            binding.tvStatus.text = if (priority.status == 0) "空闲" else "繁忙"
            binding.tvWait.text = priority.queue_text
            binding.tvStatus.isSelected = 1 == priority.status
            // Drives the state of the selector drawable chosen above, so the check mark follows
            // the bean's own `isSelected` flag.
            binding.ivSelect.isSelected = priority.isSelected
            // Status and queue text share one colour: orange when `status` is 1, otherwise the
            // primary colour.
            val color = if (1 == priority.status) Color.parseColor("#FF701D") else activity.getColor(R.color.colorPrimary)
            binding.tvStatus.setTextColor(color)
            binding.tvWait.setTextColor(color)
            // Taps within 500 ms of the first are dropped, so `onCheckCanSelect` runs once per
            // burst.
            RxView.clicks(binding.root).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (onCheckCanSelect(priority)) {
                        selectManager.setSelected(priority, true)
                    }
                }
        }

    }
}
