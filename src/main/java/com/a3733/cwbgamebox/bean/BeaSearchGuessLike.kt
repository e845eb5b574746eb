package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * Every field has a default, so the bean can be built with no arguments.
 */
data class BeaSearchGuessLike(
    val data: Data = Data()
) : JBeanBase() {
    data class Data(
        val guess: List<Item> = emptyList()
    )

    data class Item(
        val big_id: String = "",
        val classid: String = "",
        val id: String = "",
        val img: String = "",
        val tag: String = "",
        val title: String = "",
        val type: Int = 0,
        val web_url: String = ""
    )
}
