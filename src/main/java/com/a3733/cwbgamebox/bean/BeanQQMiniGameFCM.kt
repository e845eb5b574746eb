package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * A plain class, not a data class: no generated equals or copy. data may be null.
 */
class BeanQQMiniGameFCM(
    val data: DataBean? = null
) : JBeanBase() {

    data class DataBean(
        val wechat_info: String? = null,
        val qq_info: String? = null
    )
}
