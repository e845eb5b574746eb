package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class BeanCouponDilate(
    val data: DataBean = DataBean()
) : JBeanBase() {
    /**
     * money and money_after have the same fields but are separate types; both hold amounts as
     * strings.
     */
    data class DataBean(
        val couponIds: String = "",
        val image: String = "",
        val money: MoneyBean = MoneyBean(),
        val money_after: Money_afterBean = Money_afterBean()
    ) {
        data class MoneyBean(
            val game_available: String = "",
            val money: String = ""
        )

        data class Money_afterBean(
            val game_available: String = "",
            val money: String = ""
        )
    }
}
