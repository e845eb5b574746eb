package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase

data class BeanHotSearch(
    val data: List<BeanGame> = emptyList()
) : JBeanBase() {
    data class HotSearchGame(
        val classid: String = "",
        val id: String = "",
        val title: String = "",
        val titlepic: String = ""
    )
}
