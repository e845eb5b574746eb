/*
 * Binds SVIP coupon rows showing amount, threshold, title and period. Claiming is handed to the
 * tvAction view: it is switched into its SVIP-checking mode, given the coupon, and reports any
 * result message back through a callback that shows a toast.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import util.ToastUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.JBeanAllCoupon
import com.a3733.gamebox.databinding.ItemUpCouponSvipBinding
import com.juliang.yzb.R

class UpCouponSVIPAdapter(activity: Activity) : BaseVBAdapter<JBeanAllCoupon.DataBean.BeanAllCoupon>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return CouponHolder(getBinding<ItemUpCouponSvipBinding>(parent, R.layout.item_up_coupon_svip))
    }

    inner class CouponHolder(val itemBinding: ItemUpCouponSvipBinding) :
        HMBaseViewHolder(itemBinding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {

            val bean = getItem(position) as JBeanAllCoupon.DataBean.BeanAllCoupon;

            itemBinding.tvMoney.text = bean.money
            // The threshold is wrapped in a fixed template around reachMoney, so a reachMoney of
            // 100 is shown inside that phrase.
            itemBinding.tvReachMoney.text = """满${bean.reachMoney}元可用"""
            itemBinding.tvRemark.text = bean.title
            itemBinding.tvPeriod.text = bean.periodTitle
            // The SVIP flag and background are set on every bind, so a recycled row never keeps an
            // earlier state.
            itemBinding.tvAction.isCheckSvip = true
            itemBinding.tvAction.setBackgroundResource(R.drawable.bg_coupon_svip_btn)

            // The callback ignores the coupon argument and only shows the message as a toast.
            itemBinding.tvAction.setCoupon(bean){ coupon, message ->
                ToastUtil.show(activity, message)
            }

        }
    }
}
