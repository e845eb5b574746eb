package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class BeanHotSearch(
    val data: Data = Data()
) : JBeanBase() {
    data class Data(
        val hot_search_game: List<HotSearchGame> = emptyList()
    )

    /**
     * One hot-search game; classid and id stay strings as sent, not numbers.
     */
    data class HotSearchGame(
        val classid: String = "",
        val id: String = "",
        val title: String = "",
        val titlepic: String = ""
    )
}
