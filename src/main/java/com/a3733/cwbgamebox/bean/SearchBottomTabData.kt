package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanGameCate
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.homepage.BeanHomeCollect

data class SearchBottomTabData(
    val data: Data = Data()
) : JBeanBase() {
    /**
     * Three lists of different item types: collections, games and game categories. Each reads as
     * empty when missing.
     */
    data class Data(
        val collect: List<BeanHomeCollect> = emptyList(),
        val game: List<BeanGame> = emptyList(),
        val type: List<BeanGameCate> = emptyList()
    )
}
