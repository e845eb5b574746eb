package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase

data class BeanClassifyCateGames(
    val data: DataBean = DataBean()
) : JBeanBase() {
    data class DataBean(
        val list: List<BeanGame> = emptyList()
    )
}
