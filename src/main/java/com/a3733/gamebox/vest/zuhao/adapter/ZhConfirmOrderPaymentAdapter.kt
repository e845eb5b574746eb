/*
 * Binds the list of payment methods in order confirmation as a single-choice list. The row at
 * selectedPos shows the pressed tick icon, and the others show the normal tick. A tap stores the
 * new position, tells onItemCheckListener, then redraws all rows so that the tick moves.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemZhConfirmOrderPaymentBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhConfirmOrderLocalItem
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetTextI18n")
class ZhConfirmOrderPaymentAdapter(activity: Activity) :
    BaseVBAdapter<ZhConfirmOrderLocalItem>(activity) {

    /**
     * Starts at 0, so the first payment method is ticked by default. It is private, so only row
     * taps change it.
     */
    private var selectedPos = 0
    var onItemCheckListener: ((pos: Int) -> Unit)? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_zh_confirm_order_payment))
    }

    inner class ItemHolder(val binding: ItemZhConfirmOrderPaymentBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            // A null item, or one that the nullable cast yields as null, leaves the row unbound.
            val item = getItem(position) as ZhConfirmOrderLocalItem? ?: return
            binding.tvTitle.text = item.title
            binding.ivIcon.setImageResource(item.resId)
            // The tick is set as the background, chosen by comparing the row position with
            // selectedPos.
            binding.ivTick.setBackgroundResource(
                if (selectedPos == position) R.mipmap.ic_zh_pay_tick_p
                else R.mipmap.ic_zh_pay_tick_n
            )

            RxView.clicks(binding.root)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The listener runs after the position is stored and before the redraw, so it
                    // sees the new choice.
                    selectedPos = position
                    if (null != onItemCheckListener) {
                        onItemCheckListener!!.invoke(position)
                    }
                    notifyDataSetChanged()
                }
        }
    }
}
