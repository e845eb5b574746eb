package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanAction

data class BeanAdConfig(
    val action: BeanAction? = null,
    val conditions: List<BeanCondition> = emptyList(),
    val pop_id: String = "",
    val pop_type: Int = 0,
    var pos: Int = 0,
    val remind_days: Int = 0,
    val times: Int = 0,
    val title: String = "",
    val txt1: String = "",
    val type: Int = 0,
    val update_time: Long = 0L,
    val weight: Int = 0,
    val ad_image: String? = null,
    val no_tip_text: String? = null
) {
    data class ActionBean(
        val click_id: String = ""
    )
}
