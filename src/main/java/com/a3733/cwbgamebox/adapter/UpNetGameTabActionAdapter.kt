/*
 * Binds each BeanAction into an item of the network-game navigation strip; onCreate inflates the
 * item layout into an ItemHolder, and onBind fills the icon, title and click behaviour from the
 * action at that position.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import app.promo.JumpHelper
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.databinding.ItemNetGameTabActionBinding
import com.juliang.yzb.R
import track.ClickTracker

/**
 * Description: 网络游戏导航
 */
class UpNetGameTabActionAdapter(activity: Activity) : BaseVBAdapter<BeanAction>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding<ItemNetGameTabActionBinding>(parent, R.layout.item_net_game_tab_action))
    }

    inner class ItemHolder(val binding: ItemNetGameTabActionBinding)
        : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // A null item returns early, so a recycled view keeps whatever it showed before.
            val item: BeanAction = getItem(position) ?: return
            binding.ivIcon.setRatio(item.scale.toFloat())
            item.iconUrl?.let { ImageLoader.load(activity, it, binding.ivIcon, R.drawable.shape_place_holder) }
            binding.tvTitle.text = item.text1
            // A click reports click_id through ClickTracker, then hands the whole action to
            // JumpHelper to pick the destination.
            ClickTracker.bindClick(binding.root, item.click_id) {
                JumpHelper.handleAction(activity, item)
            }
        }

    }

}
