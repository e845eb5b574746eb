/*
 * Binds the list of rental price options in order confirmation as a single-choice list. Each row
 * shows a title and a price with two decimals, and the row at selectedPos has its root view marked
 * selected so that its layout can draw the chosen state. A tap updates the choice, notifies
 * onItemCheckListener, then redraws every row.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemZhConfirmOrderPriceBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhConfirmOrderLocalItem
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetTextI18n")
class ZhConfirmOrderPriceAdapter(activity: Activity) :
    BaseVBAdapter<ZhConfirmOrderLocalItem>(activity) {

    /**
     * Starts at 0, so the first price option is selected until the user taps another.
     */
    private var selectedPos = 0
    var onItemCheckListener: ((pos: Int) -> Unit)? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_zh_confirm_order_price))
    }

    inner class ItemHolder(val binding: ItemZhConfirmOrderPriceBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) as ZhConfirmOrderLocalItem? ?: return
            binding.tvTitle.text = item.title

            // Two decimals: price 9.5 becomes "9.50". Without an explicit locale, the default
            // locale picks the decimal separator.
            val s = String.format("%.2f", item.price)
            binding.tvPrice.text = "￥" + s

            // Drives the selected state of the row's root view instead of swapping resources
            // directly.
            binding.root.isSelected = selectedPos == position

            RxView.clicks(binding.root)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Same order as the payment list: store the position, notify the listener,
                    // then redraw.
                    selectedPos = position
                    if (null != onItemCheckListener) {
                        onItemCheckListener!!.invoke(position)
                    }
                    notifyDataSetChanged()
                }
        }
    }
}
