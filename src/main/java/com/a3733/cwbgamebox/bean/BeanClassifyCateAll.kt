package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.UpGameMoreData

/**
 * Categories plus size and sort options; each list reads as empty when missing from the response.
 */
data class BeanClassifyCateAll(
    val data: DataBean = DataBean()
) : JBeanBase() {
    data class DataBean(
        val list: List<Category> = emptyList(),
        val size_list: List<UpGameMoreData.SortBean> = emptyList(),
        val sort_list: List<UpGameMoreData.SortBean> = emptyList()
    )

    /** A category; the lists show its name, the page's title bar its title. */
    data class Category(
        val id: Int = 0,
        val title: String = "",
        val list: List<CategoryItem> = emptyList(),
        val icon: String = "",
        val bg_img: String = "",
        val subtitle: String = "",
        val name: String = "",
        var checked: Boolean = false,
        val click_id: String = "",
        val key: String = "",
        val not_selected_img: String = "",
        val selected_img: String = ""
    )

    /**
     * One choice within a category. isChecked and enable can change after parsing; they start as
     * false and true.
     */
    data class CategoryItem(
        var isChecked: Boolean = false,
        val click_id: String = "",
        var enable: Boolean = true,
        val id: Int = 0,
        val title: String = ""
    )
}
