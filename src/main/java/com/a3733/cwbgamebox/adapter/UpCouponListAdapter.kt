/*
 * Shows coupons as a stack of cards that together form one rounded panel: each row shows the
 * amount, spending threshold, remaining percentage as a bar and as text, and the validity period,
 * and opens the game's coupon list on tap. onCreate inflates one binding per row, and the inner
 * holder fills that binding in onBind from the item at the given position.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import util.ViewUtils
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanCoupon
import com.a3733.gamebox.databinding.ItemUpCouponListBinding
import com.a3733.gamebox.ui.coupon.mine.CouponListActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.DensityUtil
import java.util.concurrent.TimeUnit

class UpCouponListAdapter(activity: Activity) : BaseVBAdapter<BeanCoupon>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return CouponListHolder(getBinding<ItemUpCouponListBinding>(parent, R.layout.item_up_coupon_list))
    }

    inner class CouponListHolder(val itemBinding: ItemUpCouponListBinding) :
        HMBaseViewHolder(itemBinding.root) {
        override fun onBind(position: Int) {
            val beanCoupon = getItem(position) as BeanCoupon;
            itemBinding.tvAmount.text = beanCoupon.money;

            itemBinding.tvDoorSill.text =
                String.format(activity.getString(R.string.full_yuan_available), beanCoupon.reachMoney)
            // The same remainPercent feeds the progress bar and the text below it, so the two
            // always stay in step.
            itemBinding.progressBar.progress = beanCoupon.remainPercent;
            itemBinding.tvRemain.text =
                String.format(activity.getString(R.string.up_remaining_percentage), beanCoupon.remainPercent)
            itemBinding.tvLimit.text = beanCoupon.periodTitle;

            // first and last items get rounded ends, the rest none
            if(position == 0){
                // A list with a single item matches this first branch, so only its top corners are
                // rounded.
                ViewUtils.setTopCornerRadius(itemBinding.cl, DensityUtil.dp2px(18f))
            } else if (position == getItems().size -1){
                ViewUtils.setBottomCornerRadius(itemBinding.cl, DensityUtil.dp2px(18f))
            }else{
                // Middle rows are set back to square corners explicitly, because a recycled holder
                // may have been rounded while it was bound at an end position.
                ViewUtils.setCornerRadii(itemBinding.cl,0 , 0,0,0)
            }

            // throttleFirst passes the first tap and drops any further taps for 500 ms, so a quick
            // double tap opens the coupon list only once.
            RxView.clicks(itemBinding.root).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                CouponListActivity.start(activity, beanCoupon.gameId)
            }
        }
    }
}
