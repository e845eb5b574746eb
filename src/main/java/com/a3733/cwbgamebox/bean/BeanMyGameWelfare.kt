/*
 * Response holder whose data nests an info summary of card, coupon and activity counts plus cards
 * and exclusive benefits.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.JBeanGameDetail

data class BeanMyGameWelfare(
    val data: BeanData?
) : JBeanBase() {

    data class BeanData(
        val info: BeanInfo?
    )

    /**
     * Counts default to 0 when not supplied, while the card and benefit fields have no default and
     * may be null.
     */
    data class BeanInfo(
        val card_count: Int = 0,
        val card648: BeanCard?,
        val cardpass: BeanCard?,
        val coupon_sum: Int = 0,
        val act_count: Int = 0,
        val exclusive_benefits: List<JBeanGameDetail.ExclusiveBenefits>?,
    )
}
