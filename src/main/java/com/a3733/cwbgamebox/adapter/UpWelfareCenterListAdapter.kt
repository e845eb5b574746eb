package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.promo.JumpHelper
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.databinding.ItemUpWelfareCenterActionBinding
import com.juliang.yzb.R
import image.ImageLoader
import track.ClickTracker

/**
 * Actions of a welfare center card (types 24, 36, 37 and 39); a tap runs the action. The grid of
 * type 24 shows icon and title only.
 */
class UpWelfareCenterListAdapter(activity: Activity, val viewType: Int) :
    BaseVBAdapter<BeanAction>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding<ItemUpWelfareCenterActionBinding>(parent, R.layout.item_up_welfare_center_action))
    }

    inner class ItemHolder(val binding: ItemUpWelfareCenterActionBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item: BeanAction = getItem(position) ?: return
            ImageLoader.load(activity, item.iconUrl, binding.ivIcon, R.drawable.shape_place_holder)
            binding.tvTitle.text = item.text1
            binding.tvDesc.text = item.text2
            // Type 24 never shows the description. The other types show it only when it has text.
            binding.tvDesc.isVisible = viewType != 24 && !item.text2.isNullOrEmpty()
            // The tap goes through ClickTracker with the item's click_id before the action runs.
            ClickTracker.bindClick(binding.root, item.click_id) {
                JumpHelper.handleAction(activity, item)
            }
        }
    }
}
