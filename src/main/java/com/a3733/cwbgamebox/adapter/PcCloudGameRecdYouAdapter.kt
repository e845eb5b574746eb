/*
 * Shows each BeanGame in the list as a row with its title and a rounded vertical cover. A tap on
 * the row opens that game's detail screen, and ClickTracker reports the tap with the game's
 * click_id.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import track.ClickTracker
import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemPcCloudGameRecdYouBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.juliang.yzb.R

class PcCloudGameRecdYouAdapter(val activity: Activity, val viewType: Int) :
    BaseVBAdapter<BeanGame>(activity) {

    /**
     * Every view type inflates the same row layout, and the viewType argument is not read here.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemPcCloudGameRecdYouBinding>(parent, R.layout.item_pc_cloud_game_recd_you)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemPcCloudGameRecdYouBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // A position with no item returns early, so the row keeps whatever was last bound to
            // it.
            val bean = getItem(position) ?: return
            binding.tvName.text = bean.notNullTitle

            // Corners are rounded by 8, and the placeholder drawable shows until the cover loads.
            ImageLoader.loadRounded(activity, bean.verticalPic, binding.ivIcon, 8f, R.drawable.shape_place_holder10)
            // The detail screen receives the whole bean, and click_id labels the tracked tap.
            ClickTracker.bindClick(itemView, bean.click_id, extra = null) {
                GameDetailActivity.start(activity, bean)
            }
        }
    }
}
