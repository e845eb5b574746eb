/*
 * Shows sort options as a single-choice list. The chosen row is bold and colored; the others use
 * normal text. The chosen index lives in selectedPosition. setCheck changes it from outside. A tap
 * changes it, redraws every row and then reports the position and option to onItemClickListener.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Typeface
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.UpGameMoreData
import com.a3733.gamebox.databinding.ItemUpGameFilterPopBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "NotifyDataSetChanged")
class UpGameFilterPopAdapter(activity: Activity, val onItemClickListener: (Int, UpGameMoreData.SortBean) -> Unit) :
    BaseVBAdapter<UpGameMoreData.SortBean>(activity) {
    /**
     * Starts at 0, so the first row shows as chosen until setCheck or a tap changes it.
     */
    private var selectedPosition = 0

    fun setCheck(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding<ItemUpGameFilterPopBinding>(parent, R.layout.item_up_game_filter_pop))
    }

    inner class ItemHolder(val binding: ItemUpGameFilterPopBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)
            binding.tvTitle.text = item.title
            if (this@UpGameFilterPopAdapter.selectedPosition == position) {
                binding.tvTitle.setTextColor(activity.resources.getColor(R.color.color_21b98a))
                binding.tvTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                binding.tvTitle.setTextColor(activity.resources.getColor(R.color.text_333))
                binding.tvTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            RxView.clicks(binding.root)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The index is saved before the full redraw so onBind restyles both the old
                    // choice and the new one. Taps within 1000 ms of the first are dropped.
                    this@UpGameFilterPopAdapter.selectedPosition = position
                    notifyDataSetChanged()
                    onItemClickListener.invoke(position, item)
                }
        }

    }
}
