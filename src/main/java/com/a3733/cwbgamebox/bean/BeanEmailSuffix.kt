package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * Email suffixes plus an int code that reads as zero when missing.
 */
data class BeanEmailSuffix(
    val data: DataBean = DataBean()
) : JBeanBase() {
    data class DataBean(
        val email_suffix: List<String> = emptyList(),
        val user_email_code: Int = 0
    )
}
