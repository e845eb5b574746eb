package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase

data class SearchBottomTabData(
    val data: Data = Data()
) : JBeanBase() {
    data class Data(
        val collect: String = "",
        val game: BeanGame? = null,
        val type: Int = 0
    )
}
