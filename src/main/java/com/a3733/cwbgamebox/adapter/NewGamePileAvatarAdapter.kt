/*
 * Shows each game's title picture as a rounded avatar, one per row. onCreate inflates the row
 * binding and onBind loads the image. There is no click handling, so these rows are display only.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemNewGamePileAvatarBinding
import com.juliang.yzb.R
import image.ImageLoader

/**
 * 新游堆头像适配器
 */
class NewGamePileAvatarAdapter(val activity: Activity) : BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemNewGamePileAvatarBinding = getBinding(parent, R.layout.item_new_game_pile_avatar)
        return ItemHolder(binding)
    }

    inner class ItemHolder(binding: ItemNewGamePileAvatarBinding) : HMBaseViewHolder(binding.getRoot()) {
        val binding: ItemNewGamePileAvatarBinding

        init {
            this.binding = binding
        }

        override fun onBind(position: Int) {
            val item = getItem(position) as BeanGame

            // The load call receives the title picture URL, a radius argument of 10f and
            // shape_place_holder10 as the placeholder drawable.
            ImageLoader.loadRounded(
                activity,
                item.getTitlepic(),
                binding.ivAvatar,
                10f,
                R.drawable.shape_place_holder10
            )
        }
    }
}
