package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class BeanCloudFeedback(
    val data: DataBean = DataBean()
) : JBeanBase() {
    data class DataBean(
        val isSelected: Boolean = false
    )
}
