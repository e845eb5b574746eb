/*
 * Response bean whose data holds the current level's id and name, plus level_limit, the amount
 * left before the next level.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

data class BeanWealth(val data: DataBean?) : JBeanBase() {
    data class DataBean(
            val level: LevelBean? = null,
            val level_limit: Int = 0 //距离升级等级 payment
    )

    data class LevelBean(
            val level_id: Int = 0,
            val level_name: String? = null
    )
}
