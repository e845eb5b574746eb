package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class BeanHmyUserInfo(
    val data: DataBean = DataBean()
) : JBeanBase() {
    /**
     * Both fields read as false and zero when missing from the response.
     */
    data class DataBean(
        val is_hmy_vip: Boolean = false,
        val play_time: Int = 0
    )
}
