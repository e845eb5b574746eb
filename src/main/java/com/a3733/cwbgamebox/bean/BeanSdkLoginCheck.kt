package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class BeanSdkLoginCheck(
    val data: DataBean = DataBean()
) : JBeanBase() {
    /**
     * status is an int code, zero when missing; memInfo always has a value and its fields default
     * to empty.
     */
    data class DataBean(
        val memInfo: MemInfoBean = MemInfoBean(),
        val status: Int = 0
    ) {
        data class MemInfoBean(
            val avatar: String = "",
            val mobile: String = "",
            val nickname: String = "",
            val userId: String = ""
        )
    }
}
