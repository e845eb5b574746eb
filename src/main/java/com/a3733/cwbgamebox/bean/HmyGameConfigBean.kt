package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

class HmyGameConfigBean : JBeanBase() {
    /**
     * One priority option; isSelected can change, and the rest stay as sent.
     */
    data class BeanPriority(
        val is_vip_priority: Boolean = false,
        val queue_text: String = "",
        var isSelected: Boolean = false,
        val status: Int = 0,
        val title: String = ""
    )

    class DataBean
}
