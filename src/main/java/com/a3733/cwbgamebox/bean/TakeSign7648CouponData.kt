package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

class TakeSign7648CouponData : JBeanBase() {
    /**
     * Both data and data.coupon may be null; check each before reading.
     */
    var data: Data? = null

    class Data {
        var coupon: CouponBean? = null

        data class CouponBean(
            val expire_time: String = "",
            val money: String = "",
            val reach_money: String = "",
            val txt: String = ""
        )
    }
}
