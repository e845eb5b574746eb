/*
 * Shows the coupons in a coupon bag, each with its amount, usage threshold, title and expiry date.
 * Text comes from string resources formatted with the coupon's fields.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import util.DateUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanCoupon
import com.a3733.gamebox.databinding.ItemCouponBagBinding
import com.juliang.yzb.R

class CouponBagAdapter(val activity: Activity) : BaseVBAdapter<BeanCoupon>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val inflate = getBinding<ItemCouponBagBinding>(parent, R.layout.item_coupon_bag)
        return ItemHolder(inflate)
    }

    inner class ItemHolder(val binding: ItemCouponBagBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(i: Int) {
            // The item is cast rather than null-checked, so every bound position is expected to
            // hold a coupon.
            val item = getItem(i) as BeanCoupon

            binding.tvAmount.text = item.money

            // Type 2 coupons show the no-threshold text. Every other type fills reachMoney into
            // the threshold string resource.
            if (item.type == 2){
                val noThreshold = activity.getString(R.string.no_threshold)
                binding.tvLimit.text = noThreshold
            }else {
                val string = activity.getString(R.string.full_available_coupon_bag)
                val format = String.format(string, item.reachMoney)
                binding.tvLimit.text = format
            }

            binding.tvName.text = item.title

            val string = activity.getString(R.string.valid_until_coupon_bag)
            // The expiry time is formatted with DateUtil.DATE_PATTERN and then placed into the
            // valid-until string resource.
            val format = String.format(string,DateUtil.format(item.expireTime, DateUtil.DATE_PATTERN))
            binding.tvEffectiveTime.text = format
        }


    }


}
