/*
 * Lists payment methods as rows with an icon, a name, an optional sub-title and a single-choice
 * checkbox. The chosen row is tracked by position in selectPos, which starts at the first row.
 * Tapping a row moves selectPos to it, redraws every row so that only this row shows the checked
 * icon, and then reports the chosen payment method to onItemClickListener.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BuyGameInfo
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.databinding.ItemGamePaySelectBinding
import com.juliang.yzb.R
import image.ImageLoader

class GamePaySelectAdapter(activity: Activity) : BaseVBAdapter<BuyGameInfo.PaywayList>(activity) {

    /**
     * Called after the selection changes; while it is null, a tap only moves the checkmark.
     */
    var onItemClickListener: ((BuyGameInfo.PaywayList) -> Unit)? = null

    /**
     * Not reset when the data changes, so a value past the end of the list leaves no row checked.
     */
    var selectPos: Int = 0

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemGamePaySelectBinding = getBinding(parent, R.layout.item_game_pay_select)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemGamePaySelectBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val payway = getItem(position)
            val icon = payway.icon
            if (icon != null) {
                ImageLoader.load(
                    activity, icon, binding.ivIcon, R.drawable.shape_place_holder
                )
            }

            binding.tvTitle.text = payway.name

            // The sub-title shows only when is_priority equals 1; any other value hides it.
            if (payway.is_priority == 1) {
                binding.tvSubTitle.visibility = View.VISIBLE
            } else {
                binding.tvSubTitle.visibility = View.GONE
            }

            binding.ivCheckbox.setImageResource(
                if (selectPos == position) {
                    R.mipmap.ic_game_pay_checked
                } else {
                    R.mipmap.ic_game_pay_unchecked
                }
            )

            binding.root.setOnClickListener {
                selectPos = position
                // A full refresh is needed because the row that was checked before must also
                // switch to the unchecked icon.
                notifyDataSetChanged()
                onItemClickListener?.invoke(payway)
            }
        }

    }

}
