package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * An id and its screenshot; both read as empty when missing.
 */
data class BeanCloudScreenshot(
    var data: DataBean = DataBean()
) : JBeanBase() {
    data class DataBean(
        val id: String = "",
        val screenshot: String = ""
    )
}
