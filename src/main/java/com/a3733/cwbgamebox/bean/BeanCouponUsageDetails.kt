package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * Both data and its list may be null; check each before reading items.
 */
data class BeanCouponUsageDetails(
    val data: DataBean? = null
) : JBeanBase() {
    data class DataBean(
        val list: List<ItemBean>? = null
    )

    data class ItemBean(
        val amount_text: String = "",
        val create_time_text: String = "",
        val pay_title: String = ""
    )
}
