package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class OpenAccountTransRecord(
    val data: List<Data> = emptyList()
) : JBeanBase() {
    /**
     * One record; amount and create_time are strings as sent, not numbers.
     */
    data class Data(
        val amount: String = "",
        val area_text: String = "",
        val create_time: String = "",
        val game_icon: String = "",
        val order_id: String = "",
        val role_name: String = ""
    )
}
