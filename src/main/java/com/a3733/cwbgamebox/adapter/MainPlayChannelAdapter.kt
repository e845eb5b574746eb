/*
 * Shows the name of each BeanUpHomeTab.ShowInfoBean in a row built from item_main_play_channel.
 * The rows have no click handling and bind no field other than the name.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanUpHomeTab
import com.a3733.gamebox.databinding.ItemMainPlayChannelBinding
import com.juliang.yzb.R

/**
 * The activity is declared as a val here, so it is also a public property of this adapter.
 */
class MainPlayChannelAdapter(val activity: Activity): BaseVBAdapter<BeanUpHomeTab.ShowInfoBean>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemMainPlayChannelBinding>(parent, R.layout.item_main_play_channel)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemMainPlayChannelBinding): HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position) as BeanUpHomeTab.ShowInfoBean
            binding.tvName.text = item.name
        }

    }
}
