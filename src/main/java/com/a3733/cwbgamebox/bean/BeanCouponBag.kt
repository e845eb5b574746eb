package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanCoupon
import com.a3733.gamebox.bean.JBeanBase

/**
 * time sits beside data at the top level, apart from data.expire_time.
 */
data class BeanCouponBag(
    val data: DataBean = DataBean(),
    val time: Long = 0L
) : JBeanBase() {
    data class DataBean(
        val image: String = "",
        val is_expansion: Boolean = false,
        val list: List<BeanCoupon> = emptyList(),
        val txt: String = "",
        val expire_time: Long = 0L
    )
}
