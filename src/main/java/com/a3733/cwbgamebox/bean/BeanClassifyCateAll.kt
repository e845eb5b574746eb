package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class BeanClassifyCateAll(
    val data: List<Category> = emptyList()
) : JBeanBase() {
    data class Category(
        val bg_img: String = "",
        var checked: Boolean = false,
        val click_id: String = "",
        val icon: String = "",
        val id: Int = 0,
        val key: String = "",
        val list: List<CategoryItem> = emptyList(),
        val name: String = "",
        val not_selected_img: String = "",
        val selected_img: String = "",
        val subtitle: String = "",
        val title: String = ""
    )

    data class CategoryItem(
        var isChecked: Boolean = false,
        val click_id: String = "",
        val id: Int = 0,
        val title: String = ""
    )
}
