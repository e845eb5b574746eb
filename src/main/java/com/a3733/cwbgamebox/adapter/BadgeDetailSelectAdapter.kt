/*
 * Shows a row of badge icons where exactly one is selected at a time. The init block puts the
 * inherited SelectManager into single-must-one mode. Each bind sizes and fades its icon from the
 * item's selected and owned state, and a tap selects that position.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.bean.BeanBadge
import com.a3733.gamebox.adapter.SelectAdapter
import com.a3733.gamebox.databinding.ItemBadgeDetailSelectBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import selection.SelectManager

import util.DensityUtil

import java.util.concurrent.TimeUnit

class BadgeDetailSelectAdapter(activity: Activity) :
    SelectAdapter<BeanBadge.BeanBadgeItem>(activity) {

    init {
        selectManager.setSelectMode(SelectManager.SelectMode.SINGLE_MUST_ONE_SELECTED)
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemBadgeDetailSelectBinding = getBinding(parent, R.layout.item_badge_detail_select)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemBadgeDetailSelectBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)
            // The link graphic sits before each icon except the first, so it only joins
            // neighbouring icons.
            binding.ivLink.visibility = if (position == 0) View.GONE else View.VISIBLE

            item?.icon_url?.let { icon_url ->
                ImageLoader.load(activity, icon_url, binding.ivIcon, 0)
            }
            binding.llIcon.isSelected = item.isSelected
            // The selected icon is drawn larger (50dp against 38dp). Owned badges are more opaque
            // (0.7) than unowned ones (0.3).
            binding.ivIcon.layoutParams.width = DensityUtil.dp2px(if (item.isSelected)  50f else 38f)
            binding.ivIcon.alpha = if (item.isHave()) 0.7f else 0.3f
            // Clicks are throttled to one per 500ms. The position is the one captured at bind
            // time.
            RxView.clicks(binding.ivIcon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                selectManager.setSelected(position,true)
            }
        }
    }

}
