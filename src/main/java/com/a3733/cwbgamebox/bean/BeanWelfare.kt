/*
 * Response holder for welfare data: a category list, welfare entries each linked to a game, and a
 * card status flag defaulting to false.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase

/**
 * 福利
 */
data class BeanWelfare(
    val data: DataBean?
) : JBeanBase() {
    data class DataBean(
        val cate: MutableList<BeanCate>? = null,
        val list: List<BeanWelfareList>? = null,
        val status_card: Boolean = false,
    )

    data class BeanWelfareList(
        val id: String? = null,
        val newstime: Long = 0, // 发表时间
        var benefit_num :Int = 0,
        val game: BeanGame? = null,
        var status: Int = 0
    )
}
