package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class BeanIndexAdPop(
    val data: DataBean = DataBean()
) : JBeanBase() {
    /**
     * user_data may be null, while popup_config reads as empty when missing.
     */
    data class DataBean(
        val popup_config: List<BeanAdConfig> = emptyList(),
        val user_data: BeanUserData? = null
    )
}
