/*
 * Lists coupons found by a search, each showing amount, spending threshold, title and validity
 * period; tapping one opens CouponListActivity for the coupon's game.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.JBeanAllCoupon
import com.a3733.gamebox.databinding.ItemUpSearchCouponBinding
import com.a3733.gamebox.ui.coupon.mine.CouponListActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class UpSearchOtherAdapter(activity: Activity) :
    BaseVBAdapter<JBeanAllCoupon.DataBean.BeanAllCoupon>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return CouponHolder(getBinding<ItemUpSearchCouponBinding>(parent, R.layout.item_up_search_coupon))
    }

    inner class CouponHolder(val binding: ItemUpSearchCouponBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val coupon = getItem(position)
            binding.tvMoney.text = coupon.money
            // Builds the Chinese threshold label around reachMoney; for example, a reachMoney of
            // 100 reads as usable once spending reaches 100 yuan.
            binding.tvReachMoney.text = "满" + coupon.reachMoney + "元可用"
            binding.tvRemark.text = coupon.title
            binding.tvPeriod.text = coupon.periodTitle

            // A tap must pass two filters: throttleFirst keeps only the first tap within 500 ms,
            // and isClickTooFast must also be false.
            RxView.clicks(binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (!isClickTooFast && coupon != null) {
                        CouponListActivity.startWithCoupon(activity, coupon.gameId.toString(), true)
                    }
                }
        }
    }
}
