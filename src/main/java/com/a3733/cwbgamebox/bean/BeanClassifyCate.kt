package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * Every field has a default, so a response without data or list reads as no categories.
 */
data class BeanClassifyCate(
    val data: DataBean = DataBean()
) : JBeanBase() {
    data class DataBean(
        val list: List<BeanClassifyCate.Item> = emptyList()
    )

    data class Item(
        val big_id: Int = 0,
        val click_id: String = "",
        val id: String = "",
        val img: String = "",
        val title: String = ""
    )
}
