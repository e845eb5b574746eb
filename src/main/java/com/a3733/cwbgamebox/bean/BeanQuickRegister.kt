package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * data and username are both nullable; a missing name reads as null.
 */
data class BeanQuickRegister(
    val data: DataBean? = null
) : JBeanBase() {
    data class DataBean(
        val username: String? = null
    )
}
