/*
 * Response holder pairing card and coupon lists with a card status flag; either list may be null.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.bean.BeanCoupon
import com.a3733.gamebox.bean.JBeanBase

data class BeanWelfareDetails(
    val data: DataBean?
) : JBeanBase() {

    data class DataBean(
        val card: List<BeanCard>? = null,
        val coupon: List<BeanCoupon>? = null,
        val status_card: Boolean = false,
    )
}
