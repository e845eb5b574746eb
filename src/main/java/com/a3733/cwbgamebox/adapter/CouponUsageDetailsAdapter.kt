/*
 * Lists coupon usage records, each showing the payment title, the creation time text and the
 * amount text. The text comes from the server and is used as is.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeanCouponUsageDetails
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.databinding.ItemCouponUsageDetailsBinding
import com.juliang.yzb.R

class CouponUsageDetailsAdapter(val mActivity: Activity) : BaseVBAdapter<BeanCouponUsageDetails.ItemBean>(mActivity) {

    override fun onCreate(parent: ViewGroup?, type: Int): HMBaseViewHolder {
        val inflate = getBinding<ItemCouponUsageDetailsBinding>(parent, R.layout.item_coupon_usage_details)
        return ItemHolder(inflate)
    }

    inner class ItemHolder(val binding: ItemCouponUsageDetailsBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(i: Int) {
            // The item is cast without a null check, so each bound position must hold a record.
            val item = getItem(i) as BeanCouponUsageDetails.ItemBean
            binding.tvTitle.text = item.pay_title
            binding.tvLimit.text = item.create_time_text
            binding.tvAmount.text = item.amount_text
        }

    }

}
