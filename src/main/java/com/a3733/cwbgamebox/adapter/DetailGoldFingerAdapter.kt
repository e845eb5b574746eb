package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ItemDetailGoldFingerBinding
import com.juliang.yzb.R

/**
 * The cheats of a simulator game, one name a row: the names parsed from the game's cheat file,
 * or the user's cheats that came with the game's details.
 */
class DetailGoldFingerAdapter(activity: Activity) : HMBaseAdapter<Any>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder =
        CheatHolder(getBinding<ItemDetailGoldFingerBinding>(parent, R.layout.item_detail_gold_finger))

    inner class CheatHolder(val binding: ItemDetailGoldFingerBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)
            // An item is either a GoldFingerInfo, which shows its name, or a String, which shows
            // as is. Any other type or null shows no text, because `as?` yields null.
            binding.tvName.text = if (item is JBeanGameDetail.GoldFingerInfo) item.name else item as? String
        }
    }
}
