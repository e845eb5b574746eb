package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase

/**
 * Unlike most responses here, data may be null; check it before reading list.
 */
data class BeanClassifyCateGames(
    val data: Data? = null
) : JBeanBase() {
    data class Data(
        val list: List<BeanGame> = emptyList()
    )
}
