/*
 * Binds each BeanGame to a tile that shows its rounded icon and its title. Tapping the tile opens
 * GameDetailActivity for that game and passes the icon view along with the game.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemInstantPlayBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class InstantPlayAdapter(activity: Activity): BaseVBAdapter<BeanGame>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemInstantPlayBinding>(parent, R.layout.item_instant_play)
        return GameHolder(binding)
    }

    inner class GameHolder(val binding: ItemInstantPlayBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position) as BeanGame
            // The icon gets a 12f corner radius and shows shape_place_holder until the image
            // loads.
            ImageLoader.loadRounded(activity, item.getTitlepic(), binding.ivIcon, 12f, R.drawable.shape_place_holder)
            binding.tvName.text = item.getTitle()
            // throttleFirst lets the first tap through and ignores repeat taps for 500 ms, so a
            // quick double tap opens the details only once.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { o: Any? ->
                GameDetailActivity.start(activity, item, binding.ivIcon)
            }
        }
    }
}
