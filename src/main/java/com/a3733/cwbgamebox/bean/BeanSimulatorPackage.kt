package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class BeanSimulatorPackage(
    val data: DataBean = DataBean()
) : JBeanBase() {
    /**
     * simulatorInfo may be null even when data itself is present.
     */
    data class DataBean(
        val simulatorInfo: BeanSimulatorInfo? = null
    )
}
