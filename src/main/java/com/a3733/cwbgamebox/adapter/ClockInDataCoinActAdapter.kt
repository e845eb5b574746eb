package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import app.promo.JumpHelper
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.databinding.ItemClockInDataCoinActBinding
import com.juliang.yzb.R
import image.ImageLoader

/** The coin activities of the clock-in page: each one's picture and name; a tap opens it. */
class ClockInDataCoinActAdapter(activity: Activity) : HMBaseAdapter<BeanAction>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder =
        ItemHolder(getBinding<ItemClockInDataCoinActBinding>(parent, R.layout.item_clock_in_data_coin_act))

    inner class ItemHolder(val binding: ItemClockInDataCoinActBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            // A null item binds nothing.
            val action = getItem(position) ?: return
            // The picture is drawn with 8f rounded corners and the placeholder drawable.
            ImageLoader.loadRounded(activity, action.iconUrl, binding.ivImage, 8f, R.drawable.shape_place_holder)
            binding.tvTitle.text = action.text1
            binding.root.setOnClickListener {
                // The action opens only when isClickTooFast() returns false.
                if (!isClickTooFast()) JumpHelper.handleAction(activity, action)
            }
        }
    }
}
