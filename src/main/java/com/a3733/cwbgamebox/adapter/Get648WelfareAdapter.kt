/*
 * Shows a mixed list of 648 welfare rewards in which each item is either a BeanCard gift code or a
 * BeanCoupon. getItemViewType maps the item's class to a view type number. onCreate uses that
 * number to pick the matching layout and holder. Each holder casts its item back to the class that
 * earned the type. Cards show the code with a copy button. Coupons show the amount, spending
 * threshold, title and validity text.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import util.ClipboardUtil
import util.ToastUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.bean.BeanCoupon
import com.a3733.gamebox.databinding.Item648WelfareGetCardBinding
import com.a3733.gamebox.databinding.Item648WelfareGetCouponBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class Get648WelfareAdapter(mActivity: Activity) : BaseVBAdapter<Any>(mActivity) {
    /**
     * Type 1 means card, 2 means coupon, and 0 means any other item, null included; onCreate
     * switches on these same numbers.
     */
    override fun getItemViewType(position: Int, item: Any?): Int {
        return if (item is BeanCard) {
            1
        } else if (item is BeanCoupon) {
            2
        } else {
            0
        }
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        var holder: HMBaseViewHolder?
        when (viewType) {
            1 -> {
                val binding: Item648WelfareGetCardBinding =
                    getBinding(parent, R.layout.item_648_welfare_get_card)
                holder = CardHolder(binding)
            }

            2 -> {
                val binding: Item648WelfareGetCouponBinding =
                    getBinding(parent, R.layout.item_648_welfare_get_coupon)
                holder = CouponHolder(binding)
            }

            // Unknown item types get an empty placeholder view
            else -> holder = object : HMBaseViewHolder(View(activity)) {
                override fun onBind(position: Int) {
                }
            }
        }
        return holder
    }

    inner class CardHolder(val binding: Item648WelfareGetCardBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            // The cast holds only because this holder is built for view type 1, which
            // getItemViewType gives only to BeanCard items.
            val item = getItem(position) as BeanCard
            binding.tvTitle.text = item.title
            // The label is prefixed for display only; the copy action below copies the bare
            // cardpass.
            binding.tvCode.text = "礼包码：" + item.cardpass
            ImageLoader.load(activity, item.icon, binding.ivIcon)
            // Clicks within 500 ms of the first are dropped, so repeated taps copy once and show a
            // single toast.
            RxView.clicks(binding.tvCopy)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    ClipboardUtil.copy(activity, item.cardpass)
                    ToastUtil.show(activity, "礼包码已复制")
                }
        }
    }

    inner class CouponHolder(val binding: Item648WelfareGetCouponBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            // This cast is safe for the same reason as in CardHolder: view type 2 is given only to
            // BeanCoupon items.
            val item = getItem(position) as BeanCoupon
            binding.tvAmount.text = item.money
            // reachMoney fills the placeholder in the threshold template.
            binding.tvThreshold.text =
                String.format(activity.getString(R.string.full_yuan_available), item.reachMoney)
            binding.tvTitle.text = item.title
            binding.tvLimit.text = item.periodTitle
        }
    }
}
